/*
 * Binds FBSportLegueBean rows to a name label and a checkbox whose checked state mirrors
 * isSelected.
 */
package com.sd02.dobhallv.xj.fb.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sd02.dobhallv.R;
import com.sd02.dobhallv.xj.fb.data.FBSportLegueBean;

import java.util.List;

public class FBSportFilterAdapter extends BaseQuickAdapter<FBSportLegueBean, BaseViewHolder> {
    public FBSportFilterAdapter(int layoutResId, @Nullable List<FBSportLegueBean> data) {
        super(layoutResId, data);
    }

    public FBSportFilterAdapter(int itemResId) {
        super(itemResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, FBSportLegueBean sportLegueBean) {
        TextView name=baseViewHolder.getView(R.id.tv_fb_sport_game_name);
        name.setText(sportLegueBean.getNa());
        CheckBox checkBox=baseViewHolder.getView(R.id.check_fb_sport);
        // No change listener is attached here, so the checkbox only reflects the bean. Any toggle
        // must update isSelected and rebind to stay in sync.
        checkBox.setChecked(sportLegueBean.isSelected());
    }
}
