/*
 * Mutable contact with a name, organization and title, plus arrays of phones, emails, URLs and
 * addresses.
 */
package scan;

public class DetectedContact {
  public DetectedPersonName name;
  public String organization;
  public String title;
  public DetectedPhone[] phones;
  public DetectedEmail[] emails;
  public String[] urls;
  public DetectedAddress[] addresses;
}
