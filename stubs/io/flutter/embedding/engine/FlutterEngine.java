// Stand-in for the Flutter engine (Dart cannot run here). Its DartExecutor plays the Dart side;
// createPlatformView is what Dart's AndroidView does: it builds a registered view type.
package io.flutter.embedding.engine;

import android.content.Context;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;
import java.util.HashMap;
import java.util.Map;

public class FlutterEngine {
  private final Context context;
  private final DartExecutor dartExecutor = new DartExecutor();
  private final Map<String, PlatformViewFactory> viewFactories = new HashMap<>();
  private final PluginRegistry plugins;
  private int nextViewId = 0;

  public FlutterEngine(Context context) {
    this.context = context;
    plugins = new PluginRegistry(new FlutterPlugin.FlutterPluginBinding(
        dartExecutor, (type, factory) -> viewFactories.putIfAbsent(type, factory) == null));
  }

  public DartExecutor getDartExecutor() {
    return dartExecutor;
  }

  public PluginRegistry getPlugins() {
    return plugins;
  }

  /** Creates a view of a registered type with the next view id; null for an unknown type. */
  public PlatformView createPlatformView(String viewType, Object creationParams) {
    PlatformViewFactory factory = viewFactories.get(viewType);
    // Ids are handed out here by the engine, from 0, while in Flutter the Dart side picks them.
    return factory == null ? null : factory.create(context, nextViewId++, creationParams);
  }
}
