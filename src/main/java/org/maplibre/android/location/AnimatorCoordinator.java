/*
 * Tracks at most one animator per type in a sparse array. Starting one for a type first cancels
 * and drops the previous one.
 */
package org.maplibre.android.location;

import android.animation.ValueAnimator;
import android.util.SparseArray;

import org.maplibre.android.camera.CameraPosition;

/** Keeps the component's running animators by type: 4 camera bearing, 7 zoom, 8 tilt. */
public final class AnimatorCoordinator {
  public static final int CAMERA_BEARING = 4;
  public final SparseArray<ValueAnimator> animators = new SparseArray<>();
  public float lastBearing;

  /**
   * Does nothing for a type that has no animator.
   */
  public void a(int type) {
    ValueAnimator animator = animators.get(type);
    if (animator != null) {
      animator.cancel();
      animators.remove(type);
    }
  }

  public void h(CameraPosition position, boolean northUp) {
    a(CAMERA_BEARING);
    // Animates from the camera's bearing to 0 when northUp is set, otherwise to lastBearing. For
    // example, with northUp it runs from 90 to 0.
    ValueAnimator animator = ValueAnimator.ofFloat((float) position.bearing, northUp ? 0f : lastBearing);
    animators.put(CAMERA_BEARING, animator);
    animator.start();
  }
}
