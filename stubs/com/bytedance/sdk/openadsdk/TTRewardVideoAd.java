// Stand-in for the ad SDK (an ad service: not rebuilt here). show reports onAdShow; the rest comes
// from a person.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

public class TTRewardVideoAd {
  private RewardAdInteractionListener listener;

  public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
    this.listener = listener;
  }

  /**
   * Ignores the activity that the real SDK plays the video from, and no reward callback ever comes
   * from here.
   */
  public void showRewardVideoAd(Activity activity) {
    if (listener != null) {
      listener.onAdShow();
    }
  }

  public interface RewardAdInteractionListener {
    void onAdShow();

    void onAdVideoBarClick();

    void onAdClose();

    void onVideoComplete();

    void onVideoError();

    void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

    void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

    void onSkippedVideo();
  }
}
