/*
 * Serializable copy of a login result in which the user id is a string, built either field by
 * field or from a LoginData.
 */
package com.calsalia.app.turbo.repository.bean;

import java.io.Serializable;

public class LoginUserInfo implements Serializable {

  //用户id
  public String userId;
  //用户名称	string	false
  public String userName;
  //用户手机	string	false
  public String mobile;
  //是否第一次登录	bool	false
  public boolean isFirstLogin;
  //令牌	string	false
  public String refreshToken;
  //令牌	string	false
  public String accessToken;

  public LoginUserInfo() {
  }

  /**
   * Argument order is userId, userName, mobile, isFirstLogin, refreshToken, accessToken, so the
   * refresh token comes before the access token here.
   */
  public LoginUserInfo(String userId, String userName, String mobile, boolean isFirstLogin, String refreshToken, String accessToken) {
    this.userId = userId;
    this.userName = userName;
    this.mobile = mobile;
    this.isFirstLogin = isFirstLogin;
    this.refreshToken = refreshToken;
    this.accessToken = accessToken;
  }

  /**
   * Requires a non-null loginData. String.valueOf turns an id of 42 into "42", and a null id into
   * the four-letter text null rather than a null field.
   */
  public LoginUserInfo(LoginData loginData) {
    this.userId = String.valueOf(loginData.getUserId());
    this.userName = loginData.getUsername();
    this.mobile = loginData.getMobile();
    this.isFirstLogin = loginData.isFirstLogin();
    this.refreshToken = loginData.getRefreshToken();
    this.accessToken = loginData.getAccessToken();
  }

  public String getAccessToken() {
    return accessToken;
  }

  public String getMobile() {
    return mobile;
  }

  public String getRefreshToken() {
    return refreshToken;
  }

  public String getUserId() {
    return userId;
  }

  public String getUserName() {
    return userName;
  }

  public boolean isFirstLogin() {
    return isFirstLogin;
  }

  public void setAccessToken(String accessToken) {
    this.accessToken = accessToken;
  }

  /**
   * Writes the isFirstLogin field; the parameter name drops the is prefix.
   */
  public void setFirstLogin(boolean firstLogin) {
    isFirstLogin = firstLogin;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  public void setRefreshToken(String refreshToken) {
    this.refreshToken = refreshToken;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  @Override
  public String toString() {
    // Like LoginData's toString, prints both tokens in full.
    return "LoginUserInfo{" +
      "userId='" + userId + '\'' +
      ", userName='" + userName + '\'' +
      ", mobile='" + mobile + '\'' +
      ", isFirstLogin=" + isFirstLogin +
      ", refreshToken='" + refreshToken + '\'' +
      ", accessToken='" + accessToken + '\'' +
      '}';
  }
}
