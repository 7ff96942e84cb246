/*
 * Immutable wrapper whose equals and hashCode follow the wrapped WindowInsets, so wrappers of
 * equal insets, or of two nulls, compare equal.
 */
package view;

import android.view.WindowInsets;

import java.util.Objects;

public final class WindowInsetsData {
  public final WindowInsets insets;

  public WindowInsetsData(WindowInsets insets) {
    this.insets = insets;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof WindowInsetsData && Objects.equals(insets, ((WindowInsetsData) other).insets);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(insets);
  }
}
