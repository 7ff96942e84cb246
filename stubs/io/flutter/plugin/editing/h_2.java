// Stand-in for the Flutter engine's pair holder, with the shared pointer icon table.
package io.flutter.plugin.editing;

import android.util.ArrayMap;

public final class h_2 {
  public static ArrayMap k;
  public final Object i;
  public final Object j;

  public h_2(Object first, Object second) {
    this.i = first;
    this.j = second;
  }
}
