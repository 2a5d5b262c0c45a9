/*
 * Holds divider settings until a decoration copies them in its constructor. The convenience
 * setters wrap a constant colour or size in a provider. validate rejects a paint provider combined
 * with a colour or size provider, because the paint already carries both.
 */
package com.brilazo.yunkandian.view;

import android.content.Context;
import android.content.res.Resources;

/**
 * Collects divider settings. The decoration constructor picks its mode from whichever providers
 * are set. T is the concrete builder, which the setters return so calls chain on it.
 */
public class DividerBuilder<T extends DividerBuilder> {
    PaintProvider paintProvider;
    ColorProvider colorProvider;
    SizeProvider sizeProvider;
    DrawableProvider drawableProvider;
    /**
     * With this default, every eligible row draws its divider until another provider replaces it.
     */
    HiddenProvider hiddenProvider = new NoHiddenItemProvider(this);
    /**
     * When false, items in the last grid row get no divider and no reserved space.
     */
    boolean includeLast = false;
    /**
     * Read by the decorations; in the bottom decoration, true places the divider on the row's own
     * bottom edge and reserves no space for it.
     */
    boolean reverse = false;
    Context context;
    protected Resources resources;

    public DividerBuilder(Context context) {
        this.context = context;
        this.resources = context.getResources();
    }

    public T setColor(int color) {
        return this.setColorProvider(new ConstantColorProvider(this, color));
    }

    @SuppressWarnings("unchecked")
    public T setColorProvider(ColorProvider colorProvider) {
        this.colorProvider = colorProvider;
        // The unchecked cast holds as long as each subclass names itself as T, as
        // BottomDividerBuilder does.
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setSizeProvider(SizeProvider sizeProvider) {
        this.sizeProvider = sizeProvider;
        return (T) this;
    }

    /**
     * Subclasses call this in build before creating the decoration.
     */
    protected void validate() {
        if (this.paintProvider != null) {
            if (this.colorProvider != null) {
                throw new IllegalArgumentException("Use setColor method of Paint class to specify line color. Do not provider ColorProvider if you set PaintProvider.");
            }

            if (this.sizeProvider != null) {
                throw new IllegalArgumentException("Use setStrokeWidth method of Paint class to specify line size. Do not provider SizeProvider if you set PaintProvider.");
            }
        }

    }

    public T setSize(int size) {
        return this.setSizeProvider(new ConstantSizeProvider(this, size));
    }
}
