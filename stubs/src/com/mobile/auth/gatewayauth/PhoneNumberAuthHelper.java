// Stand-in for the carrier one-key login SDK (com.mobile.auth.gatewayauth.PhoneNumberAuthHelper): the carrier's
// sign-in service. No carrier page is shown; the listener gets the results the SDK would send. A token is given
// only where the stand-in is set up with a phone number (setStandInNumber; default none, like a device with no
// SIM: CODE_ERROR_NO_SIM_FAIL) and after setAuthSDKInfo (else CODE_ERROR_ANALYZE_SDK_INFO). The token is
// "onekey." + the number in URL-safe Base64 (numberForToken reads it back, as the carrier's token check would).
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class PhoneNumberAuthHelper {

    public static final int SERVICE_TYPE_AUTH = 1;
    public static final int SERVICE_TYPE_LOGIN = 2;

    private static final String TOKEN_PREFIX = "onekey.";

    private static volatile String standInNumber;
    private static volatile String standInCarrier = "";
    private static PhoneNumberAuthHelper instance;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile TokenResultListener listener;
    private volatile String sdkInfo;
    private volatile AuthUIConfig authUIConfig;
    private volatile AuthRegisterXmlConfig xmlConfig;
    private volatile boolean loginPageShown;

    private PhoneNumberAuthHelper(Context context, TokenResultListener listener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper(context, listener);
        } else if (listener != null) {
            instance.listener = listener;
        }
        return instance;
    }

    /** Sets the device's number and carrier ("CMCC", "CUCC", "CTCC"); null number = no SIM. */
    public static void setStandInNumber(String number, String carrier) {
        standInNumber = number;
        standInCarrier = number == null ? "" : (carrier == null ? "CMCC" : carrier);
    }

    /** The number a token stands for, or null if it is no token of this stand-in. */
    public static String numberForToken(String token) {
        if (token == null || !token.startsWith(TOKEN_PREFIX)) return null;
        try {
            byte[] raw = Base64.decode(token.substring(TOKEN_PREFIX.length()), Base64.URL_SAFE | Base64.NO_WRAP);
            return new String(raw, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setAuthSDKInfo(String info) {
        this.sdkInfo = info;
    }

    public String getCurrentCarrierName() {
        return standInCarrier;
    }

    /** Reports whether one-key login can work on this device. */
    public void checkEnvAvailable(int type) {
        if (standInNumber == null) {
            fail(ResultCode.CODE_ERROR_NO_SIM_FAIL, ResultCode.MSG_ERROR_NO_SIM_FAIL);
        } else {
            succeed(new TokenRet(ResultCode.CODE_ERROR_ENV_CHECK_SUCCESS, ResultCode.MSG_ERROR_ENV_CHECK_SUCCESS,
                    null, standInCarrier));
        }
    }

    /** Opens the login page (reported as started) and hands back the token for the device's number. */
    public void getLoginToken(Context context, int timeoutMs) {
        if (sdkInfo == null || sdkInfo.isEmpty()) {
            fail(ResultCode.CODE_ERROR_ANALYZE_SDK_INFO, ResultCode.MSG_ERROR_ANALYZE_SDK_INFO);
            return;
        }
        final String number = standInNumber;
        if (number == null) {
            fail(ResultCode.CODE_ERROR_NO_SIM_FAIL, ResultCode.MSG_ERROR_NO_SIM_FAIL);
            return;
        }
        loginPageShown = true;
        succeed(new TokenRet(ResultCode.CODE_START_AUTHPAGE_SUCCESS, ResultCode.MSG_START_AUTHPAGE_SUCCESS,
                null, standInCarrier));
        String token = TOKEN_PREFIX + Base64.encodeToString(number.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP);
        succeed(new TokenRet(ResultCode.CODE_SUCCESS, ResultCode.MSG_SUCCESS, token, standInCarrier));
    }

    /** Closes the login page. */
    public void quitLoginPage() {
        loginPageShown = false;
    }

    public boolean isLoginPageShown() {
        return loginPageShown;
    }

    public void hideLoginLoading() {
        // no loading indicator is shown
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        this.authUIConfig = config;
    }

    public AuthUIConfig getAuthUIConfig() {
        return authUIConfig;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        this.xmlConfig = config;
    }

    public AuthRegisterXmlConfig getAuthRegisterXmlConfig() {
        return xmlConfig;
    }

    public void removeAuthRegisterXmlConfig() {
        this.xmlConfig = null;
    }

    public void removeAuthRegisterViewConfig() {
        // the stand-in keeps no single-view configs
    }

    private void succeed(final TokenRet ret) {
        final String json = ret.toJsonString();
        main.post(() -> {
            TokenResultListener l = listener;
            if (l != null) l.onTokenSuccess(json);
        });
    }

    private void fail(String code, String msg) {
        final String json = new TokenRet(code, msg, null, standInCarrier).toJsonString();
        main.post(() -> {
            TokenResultListener l = listener;
            if (l != null) l.onTokenFailed(json);
        });
    }
}
