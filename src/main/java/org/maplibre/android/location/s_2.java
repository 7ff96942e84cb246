package org.maplibre.android.location;

import java.util.concurrent.CopyOnWriteArrayList;

/** Forwards tracking callbacks to the listeners registered on the owner. */
public final class s_2 implements G_2 {
  public final v_2 h;

  public s_2(v_2 owner) {
    this.h = owner;
  }

  @Override
  public final void h() {
    // The list is copy-on-write, so listeners may register or unregister during dispatch without
    // affecting this pass.
    for (G_2 listener : (CopyOnWriteArrayList<G_2>) h.w) {
      listener.h();
    }
  }

  @Override
  public final void i(int mode) {
    v_2 owner = this.h;
    // These owner updates run before any listener sees the new mode.
    owner.k.a(7);
    owner.k.a(8);
    v_2.a(owner);
    for (G_2 listener : (CopyOnWriteArrayList<G_2>) owner.w) {
      listener.i(mode);
    }
  }
}
