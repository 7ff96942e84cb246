// Stand-in for the Flutter engine's surface producer callback.
package io.flutter.view;

public interface u_2 {
  void onSurfaceAvailable();

  void onSurfaceCleanup();
}
