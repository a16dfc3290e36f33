/* Stand-in for MagicIndicator's LinePagerIndicator (not served by the registry here): only the members this app calls. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A line along the bottom edge under the selected title, sliding between titles while the pager
 * scrolls. MODE_MATCH_EDGE spans the whole title, MODE_WRAP_CONTENT only its text, MODE_EXACTLY
 * a fixed width centred under it.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineHeight;
    private final float exactWidth;
    private int mode = MODE_MATCH_EDGE;
    private List<Integer> colors = new ArrayList<>();
    private List<View> titleViews = new ArrayList<>();
    private int position;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        lineHeight = 3 * density;
        exactWidth = 10 * density;
        paint.setStyle(Paint.Style.FILL);
    }

    public void setMode(int mode) {
        if (mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT && mode != MODE_EXACTLY) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        this.mode = mode;
        invalidate();
    }

    /** One colour per title, repeating; a single colour is used for all. */
    public void setColors(Integer... colors) {
        this.colors = new ArrayList<>(Arrays.asList(colors));
        invalidate();
    }

    @Override
    public void onTitleViewsProvided(List<View> titleViews) {
        this.titleViews = titleViews;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // While the pager scrolls, onPageScrolled positions the line; a selection without scrolling
        // (notifyDataSetChanged, a direct jump) places it at once.
        if (offset == 0f) {
            this.position = position;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = titleViews.size();
        if (n == 0) return;
        int cur = Math.max(0, Math.min(position, n - 1));
        int next = Math.min(cur + 1, n - 1);
        float[] a = bounds(titleViews.get(cur));
        float[] b = bounds(titleViews.get(next));
        float left = a[0] + (b[0] - a[0]) * offset;
        float right = a[1] + (b[1] - a[1]) * offset;
        paint.setColor(colors.isEmpty() ? Color.BLACK : colors.get(cur % colors.size()));
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
    }

    private float[] bounds(View v) {
        float left = v.getLeft();
        float right = v.getRight();
        if (mode == MODE_WRAP_CONTENT && v instanceof TextView) {
            TextView tv = (TextView) v;
            CharSequence text = tv.getText();
            float w = text == null ? 0 : tv.getPaint().measureText(text.toString());
            float contentLeft = v.getLeft() + tv.getPaddingLeft();
            float contentWidth = v.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
            left = contentLeft + (contentWidth - w) / 2f;
            right = left + w;
        } else if (mode == MODE_EXACTLY) {
            float center = (left + right) / 2f;
            left = center - exactWidth / 2f;
            right = center + exactWidth / 2f;
        }
        return new float[]{left, right};
    }
}
