/*
 * Builds a multipart form POST of the params plus one file part, wrapping the body so each write
 * reports progress. start stores the listener before building because the wrapper reads it on
 * every write, then queues the call with that same listener as callback, so progress and result
 * both arrive on the main thread.
 */
package com.syronor.sdk.oversea.library.okhttp.plus.builder;

import android.util.Pair;

import com.syronor.sdk.oversea.library.okhttp.plus.OkHttpProxy;
import com.syronor.sdk.oversea.library.okhttp.plus.listener.UploadListener;
import com.syronor.sdk.oversea.library.okhttp.plus.model.Progress;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/** A multipart POST of one file (form field name, file) and the params, with upload progress. */
public class UploadRequestBuilder extends OkRequestBuilder<UploadRequestBuilder> {
    /**
     * first is the field name, second the file; build reads both.
     */
    private Pair<String, File> mFile;
    private UploadListener mListener;

    public UploadRequestBuilder(OkHttpClient client) {
        super(client);
    }

    public UploadRequestBuilder file(Pair<String, File> file) {
        mFile = file;
        return this;
    }

    /** The write timeout in seconds, for this upload only. */
    public UploadRequestBuilder setWriteTimeOut(int seconds) {
        // The derived client shares the original's pool and dispatcher, and only this builder's
        // mClient is replaced, so other requests keep their timeout.
        mClient = mClient.newBuilder().writeTimeout(seconds, TimeUnit.SECONDS).build();
        return this;
    }

    @Override
    protected Request build() {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (mParams != null) {
            for (Map.Entry<String, String> param : mParams.entrySet()) {
                body.addFormDataPart(param.getKey(), param.getValue());
            }
        }
        // The part's file name is the file's own name, and it is always sent as octet-stream.
        body.addFormDataPart(mFile.first, mFile.second.getName(),
                RequestBody.create(mFile.second, MediaType.get("application/octet-stream")));
        return newRequest().url(mUrl).post(new ProgressBody(body.build())).build();
    }

    /**
     * Use this rather than enqueue, which does not set mListener.
     */
    public Call start(UploadListener listener) {
        mListener = listener;
        Call call = mClient.newCall(build());
        call.enqueue(listener);
        return call;
    }

    private class ProgressBody extends RequestBody {
        private final RequestBody mBody;

        ProgressBody(RequestBody body) {
            mBody = body;
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return mBody.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Read once before writing; e.g. a 2048-byte body written in 512-byte chunks reports
            // 512, 1024, 1536 and 2048, the last marked finished.
            final long total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                long written;

                @Override
                public void write(okio.Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    final Progress progress = new Progress(written, total, written == total);
                    OkHttpProxy.runOnUi(() -> mListener.onUIProgress(progress));
                }
            };
            // The counting sink only sees bytes when the buffer passes them on, so the flush sends
            // the tail and its final progress.
            BufferedSink buffered = Okio.buffer(counting);
            mBody.writeTo(buffered);
            buffered.flush();
        }
    }
}
