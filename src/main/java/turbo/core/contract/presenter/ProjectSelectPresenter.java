package turbo.core.contract.presenter;

import android.content.Context;

import com.calsalia.app.turbo.repository.bean.MenuBean;
import com.calsalia.app.turbo.repository.bean.ProjectData;
import com.calsalia.app.turbo.repository.bean.ProjectInfo;
import com.calsalia.app.turbo.repository.bean.ProjectResponseBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import lib.mobile.app.core.data.store.ProjectStore;
import lib.mobile.app.core.data.store.TokenStore;
import turbo.core.contract.view.ProjectSelectView;
import turbo.core.data.remote.ApiCallback;
import turbo.core.data.remote.ApiService;

/**
 * Presenter of the project picker: pages through the user's projects (the view always gets every project
 * loaded so far) and tells whether the chosen project differs from the one last reported.
 */
public class ProjectSelectPresenter {

    public static final int PAGE_SIZE = 20;

    public final Context context;
    public final ProjectSelectView view;

    /** the last page answered, null before the first answer */
    public ProjectData projectData;

    private final List<ProjectInfo> projects = new ArrayList<>();

    /** the project the last change was measured against; at first the one current when the screen opened */
    private ProjectInfo reportedProject;

    /** number of the newest request; answers to older ones are dropped */
    private int requestNo;

    public ProjectSelectPresenter(Context context, ProjectSelectView view) {
        this.context = context;
        this.view = view;
        this.reportedProject = ProjectStore.getInstance().getProject();
    }

    /** loadMore: the page after projectData's; otherwise the first page again. */
    public void loadProjects(final boolean loadMore) {
        final int request = ++requestNo;
        int page = loadMore && projectData != null && projectData.getNextPage() > 0 ? projectData.getNextPage() : 1;
        String token = "Bearer " + TokenStore.getAccessToken();
        ApiService.INSTANCE.getProjects(token, page, PAGE_SIZE, new ApiCallback<ProjectResponseBean>() {
            @Override
            public void onSuccess(ProjectResponseBean body) {
                if (request == requestNo) {
                    onProjectsLoaded(loadMore, body.getData());
                }
            }

            @Override
            public void onFailure(int responseType) {
                if (request == requestNo) {
                    view.onGetProjectFail(!loadMore);
                }
            }
        });
    }

    private void onProjectsLoaded(boolean loadMore, ProjectData data) {
        projectData = data;
        if (!loadMore) {
            projects.clear();
        }
        if (data != null && data.getList() != null) {
            projects.addAll(data.getList());
        }
        view.onGetProjectComplete(!loadMore, new ArrayList<>(projects));
    }

    /**
     * Whether the stored project differs (by id) from the one last reported; a change becomes the new
     * reference, so the same choice is reported once.
     */
    public boolean isProjectChanged() {
        ProjectInfo current = ProjectStore.getInstance().getProject();
        if (current == null) {
            return false;
        }
        boolean changed = reportedProject == null || reportedProject.getId() != current.getId();
        if (changed) {
            reportedProject = current;
        }
        return changed;
    }

    public void onMenuLoaded(List<MenuBean> menus) {
        view.onGetMenuComplete(menus == null ? null : new Gson().toJson(menus));
    }

    public void onMenuFailed(int responseType) {
        view.onGetMenuFailure(responseType);
    }
}
