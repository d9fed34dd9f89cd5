/*
 * Retrofit call fetching home page data, with the token as Authorization header and projectId as a
 * query; a null projectId is omitted.
 */
package com.calsalia.app.turbo.repository.remote;

import com.calsalia.app.turbo.repository.bean.HomeResponseBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface HomeApiService {
    @GET("v1/projects/action/getProjectHomePage")
    Call<HomeResponseBean> getHomeData(@Header("Authorization") String accessToken, @Query("projectId") Integer projectId);

}
