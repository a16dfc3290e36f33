/* Stand-in for UIWidget's RadiusFrameLayout (not served by the registry here): only the members this app calls. */
package com.aries.ui.view.radius;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.FrameLayout;

import com.aries.ui.view.radius.delegate.RadiusViewDelegate;

/** A FrameLayout whose background is drawn by a RadiusViewDelegate from the rv_* attributes. */
public class RadiusFrameLayout extends FrameLayout {
    private RadiusViewDelegate delegate;

    public RadiusFrameLayout(Context context) {
        this(context, null);
    }

    public RadiusFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RadiusViewDelegate(this, context, attrs);
    }

    public RadiusFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        delegate = new RadiusViewDelegate(this, context, attrs);
    }

    public RadiusViewDelegate getDelegate() {
        return delegate;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (delegate != null) delegate.init();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (delegate != null) delegate.setSelected(selected);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (delegate != null) delegate.setEnabled(enabled);
    }
}
