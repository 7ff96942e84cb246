// Stand-in for appcompat's toolbar and its menu host.
package androidx.appcompat.widget;

import java.util.concurrent.CopyOnWriteArrayList;

public class Toolbar {
  public static final class MenuHost {
    public final CopyOnWriteArrayList<Object> j_2 = new CopyOnWriteArrayList<>();
  }

  public final MenuHost N = new MenuHost();
}
