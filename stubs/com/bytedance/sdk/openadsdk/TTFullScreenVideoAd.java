// Stand-in for the ad SDK (an ad service: not rebuilt here). show reports onAdShow; the rest comes
// from a person.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.util.Log;

public class TTFullScreenVideoAd {
  private FullScreenVideoAdInteractionListener listener;

  public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
    this.listener = listener;
  }

  public void showFullScreenVideoAd(Activity activity) {
    Log.i("TTFullScreenVideoAd", "show on " + activity.getClass().getSimpleName());
    if (listener != null) {
      listener.onAdShow();
    }
  }

  public interface FullScreenVideoAdInteractionListener {
    void onAdShow();

    void onAdVideoBarClick();

    void onAdClose();

    void onVideoComplete();

    void onSkippedVideo();
  }
}
