/*
 * Mutable contact with a name, organization and title, plus arrays of phones, emails, URLs and
 * addresses.
 */
package scan;

public class ScannedContact {
  public ScannedPersonName name;
  public String organization;
  public String title;
  public ScannedPhone[] phones;
  public ScannedEmail[] emails;
  public String[] urls;
  public ScannedAddress[] addresses;
}
