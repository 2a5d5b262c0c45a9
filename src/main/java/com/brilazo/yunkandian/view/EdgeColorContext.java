package com.brilazo.yunkandian.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Build;

/**
 * Context for a scrolling view whose over-scroll edge takes a chosen colour. Before Lollipop the
 * edge effect draws the platform drawables overscroll_edge and overscroll_glow, which it loads
 * through this context's Resources; those are handed out tinted. From Lollipop on the edge effect
 * takes its colour from the theme (colorEdgeEffect) and this is a plain wrapper.
 */
public class EdgeColorContext extends ContextWrapper {

    int edgeColor;
    private EdgeTintResources tintResources;

    public EdgeColorContext(Context base) {
        super(base);
    }

    /**
     * Also re-tints the edge drawables already handed out, since views load them in their
     * constructors, before this can be called.
     */
    public void setEdgeColor(int color) {
        edgeColor = color;
        if (tintResources != null) {
            tintResources.applyTint();
        }
    }

    @Override
    public Resources getResources() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return super.getResources();
        }
        if (tintResources == null) {
            tintResources = new EdgeTintResources(this, super.getResources());
        }
        return tintResources;
    }
}
