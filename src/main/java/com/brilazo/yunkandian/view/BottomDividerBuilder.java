/*
 * Builds bottom-row dividers by adding left and right insets to the shared divider settings, then
 * validates them and hands itself to the decoration.
 */
package com.brilazo.yunkandian.view;

import android.content.Context;

public class BottomDividerBuilder extends DividerBuilder<BottomDividerBuilder> {
    /**
     * Insets are zero on both sides until setOffsets or setOffsetProvider replaces this.
     */
    OffsetProvider offsetProvider = new ZeroOffsetProvider(this);

    public BottomDividerBuilder(Context context) {
        super(context);
    }

    public BottomDividerBuilder setOffsets(int leftOffset, int rightOffset) {
        return this.setOffsetProvider(new ConstantOffsetProvider(this, leftOffset, rightOffset));
    }

    public BottomDividerBuilder setOffsetProvider(OffsetProvider offsetProvider) {
        this.offsetProvider = offsetProvider;
        return this;
    }

    public BottomDividerDecoration build() {
        this.validate();
        return new BottomDividerDecoration(this);
    }
}
