/*
 * Replaces the current project in ProjectStore from a JSON string and posts a ProjectChangeEvent
 * only when the project's id changes.
 */
package com.calsalia.app.turbo.common;

import android.content.Context;
import android.text.TextUtils;

import com.calsalia.app.maia.base.util.LogUtils;
import com.calsalia.app.turbo.event.ProjectChangeEvent;
import com.calsalia.app.turbo.repository.bean.ProjectInfo;

import lib.mobile.app.core.data.store.ProjectStore;

import org.greenrobot.eventbus.EventBus;

public class ProjectServiceImpl implements IProjectService {

  @Override
  public void updateProject(String projectStr) {
    if (TextUtils.isEmpty(projectStr)) {
      return;
    }

    ProjectInfo previousProjectInfo = ProjectStore.getInstance().getProject();
    if (previousProjectInfo != null) {
      LogUtils.d("project previous:" + previousProjectInfo.toString());
    }
    // Whatever fromJson returns is stored before the null check, so a null result replaces the
    // stored project and posts no event.
    ProjectInfo projectInfo = ProjectInfo.fromJson(projectStr);
    ProjectStore.getInstance().setProject(projectInfo);
    if (projectInfo == null) {
      return;
    }
    // With a previous id of 3, a new id of 3 posts nothing while 5 posts the event; with no
    // previous project the event is always posted.
    if (previousProjectInfo != null && previousProjectInfo.getId() == projectInfo.getId()) {
      return;
    }
    EventBus.getDefault().post(new ProjectChangeEvent(projectInfo));
  }

  @Override
  public ProjectInfo getProject() {
    return ProjectStore.getInstance().getProject();
  }

  @Override
  public void init(Context context) {
  }
}
