/*
 * Sorts the answer of a token refresh into one of the three outcomes of a LoginCallback. It uses
 * ApiClient.envelope to read the wrapper from success and error bodies alike.
 */
package lib.mobile.app.core.data.api;

import com.calsalia.app.turbo.base.presenter.ResponseBaseBean;
import com.calsalia.app.turbo.repository.bean.LoginResponseBean;

import lib.mobile.app.core.login.LoginCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of the token refresh: new tokens go to the login callback; an answer that refuses the refresh
 * token ends the login; no answer keeps it.
 */
public class RefreshCallback implements Callback<LoginResponseBean> {

    private final ApiClient apiClient;
    private final LoginCallback loginCallback;

    public RefreshCallback(ApiClient apiClient, LoginCallback loginCallback) {
        this.apiClient = apiClient;
        this.loginCallback = loginCallback;
    }

    @Override
    public void onResponse(Call<LoginResponseBean> call, Response<LoginResponseBean> response) {
        ResponseBaseBean envelope = apiClient.envelope(response);
        LoginResponseBean body = response.body();
        if (envelope != null && envelope.isSuccess() && body != null && body.getData() != null) {
            loginCallback.onSuccess(body.getData());
        } else if (envelope != null || response.code() == 401 || response.code() == 403) {
            loginCallback.onInvalid(envelope != null ? envelope.getMessage() : "HTTP " + response.code());
        } else {
            loginCallback.onError(new IllegalStateException("HTTP " + response.code()));
        }
    }

    @Override
    public void onFailure(Call<LoginResponseBean> call, Throwable t) {
        // Network and parse failures keep the stored login.
        loginCallback.onError(t);
    }
}
