/*
 * Adds one new instance of each plugin to the given engine, the ad plugin first; the tests later
 * fetch the ad plugin back through getPlugins.
 */
package io.flutter.plugins;

import androidx.annotation.NonNull;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * The app's plugin list: adds each plugin to the engine.
 */
public final class GeneratedPluginRegistrant {
  public static void registerWith(@NonNull FlutterEngine flutterEngine) {
    flutterEngine.getPlugins().add(new com.example.flutter_csj.FlutterCsjPlugin());
    flutterEngine.getPlugins().add(new com.example.flutter_umeng_plus.FlutterUmengPlusPlugin());
  }
}
