/*
 * Holds the app's single Retrofit setup and the helpers around it. The private constructor builds
 * an OkHttp client with 15-second connect and read timeouts, points Retrofit at baseUrl(), runs
 * enqueued callbacks through a main-thread Handler, and creates the login service once. jsonBody
 * serialises with the same Gson instance the converter uses. envelope reads the shared answer
 * wrapper from success and error bodies alike, and reportDeviceInfo chains both for the device
 * sign-in call.
 */
package lib.mobile.app.core.data.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calsalia.app.maia.base.util.LogUtils;
import com.calsalia.app.turbo.base.presenter.ResponseBaseBean;
import com.calsalia.app.turbo.repository.bean.DeviceInfoBean;
import com.calsalia.app.turbo.repository.bean.SigninResponseBean;
import com.calsalia.app.turbo.repository.remote.LoginApiService;
import com.calsalia.library.net.api.NetUrl;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import lib.mobile.app.core.common.callback.ResponseCallback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the MVP version. The base URL is the system property "turbo.baseUrl", else
 * NetUrl.DEV_URL. Answers are delivered on the main thread.
 */
public final class ApiClient {

    public static final String BASE_URL_PROPERTY = "turbo.baseUrl";

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    public static final ApiClient INSTANCE = new ApiClient();

    public final Retrofit retrofit;

    public final LoginApiService api;

    private final Gson gson = new Gson();

    private ApiClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        // Retrofit runs Callback methods through this executor, so onResponse and onFailure of
        // enqueued calls arrive on the main thread.
        Handler main = new Handler(Looper.getMainLooper());
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(client)
                .callbackExecutor(main::post)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        api = retrofit.create(LoginApiService.class);
    }

    public static String baseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY);
        if (TextUtils.isEmpty(url)) {
            url = NetUrl.DEV_URL;
        }
        // Retrofit rejects a base URL whose path lacks a trailing slash, so one is appended when
        // it is missing and an existing one is kept.
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Further service interfaces share the same base URL, client, main-thread executor and
     * converter.
     */
    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    public RequestBody jsonBody(Object value) {
        return RequestBody.create(gson.toJson(value), JSON);
    }

    /**
     * The envelope of an answer: the parsed body, or for an HTTP error the error body read as an envelope
     * (null when it is not one).
     */
    public ResponseBaseBean envelope(Response<? extends ResponseBaseBean> response) {
        if (response.isSuccessful()) {
            // A 2xx answer without a body also returns null.
            return response.body();
        }
        ResponseBody error = response.errorBody();
        if (error == null) {
            return null;
        }
        try {
            // string() reads and consumes the error body. I/O errors and text that is not valid
            // envelope JSON are caught and give null.
            return gson.fromJson(error.string(), ResponseBaseBean.class);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Reports the device (POST v1/devices/actions/signin); callback gets the answer when the server accepts
     * it. token is the Authorization header ("" when there is no login).
     */
    public void reportDeviceInfo(String token, DeviceInfoBean deviceInfo, final ResponseCallback callback) {
        api.deviceSignin(token, jsonBody(deviceInfo)).enqueue(new Callback<SigninResponseBean>() {
            @Override
            public void onResponse(Call<SigninResponseBean> call, Response<SigninResponseBean> response) {
                ResponseBaseBean envelope = envelope(response);
                // Only a parsed envelope with its success flag set reaches the callback. Failures
                // of any kind are logged and the callback is never called, so callers hear nothing
                // about them.
                if (envelope != null && envelope.isSuccess()) {
                    if (callback != null) {
                        callback.onSuccess(response.body());
                    }
                } else {
                    // Prints the envelope when one was parsed, else only the HTTP status code.
                    LogUtils.e("device report failed: " + (envelope != null ? envelope : "HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<SigninResponseBean> call, Throwable t) {
                LogUtils.e("device report failed: " + t);
            }
        });
    }
}
