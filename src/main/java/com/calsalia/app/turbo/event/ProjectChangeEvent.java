/*
 * Event carrying the new project, posted by ProjectServiceImpl when the project id changes, plus
 * an optional JavaScript callback name.
 */
package com.calsalia.app.turbo.event;

import com.calsalia.app.turbo.repository.bean.ProjectInfo;

public class ProjectChangeEvent extends BaseEvent {
  public ProjectInfo mProject;
  /**
   * Stays null when built with the one-argument constructor, as ProjectServiceImpl does.
   */
  public String jsCallback;

  public ProjectChangeEvent(ProjectInfo project) {
    this.mProject = project;
  }

  public String getJsCallback() {
    return jsCallback;
  }

  public ProjectInfo getProject() {
    return mProject;
  }

  public void setJsCallback(String jsCallback) {
    this.jsCallback = jsCallback;
  }

  public void setProject(ProjectInfo project) {
    this.mProject = project;
  }

  public ProjectChangeEvent(ProjectInfo project, String jsCallback) {
    this.mProject = project;
    this.jsCallback = jsCallback;
  }
}
