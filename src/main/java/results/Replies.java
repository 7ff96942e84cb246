/*
 * Static helpers that forward a value or an error to a Reply.
 */
package results;

public final class Replies {
  public static void succeed(Object value, Reply reply) {
    reply.success(value);
  }

  public static void fail(Throwable error, Reply reply) {
    reply.error(error);
  }
}
