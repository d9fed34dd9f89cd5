/*
 * Retrofit declarations for login: request an auth code for a mobile number, log in with that code
 * or with a JSON username and password body, refresh the access token, and sign the device in.
 * Only deviceSignin sends an Authorization header; the other calls carry their credentials in form
 * fields or the request body.
 */
package com.calsalia.app.turbo.repository.remote;

import com.calsalia.app.turbo.repository.bean.AuthCodeBean;
import com.calsalia.app.turbo.repository.bean.LoginResponseBean;
import com.calsalia.app.turbo.repository.bean.SigninResponseBean;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface LoginApiService {

    @FormUrlEncoded
    @POST("v1/login/action/sendAuthCode")
    Call<AuthCodeBean> getAuthCodeWithAES(@Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("v1/login/authentication/mobile")
    Call<LoginResponseBean> loginByAuthCode(@Field("authCode") String authCode,
                                            @Field("mobile") String mobile,
                                            @Field("smsId") String smsId);

    /**
     * Returns the same LoginResponseBean type as both login calls, so one handler can process
     * either response.
     */
    @FormUrlEncoded
    @POST("v1/login/refreshAccessToken")
    Call<LoginResponseBean> refreshAccessToken(@Field("refreshToken") String refreshToken);

    @Headers("Content-Type: application/json")
    @POST("v1/login/authentication/userpass")
    Call<LoginResponseBean> loginByUsrPwd(@Body RequestBody body);


    /**
     * The caller builds the JSON RequestBody and passes the token for the Authorization header.
     */
    @Headers("Content-Type: application/json")
    @POST("v1/devices/actions/signin")
    Call<SigninResponseBean> deviceSignin(@Header("Authorization") String accessToken,
                                          @Body RequestBody body);
}
