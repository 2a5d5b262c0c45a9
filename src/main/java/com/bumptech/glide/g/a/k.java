/*
 * Chooses the animation for a load: memory-cache hits and non-first resources get g.b(). Any other
 * load gets the i held in field b, which is created from the factory on first need.
 */
package com.bumptech.glide.g.a;

import android.content.Context;

public class k implements f {
  private d b;
  private final j a;

  public k(Context context, int animationId) {
    this(new l(context, animationId));
  }

  k(j animationFactory) {
    this.a = animationFactory;
  }
  
  @Override
  public d a(boolean isFromMemoryCache, boolean isFirstResource) {
    d result;
    if (isFromMemoryCache || !isFirstResource) {
      result = g.b();
    } else {
      // The animation is created once and reused
      if (b == null) {
        b = new i(a);
      }
      result = b;
    }
    return result;
  }
}
