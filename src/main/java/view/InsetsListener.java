/*
 * Single-method interface over a View and a WindowInsetsData argument.
 */
package view;

import android.view.View;

public interface InsetsListener {
  WindowInsetsData n(View view, WindowInsetsData insets);
}
