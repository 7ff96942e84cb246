// Stand-in for the Flutter engine's texture registry: only its surface producer's callback.
package io.flutter.view;

public interface TextureRegistry {
  interface SurfaceProducer {
    interface Callback {
      void onSurfaceAvailable();

      void onSurfaceCleanup();
    }
  }
}
