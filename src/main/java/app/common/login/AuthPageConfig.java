/*
 * Base for login auth page setups: the constructor keeps the activity, its application context and
 * the auth helper, and each subclass's configure applies its layout and styles to that helper.
 */
package app.common.login;

import android.app.Activity;
import android.content.Context;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * 授权页面的抽象类
 * AuthUIConfig 设置 UI 界面样式
 * AuthRegisterXmlConfig 自定义控件设置
 */
public abstract class AuthPageConfig {
    public Context appContext;
    public Activity activity;
    public PhoneNumberAuthHelper authHelper;

    public AuthPageConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.authHelper = authHelper;
    }

    public abstract void configure();
}
