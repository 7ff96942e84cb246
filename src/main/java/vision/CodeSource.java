/*
 * Read-only contract exposing a code's format, strings, raw bytes, bounds Rect and corner Points,
 * plus typed phone, licence, URL, email, SMS, Wi-Fi, position and details entries.
 */
package vision;

import android.graphics.Point;
import android.graphics.Rect;

import barcode.EmailEntry;
import barcode.LicenseEntry;
import barcode.PhoneEntry;
import barcode.SmsEntry;
import geo.GeoPosition;
import links.UrlEntry;
import model.Details;
import network.WifiEntry;

/** The fields of a scanned barcode. */
public interface CodeSource {
  PhoneEntry c();

  LicenseEntry d();

  Rect g();

  int getFormat();

  UrlEntry getUrl();

  String h();

  Details i();

  int j();

  GeoPosition k();

  Details m();

  String p();

  byte[] q();

  Point[] r();

  EmailEntry s();

  SmsEntry t();

  WifiEntry u();
}
