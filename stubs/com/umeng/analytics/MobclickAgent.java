// Stand-in for Umeng analytics (its server can't be had here): records what it is given with
// android.util.Log under tag "MobclickAgent".
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;
import java.util.Map;

public final class MobclickAgent {
  private MobclickAgent() {}

  private static void record(String what) {
    Log.i("MobclickAgent", what);
  }

  public static void onResume(Context context) {
    record("onResume " + context.getClass().getSimpleName());
  }

  public static void onPause(Context context) {
    record("onPause " + context.getClass().getSimpleName());
  }

  public static void onPageStart(String page) {
    record("onPageStart " + page);
  }

  public static void onPageEnd(String page) {
    record("onPageEnd " + page);
  }

  public static void onProfileSignIn(String userID) {
    record("onProfileSignIn " + userID);
  }

  public static void onProfileSignIn(String provider, String userID) {
    record("onProfileSignIn " + provider + " " + userID);
  }

  public static void onProfileSignOff() {
    record("onProfileSignOff");
  }

  public static void onEvent(Context context, String eventId) {
    record("onEvent " + eventId);
  }

  public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
    record("onEventObject " + eventId + " " + map);
  }

  public static void reportError(Context context, String error) {
    record("reportError " + error);
  }

  /**
   * Only logs, while the real agent turns its crash collection on or off with this flag.
   */
  public static void setCatchUncaughtExceptions(boolean enabled) {
    record("setCatchUncaughtExceptions " + enabled);
  }

  public static void setPageCollectionMode(PageMode mode) {
    record("setPageCollectionMode " + mode);
  }

  public enum PageMode {
    AUTO
  }
}
