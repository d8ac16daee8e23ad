// Stand-in for the ad SDK (an ad service: not rebuilt here). A splash ad whose view is a plain
// View.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTSplashAd {
  private final View splashView;

  TTSplashAd(Context context) {
    splashView = new View(context);
  }

  public View getSplashView() {
    return splashView;
  }

  /** Clicks, skips and the countdown's end come from a person, so nothing reports here. */
  public void setSplashInteractionListener(AdInteractionListener listener) {}

  public interface AdInteractionListener {
    void onAdClicked(View view, int type);

    void onAdShow(View view, int type);

    void onAdSkip();

    void onAdTimeOver();
  }
}
