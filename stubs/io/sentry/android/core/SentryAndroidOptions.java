// Stand-in for sentry-android's options.
package io.sentry.android.core;

import io.sentry.SentryOptions;

/**
 * Adds no settings to SentryOptions, unlike sentry-android's options class.
 */
public class SentryAndroidOptions extends SentryOptions {}
