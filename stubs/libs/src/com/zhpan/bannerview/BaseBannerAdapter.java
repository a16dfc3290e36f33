/* Stand-in for BannerViewPager's BaseBannerAdapter (not served by the registry here): only the members this app calls. */
package com.zhpan.bannerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a BannerViewPager. When the banner loops (more than one item and canLoop), the adapter
 * reports LOOP_COUNT virtual pages and maps each to item position % size; bindData always gets the
 * real position.
 */
public abstract class BaseBannerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {
    static final int LOOP_COUNT = 1_000_000;

    private final List<T> data = new ArrayList<>();
    private boolean loop;
    private BannerViewPager.OnPageClickListener pageClickListener;

    public abstract int getLayoutId(int viewType);

    public abstract void bindData(BaseViewHolder<T> holder, T data, int position, int pageSize);

    void setData(List<? extends T> items, boolean canLoop) {
        data.clear();
        if (items != null) data.addAll(items);
        loop = canLoop;
        notifyDataSetChanged();
    }

    List<T> getData() {
        return data;
    }

    int getRealCount() {
        return data.size();
    }

    boolean isLooping() {
        return loop && data.size() > 1;
    }

    int realPosition(int virtualPosition) {
        int size = data.size();
        return size == 0 ? 0 : virtualPosition % size;
    }

    void setPageClickListener(BannerViewPager.OnPageClickListener listener) {
        pageClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return isLooping() ? LOOP_COUNT : data.size();
    }

    @NonNull
    @Override
    public BaseViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        // ViewPager2 requires every page to fill it.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new BaseViewHolder<>(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder<T> holder, int position) {
        final int real = realPosition(position);
        bindData(holder, data.get(real), real, data.size());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageClickListener != null) pageClickListener.onPageClick(v, real);
            }
        });
    }
}
