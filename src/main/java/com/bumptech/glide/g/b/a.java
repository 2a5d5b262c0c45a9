package com.bumptech.glide.g.b;

import android.graphics.drawable.Drawable;

/**
 * Base implementation of {@link k} that stores the request and ignores all callbacks.
 */
public abstract class a implements k {
  /**
   * Holds the last request passed to a(request), or null until one is stored.
   */
  private com.bumptech.glide.g.d a;

  @Override
  public void a(com.bumptech.glide.g.d request) {
    this.a = request;
  }

  @Override
  public com.bumptech.glide.g.d a() {
    return a;
  }

  /**
   * All load callbacks below are no-ops, so subclasses override only the ones they react to.
   */
  @Override
  public void a(Drawable drawable) { }

  @Override
  public void a(Exception e, Drawable errorDrawable) { }

  @Override
  public void b(Drawable drawable) { }

  @Override
  public void d() { }

  @Override
  public void e() { }

  @Override
  public void f() { }
}
