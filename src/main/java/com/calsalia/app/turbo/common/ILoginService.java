package com.calsalia.app.turbo.common;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 登陆服务，内部管理Token读写。
 */
public interface ILoginService extends IProvider {

  /**
   * 判断登录态是否有效。
   *
   * @return true-有效  false-无效
   */
  boolean isLoggedIn(boolean gotoLogInPage);

  /**
   * 退出登录。
   */
  void signOut();

  /**
   * 获取AccessToken。
   *
   * @return AccessToken
   */
  String getAccessToken();

  /**
   * 刷新Token。
   */
  void refreshToken();

  /**
   * 上报设备信息。
   */
  void signIn();
}
