// Stand-in for the ad SDK (an ad service: not rebuilt here). Each load records its slot with
// android.util.Log and answers on the main looper: an ad for a non-empty code id, onError for an
// empty one.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
  private final Context context;

  TTAdNative(Context context) {
    this.context = context;
  }

  /**
   * Only onFullScreenVideoAdLoad is ever called here. This stub never calls either
   * onFullScreenVideoCached overload, which the SDK calls once the video has been cached, and the
   * reward loader below likewise never calls onRewardVideoCached.
   */
  public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
    load("full screen video", slot, listener, () -> listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd()));
  }

  public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
    load("reward video", slot, listener, () -> listener.onRewardVideoAdLoad(new TTRewardVideoAd()));
  }

  public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
    load("interaction express", slot, listener, () -> listener.onNativeExpressAdLoad(expressAds(slot)));
  }

  public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
    load("banner express", slot, listener, () -> listener.onNativeExpressAdLoad(expressAds(slot)));
  }

  /** Answers at once, so the timeout never passes. */
  public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
    load("splash", slot, listener, () -> listener.onSplashAdLoad(new TTSplashAd(context)));
  }

  private List<TTNativeExpressAd> expressAds(AdSlot slot) {
    List<TTNativeExpressAd> ads = new ArrayList<>();
    ads.add(new TTNativeExpressAd(context, slot));
    return ads;
  }

  private void load(String kind, AdSlot slot, CommonListener listener, Runnable answer) {
    Log.i("TTAdNative", "load " + kind + " " + slot);
    new Handler(Looper.getMainLooper()).post(() -> {
      if (TextUtils.isEmpty(slot.getCodeId())) {
        listener.onError(40006, "code id is empty");
      } else {
        answer.run();
      }
    });
  }

  public interface CommonListener {
    void onError(int code, String message);
  }

  public interface FullScreenVideoAdListener extends CommonListener {
    void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

    void onFullScreenVideoCached();

    void onFullScreenVideoCached(TTFullScreenVideoAd ad);
  }

  public interface RewardVideoAdListener extends CommonListener {
    void onRewardVideoAdLoad(TTRewardVideoAd ad);

    void onRewardVideoCached();

    void onRewardVideoCached(TTRewardVideoAd ad);
  }

  public interface NativeExpressAdListener extends CommonListener {
    void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
  }

  public interface SplashAdListener extends CommonListener {
    void onTimeout();

    void onSplashAdLoad(TTSplashAd ad);
  }
}
