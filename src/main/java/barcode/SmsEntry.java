/*
 * Immutable holder of an SMS message text and its phone number.
 */
package barcode;

public final class SmsEntry {
  public final String message;
  public final String phoneNumber;

  public SmsEntry(String message, String phoneNumber) {
    this.message = message;
    this.phoneNumber = phoneNumber;
  }
}
