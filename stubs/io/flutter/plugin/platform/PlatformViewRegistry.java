// Stand-in for the Flutter engine's PlatformViewRegistry.
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
  /** False when the type is registered already. */
  boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
