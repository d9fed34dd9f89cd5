/*
 * Reduces a Retrofit response to one of two hooks: onSuccess with the body, or onFailure with an
 * HttpConstant.ResponseType number. onResponse takes the success path only for a 2xx status with a
 * non-null body whose isSuccess() holds. Anything else is classified from the status code and from
 * the envelope that ApiClient.INSTANCE.envelope reads. Transport errors arrive separately through
 * onFailure(Call, Throwable).
 */
package turbo.core.data.remote;

import com.calsalia.app.turbo.base.constant.HttpConstant;
import com.calsalia.app.turbo.base.presenter.ResponseBaseBean;

import lib.mobile.app.core.data.api.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Retrofit callback that hands on a successful envelope, or the HttpConstant.ResponseType of the failure.
 */
public abstract class ApiCallback<T extends ResponseBaseBean> implements Callback<T> {

    public abstract void onSuccess(T body);

    public abstract void onFailure(int responseType);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        if (response.isSuccessful() && body != null && body.isSuccess()) {
            onSuccess(body);
            return;
        }
        ResponseBaseBean envelope = ApiClient.INSTANCE.envelope(response);
        HttpConstant.ResponseType type;
        // Token expiry is checked first, by HTTP 401 or by an envelope code "401", so an expired
        // token is never reported as a business error.
        if (response.code() == 401 || (envelope != null && "401".equals(envelope.getCode()))) {
            type = HttpConstant.ResponseType.TOKEN_INVALID;
        } else if (envelope != null) {
            type = HttpConstant.ResponseType.BUSINESS_ERROR;
        } else if (!response.isSuccessful()) {
            type = HttpConstant.ResponseType.SERVER_ERROR;
        } else {
            type = HttpConstant.ResponseType.DATA_ERROR;
        }
        onFailure(type.getType());
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFailure(t instanceof java.io.IOException
                ? HttpConstant.ResponseType.NETWORK_ERROR.getType()
                : HttpConstant.ResponseType.DATA_ERROR.getType());
    }
}
