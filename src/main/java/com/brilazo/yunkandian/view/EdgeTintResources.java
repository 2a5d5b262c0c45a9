package com.brilazo.yunkandian.view;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * The base context's resources, except that the platform over-scroll drawables come back as
 * private copies tinted with the owner's edge colour.
 */
class EdgeTintResources extends Resources {

    final EdgeColorContext context;
    private final int edgeId;
    private final int glowId;
    private final List<Drawable> edgeDrawables = new ArrayList<Drawable>();

    EdgeTintResources(EdgeColorContext context, Resources base) {
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        this.context = context;
        Resources system = Resources.getSystem();
        edgeId = system.getIdentifier("overscroll_edge", "drawable", "android");
        glowId = system.getIdentifier("overscroll_glow", "drawable", "android");
    }

    @Override
    public Drawable getDrawable(int id) throws NotFoundException {
        Drawable drawable = super.getDrawable(id);
        if (id != 0 && (id == edgeId || id == glowId)) {
            // mutate, or the tint would reach every edge effect sharing the drawable's state
            drawable = drawable.mutate();
            drawable.setColorFilter(context.edgeColor, PorterDuff.Mode.SRC_IN);
            edgeDrawables.add(drawable);
        }
        return drawable;
    }

    void applyTint() {
        for (Drawable drawable : edgeDrawables) {
            drawable.setColorFilter(context.edgeColor, PorterDuff.Mode.SRC_IN);
        }
    }
}
