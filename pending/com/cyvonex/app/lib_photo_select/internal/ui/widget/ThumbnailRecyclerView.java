/*
 * Shows the current media selection as a horizontal strip of thumbnails and highlights the one
 * whose uri matches a given item. setData stores the selection collection and that item's uri,
 * hides the strip when the collection is empty, and refreshes the adapter. On each bind the
 * adapter reads the item list from the collection's state bundle under "state_selection" and
 * indexes it by position. Taps are passed with their position to the listener from
 * setOnItemClickListener.
 */
package com.cyvonex.app.lib_photo_select.internal.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.lib_photo_select.R;
import com.cyvonex.app.lib_photo_select.internal.entity.Item;

import java.util.ArrayList;

import imageloader.ImageLoaderProvider;

import selection.SelectedCollection;

public class ThumbnailRecyclerView extends RecyclerView
{
    private Context mContext;
    private Uri mCurrentSelectedUri;
    private SelectedCollection mSelectedCollection;
    private OnItemClickListener mOnItemClickListener;

    /**
     * The item count stays zero until setData supplies a collection, so onBindViewHolder never
     * runs before the collection and the current uri are set.
     */
    Adapter adapter = new Adapter()
    {
        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position)
        {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(
                    R.layout.lib_photo_select_thumbnail_recyclerview_item, parent, false))
            {
            };
        }

        @Override
        public int getItemCount()
        {
            return mSelectedCollection == null ? 0 : mSelectedCollection.count();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position)
        {
            // Items come from the bundle's list rather than from the collection directly, so that
            // list's order decides which item appears at each position.
            Bundle bundle = mSelectedCollection.getStateBundle();
            ArrayList arrayList = bundle.getParcelableArrayList("state_selection");
            // With no list under that key, the row is left with whatever the recycled view last
            // showed.
            if (arrayList == null) return;

            Item item = (Item) arrayList.get(position);
            Uri uri = item.uri;
            ImageView selectedThumbnail = holder.itemView.findViewById(R.id.img_thumbnail);
            // The thumbnail is requested at the media_grid_size dimension in pixels.
            ImageLoaderProvider.getInstance().imageLoader.loadThumbnail(mContext, getResources().getDimensionPixelSize(R.dimen.media_grid_size), null, selectedThumbnail, uri);
            View selectedView = holder.itemView.findViewById(R.id.thumbnail_stroke);
            // Both branches set the stroke state because recycled holders keep the selection state
            // from their previous item.
            if (mCurrentSelectedUri.equals(uri))
            {
                selectedView.setSelected(true);
            } else
            {
                selectedView.setSelected(false);
            }

            // The click handler is replaced on every bind and captures the position that was
            // bound.
            holder.itemView.setOnClickListener(v -> onThumbnailClick(position, v));

        }

        @SensorsDataInstrumented
        public final void onThumbnailClick(int position, View view)
        {

            if (mOnItemClickListener != null)
            {
                mOnItemClickListener.onItemClick(view, position);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

    };

    public ThumbnailRecyclerView(@NonNull Context context)
    {
        this(context, null);
    }

    public ThumbnailRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ThumbnailRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Every constructor chains here, so the horizontal layout and the adapter are in place
        // before any data arrives.
        initRecyclerView(context);
    }

    private void initRecyclerView(Context context)
    {
        this.mContext = context;
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        setAdapter(adapter);
    }

    public void setData(SelectedCollection selectedCollection, Item selectedItem)
    {
        // The collection and item are dereferenced without checks, so both must be non-null.
        if (selectedCollection.count() == 0)
        {
            setVisibility(GONE);
        } else
        {
            setVisibility(VISIBLE);
        }
        this.mSelectedCollection = selectedCollection;
        this.mCurrentSelectedUri = selectedItem.uri;
        // This is a full refresh because both the item list and the highlighted uri may have
        // changed.
        adapter.notifyDataSetChanged();

    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener)
    {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener
    {
        void onItemClick(View v, int position);
    }
}
