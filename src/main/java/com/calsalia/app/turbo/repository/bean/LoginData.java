/*
 * Login result model with tokens, a first-login flag, user id, mobile and username; isLoggedIn
 * converts the stored login JSON into this type.
 */
package com.calsalia.app.turbo.repository.bean;

import com.calsalia.app.turbo.base.presenter.BaseBean;

public class LoginData extends BaseBean{

  //令牌	string	false
  public String accessToken;
  /**
   * Copied as is by the LoginUserInfo constructor that takes a LoginData.
   */
  public String refreshToken;
  //是否第一次登录	bool	false
  public boolean firstLogin;
  //用户id	int32	false
  public Integer userId;
  //用户手机	string	false
  public String mobile;
  //用户名称	string	false
  public String username;

  public String getAccessToken() {
    return accessToken;
  }

  public String getMobile() {
    return mobile;
  }

  public String getRefreshToken() {
    return refreshToken;
  }

  /**
   * Boxed, so it returns null when no id was set; LoginUserInfo then turns that null into the text
   * null.
   */
  public Integer getUserId() {
    return userId;
  }

  public String getUsername() {
    return username;
  }

  public boolean isFirstLogin() {
    return firstLogin;
  }

  public void setAccessToken(String accessToken) {
    this.accessToken = accessToken;
  }

  public void setFirstLogin(boolean firstLogin) {
    this.firstLogin = firstLogin;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  public void setRefreshToken(String refreshToken) {
    this.refreshToken = refreshToken;
  }

  public void setUserId(Integer userId) {
    this.userId = userId;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  @Override
  public String toString() {
    // Prints both tokens in full along with the other fields.
    return "LoginData{" +
      "accessToken='" + accessToken + '\'' +
      ", refreshToken='" + refreshToken + '\'' +
      ", firstLogin=" + firstLogin +
      ", userId=" + userId +
      ", mobile='" + mobile + '\'' +
      ", username='" + username + '\'' +
      '}';
  }
}
