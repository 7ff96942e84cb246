// Stand-in for appcompat's action menu view.
package androidx.appcompat.widget;

import menu.MenuCallback;
import menuview.MenuItemClickListener;

public class ActionMenuView {
  public MenuCallback B;
  public MenuItemClickListener G;
}
