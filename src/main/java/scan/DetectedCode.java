/*
 * Mutable record of one detected code: format, value type, raw and display values, raw bytes and
 * corner points. It also has one field for each typed payload, such as phone, URL, Wi-Fi or
 * contact.
 */
package scan;

import android.graphics.Point;

public class DetectedCode {
  public DetectedPhone phone;
  public DetectedLicense license;
  public Point[] cornerPoints;
  public int format;
  public DetectedUrl url;
  public String displayValue;
  public DetectedCalendarEvent calendarEvent;
  public int valueType;
  public DetectedGeoPoint geoPoint;
  public DetectedContact contact;
  public String rawValue;
  public byte[] rawBytes;
  public DetectedEmail email;
  public DetectedSms sms;
  public DetectedWifi wifi;
}
