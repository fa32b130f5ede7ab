/*
 * Exercises ApiService, ApiWrapper and ZOCallbackManager against a MockWebServer under
 * Robolectric. Responses are queued in the order the calls will be made. Callbacks append to a
 * shared results list, and await(n) pumps the main looper until n results are in, so results are
 * read by index in call order. Recorded requests are then taken from the server in the same order
 * to check headers, form fields, query parameters and signs.
 */
package com.syronor.sdk.oversea.framework.model.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;

import com.syronor.sdk.oversea.framework.common.ZOCallbackManager;
import com.syronor.sdk.oversea.framework.model.http.callback.ApiCallback;
import com.syronor.sdk.oversea.framework.model.http.callback.DetectCallback;
import com.syronor.sdk.oversea.framework.model.http.callback.DownloadCallback;
import com.syronor.sdk.oversea.framework.model.http.callback.SupportLanguageCallback;
import com.syronor.sdk.oversea.framework.model.http.callback.TranslateResultCallback;
import com.syronor.sdk.oversea.framework.model.http.callback.UploadCallback;
import com.syronor.sdk.oversea.framework.model.http.entity.DetectData;
import com.syronor.sdk.oversea.framework.model.http.entity.Progress;
import com.syronor.sdk.oversea.framework.model.http.entity.ResponseData;
import com.syronor.sdk.oversea.framework.model.http.entity.TranslateData;
import com.syronor.sdk.oversea.framework.model.http.utils.ApiWrapper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import mockwebserver3.MockResponse;
import mockwebserver3.MockWebServer;
import mockwebserver3.RecordedRequest;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.Loopers;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final MockWebServer server = new MockWebServer();
    /**
     * Holds ResponseData, Throwables, Strings, Integers or Files depending on the callback, so
     * each read casts or type-checks by index.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server.start();
    }

    @After
    public void stop() {
        server.close();
    }

    private void answer(String body) {
        server.enqueue(new MockResponse.Builder().body(body).build());
    }

    /** Runs the main looper until the callbacks have given n results. */
    private void await(int n) {
        Loopers.await(() -> results.size() >= n);
    }

    /**
     * Success stores the parsed ResponseData and failure stores the Throwable, so a test tells the
     * outcomes apart by type at a given index.
     */
    private ApiCallback apiCallback() {
        return new ApiCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(Throwable throwable) {
                results.add(throwable);
            }

            @Override
            public void onSuccess(int httpCode, ResponseData responseData) {
                results.add(responseData);
            }
        };
    }

    /**
     * Splits a url-encoded body on '&' and on the first '=', decoding only the values. Every pair
     * is expected to contain '='.
     */
    private static Map<String, String> form(RecordedRequest request) {
        Map<String, String> form = new HashMap<>();
        for (String pair : request.getBody().utf8().split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], java.net.URLDecoder.decode(kv[1], java.nio.charset.StandardCharsets.UTF_8));
        }
        return form;
    }

    @Test
    public void postAndGetCarryHeadersCommonParamsAndSign() throws Exception {
        // The msg "[x1]ok" must come back as "ok", and data must be the inner object as JSON text.
        answer("{\"code\":200,\"msg\":\"[x1]ok\",\"data\":{\"order\":\"o1\"}}");
        // Code 1524 must still arrive through onSuccess, so at this level a non-200 code in the
        // body is not treated as a failure.
        answer("{\"code\":1524,\"msg\":\"busy\",\"data\":\"\"}");
        HashMap<String, String> params = new HashMap<>();
        // The value carries spaces on both sides, and both the POST and the GET must send it
        // trimmed to "v".
        params.put("k", " v ");

        ApiService.getInstance().postRequest(server.url("/pay").toString(), params, apiCallback());
        await(1);
        ApiService.getInstance().getRequest("tag1", server.url("/q").toString(), null, params, apiCallback());
        await(2);

        ResponseData first = (ResponseData) results.get(0);
        assertEquals(200, first.getCode());
        assertEquals("ok", first.getMsg());
        assertEquals("{\"order\":\"o1\"}", first.getData());
        assertEquals(1524, ((ResponseData) results.get(1)).getCode());
        RecordedRequest post = server.takeRequest();
        assertEquals("zosdk_android", post.getHeaders().get("api_type"));
        Map<String, String> sent = form(post);
        assertEquals("v", sent.get("k"));
        // Rebuilds the sign from the trimmed k and the tm the request actually carried. The two
        // must match, so the sign covers exactly these two keys here.
        assertEquals(ApiWrapper.addSignParams(new HashMap<>(Map.of("k", "v", "tm", sent.get("tm")))).get("sign"), sent.get("sign"));
        RecordedRequest get = server.takeRequest();
        assertEquals("GET", get.getMethod());
        assertEquals("v", get.getUrl().queryParameter("k"));
        // The GET carries the same params in the query, with a tm added.
        assertTrue(get.getUrl().queryParameter("tm") != null);
    }

    @Test
    public void noCommonParamsPostSendsNoTimeAndReportsBadJsonAndDeadServer() throws Exception {
        // A non-JSON body must reach onFailure as a JSONException, and this POST variant must send
        // no tm.
        answer("<html>not json</html>");
        ApiService.getInstance().postRequestNoCommonParams(server.url("/o").toString(), new HashMap<>(Map.of("a", "1")), apiCallback());
        await(1);
        assertNull(form(server.takeRequest()).get("tm"));
        assertTrue(results.get(0) instanceof org.json.JSONException);

        String url = server.url("/o").toString();
        // The URL is captured before the server closes, so the call targets a dead port and fails
        // with an IOException. The 2 is passed as the timeout argument.
        server.close();
        ApiService.getInstance().getCommonRequestWithTimeout(2, url, new HashMap<>(), apiCallback());
        await(2);
        assertTrue(results.get(1) instanceof java.io.IOException);
    }

    @Test
    public void signSkipsEmptyValuesAndWrapKeepsNullsAsText() {
        // The params cover a padded value, a plain one, an empty string and a null. Wrapping trims
        // b and stores the null as the text "null". The expected signs are fixed digests, so any
        // change to trimming, key order or skipping changes them.
        HashMap<String, String> params = new HashMap<>();
        params.put("b", " 2 ");
        params.put("a", "1");
        params.put("e", "");
        params.put("n", null);
        HashMap<String, String> wrapped = ApiWrapper.wrapApiParams(params, false);
        assertEquals("2", wrapped.get("b"));
        assertEquals("null", wrapped.get("n"));
        assertEquals("14c2cba629bfe6e08d92618c906cc2e7", wrapped.get("sign"));
        assertEquals("7d117eba473be51b183f2aff6dd7ac43",
                ApiWrapper.addSignParams(new HashMap<>(Map.of("tm", "5", "k", "v"))).get("sign"));
    }

    @Test
    public void translateDetectAndLanguagesAreParsed() {
        // Four answers for four calls, in order: translate, detect, supported languages, and an
        // empty data object that the second detect call must fail on.
        answer("{\"data\":{\"translations\":[{\"translatedText\":\"Hallo\",\"detectedSourceLanguage\":\"en\"}]}}");
        // The detections hold an empty first list and then a list with de; the expected "detrue"
        // shows that the empty list is passed over.
        answer("{\"data\":{\"detections\":[[],[{\"language\":\"de\",\"isReliable\":true,\"confidence\":0.9}]]}}");
        answer("{\"data\":{\"languages\":[{\"language\":\"de\"},{\"language\":\"en\"}]}}");
        answer("{\"data\":{}}");
        String url = server.url("/t").toString();
        ApiService api = ApiService.getInstance();
        api.translatePostRequest(url, new HashMap<>(Map.of("q", "Hello")), new TranslateResultCallback() {
            @Override
            public void onSuccess(TranslateData data) {
                results.add(data.getData().getTranslations().get(0).getTranslatedText());
            }

            @Override
            public void onFailure(Throwable e) {
                results.add(e);
            }
        });
        await(1);
        DetectCallback detect = new DetectCallback() {
            @Override
            public void onSuccess(DetectData data) {
                results.add(data.getLanguage() + data.isReliable());
            }

            @Override
            public void onFailure(Throwable e) {
                results.add(e);
            }
        };
        api.detectPostRequest(url, new HashMap<>(), detect);
        await(2);
        api.translateGetRequest(url, new HashMap<>(), new SupportLanguageCallback() {
            @Override
            public void onSuccess(String languages) {
                results.add(languages);
            }

            @Override
            public void onFailure(Throwable e) {
                results.add(e);
            }
        });
        await(3);
        api.detectPostRequest(url, new HashMap<>(), detect);
        await(4);

        assertEquals("Hallo", results.get(0));
        assertEquals("detrue", results.get(1));
        // The languages callback receives the data object as raw JSON text, beginning with the
        // languages key.
        assertTrue(results.get(2).toString().startsWith("{\"languages\""));
        assertTrue(results.get(3) instanceof org.json.JSONException);
        // Exactly four results, so no callback fired twice.
        assertEquals(4, results.size());
    }

    @Test
    public void uploadAndDownloadReportProgressAndResult() throws Exception {
        File file = tmp.newFile("save.dat");
        Files.write(file.toPath(), "payload-bytes".getBytes());
        answer("ok");
        answer("downloaded content");
        List<Progress> progress = new ArrayList<>();

        // Sends a multipart upload of save.dat with a role field; both transfers add their
        // progress updates to the same list.
        ApiService.getInstance().uploadRequest("up", server.url("/up").toString(), null,
                new HashMap<>(Map.of("role", "r1")), new Pair<>("file", file), new UploadCallback() {
                    @Override
                    public void onUIProgress(Progress p) {
                        progress.add(p);
                    }

                    @Override
                    public void onSuccess(Response response) {
                        results.add(response.code());
                    }

                    @Override
                    public void onFailure(Exception e) {
                        results.add(e);
                    }
                });
        await(1);
        File dir = new File(tmp.getRoot(), "dl");
        // The dl directory does not exist yet, and the download must produce f.txt inside it
        // holding the response body.
        ApiService.getInstance().downloadRequest(server.url("/f").toString(), dir.getPath(), "f.txt", new DownloadCallback() {
            @Override
            public void onUIProgress(Progress p) {
                progress.add(p);
            }

            @Override
            public void onSuccess(File f) {
                results.add(f);
            }

            @Override
            public void onFailure(Exception e) {
                results.add(e);
            }
        });
        await(2);

        assertEquals(200, results.get(0));
        String body = server.takeRequest().getBody().utf8();
        assertTrue(body.contains("filename=\"save.dat\"") && body.contains("payload-bytes") && body.contains("r1"));
        assertEquals("downloaded content", new String(Files.readAllBytes(((File) results.get(1)).toPath())));
        // At least two progress updates must be marked finished, one for each transfer.
        assertTrue(progress.stream().filter(Progress::isFinish).count() >= 2);
    }

    @Test
    public void cancelStopsTaggedCallOnly() {
        // Response headers are held back for 5 seconds so that the call is still in flight when it
        // is cancelled.
        server.enqueue(new MockResponse.Builder().body("{}").headersDelay(5, TimeUnit.SECONDS).build());
        ApiService.getInstance().getRequest("slow", server.url("/s").toString(), null, new HashMap<>(), apiCallback());
        // Cancelling another tag must leave the slow call running. The wait below makes sure the
        // request reached the server before the real cancel.
        ApiService.getInstance().cancleRequest("other");
        Loopers.await(() -> server.getRequestCount() == 1);
        long start = System.currentTimeMillis();
        ApiService.getInstance().cancleRequest("slow");
        await(1);
        assertTrue(results.get(0) instanceof java.io.IOException);
        // Under 4000 ms proves that the cancel ended the call, not the 5-second delay.
        assertTrue(System.currentTimeMillis() - start < 4000);
    }

    @Test
    public void activityResultReachesCallbackOfItsRequestCode() {
        Intent data = new Intent("x");
        // The callback records resultCode followed by the intent action; RESULT_OK is -1, which
        // gives "-1x".
        ZOCallbackManager.getInstance().registerCallbackImpl(42, (resultCode, intent) -> results.add(resultCode + intent.getAction()));

        assertTrue(ZOCallbackManager.getInstance().onActivityResult(42, Activity.RESULT_OK, data));
        // Request code 7 has no registered callback, so it returns false and adds nothing.
        assertEquals(false, ZOCallbackManager.getInstance().onActivityResult(7, Activity.RESULT_OK, data));
        assertEquals(List.of("-1x"), results);
    }
}
