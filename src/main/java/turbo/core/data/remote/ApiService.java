package turbo.core.data.remote;

import com.calsalia.app.turbo.repository.bean.MenuResponseBean;
import com.calsalia.app.turbo.repository.bean.ProjectResponseBean;
import com.calsalia.app.turbo.repository.remote.MetaApiService;
import com.calsalia.app.turbo.repository.remote.ProjectApiService;

import lib.mobile.app.core.data.api.ApiClient;
import retrofit2.Callback;

/**
 * The MVP screens' requests (menu, projects) over the shared Retrofit client.
 */
public final class ApiService {

    public static final ApiService INSTANCE = new ApiService();

    private final MetaApiService metaApi;
    private final ProjectApiService projectApi;

    private ApiService() {
        metaApi = ApiClient.INSTANCE.create(MetaApiService.class);
        projectApi = ApiClient.INSTANCE.create(ProjectApiService.class);
    }

    /** The navigation menu of the project; token is the Authorization header ("Bearer ..."). */
    public void getMenu(String token, Integer projectId, Callback<MenuResponseBean> callback) {
        metaApi.getNavMenuByProjectId(token, projectId).enqueue(callback);
    }

    /** One page (from 1) of the current user's projects. */
    public void getProjects(String token, Integer pageNum, Integer pageSize, Callback<ProjectResponseBean> callback) {
        projectApi.getProjectList(token, pageNum, pageSize).enqueue(callback);
    }
}
