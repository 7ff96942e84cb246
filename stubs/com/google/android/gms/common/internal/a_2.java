// Stand-in for Play services' client of a bound service.
package com.google.android.gms.common.internal;

public abstract class a_2 {
  public abstract Object q();
}
