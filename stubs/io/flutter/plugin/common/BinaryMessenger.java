// Stand-in for the Flutter engine's BinaryMessenger. Messages pass as the Java values that
// StandardMessageCodec would decode (String, Integer, Double, Boolean, List, Map, null).
package io.flutter.plugin.common;

public interface BinaryMessenger {
  void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

  void send(String channel, MethodCall call, MethodChannel.Result reply);
}
