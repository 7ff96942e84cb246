/*
 * Mutable calendar event fields, with start and end held as DetectedDateTime values.
 */
package scan;

public class DetectedCalendarEvent {
  public String summary;
  public String description;
  public String location;
  public String organizer;
  public String status;
  public DetectedDateTime start;
  public DetectedDateTime end;
}
