// Stand-in for the Flutter engine's io.flutter.Log: writes to android.util.Log.
package io.flutter;

public final class Log {
  private Log() {}

  public static void e(String tag, String message) {
    android.util.Log.e(tag, message);
  }
}
