// Stand-in for the Flutter engine's StandardMessageCodec: messages here pass as Java values.
package io.flutter.plugin.common;

public class StandardMessageCodec {
  public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
