/*
 * Immutable Wi-Fi network record: SSID, password, an encryption type int and an extra flags int.
 */
package network;

public final class WifiEntry {
  public final String ssid;
  public final String password;
  public final int encryption;
  public final int flags;

  public WifiEntry(String ssid, String password, int encryption, int flags) {
    this.ssid = ssid;
    this.password = password;
    this.encryption = encryption;
    this.flags = flags;
  }
}
