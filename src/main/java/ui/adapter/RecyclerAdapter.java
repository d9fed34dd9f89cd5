/*
 * Base adapter whose holders inflate their own rows and bind themselves. The adapter records the
 * RecyclerView it is attached to. The inner ViewHolder's layout-id constructor inflates against
 * that list without attaching to it, and onBindViewHolder only forwards the position to the
 * holder's onBindView.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 适配器基类：持有 Context，条目由 ViewHolder 按布局 id 创建，并在 onBindView 中绑定数据
 */
public abstract class RecyclerAdapter<VH extends RecyclerAdapter<?>.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Context context;
    // 条目布局以它为父容器展开，条目根布局的 layout_ 属性才会生效
    private RecyclerView recyclerView;

    public RecyclerAdapter(@NonNull Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.onBindView(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = null;
    }

    /**
     * 条目 ViewHolder：按布局 id 展开条目视图
     */
    public abstract class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@LayoutRes int layoutId) {
            // As an inner class the holder reads the adapter's context and recyclerView. If the
            // adapter is not attached, recyclerView is null and the row inflates with no parent,
            // so its root layout_ attributes are dropped.
            this(LayoutInflater.from(getContext()).inflate(layoutId, recyclerView, false));
        }

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void onBindView(int position);

        public <V extends View> V findViewById(int id) {
            return itemView.findViewById(id);
        }
    }
}
