/*
 * Resolves strings, colors, drawables and mipmap IDs through the application instance, and appends
 * an image at the end of a TextView's text. Both image methods build a SpannableString whose last
 * character is covered by an ImageSpan. Each first works out where the text breaks or is cut so
 * that the image lands at the end.
 */
package com.sd02.dobhallv.xj;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.sd02.common.app.App;
import com.sd02.dobhallv.R;

public class ResUtil {
    public static String getString(@StringRes int resId) {
        return App.getInstance().getResources().getString(resId);
    }

    public static String getString(@StringRes int resId, Object... formatArgs) {
        return App.getInstance().getResources().getString(resId, formatArgs);
    }

    public static int getColor(@ColorRes int resId) {
        return ContextCompat.getColor(App.getInstance(), resId);
    }

    public static Drawable getDrawable(@DrawableRes int resId) {
        return ContextCompat.getDrawable(App.getInstance(), resId);
    }

    public static int getMipmap(String name) {
        // getIdentifier returns 0 when no mipmap of that name exists.
        return App.getInstance().getResources().getIdentifier(name, "mipmap", App.getInstance().getPackageName());
    }

    /**
     * 设置末尾显示icon
     */
    public static void setImageEnd(Context mContext, TextView tv, String content) {
        //按首行估算单个字符的宽度
        Layout layout = tv.getLayout();
        // Needs a laid-out TextView, since getLayout is null before layout. For example, a 300 px
        // first line ending at offset 29 gives 10 px per character, and a 320 px view then fits 32
        // characters.
        float spaceWidth = layout.getLineWidth(0) / (layout.getLineEnd(0) + 1);
        int singleLineNumber = (int) Math.floor((tv.getWidth() / spaceWidth));
        StringBuilder strCon = new StringBuilder(content);
        // Text shorter than a line gets the space at its end.
        strCon.insert(Math.min(singleLineNumber - 1, strCon.length()), " ");
        // Two spaces are appended, and the last one is replaced by the image.
        SpannableString mSpannablestr = new SpannableString(strCon.toString() + "  ");
        //夹入的图片
        Drawable mBitmap = mContext.getResources().getDrawable(R.mipmap.icon_deposit_usdt_copy);
        mBitmap.setBounds(0, 0, mBitmap.getIntrinsicWidth(), mBitmap.getIntrinsicHeight());
        ImageSpan mSpan = new ImageSpan(mBitmap, ImageSpan.ALIGN_BASELINE);
        mSpannablestr.setSpan(mSpan, mSpannablestr.length() - 1, mSpannablestr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        //将图片放入TextView中
        tv.setText(mSpannablestr);
    }

    /**
     * 在textview的结尾添加图片
     *
     * @param mContext  上下文
     * @param mTextView 要添加图片的TextView
     * @param content   要显示的文本
     * @param resId     要被拼接的图片的资源id
     * @param limitLine 文本的最大行数
     */
    public static void addImage(Context mContext, TextView mTextView, String content, int resId, int limitLine) {//limitLine 文本的最大行数

        Drawable mBitmap = mContext.getResources().getDrawable(resId);//夹入的图片

        TextPaint tp = mTextView.getPaint();//textview的画笔
        Paint.FontMetrics fontMetrics = tp.getFontMetrics();
        // Height runs from the font's top to its descent plus 2 px: 40.3 becomes 41 + 2 = 43, and
        // a 20 by 10 drawable then gets width 86.
        int bitmapH = (int) Math.ceil(fontMetrics.descent - fontMetrics.top) + 2;//图片的高度
        int bitmapW = mBitmap.getIntrinsicWidth() * bitmapH / mBitmap.getIntrinsicHeight();//图片的同比例宽度
        // The top edge sits 1 dp down, so the drawn image is that much shorter than bitmapH.
        mBitmap.setBounds(0, DisplayMetricsUtil.dip2px(mContext, 1.0F), bitmapW, bitmapH);

        // This width comes from the layout params, so it is a pixel value only when the layout
        // sets an exact size.
        int viewWidth = mTextView.getLayoutParams().width;//布局参数中View的宽度
        if (tp.measureText(content) > viewWidth) {//如果文字的总长度大于view的宽度
            int groupIndex = 0;//每一个小组的开头的位置
            boolean imageNotFit = false;//文字加图片超出了view的宽度
            int i = 1;
            int groupPosition = 1;//组的编号
            do {
                // Each line grows one character at a time; when the segment from groupIndex to i
                // no longer fits, the next line starts at i - 1 and the line count rises.
                float width = tp.measureText(content.substring(groupIndex, i));//截取从groupIndex到i的文字的宽度
                if (width < viewWidth) {//如果刚好小于textview的宽度
                    if (groupPosition == limitLine) {
                        float widthWithImage = width + bitmapW;
                        if (!(widthWithImage < viewWidth)) {
                            // On the last allowed line, characters are given back until the text
                            // plus the image fits, and the text is marked for truncation.
                            i--;
                            imageNotFit = true;
                            continue;
                        }
                        if (imageNotFit) {
                            if (!(widthWithImage + tp.measureText("...") < viewWidth)) {
                                i--;
                                continue;
                            }
                            // Once text, image and ellipsis all fit, the text is cut to i
                            // characters and the ellipsis is appended.
                            content = content.substring(0, i) + "...";//截断后替换成...
                            break;
                        }
                    }
                    i++;
                } else {//如果大于了
                    groupIndex = i - 1;//重新计算下一个小组
                    groupPosition++;//行数加1
                }
            } while (i <= content.length() && groupPosition <= limitLine);
        }

        ImageSpan imgSpan = new ImageSpan(mBitmap, DynamicDrawableSpan.ALIGN_BASELINE);
        //夹入的图片
        String contentMsg = content + "*";//要显示在TextView上的文字
        final SpannableString spanText = new SpannableString(contentMsg);
        spanText.setSpan(imgSpan, spanText.length() - 1, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//将图片放入TextView中
        mTextView.setText(spanText);//给TextView添加文字
    }
}
