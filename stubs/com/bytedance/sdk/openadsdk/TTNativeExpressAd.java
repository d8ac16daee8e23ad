// Stand-in for the ad SDK (an ad service: not rebuilt here). An express ad whose view is a plain
// View: render reports onRenderSuccess with the slot's express size, show records itself with
// android.util.Log and reports onAdShow, destroy takes the view down.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class TTNativeExpressAd {
  private final View view;
  private final AdSlot slot;
  private ExpressAdInteractionListener listener;
  private TTAdDislike.DislikeInteractionCallback dislikeCallback;

  TTNativeExpressAd(Context context, AdSlot slot) {
    this.view = new View(context);
    this.slot = slot;
  }

  public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
    this.listener = listener;
  }

  /** Kept for the dislike choices a person makes on the ad. */
  public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    this.dislikeCallback = callback;
  }

  /** This stand-in's ads open a page, never a download, so nothing reports to it. */
  public void setDownloadListener(TTAppDownloadListener listener) {}

  /**
   * Ignored here, while the real SDK uses it to rotate a carousel of ads at this interval.
   */
  public void setSlideIntervalTime(int intervalTime) {}

  /**
   * Fixed at the browser type here, while the real SDK returns the type of the ad it loaded.
   */
  public int getInteractionType() {
    return TTAdConstant.INTERACTION_TYPE_BROWSER;
  }

  /**
   * Always succeeds here, on the main thread once the current message is done, and onRenderFail
   * never comes from this stub.
   */
  public void render() {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (listener != null) {
        listener.onRenderSuccess(view, slot.expressViewAcceptedWidth, slot.expressViewAcceptedHeight);
      }
    });
  }

  public void showInteractionExpressAd(Activity activity) {
    Log.i("TTNativeExpressAd", "show on " + activity.getClass().getSimpleName());
    if (listener != null) {
      listener.onAdShow(view, getInteractionType());
    }
  }

  public void destroy() {
    listener = null;
    dislikeCallback = null;
    if (view.getParent() instanceof ViewGroup) {
      ((ViewGroup) view.getParent()).removeView(view);
    }
  }

  public interface ExpressAdInteractionListener {
    void onAdClicked(View view, int type);

    void onAdShow(View view, int type);

    void onRenderFail(View view, String msg, int code);

    void onRenderSuccess(View view, float width, float height);
  }

  public interface AdInteractionListener extends ExpressAdInteractionListener {
    void onAdDismiss();
  }
}
