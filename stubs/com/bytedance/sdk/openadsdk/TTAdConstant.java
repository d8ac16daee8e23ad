// Stand-in for the ad SDK (an ad service: not rebuilt here).
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
  public static final int INTERACTION_TYPE_BROWSER = 2;
  public static final int INTERACTION_TYPE_DOWNLOAD = 4;
  public static final int VERTICAL = 1;

  private TTAdConstant() {}
}
