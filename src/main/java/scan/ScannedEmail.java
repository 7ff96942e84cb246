/*
 * Mutable email fields: an int type, an address, a subject and a body.
 */
package scan;

public class ScannedEmail {
  public int type;
  public String address;
  public String subject;
  public String body;
}
