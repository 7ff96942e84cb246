/*
 * Mutable Wi-Fi fields: the SSID, the password and an int encryption type.
 */
package scan;

public class ScannedWifi {
  public String ssid;
  public String password;
  public int encryptionType;
}
