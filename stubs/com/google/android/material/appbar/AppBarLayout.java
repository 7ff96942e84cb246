// Stand-in for Material's app bar layout.
package com.google.android.material.appbar;

import android.content.Context;
import android.widget.LinearLayout;
import view.WindowInsetsData;

public class AppBarLayout extends LinearLayout {
  public WindowInsetsData m;
  public int h;
  public int i;
  public int j;

  /**
   * Skips Material's style attribute setup.
   */
  public AppBarLayout(Context context) {
    super(context);
  }
}
