/*
 * Retrofit call for the current user's projects, paged by pageNum and pageSize; a null Integer
 * drops that parameter from the URL.
 */
package com.calsalia.app.turbo.repository.remote;

import com.calsalia.app.turbo.repository.bean.ProjectResponseBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface ProjectApiService {

    @GET("v1/projects/action/getProjectByCurrentUser")
    Call<ProjectResponseBean> getProjectList(@Header("Authorization") String accessToken, @Query("pageNum") Integer pageNumber, @Query("pageSize") Integer pageSize);

}
