// Stand-in for the task-queue type of the host's messenger.
package io.sentry.hints;

public interface j {}
