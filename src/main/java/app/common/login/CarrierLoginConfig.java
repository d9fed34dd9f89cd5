/*
 * Sets up the one-tap carrier login page on the shared auth helper. configure first clears earlier
 * custom layouts and views. It then registers a full portrait layout whose switch view leaves the
 * page and whose label names the current carrier. Last, it builds and applies the UI config
 * covering the agreement line, number, button, checkbox, colors and orientation. The carrier name
 * and orientation are read once per configure call and captured by the view delegate.
 */
package app.common.login;

import static com.calsalia.library.baselib.ext.CommExtKt.getColorExt;
import static com.calsalia.library.baselib.ext.CommExtKt.getDrawableExt;
import static com.calsalia.library.baselib.ext.CommExtKt.getStringExt;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import app.ui.util.DensityUtils;
import com.calsalia.app.turbo.R;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 运营商登录
 */
public class CarrierLoginConfig extends AuthPageConfig {

    public CarrierLoginConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
    }

    @Override
    public void configure() {
        // Removing earlier registrations first means each configure call starts with no custom
        // layout or views on the helper.
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.removeAuthRegisterViewConfig();

        // Read before the layout exists; the delegate uses this captured value when its views are
        // created, so a later carrier change shows only after configure runs again.
        String carrierName = authHelper.getCurrentCarrierName();
        // Only on API level 26 does the page follow the orientation of the activity behind it;
        // every other level locks to portrait, turning with the sensor between the two portrait
        // directions.
        int orientation = Build.VERSION.SDK_INT == Build.VERSION_CODES.O ? ActivityInfo.SCREEN_ORIENTATION_BEHIND : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

        authHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.custom_full_port, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        //点击切换按钮退出一键登录界面
                        findViewById(R.id.tv_switch).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view1) {
                                // The instrumentation enter and exit calls bracket the handler,
                                // and quitLoginPage between them closes the one-tap page.
                                NBSActionInstrumentation.onClickEventEnter(view1, this);
                                authHelper.quitLoginPage();
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });

                        TextView carrierView = (TextView) findViewById(R.id.tv_carrier);
                        // Compared without regard to case; any other name, null included, gets the
                        // third string.
                        if ("CMCC".equalsIgnoreCase(carrierName)) {
                            carrierView.setText(getStringExt(R.string.custom_cmcc));
                        } else if ("CUCC".equalsIgnoreCase(carrierName)) {
                            carrierView.setText(getStringExt(R.string.custom_cu));
                        } else {
                            carrierView.setText(getStringExt(R.string.custom_ct));
                        }
                    }
                }).build());

        // The agreement line starts with the prefix text, followed by the two agreements joined by
        // the connector strings, and its checkbox starts unchecked.
        AuthUIConfig authUIConfig = new AuthUIConfig.Builder()
                .setAppPrivacyOne("《用户协议》", "https://app-static.example/html/user.html")
                .setAppPrivacyTwo("《隐私政策》", "https://app-static.example/html/privacy.html")
                .setPrivacyBefore("请阅读并同意")
                .setPrivacyConectTexts(new String[]{"和", "和"})
                .setAppPrivacyColor(getColorExt(R.color.color_323232), getColorExt(R.color.main_red))
                .setPrivacyTextSize(14)
                .setNavHidden(true)
                .setLogoHidden(true)
                .setSloganHidden(true)
                .setSwitchAccHidden(true)
                .setPrivacyState(false)// 一键登录界面是否默认选中协议，false：不选中;true：默认选中
                .setPrivacyOffsetY(442)
                .setNumberColor(getColorExt(R.color.color_323232))
                .setNumberSizeDp(27)
                .setNumFieldOffsetY(198)
                .setLogBtnOffsetY(328)
                .setLogBtnBackgroundDrawable(getDrawableExt(R.drawable.shape_btn_login_bg_enable))
                .setLogBtnHeight(42)
                .setLogBtnText(getStringExt(R.string.custom_login))
                .setUncheckedImgDrawable(getDrawableExt(R.mipmap.ic_not_login))
                .setCheckedImgDrawable(getDrawableExt(R.mipmap.ic_login_selected))
                .setCheckBoxHeight(DensityUtils.dp2px(8.0F))
                .setCheckBoxWidth(DensityUtils.dp2px(8.0F))
                .setLightColor(true)
                .setHiddenLoading(true)
                .setWebViewStatusBarColor(Color.TRANSPARENT)
                .setStatusBarColor(Color.TRANSPARENT)
                .setWebNavTextSizeDp(20)
                .setWebNavColor(getColorExt(R.color.color_FFBEBE))
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setScreenOrientation(orientation)
                .setNavColor(getColorExt(R.color.color_FFBEBE))
                .setStatusBarColor(getColorExt(R.color.color_FFBEBE))
                .setWebViewStatusBarColor(getColorExt(R.color.color_FFBEBE))
                .create();
        // Applied after the custom layout is registered; the built-in nav bar, logo, slogan and
        // account switch are hidden, leaving the custom layout to supply the switch control.
        authHelper.setAuthUIConfig(authUIConfig);
    }
}
