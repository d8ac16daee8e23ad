// Stand-in for the ad SDK (an ad service: not rebuilt here). One ad request's settings.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
  public static final int TYPE_BANNER = 1;

  private String codeId;
  private int imgAcceptedWidth;
  private int imgAcceptedHeight;
  float expressViewAcceptedWidth;
  float expressViewAcceptedHeight;
  private String userID;
  private String mediaExtra;
  private int orientation;

  public String getCodeId() {
    return codeId;
  }

  @Override
  public String toString() {
    return "codeId=" + codeId + " image=" + imgAcceptedWidth + "x" + imgAcceptedHeight
        + " express=" + expressViewAcceptedWidth + "x" + expressViewAcceptedHeight
        + " orientation=" + orientation + " userID=" + userID + " mediaExtra=" + mediaExtra;
  }

  /** Deep links, ad count and ad type change nothing in this stand-in. */
  public static class Builder {
    private final AdSlot slot = new AdSlot();

    public Builder setCodeId(String codeId) {
      slot.codeId = codeId;
      return this;
    }

    public Builder setSupportDeepLink(boolean supportDeepLink) {
      return this;
    }

    public Builder setImageAcceptedSize(int width, int height) {
      slot.imgAcceptedWidth = width;
      slot.imgAcceptedHeight = height;
      return this;
    }

    public Builder setExpressViewAcceptedSize(float width, float height) {
      slot.expressViewAcceptedWidth = width;
      slot.expressViewAcceptedHeight = height;
      return this;
    }

    public Builder setOrientation(int orientation) {
      slot.orientation = orientation;
      return this;
    }

    public Builder setAdCount(int adCount) {
      return this;
    }

    public Builder setUserID(String userID) {
      slot.userID = userID;
      return this;
    }

    public Builder setMediaExtra(String mediaExtra) {
      slot.mediaExtra = mediaExtra;
      return this;
    }

    public Builder setNativeAdType(int nativeAdType) {
      return this;
    }

    public AdSlot build() {
      return slot;
    }
  }
}
