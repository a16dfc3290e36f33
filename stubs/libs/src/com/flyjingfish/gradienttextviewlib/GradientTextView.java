/* Stand-in for GradientTextView (not served by the registry here): only the members this app calls. */
package com.flyjingfish.gradienttextviewlib;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that outlines its text: onDraw paints the text once with a STROKE paint in the
 * stroke colour (black unless set), then the normal fill on top.
 */
public class GradientTextView extends AppCompatTextView {
    private float strokeWidth;
    private int strokeColor = Color.BLACK;
    private boolean drawingStroke;

    public GradientTextView(Context context) {
        super(context);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Outline width in pixels; 0 draws no outline. */
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth <= 0) {
            super.onDraw(canvas);
            return;
        }
        Paint paint = getPaint();
        ColorStateList fill = getTextColors();
        Paint.Style style = paint.getStyle();
        float width = paint.getStrokeWidth();
        Paint.Join join = paint.getStrokeJoin();
        // Outline pass: the text colour is swapped for the stroke colour without requesting a layout.
        drawingStroke = true;
        setTextColorQuietly(ColorStateList.valueOf(strokeColor));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);
        super.onDraw(canvas);
        // Fill pass.
        paint.setStyle(style);
        paint.setStrokeWidth(width);
        paint.setStrokeJoin(join);
        setTextColorQuietly(fill);
        drawingStroke = false;
        super.onDraw(canvas);
    }

    private void setTextColorQuietly(ColorStateList colors) {
        super.setTextColor(colors);
    }

    @Override
    public void invalidate() {
        // setTextColor inside onDraw would invalidate again and redraw forever.
        if (!drawingStroke) super.invalidate();
    }
}
