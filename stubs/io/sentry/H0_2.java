// Stand-in for Sentry's directory-watching outbox sender.
package io.sentry;

import java.io.File;

public final class H0_2 {
  public final ILogger logger;
  public final String path;
  public final OutboxSender sender;
  public final File directory;

  public H0_2(ILogger logger, String path, OutboxSender sender, File directory) {
    this.logger = logger;
    this.path = path;
    this.sender = sender;
    this.directory = directory;
  }
}
