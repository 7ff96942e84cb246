// Stand-in for the Flutter engine's method channel.
package io.flutter.plugin.common;

import messaging.BinaryMessenger;
import messaging.StandardMethodCodec;
import messaging.TaskQueue;

public class MethodChannel {
  public interface MethodCallHandler {
    void onMethodCall(MethodCall call, Result result);
  }

  public interface Result {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
  }

  private final BinaryMessenger messenger;
  private final String name;
  private final StandardMethodCodec codec;
  private final TaskQueue queue;

  public MethodChannel(BinaryMessenger messenger, String name, StandardMethodCodec codec, TaskQueue queue) {
    this.messenger = messenger;
    this.name = name;
    this.codec = codec;
    this.queue = queue;
  }

  public void setMethodCallHandler(MethodCallHandler handler) {
    // A handler that throws escapes here, while Flutter's channel catches runtime exceptions and
    // replies with an error envelope.
    messenger.setMessageHandler(name, handler == null ? null : (message, reply) ->
        handler.onMethodCall(codec.decodeMethodCall(message), new Result() {
          public void success(Object result) {
            reply.reply(codec.encodeSuccessEnvelope(result));
          }

          public void error(String code, String message, Object details) {
            reply.reply(codec.encodeErrorEnvelope(code, message, details));
          }

          public void notImplemented() {
            reply.reply(null);
          }
        }), queue);
  }

  public void invokeMethod(String method, Object arguments) {
    messenger.send(name, codec.encodeMethodCall(new MethodCall(method, arguments)));
  }
}
