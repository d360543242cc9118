// Stand-in for the number auth SDK's login page settings (a sign-in service, not rebuilt): each setting is
// kept under its setter's name without "set"; a two-value setting as a list.
package com.mobile.auth.gatewayauth;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Only records each setting in a map for LoginPageActivity to read, and draws nothing itself.
 * Settings that page never reads, such as the number field, slogan, logo or privacy text, change
 * nothing in this stub, while the SDK's own login page shows them.
 */
public class AuthUIConfig {
    public final Map<String, Object> settings = new HashMap<>();

    public static class Builder {
        private final AuthUIConfig config = new AuthUIConfig();

        private Builder put(String name, Object value) {
            config.settings.put(name, value);
            return this;
        }

        public Builder setLogoHidden(boolean value) { return put("LogoHidden", value); }
        public Builder setPrivacyState(boolean value) { return put("PrivacyState", value); }
        public Builder setLogBtnToastHidden(boolean value) { return put("LogBtnToastHidden", value); }
        public Builder setSwitchAccHidden(boolean value) { return put("SwitchAccHidden", value); }
        public Builder setSloganHidden(boolean value) { return put("SloganHidden", value); }
        public Builder setNavHidden(boolean value) { return put("NavHidden", value); }
        public Builder setStatusBarHidden(boolean value) { return put("StatusBarHidden", value); }
        public Builder setCheckboxHidden(boolean value) { return put("CheckboxHidden", value); }
        public Builder setUncheckedImgPath(String value) { return put("UncheckedImgPath", value); }
        public Builder setCheckedImgPath(String value) { return put("CheckedImgPath", value); }
        public Builder setNumFieldOffsetY(int value) { return put("NumFieldOffsetY", value); }
        public Builder setNumberLayoutGravity(int value) { return put("NumberLayoutGravity", value); }
        public Builder setNumberSizeDp(int value) { return put("NumberSizeDp", value); }
        public Builder setLogBtnTextSizeDp(int value) { return put("LogBtnTextSizeDp", value); }
        public Builder setLogBtnOffsetY(int value) { return put("LogBtnOffsetY", value); }
        public Builder setLogBtnBackgroundPath(String value) { return put("LogBtnBackgroundPath", value); }
        public Builder setLogBtnText(String value) { return put("LogBtnText", value); }
        public Builder setLogBtnWidth(int value) { return put("LogBtnWidth", value); }
        public Builder setLogBtnHeight(int value) { return put("LogBtnHeight", value); }
        public Builder setAppPrivacyOne(String name, String url) { return put("AppPrivacyOne", Arrays.asList(name, url)); }
        public Builder setAppPrivacyTwo(String name, String url) { return put("AppPrivacyTwo", Arrays.asList(name, url)); }
        public Builder setPrivacyMargin(int value) { return put("PrivacyMargin", value); }
        public Builder setAppPrivacyColor(int baseColor, int color) { return put("AppPrivacyColor", Arrays.asList(baseColor, color)); }
        public Builder setPrivacyBefore(String value) { return put("PrivacyBefore", value); }
        public Builder setVendorPrivacyPrefix(String value) { return put("VendorPrivacyPrefix", value); }
        public Builder setVendorPrivacySuffix(String value) { return put("VendorPrivacySuffix", value); }
        public Builder setPrivacyTextSize(int value) { return put("PrivacyTextSize", value); }
        public Builder setPrivacyOffsetY(int value) { return put("PrivacyOffsetY", value); }
        public Builder setScreenOrientation(int value) { return put("ScreenOrientation", value); }

        public AuthUIConfig create() {
            return config;
        }
    }
}
