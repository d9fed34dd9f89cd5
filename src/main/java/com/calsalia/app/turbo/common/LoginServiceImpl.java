/*
 * Implements the login provider on top of shared-preference storage, the token and project stores,
 * and the API client. isLoggedIn reads the stored tokens and login JSON. refreshToken either posts
 * a not-logged-in event or enqueues an asynchronous refresh call. signIn and signOut both report
 * the device's details to the server. init must run before signIn or signOut, since both read the
 * device id through the context it stores.
 */
package com.calsalia.app.turbo.common;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.calsalia.app.maia.base.util.LogUtils;
import com.calsalia.app.maia.base.util.PhoneUtils;
import com.calsalia.app.turbo.event.RefreshTokenEvent;
import com.calsalia.app.turbo.repository.bean.DeviceInfoBean;
import com.calsalia.app.turbo.repository.bean.LoginData;
import com.calsalia.app.turbo.repository.bean.LoginResponseBean;

import lib.mobile.app.core.common.callback.ResponseCallback;
import lib.mobile.app.core.common.util.TypeUtils;
import lib.mobile.app.core.common.util.JsonPrefs;
import lib.mobile.app.core.common.util.SpUtils;
import lib.mobile.app.core.login.LoginCallback;
import lib.mobile.app.core.data.store.ProjectStore;
import lib.mobile.app.core.data.store.TokenStore;
import lib.mobile.app.core.data.api.RefreshCallback;
import lib.mobile.app.core.data.api.ApiClient;
import lib.mobile.app.core.info.AppInfo;

import java.lang.reflect.ParameterizedType;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class LoginServiceImpl implements ILoginService {

  /**
   * Set only by init; signIn and signOut pass it to PhoneUtils.getDeviceId, so it is null if init
   * has not run.
   */
  public Context mContext;

  @Override
  public boolean isLoggedIn(boolean gotoLogInPage) {

    // An empty or missing refresh token short-circuits to false before the stored login JSON is
    // read.
    String refreshToken = SpUtils.getString("user_refresh_token");
    if (TextUtils.isEmpty(refreshToken)) {
      return false;
    } else {
      SpUtils.checkKey("file_user_login_info");
      JsonPrefs prefs = SpUtils.getInstance().prefs;
      String loginJson = prefs.preferences.getString("file_user_login_info", null);
      ParameterizedType type = TypeUtils.parameterizedType(LoginData.class);
      // True needs both a stored login record that converts to a non-null LoginData and a non-null
      // current project; for example, a stored refresh token with no selected project still yields
      // false.
      return prefs.converter.fromJson(loginJson, type) != null && ProjectStore.getInstance().getProject() != null;
    }
  }

  @Override
  public void signOut() {
    DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
    deviceInfoBean.setAppVersion(AppInfo.getAppVersion());
    deviceInfoBean.setBrand(Build.BRAND);
    deviceInfoBean.setDeviceId(PhoneUtils.getDeviceId(mContext));
    deviceInfoBean.setModel(Build.MODEL);
    deviceInfoBean.setOsVersion(Build.VERSION.RELEASE);
    deviceInfoBean.setPlatform("android");

    // Reported with an empty token; the stored login record, tokens, user id and project are
    // cleared only inside onSuccess, so they stay in place when the report does not succeed.
    ApiClient.INSTANCE.reportDeviceInfo("", deviceInfoBean, new ResponseCallback() {
      @Override
      public void onSuccess(Object o) {
        SpUtils.putObject("file_user_login_info", null);
        SpUtils.putString("user_refresh_token", null);
        SpUtils.putString("user_access_token", null);
        SpUtils.putString("user_id", null);
        ProjectStore.getInstance().setProject(null);
        LogUtils.d("device sign out succeed");
      }
    });
  }

  @Override
  public String getAccessToken() {
    return TokenStore.getAccessToken();
  }

  @Override
  public void refreshToken() {
    String refreshToken = SpUtils.getString("user_refresh_token");
    if (TextUtils.isEmpty(refreshToken)) {
      // 没有刷新令牌，发送刷新Token事件
      EventBus.getDefault().post(new RefreshTokenEvent(RefreshTokenEvent.FLAG_NO_LOGIN));
    } else {
      // 存在刷新令牌，刷新token
      ApiClient apiClient = ApiClient.INSTANCE;
      LoginCallback callback = new LoginCallback(this);
      Call<LoginResponseBean> call = apiClient.api.refreshAccessToken(refreshToken);
      call.request().url().toString();
      // The refresh runs asynchronously through enqueue, so this method returns before any new
      // token exists; the LoginCallback built on this service is wrapped by RefreshCallback.
      call.enqueue(new RefreshCallback(apiClient, callback));
    }
  }

  @Override
  public void init(Context context) {
    mContext = context;
  }

  @Override
  public void signIn() {
    // Stays empty when no access token is stored, so the report then goes out with no Bearer
    // prefix at all.
    String token = "";
    if (!TextUtils.isEmpty(TokenStore.getAccessToken())) {
      token = "Bearer " + TokenStore.getAccessToken();
    }

    DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
    deviceInfoBean.setAppVersion(AppInfo.getAppVersion());
    deviceInfoBean.setBrand(Build.BRAND);
    deviceInfoBean.setDeviceId(PhoneUtils.getDeviceId(mContext));
    deviceInfoBean.setModel(Build.MODEL);
    deviceInfoBean.setOsVersion(Build.VERSION.RELEASE);
    deviceInfoBean.setPlatform("android");

    ApiClient.INSTANCE.reportDeviceInfo(token, deviceInfoBean, new ResponseCallback() {
      @Override
      public void onSuccess(Object o) {
        LogUtils.d("device sign in succeed");
      }
    });
  }
}
