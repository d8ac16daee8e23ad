// Stand-in for the Flutter engine's DartExecutor, playing the Dart side of every channel: a test or
// driver calls the platform's handlers with invokeMethod, reads what the platform invoked with
// getReceived, and answers those calls with a handler set by setDartHandler.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
  private final Map<String, MethodChannel.MethodCallHandler> platformHandlers = new HashMap<>();
  private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new HashMap<>();
  private final Map<String, List<MethodCall>> received = new HashMap<>();

  /** Dart's answer to a call that the platform made without a callback goes nowhere. */
  private static final MethodChannel.Result DROPPED = new MethodChannel.Result() {
    @Override
    public void success(Object result) {}

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {}

    @Override
    public void notImplemented() {}
  };

  @Override
  public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
    if (handler == null) {
      platformHandlers.remove(channel);
    } else {
      platformHandlers.put(channel, handler);
    }
  }

  @Override
  public void send(String channel, MethodCall call, MethodChannel.Result reply) {
    received.computeIfAbsent(channel, name -> new ArrayList<>()).add(call);
    MethodChannel.MethodCallHandler handler = dartHandlers.get(channel);
    MethodChannel.Result answer = reply != null ? reply : DROPPED;
    if (handler != null) {
      handler.onMethodCall(call, answer);
    } else {
      answer.notImplemented();
    }
  }

  /** Dart calls a method on a channel; as in Flutter, a throwing handler answers error "error". */
  public void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result result) {
    MethodChannel.MethodCallHandler handler = platformHandlers.get(channel);
    if (handler == null) {
      result.notImplemented();
      return;
    }
    try {
      handler.onMethodCall(new MethodCall(method, arguments), result);
    } catch (RuntimeException e) {
      android.util.Log.e("DartExecutor", "Failed to handle method call " + method, e);
      // Details are null here, while Flutter also sends the exception's stack trace.
      result.error("error", e.getMessage(), null);
    }
  }

  public boolean hasPlatformHandler(String channel) {
    return platformHandlers.containsKey(channel);
  }

  public void setDartHandler(String channel, MethodChannel.MethodCallHandler handler) {
    dartHandlers.put(channel, handler);
  }

  /** The calls the platform made on a channel, oldest first. */
  public List<MethodCall> getReceived(String channel) {
    return received.getOrDefault(channel, new ArrayList<>());
  }
}
