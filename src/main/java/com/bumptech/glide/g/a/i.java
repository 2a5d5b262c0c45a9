/*
 * Clears any animation on the adapter's view and starts the one a.a() returns; a null view is
 * skipped, and false is always returned.
 */
package com.bumptech.glide.g.a;

import android.view.View;

public class i implements d {
  private final j a;

  i(j animationFactory) {
    this.a = animationFactory;
  }

  @Override
  public boolean a(Object current, e adapter) {
    final View view = adapter.b_();
    if (view != null) {
      view.clearAnimation();
      view.startAnimation(a.a());
    }
    return false;
  }
}
