/*
 * Shared quirk set that starts with an empty list, so get returns null until quirks are added.
 */
package quirks;

import camera.QuirkSet;

import java.util.ArrayList;

public final class DeviceQuirkRegistry {
  public static final QuirkSet all = new QuirkSet(new ArrayList<>());
}
