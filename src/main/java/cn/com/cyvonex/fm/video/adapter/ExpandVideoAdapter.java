/*
 * Fills a RecyclerView with ExpandBean rows from the expand_video_list_item layout and highlights
 * the row whose id equals selectedId. Binding styles each row as locked, selected or plain,
 * numbers unlocked rows from one, and sets a click handler that passes the row and its position to
 * the listener from setOnItemClickListener. setVideos and setSelectedId only replace fields, so
 * rows show the new values the next time they are bound.
 */
package cn.com.cyvonex.fm.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.cyvonex.fm.video.R;
import cn.com.cyvonex.fm.video.bean.ExpandBean;

import com.cyvonex.study.utils.OnClickAudioListener;

import java.util.List;

public class ExpandVideoAdapter extends RecyclerView.Adapter<ExpandVideoAdapter.ExpandVideoViewHolder> {
    public List<ExpandBean> videos;
    public final LayoutInflater inflater;
    public OnItemClickListener itemClickListener;
    /**
     * Compared with each unlocked entry's id during binding; it holds 0 until setSelectedId is
     * called, so an entry with id 0 matches from the start.
     */
    public long selectedId;

    public ExpandVideoAdapter(Context context, List<ExpandBean> videos) {
        this.videos = videos;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ExpandVideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cast requires the root of expand_video_list_item to be a RelativeLayout;
        // attachToRoot is false because RecyclerView adds the row itself.
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.expand_video_list_item, parent, false);
        return new ExpandVideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ExpandVideoViewHolder holder, final int position) {
        final ExpandBean expandBean = videos.get(position);
        // Locked rows ignore selectedId and hide all four child views; unlocked rows set each
        // visibility again, so a recycled holder does not keep the locked state.
        if (expandBean.lockedFlag) {
            holder.itemView.setBackgroundResource(R.drawable.expand_list_lock_bg);
            setViewsVisibility(View.INVISIBLE, holder.unitNameView, holder.levelNameView, holder.cycleNameView, holder.noReadView);
        } else {
            // Example: with selectedId 12, the entry with id 12 gets the active background and
            // every other unlocked entry gets the plain one.
            if (selectedId == (expandBean.id)) {
                holder.itemView.setBackgroundResource(R.drawable.expand_list_more_active_bg);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.expand_list_more_bg);
            }
            holder.unitNameView.setText(R.string.expand_video_lesson);
            // Rows are numbered by position from one, so the third row shows "3" whatever the
            // entry's id is.
            holder.cycleNameView.setText(String.valueOf(position + 1));

            // The unread marker is visible only while hasSeen is false.
            holder.noReadView.setVisibility(expandBean.hasSeen ? View.INVISIBLE : View.VISIBLE);
            setViewsVisibility(View.VISIBLE, holder.unitNameView, holder.levelNameView, holder.cycleNameView);
        }
        holder.itemView.setOnClickListener(new OnClickAudioListener() {
            @Override
            public void click(View view) {
                // Clicks do nothing until a listener has been registered.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    private void setViewsVisibility(int visibility, View... views) {
        for (View it : views) {
            it.setVisibility(visibility);
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Only swaps the list reference that getItemCount and onBindViewHolder read; nothing here asks
     * the RecyclerView to redraw.
     */
    public void setVideos(List<ExpandBean> videos) {
        this.videos = videos;
    }

    public void setSelectedId(long selectedId) {
        this.selectedId = selectedId;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ExpandVideoViewHolder extends RecyclerView.ViewHolder {
        public TextView cycleNameView;
        public final TextView unitNameView;
        public final TextView levelNameView;
        public final ImageView noReadView;

        public ExpandVideoViewHolder(View itemView) {
            super(itemView);
            unitNameView = (TextView) itemView.findViewById(R.id.expand_unit_name);
            levelNameView = (TextView) itemView.findViewById(R.id.expand_level_name);
            noReadView = (ImageView) itemView.findViewById(R.id.expand_no_read);
            cycleNameView = (TextView) itemView.findViewById(R.id.expand_cycleName);
        }
    }
}
