// Stand-in for session replay's text layout interface.
package io.sentry.android.replay.util;

public interface l_2 {
  int e(int line);

  int m(int line);

  int n();

  float o(int line);

  Integer q();

  float t(int line);
}
