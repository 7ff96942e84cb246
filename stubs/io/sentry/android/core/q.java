// Stand-in for sentry-android's holder of its options.
package io.sentry.android.core;

public final class q {
  public SentryAndroidOptions i;
}
