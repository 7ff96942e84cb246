package org.maplibre.android.location;

/** Forwards tracking callbacks to the listeners registered on the owner. */
public final class s_2 implements G_2 {
  public final v_2 owner;

  public s_2(v_2 owner) {
    this.owner = owner;
  }

  @Override
  public final void h() {
    // The list is copy-on-write, so listeners may register or unregister during dispatch without
    // affecting this pass.
    for (G_2 listener : owner.w) {
      listener.h();
    }
  }

  @Override
  public final void i(int mode) {
    // These owner updates run before any listener sees the new mode.
    owner.k.a(7);
    owner.k.a(8);
    v_2.a(owner);
    for (G_2 listener : owner.w) {
      listener.i(mode);
    }
  }
}
