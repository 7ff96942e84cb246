package app.bridge;

public final class Texts {
  public static String concat(String a, String b) {
    return a + b;
  }
}
