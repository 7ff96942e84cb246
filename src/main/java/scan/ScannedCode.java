/*
 * Mutable record of one scanned code: format, value type, raw and display values, raw bytes and
 * corner points. It also has one field for each typed payload, such as phone or contact.
 */
package scan;

import android.graphics.Point;

public class ScannedCode {
  public ScannedPhone phone;
  public ScannedLicense license;
  public Point[] cornerPoints;
  public int format;
  public ScannedUrl url;
  public String displayValue;
  public ScannedCalendarEvent calendarEvent;
  public int valueType;
  public ScannedGeoPoint geoPoint;
  public ScannedContact contact;
  public String rawValue;
  public byte[] rawBytes;
  public ScannedEmail email;
  public ScannedSms sms;
  public ScannedWifi wifi;
}
