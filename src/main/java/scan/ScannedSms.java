/*
 * Mutable SMS fields: the message text and the phone number.
 */
package scan;

public class ScannedSms {
  public String message;
  public String phoneNumber;
}
