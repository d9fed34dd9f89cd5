// Stand-in for BannerViewPager (com.zhpan.bannerview.BaseBannerAdapter): the app's page adapter. It inflates
// getLayoutId(viewType) for each page and lets the app bind the item; BannerViewPager feeds it the data and maps
// the endless-loop positions back to item positions.
package com.zhpan.bannerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBannerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    /** Pages in the endless loop per item, around a start in the middle. */
    static final int LOOP_MULTIPLIER = 500;

    private final List<T> data = new ArrayList<>();
    private boolean loop = true;
    private PageClickListener pageClickListener;

    interface PageClickListener {
        void onPageClick(View clickedView, int position);
    }

    /** The layout for a page of the given view type. */
    public abstract int getLayoutId(int viewType);

    /** Binds one item to its page; position is the item's position, pageSize the number of items. */
    protected abstract void bindData(BaseViewHolder<T> holder, T data, int position, int pageSize);

    /** The view type of the item at position (one type unless overridden). */
    public int getViewType(int position) {
        return 0;
    }

    public List<T> getData() {
        return data;
    }

    void setData(List<? extends T> list) {
        data.clear();
        if (list != null) data.addAll(list);
        notifyDataSetChanged();
    }

    void setLoop(boolean loop) {
        this.loop = loop;
    }

    boolean isLooping() {
        return loop && data.size() > 1;
    }

    void setPageClickListener(PageClickListener listener) {
        this.pageClickListener = listener;
    }

    /** The item position behind an adapter (page) position. */
    public int getRealPosition(int adapterPosition) {
        int size = data.size();
        return size == 0 ? 0 : adapterPosition % size;
    }

    public int getListSize() {
        return data.size();
    }

    @Override
    public int getItemCount() {
        return isLooping() ? data.size() * LOOP_MULTIPLIER : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(getRealPosition(position));
    }

    @NonNull
    @Override
    public BaseViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        // ViewPager2 needs every page to fill the pager.
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new BaseViewHolder<>(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<T> holder, int position) {
        final int realPosition = getRealPosition(position);
        T item = data.get(realPosition);
        holder.itemView.setOnClickListener(v -> {
            if (pageClickListener != null) pageClickListener.onPageClick(v, realPosition);
        });
        bindData(holder, item, realPosition, data.size());
    }
}
