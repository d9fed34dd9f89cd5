package lib.mobile.app.core.login;

import android.text.TextUtils;

import com.calsalia.app.maia.base.util.LogUtils;
import com.calsalia.app.turbo.common.LoginServiceImpl;
import com.calsalia.app.turbo.event.RefreshTokenEvent;
import com.calsalia.app.turbo.repository.bean.LoginData;

import org.greenrobot.eventbus.EventBus;

import lib.mobile.app.core.common.util.SpUtils;

/**
 * Outcome of a token refresh. Each outcome ends with a RefreshTokenEvent for the launch flow.
 */
public class LoginCallback {

    private final LoginServiceImpl loginService;

    public LoginCallback(LoginServiceImpl loginService) {
        this.loginService = loginService;
    }

    /** New tokens: store the login record, then report the device again with the new access token. */
    public void onSuccess(LoginData data) {
        SpUtils.putObject("file_user_login_info", data);
        if (!TextUtils.isEmpty(data.getRefreshToken())) {
            SpUtils.putString("user_refresh_token", data.getRefreshToken());
        }
        SpUtils.putString("user_access_token", data.getAccessToken());
        SpUtils.putString("user_id", data.getUserId() == null ? null : String.valueOf(data.getUserId()));
        LogUtils.d("token refreshed");
        loginService.signIn();
        EventBus.getDefault().post(new RefreshTokenEvent(RefreshTokenEvent.FLAG_REFRESHED));
    }

    /** The server refused the refresh token: the session ends here and a new login is needed. */
    public void onInvalid(String message) {
        LogUtils.e("token refresh refused: " + message);
        SpUtils.putObject("file_user_login_info", null);
        SpUtils.putString("user_refresh_token", null);
        SpUtils.putString("user_access_token", null);
        SpUtils.putString("user_id", null);
        EventBus.getDefault().post(new RefreshTokenEvent(RefreshTokenEvent.FLAG_NO_LOGIN));
    }

    /** The server was not reached: the stored login stays and decides. */
    public void onError(Throwable t) {
        LogUtils.e("token refresh failed: " + t);
        EventBus.getDefault().post(new RefreshTokenEvent(RefreshTokenEvent.FLAG_NOT_REACHED));
    }
}
