/*
 * Contract for a routable provider that replaces the current project from a JSON string and reads
 * it back, possibly as null.
 */
package com.calsalia.app.turbo.common;

import com.calsalia.app.turbo.repository.bean.ProjectInfo;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IProjectService extends IProvider {

  /**
   * 更新当前项目。
   * @param info 项目JOSN串
   */
  void updateProject(String info);

  /**
   * 获取当前项目信息。
   * @return 当前登录项目信息，获取失败时为null
   */
  ProjectInfo getProject();
}
