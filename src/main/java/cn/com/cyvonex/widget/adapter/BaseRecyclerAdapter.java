/*
 * Generic RecyclerView adapter that inflates one layout for every row and leaves row content to
 * subclasses through onBindItem. Binding first attaches the optional click listener and then calls
 * onBindItem with the item at that position. The item list is held by reference, and the mutators
 * change it in place and then refresh the whole list.
 */
package cn.com.cyvonex.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    public Context context;
    public List<T> items;
    public int layoutId;
    public LayoutInflater inflater;
    public OnItemClickListener<T> itemClickListener;

    public BaseRecyclerAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        // A null list becomes an empty ArrayList so addItems and clearItems can change it; a list
        // that is passed in is kept as the same object.
        this.items = items == null ? new ArrayList<>() : items;
        this.layoutId = layoutId;
        inflater = LayoutInflater.from(context);
        // Runs the subclass hook at the end of construction, after every field is set.
        init();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(inflater.inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The listener is attached only if it was set before this bind, so a listener set later
        // reaches only rows bound after that.
        bindItemClick(holder, position);
        onBindItem(holder, items.get(position), position);
    }

    public void init() {
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        // Appends in place, so the list given to the constructor or setItems must accept
        // additions.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Out-of-range positions, for example -1 or size(), return null instead of throwing.
     */
    public T getItem(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    public List<T> getItems() {
        return items;
    }

    public abstract void onBindItem(BaseViewHolder holder, T t, int position);

    public void bindItemClick(BaseViewHolder holder, final int position) {
        if (itemClickListener != null) {
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The position is captured at bind time, so this check covers a list that has
                    // shrunk since then; click tracking still runs when the check fails.
                    if (items != null && position >= 0 && position < items.size()) {
                        itemClickListener.onItemClickListener(
                                holder.getItemView(),
                                items.get(position),
                                position
                        );
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }


    public void setOnItemClickListener(OnItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClickListener(View itemView, T t, int position);
    }
}
