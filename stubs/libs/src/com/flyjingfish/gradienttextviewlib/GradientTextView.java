/* Stand-in for GradientTextView (not served by the registry here): only the members this app calls. */
package com.flyjingfish.gradienttextviewlib;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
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
    private int[] gradientColors;
    private int[] gradientStrokeColors;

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

    /** Fill colours, top to bottom; one colour fills solid. */
    public void setGradientColors(int[] colors) {
        this.gradientColors = colors;
        invalidate();
    }

    /** Outline colours, top to bottom; one colour outlines solid. */
    public void setGradientStrokeColors(int[] colors) {
        this.gradientStrokeColors = colors;
        invalidate();
    }

    private Shader shaderOf(int[] colors) {
        if (colors == null || colors.length == 0) return null;
        int[] c = colors.length == 1 ? new int[]{colors[0], colors[0]} : colors;
        return new LinearGradient(0, 0, 0, getHeight(), c, null, Shader.TileMode.CLAMP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = getPaint();
        Shader shader = paint.getShader();
        if (strokeWidth <= 0) {
            paint.setShader(shaderOf(gradientColors));
            super.onDraw(canvas);
            paint.setShader(shader);
            return;
        }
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
        paint.setShader(shaderOf(gradientStrokeColors));
        super.onDraw(canvas);
        // Fill pass.
        paint.setStyle(style);
        paint.setStrokeWidth(width);
        paint.setStrokeJoin(join);
        paint.setShader(shaderOf(gradientColors));
        setTextColorQuietly(fill);
        drawingStroke = false;
        super.onDraw(canvas);
        paint.setShader(shader);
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
