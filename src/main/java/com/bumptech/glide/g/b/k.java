package com.bumptech.glide.g.b;

import android.graphics.drawable.Drawable;

/**
 * Receiver of a load: stores its request and gets the callbacks of the load.
 */
public interface k extends com.bumptech.glide.manager.j {

  /**
   * Returns the request stored via {@link #a(com.bumptech.glide.g.d)}.
   */
  com.bumptech.glide.g.d a();

  /**
   * These overloads of a differ only by parameter type, so passing a bare null to a is ambiguous
   * and needs a cast.
   */
  void a(Drawable drawable);

  void a(h callback);

  /**
   * Stores the request associated with this target.
   */
  void a(com.bumptech.glide.g.d request);

  /**
   * Called when the load fails.
   */
  void a(Exception e, Drawable errorDrawable);

  /**
   * Called with the loaded resource.
   */
  void a(Object resource, com.bumptech.glide.g.a.d animation);

  void b(Drawable drawable);
}
