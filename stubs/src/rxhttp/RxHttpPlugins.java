// Stand-in for RxHttp (rxhttp.RxHttpPlugins): the network start-up. It holds the OkHttp client, the base URL
// every relative request path resolves against, and the app-wide step that adds common headers to each request.
// Base URL: the system property "turbo.baseUrl" (e.g. the API stand-in on loopback), else NetUrl.DEV_URL; read
// when the network starts (init(), or the first request). Common header: "Authorization: Bearer <token>" with the
// signed-in user's access token, as NetConstant names it, while a token is stored.
package rxhttp;

import com.calsalia.app.turbo.utils.UtilsKt;
import com.calsalia.library.net.NetConstant;
import com.calsalia.library.net.api.NetUrl;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import rxhttp.wrapper.param.Param;

public final class RxHttpPlugins {

    /** The system property that points the app at another API server. */
    public static final String BASE_URL_PROPERTY = "turbo.baseUrl";

    /** A step run on every request before it is sent. */
    public interface OnParamAssembly {
        void onAssembly(Param<?> param);
    }

    private static volatile OkHttpClient okHttpClient;
    private static volatile String domain;
    private static volatile OnParamAssembly onParamAssembly = RxHttpPlugins::addAccessToken;

    private RxHttpPlugins() {
    }

    /** Starts the network with the given client and reads the base URL setting. */
    public static synchronized void init(OkHttpClient client) {
        okHttpClient = client;
        domain = System.getProperty(BASE_URL_PROPERTY, NetUrl.DEV_URL);
    }

    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            synchronized (RxHttpPlugins.class) {
                if (okHttpClient == null) {
                    init(new OkHttpClient.Builder()
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS)
                            .writeTimeout(10, TimeUnit.SECONDS)
                            .build());
                }
            }
        }
        return okHttpClient;
    }

    /** The base URL relative request paths resolve against. */
    public static String getDomain() {
        getOkHttpClient();
        return domain;
    }

    /** Replaces the app-wide step run on every request (the default adds the access token header). */
    public static void setOnParamAssembly(OnParamAssembly assembly) {
        onParamAssembly = assembly;
    }

    /** Runs the app-wide step on a request about to be sent. */
    public static void assemble(Param<?> param) {
        OnParamAssembly assembly = onParamAssembly;
        if (assembly != null) assembly.onAssembly(param);
    }

    private static void addAccessToken(Param<?> param) {
        if (param.getHeader(NetConstant.HEADER_AUTHORIZATION) != null) return;
        String token = UtilsKt.getAccessToken();
        if (token != null && !token.isEmpty()) {
            param.addHeader(NetConstant.HEADER_AUTHORIZATION, NetConstant.TOKEN_PREFIX + token);
        }
    }
}
