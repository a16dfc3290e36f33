/* Stand-in for XPopup's BasePopupView (not served by the registry here): only the members this app calls. */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

/**
 * The popup is this view itself: show() inflates getImplLayoutId() into it (once, followed by
 * onCreate()), puts it in a dimmed full-size layer over the Activity's android.R.id.content and
 * returns it; dismiss() removes the layer and calls onDismiss(). Touching the dim layer dismisses
 * when dismissOnTouchOutside is on; Back dismisses when dismissOnBackPressed is on and the
 * Activity is an androidx ComponentActivity.
 */
public abstract class BasePopupView extends FrameLayout {
    private static final String TAG = "BasePopupView";
    private static final int SHADOW_COLOR = 0x7F000000;

    public PopupInfo popupInfo = new PopupInfo();
    private boolean created;
    private boolean showing;
    private FrameLayout layer;
    private OnBackPressedCallback backCallback;

    public BasePopupView(Context context) {
        super(context);
        // Touches on the popup itself must not reach the dim layer behind it.
        setClickable(true);
    }

    /** The layout inflated into this view on the first show(); 0 inflates nothing. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once, after the layout is inflated and before the popup is first visible. */
    protected void onCreate() {
    }

    /** Called after the popup was removed from the screen. */
    protected void onDismiss() {
    }

    /** Layout params of this view inside the full-size layer; subclasses choose the placement. */
    protected abstract FrameLayout.LayoutParams createPopupLayoutParams();

    public BasePopupView show() {
        if (showing) return this;
        Activity activity = findActivity(getContext());
        if (activity == null) {
            Log.w(TAG, "show(): the popup's context is not an Activity, nothing shown");
            return this;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            Log.w(TAG, "show(): the Activity has no content view, nothing shown");
            return this;
        }
        if (!created) {
            created = true;
            int layoutId = getImplLayoutId();
            if (layoutId != 0) LayoutInflater.from(getContext()).inflate(layoutId, this, true);
            onCreate();
        }
        if (layer == null) {
            layer = new FrameLayout(getContext());
            layer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupInfo.dismissOnTouchOutside) dismiss();
                }
            });
        }
        layer.setBackgroundColor(popupInfo.hasShadowBg ? SHADOW_COLOR : 0);
        if (getParent() != layer) {
            if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
            layer.addView(this, createPopupLayoutParams());
        }
        if (layer.getParent() instanceof ViewGroup) ((ViewGroup) layer.getParent()).removeView(layer);
        content.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        if (popupInfo.dismissOnBackPressed && activity instanceof ComponentActivity) {
            backCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    dismiss();
                }
            };
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backCallback);
        }
        return this;
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        if (backCallback != null) {
            backCallback.remove();
            backCallback = null;
        }
        if (layer != null && layer.getParent() instanceof ViewGroup) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
        onDismiss();
    }

    /** Applies popupInfo.maxWidth. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int max = popupInfo.maxWidth;
        if (max > 0) {
            int mode = MeasureSpec.getMode(widthMeasureSpec);
            int size = MeasureSpec.getSize(widthMeasureSpec);
            if (mode == MeasureSpec.UNSPECIFIED || size > max) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(max,
                        mode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
