/* Stand-in for UIWidget's RadiusViewDelegate (not served by the registry here): only the members this app calls. */
package com.aries.ui.view.radius.delegate;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sd02.dobhallv.R;

/**
 * Reads the rv_* attributes of a view and paints its background as a rounded GradientDrawable
 * (fill, stroke, corner radius or half-height radius), with a StateListDrawable when pressed,
 * selected or disabled colours are given. Owners create it in their (Context, AttributeSet)
 * constructor, call init() from onLayout, and forward setSelected/setEnabled.
 */
public class RadiusViewDelegate {
    private static final int UNSET = Integer.MIN_VALUE;

    private final View view;
    private float radius;
    private float topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius;
    private boolean radiusHalfHeightEnable;
    private int backgroundColor = Color.TRANSPARENT;
    private int backgroundPressedColor = UNSET;
    private int backgroundSelectedColor = UNSET;
    private int backgroundDisabledColor = UNSET;
    private int strokeColor = Color.TRANSPARENT;
    private int strokeWidth;
    /** True once an rv_* attribute was read or a setter was called; until then the view's own background is left alone. */
    private boolean configured;
    /** Set by the setters; init() rebuilds only when dirty or, with half-height corners, when the height changed. */
    private boolean dirty = true;
    private int appliedHeight = -1;

    public RadiusViewDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        if (attrs == null) return;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RadiusView);
        try {
            configured = a.getIndexCount() > 0;
            radius = a.getDimension(R.styleable.RadiusView_rv_radius, 0f);
            topLeftRadius = a.getDimension(R.styleable.RadiusView_rv_topLeftRadius, 0f);
            topRightRadius = a.getDimension(R.styleable.RadiusView_rv_topRightRadius, 0f);
            bottomLeftRadius = a.getDimension(R.styleable.RadiusView_rv_bottomLeftRadius, 0f);
            bottomRightRadius = a.getDimension(R.styleable.RadiusView_rv_bottomRightRadius, 0f);
            radiusHalfHeightEnable = a.getBoolean(R.styleable.RadiusView_rv_radiusHalfHeightEnable, false);
            backgroundColor = a.getColor(R.styleable.RadiusView_rv_backgroundColor, Color.TRANSPARENT);
            backgroundPressedColor = a.getColor(R.styleable.RadiusView_rv_backgroundPressedColor, UNSET);
            backgroundSelectedColor = a.getColor(R.styleable.RadiusView_rv_backgroundSelectedColor, UNSET);
            backgroundDisabledColor = a.getColor(R.styleable.RadiusView_rv_backgroundDisabledColor, UNSET);
            strokeColor = a.getColor(R.styleable.RadiusView_rv_strokeColor, Color.TRANSPARENT);
            strokeWidth = a.getDimensionPixelSize(R.styleable.RadiusView_rv_strokeWidth, 0);
            if (view instanceof TextView) {
                int pressed = a.getColor(R.styleable.RadiusView_rv_textPressedColor, UNSET);
                int selected = a.getColor(R.styleable.RadiusView_rv_textSelectedColor, UNSET);
                int disabled = a.getColor(R.styleable.RadiusView_rv_textDisabledColor, UNSET);
                applyTextColors((TextView) view, pressed, selected, disabled);
            }
        } finally {
            a.recycle();
        }
        if (configured) init();
    }

    /** Text colour states are set once here, so later setTextColor calls by the app are not overridden on layout. */
    private static void applyTextColors(TextView tv, int pressed, int selected, int disabled) {
        if (pressed == UNSET && selected == UNSET && disabled == UNSET) return;
        int normal = tv.getCurrentTextColor();
        int[][] states = {
                {-android.R.attr.state_enabled},
                {android.R.attr.state_pressed},
                {android.R.attr.state_selected},
                {}};
        int[] colors = {
                disabled == UNSET ? normal : disabled,
                pressed == UNSET ? normal : pressed,
                selected == UNSET ? normal : selected,
                normal};
        tv.setTextColor(new ColorStateList(states, colors));
    }

    /** Builds the background from the stored values and sets it on the view. */
    public void init() {
        if (!configured) return;
        int h = view.getHeight();
        if (!dirty && (!radiusHalfHeightEnable || h == appliedHeight)) {
            return;
        }
        dirty = false;
        appliedHeight = h;
        Drawable bg;
        if (backgroundPressedColor == UNSET && backgroundSelectedColor == UNSET && backgroundDisabledColor == UNSET) {
            bg = shape(backgroundColor);
        } else {
            StateListDrawable list = new StateListDrawable();
            if (backgroundDisabledColor != UNSET) {
                list.addState(new int[]{-android.R.attr.state_enabled}, shape(backgroundDisabledColor));
            }
            if (backgroundPressedColor != UNSET) {
                list.addState(new int[]{android.R.attr.state_pressed}, shape(backgroundPressedColor));
            }
            if (backgroundSelectedColor != UNSET) {
                list.addState(new int[]{android.R.attr.state_selected}, shape(backgroundSelectedColor));
            }
            list.addState(new int[]{}, shape(backgroundColor));
            bg = list;
        }
        view.setBackground(bg);
    }

    private GradientDrawable shape(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setColor(color);
        if (strokeWidth > 0) d.setStroke(strokeWidth, strokeColor);
        if (radiusHalfHeightEnable && view.getHeight() > 0) {
            d.setCornerRadius(view.getHeight() / 2f);
        } else if (topLeftRadius > 0 || topRightRadius > 0 || bottomLeftRadius > 0 || bottomRightRadius > 0) {
            float tl = topLeftRadius > 0 ? topLeftRadius : radius;
            float tr = topRightRadius > 0 ? topRightRadius : radius;
            float br = bottomRightRadius > 0 ? bottomRightRadius : radius;
            float bl = bottomLeftRadius > 0 ? bottomLeftRadius : radius;
            d.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        } else {
            d.setCornerRadius(radius);
        }
        return d;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
        configured = true;
        dirty = true;
        init();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        configured = true;
        dirty = true;
        init();
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    /** Width in pixels. */
    public void setStrokeWidth(int width) {
        strokeWidth = width;
        configured = true;
        dirty = true;
        init();
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    /** Forwarded from the owner's setSelected; the state list follows the view's drawable state, so this re-applies the background. */
    public void setSelected(boolean selected) {
        init();
    }

    /** Forwarded from the owner's setEnabled; see setSelected. */
    public void setEnabled(boolean enabled) {
        init();
    }
}
