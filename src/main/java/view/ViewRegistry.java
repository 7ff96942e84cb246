package view;

import java.util.WeakHashMap;

public final class ViewRegistry {
  public static final WeakHashMap entries = new WeakHashMap();
}
