package com.calsalia.app.turbo.repository.remote;

import com.calsalia.app.turbo.repository.bean.MenuResponseBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface MetaApiService {

    /**
     * projectId is a boxed Integer; Retrofit leaves the parameter out when it is null.
     */
    @GET("v1/projects/action/getAppNavMenuByProjectId")
    Call<MenuResponseBean> getNavMenuByProjectId(@Header("Authorization") String accessToken, @Query("projectId") Integer projectId);
}
