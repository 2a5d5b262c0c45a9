/*
 * Draws one filled dot centred in a square view whose side is a fixed diameter; its colour and
 * radius follow the selection state. The one-argument constructor makes an 8 dp square whose dot
 * grows from a 1 dp to a 2 dp radius when selected. The four-argument constructor sets both
 * colours and the square's size, and its dot keeps a 3 dp radius in either state. setSelect
 * switches the state and schedules a redraw.
 */
package com.brilazo.yunkandian.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import com.brilazo.yunkandian.util.CommonUtils;

public class SelectableDotView extends View {
    private boolean selected = false;
    private int normalColor = Color.parseColor("#d4d4d4");
    private int selectedColor = Color.WHITE;
    private Paint paint = new Paint();
    private int diameter;
    private boolean isLarge;
    private float normalRadius;
    private float selectedRadius;
    private float largeRadius;
    float centerY;
    float centerX;

    public SelectableDotView(Context context) {
        super(context);
        // onDraw overwrites this colour with the colour for the current state; only antialiasing
        // lasts.
        this.paint.setColor(Color.WHITE);
        this.paint.setAntiAlias(true);
        this.diameter = CommonUtils.dpToPx(context, 8.0F);
        this.initRadii();
    }

    public SelectableDotView(Context context, int dotSize, int selectedColor, int normalColor) {
        super(context);
        this.paint.setColor(Color.WHITE);
        this.paint.setAntiAlias(true);
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
        // Large dots use largeRadius in both states, so only their colour shows selection.
        this.isLarge = true;
        this.diameter = CommonUtils.dpToPx(context, (float) dotSize);
        this.initRadii();
    }

    private void initRadii() {
        this.selectedRadius = CommonUtils.dpToPx(this.getContext(), 2.0F);
        this.normalRadius = CommonUtils.dpToPx(this.getContext(), 1.0F);
        this.largeRadius = CommonUtils.dpToPx(this.getContext(), 3.0F);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputed on every draw so size changes are followed. Integer halving rounds down; for
        // example, width 17 gives 8.
        this.centerX = (float) (this.getWidth() / 2);
        this.centerY = (float) (this.getHeight() / 2);
        float centerRadius = 0.0F;
        if (this.selected) {
            this.paint.setColor(this.selectedColor);
            centerRadius = this.isLarge ? this.largeRadius : this.selectedRadius;
        } else {
            centerRadius = this.isLarge ? this.largeRadius : this.normalRadius;
            this.paint.setColor(this.normalColor);
        }

        canvas.drawCircle(this.centerX, this.centerY, centerRadius, this.paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever super measured, so the view is always diameter pixels square whatever
        // the parent allows.
        this.setMeasuredDimension(this.diameter, this.diameter);
    }

    public void setSelect(boolean selected) {
        this.selected = selected;
        this.invalidate();
    }
}
