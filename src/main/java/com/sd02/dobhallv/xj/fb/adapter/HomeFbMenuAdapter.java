/*
 * Renders the menu tabs, each with a name and a count, and styles each row from its bean's
 * isCheck() flag. A checked row gets bold dark text and a visible vFirst marker, and an unchecked
 * row gets regular grey text. The marker uses INVISIBLE rather than GONE, so rows keep the same
 * layout either way. The caller has to update the flags and refresh the adapter to move the
 * selection.
 */
package com.sd02.dobhallv.xj.fb.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sd02.dobhallv.R;
import com.sd02.dobhallv.xj.ResUtil;
import com.sd02.dobhallv.xj.fb.data.HomeFbMenuBean;

import java.util.List;

public class HomeFbMenuAdapter extends BaseQuickAdapter<HomeFbMenuBean, BaseViewHolder> {
    public HomeFbMenuAdapter(int layoutResId) {
        super(layoutResId);
    }

    public HomeFbMenuAdapter(int layoutResId, List<HomeFbMenuBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeFbMenuBean homeFbMenuBean) {
        TextView tvTitle = baseViewHolder.getView(R.id.tvToday);
        TextView tvNumber = baseViewHolder.getView(R.id.tvTodayNumber);
        tvTitle.setText(homeFbMenuBean.getName());
        tvNumber.setText(homeFbMenuBean.getNumber());

        ImageView vFirst = baseViewHolder.getView(R.id.vFirst);
        if (homeFbMenuBean.isCheck()) {
            tvTitle.setTextColor(ResUtil.getColor(R.color.color_202020));
            tvTitle.setTypeface(Typeface.DEFAULT_BOLD);

            tvNumber.setTextColor(ResUtil.getColor(R.color.color_202020));
            tvNumber.setTypeface(Typeface.DEFAULT_BOLD);
            vFirst.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setTextColor(ResUtil.getColor(R.color.color_888888));
            tvTitle.setTypeface(Typeface.DEFAULT);

            tvNumber.setTextColor(ResUtil.getColor(R.color.color_888888));
            tvNumber.setTypeface(Typeface.DEFAULT);
            vFirst.setVisibility(View.INVISIBLE);
        }

    }
}
