// Stand-in for Play services' location availability.
package com.google.android.gms.location;

public final class LocationAvailability {
  public int k;
}
