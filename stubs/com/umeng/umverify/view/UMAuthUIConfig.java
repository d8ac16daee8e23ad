// Stand-in for Umeng's one-tap phone login (a sign-in service): the login page's settings.
package com.umeng.umverify.view;

import java.util.LinkedHashMap;
import java.util.Map;

public class UMAuthUIConfig {
  private final Map<String, Object> settings;

  private UMAuthUIConfig(Map<String, Object> settings) {
    this.settings = settings;
  }

  @Override
  public String toString() {
    return settings.toString();
  }

  public static class Builder {
    private final Map<String, Object> settings = new LinkedHashMap<>();

    /**
     * Each setter only records its values by name, and nothing here draws the login page.
     */
    private Builder set(String name, Object value) {
      settings.put(name, value);
      return this;
    }

    public Builder setAppPrivacyOne(String name, String url) {
      return set("appPrivacyOne", name + " " + url);
    }

    public Builder setAppPrivacyColor(int baseColor, int protocolColor) {
      return set("appPrivacyColor", baseColor + " " + protocolColor);
    }

    public Builder setSloganHidden(boolean hidden) {
      return set("sloganHidden", hidden);
    }

    public Builder setNavHidden(boolean hidden) {
      return set("navHidden", hidden);
    }

    public Builder setNavText(String text) {
      return set("navText", text);
    }

    public Builder setStatusBarHidden(boolean hidden) {
      return set("statusBarHidden", hidden);
    }

    public Builder setLogoWidth(int width) {
      return set("logoWidth", width);
    }

    public Builder setLogoHeight(int height) {
      return set("logoHeight", height);
    }

    public Builder setPrivacyState(boolean checked) {
      return set("privacyState", checked);
    }

    public Builder setLogBtnWidth(int width) {
      return set("logBtnWidth", width);
    }

    public Builder setLogBtnText(String text) {
      return set("logBtnText", text);
    }

    public Builder setAuthPageActIn(String enterAnim, String exitAnim) {
      return set("authPageActIn", enterAnim + " " + exitAnim);
    }

    public Builder setAuthPageActOut(String enterAnim, String exitAnim) {
      return set("authPageActOut", enterAnim + " " + exitAnim);
    }

    public Builder setVendorPrivacyPrefix(String prefix) {
      return set("vendorPrivacyPrefix", prefix);
    }

    public Builder setVendorPrivacySuffix(String suffix) {
      return set("vendorPrivacySuffix", suffix);
    }

    public UMAuthUIConfig create() {
      return new UMAuthUIConfig(settings);
    }
  }
}
