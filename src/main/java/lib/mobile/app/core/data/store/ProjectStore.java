package lib.mobile.app.core.data.store;

import com.calsalia.app.turbo.repository.bean.ProjectInfo;

import lib.mobile.app.core.common.util.SpUtils;

/**
 * The current project of the MVP session, kept as JSON in the session store. setProject(null) clears it.
 */
public final class ProjectStore {

    private static final String KEY_PROJECT = "current_project_info";

    private static final ProjectStore INSTANCE = new ProjectStore();

    private ProjectStore() {
    }

    public static ProjectStore getInstance() {
        return INSTANCE;
    }

    public ProjectInfo getProject() {
        return ProjectInfo.fromJson(SpUtils.getString(KEY_PROJECT));
    }

    public void setProject(ProjectInfo project) {
        SpUtils.putString(KEY_PROJECT, project == null ? null : ProjectInfo.toJson(project));
    }
}
