/* Stand-in for BannerViewPager's BaseViewHolder (not served by the registry here): only the members this app calls. */
package com.zhpan.bannerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Holds one banner page; BaseBannerAdapter.bindData fills its itemView. */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
