package testutil;

import com.syronor.sdk.oversea.library.okhttp.plus.OkHttpProxy;

import okhttp3.HttpUrl;

import standin.server.SdkServer;

/**
 * Points the overseas SDK's client at the stand-in: a request to one of the host names that the
 * code spells out goes to the stand-in's port on this machine instead (what the hosts file and
 * trust store of a run do).
 */
public final class OverseasHosts {
    /**
     * The client as ApiService installed it, without any of this class's interceptors. It is kept
     * for the whole JVM.
     */
    private static okhttp3.OkHttpClient plain;

    private OverseasHosts() {
    }

    /** Routes to this test's stand-in, in place of an earlier test's. */
    public static synchronized void route(SdkServer server) {
        if (plain == null) {
            // ApiService puts its own client in place when it is first made.
            com.syronor.sdk.oversea.framework.model.http.ApiService.getInstance();
            plain = OkHttpProxy.getInstance();
        }
        OkHttpProxy.setInstance(plain.newBuilder().addInterceptor(chain -> {
            HttpUrl url = chain.request().url();
            if (java.util.Arrays.asList(SdkServer.HOSTS).contains(url.host())) {
                url = url.newBuilder().scheme("http").host("127.0.0.1").port(server.getPort()).build();
            }
            return chain.proceed(chain.request().newBuilder().url(url).build());
        }).build());
    }
}
