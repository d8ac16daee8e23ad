// Stand-in for Umeng's common SDK: records init with android.util.Log and keeps the app key and
// message secret for the push stand-in; getOaid answers, off the main thread, with an id kept for
// the device in the app's preferences.
package com.umeng.commonsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import java.util.UUID;

public final class UMConfigure {
  public static final int DEVICE_TYPE_PHONE = 1;

  /** What the last init was given; the push stand-in registers only with both. */
  public static String appKey;
  public static String pushSecret;

  private UMConfigure() {}

  public static void setLogEnabled(boolean enabled) {
    Log.i("UMConfigure", "setLogEnabled " + enabled);
  }

  public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    UMConfigure.appKey = appKey;
    UMConfigure.pushSecret = pushSecret;
    Log.i("UMConfigure", "init appKey=" + appKey + " channel=" + channel + " deviceType=" + deviceType
        + " push=" + !TextUtils.isEmpty(pushSecret));
  }

  public static void getOaid(Context context, OnGetOaidListener listener) {
    new Thread(() -> {
      SharedPreferences preferences = context.getSharedPreferences("umeng_device", Context.MODE_PRIVATE);
      String oaid = preferences.getString("oaid", null);
      if (oaid == null) {
        // A random id for this app install, unlike a real OAID, which the system gives and which
        // survives clearing the app's data.
        oaid = UUID.randomUUID().toString();
        preferences.edit().putString("oaid", oaid).commit();
      }
      listener.onGetOaid(oaid);
    }).start();
  }

  public interface OnGetOaidListener {
    void onGetOaid(String oaid);
  }
}
