/*
 * Interface of two methods, one taking no arguments and one taking an int.
 */
package org.maplibre.android.location;

/** Listens to camera tracking changes of the location component. */
public interface G_2 {
  void h();

  void i(int mode);
}
