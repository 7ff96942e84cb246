// Stand-in for Sentry's factory of the outbox sender integration.
package io.sentry;

public interface I0_2 {
  H0_2 l(IScopes scopes, SentryOptions options);

  static boolean B(String path, ILogger logger) {
    if (path == null || path.isEmpty()) {
      logger.log(SentryLevel.INFO, "No cached dir path is defined in options.");
      return false;
    }
    return true;
  }
}
