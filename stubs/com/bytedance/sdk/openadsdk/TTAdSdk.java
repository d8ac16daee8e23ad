// Stand-in for the ad SDK (an ad service: not rebuilt here). init records its settings with
// android.util.Log and reports, on the main looper, success, or fail for an empty app id.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public final class TTAdSdk {
  private static final TTAdManager AD_MANAGER = new TTAdManager();

  private TTAdSdk() {}

  public static void init(Context context, TTAdConfig config, InitCallback callback) {
    Log.i("TTAdSdk", "init appId=" + config.appId + " appName=" + config.appName + " debug=" + config.debug);
    new Handler(Looper.getMainLooper()).post(() -> {
      if (TextUtils.isEmpty(config.appId)) {
        callback.fail(4000, "app id is empty");
      } else {
        callback.success();
      }
    });
  }

  public static TTAdManager getAdManager() {
    return AD_MANAGER;
  }

  public interface InitCallback {
    void success();

    void fail(int code, String msg);
  }
}
