// Stand-in for the carrier one-key login SDK (com.mobile.auth.gatewayauth.AuthUIConfig): the look of the
// carrier's login page. The stand-in shows no page, so the settings are only kept (readable with get(name)).
package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class AuthUIConfig {

    private final Map<String, Object> settings;

    private AuthUIConfig(Map<String, Object> settings) {
        this.settings = Collections.unmodifiableMap(new LinkedHashMap<>(settings));
    }

    /** A setting by its builder name without "set", e.g. get("PrivacyState"). */
    public Object get(String name) {
        return settings.get(name);
    }

    /** Whether the privacy box starts ticked. */
    public boolean isPrivacyState() {
        Object v = settings.get("PrivacyState");
        return v instanceof Boolean && (Boolean) v;
    }

    public static class Builder {
        private final Map<String, Object> s = new LinkedHashMap<>();

        private Builder put(String name, Object value) {
            s.put(name, value);
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            return put("AppPrivacyOne", new String[]{name, url});
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            return put("AppPrivacyTwo", new String[]{name, url});
        }

        public Builder setPrivacyBefore(String text) {
            return put("PrivacyBefore", text);
        }

        public Builder setPrivacyConectTexts(String[] texts) {
            return put("PrivacyConectTexts", texts);
        }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            return put("AppPrivacyColor", new int[]{baseColor, linkColor});
        }

        public Builder setPrivacyTextSize(int sp) {
            return put("PrivacyTextSize", sp);
        }

        public Builder setNavHidden(boolean hidden) {
            return put("NavHidden", hidden);
        }

        public Builder setLogoHidden(boolean hidden) {
            return put("LogoHidden", hidden);
        }

        public Builder setSloganHidden(boolean hidden) {
            return put("SloganHidden", hidden);
        }

        public Builder setSwitchAccHidden(boolean hidden) {
            return put("SwitchAccHidden", hidden);
        }

        public Builder setPrivacyState(boolean checked) {
            return put("PrivacyState", checked);
        }

        public Builder setPrivacyOffsetY(int dp) {
            return put("PrivacyOffsetY", dp);
        }

        public Builder setNumberColor(int color) {
            return put("NumberColor", color);
        }

        public Builder setNumberSizeDp(int dp) {
            return put("NumberSizeDp", dp);
        }

        public Builder setNumFieldOffsetY(int dp) {
            return put("NumFieldOffsetY", dp);
        }

        public Builder setLogBtnOffsetY(int dp) {
            return put("LogBtnOffsetY", dp);
        }

        public Builder setLogBtnBackgroundDrawable(Drawable drawable) {
            return put("LogBtnBackgroundDrawable", drawable);
        }

        public Builder setLogBtnHeight(int dp) {
            return put("LogBtnHeight", dp);
        }

        public Builder setLogBtnText(String text) {
            return put("LogBtnText", text);
        }

        public Builder setUncheckedImgDrawable(Drawable drawable) {
            return put("UncheckedImgDrawable", drawable);
        }

        public Builder setCheckedImgDrawable(Drawable drawable) {
            return put("CheckedImgDrawable", drawable);
        }

        public Builder setCheckBoxHeight(int px) {
            return put("CheckBoxHeight", px);
        }

        public Builder setCheckBoxWidth(int px) {
            return put("CheckBoxWidth", px);
        }

        public Builder setLightColor(boolean light) {
            return put("LightColor", light);
        }

        public Builder setHiddenLoading(boolean hidden) {
            return put("HiddenLoading", hidden);
        }

        public Builder setWebViewStatusBarColor(int color) {
            return put("WebViewStatusBarColor", color);
        }

        public Builder setStatusBarColor(int color) {
            return put("StatusBarColor", color);
        }

        public Builder setWebNavTextSizeDp(int dp) {
            return put("WebNavTextSizeDp", dp);
        }

        public Builder setWebNavColor(int color) {
            return put("WebNavColor", color);
        }

        public Builder setVendorPrivacyPrefix(String prefix) {
            return put("VendorPrivacyPrefix", prefix);
        }

        public Builder setVendorPrivacySuffix(String suffix) {
            return put("VendorPrivacySuffix", suffix);
        }

        public Builder setScreenOrientation(int orientation) {
            return put("ScreenOrientation", orientation);
        }

        public Builder setNavColor(int color) {
            return put("NavColor", color);
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(s);
        }
    }
}
