/*
 * Binds a list of ExpandBean entries into RecyclerView rows inflated from the
 * expand_video_list_more layout. onCreateViewHolder inflates a row and the holder caches its four
 * child views. onBindViewHolder then styles the row as locked or unlocked and attaches a click
 * handler that passes the row and its position to the listener set through setOnItemClickListener.
 * The list given to the constructor is held by reference and read on every bind and item count.
 */
package cn.com.cyvonex.fm.video.adapter;

import android.annotation.SuppressLint;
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

public class ExpandMoreVideoAdapter extends RecyclerView.Adapter<ExpandMoreVideoAdapter.ExpandMoreViewHolder> {

    public final LayoutInflater inflater;
    public final List<ExpandBean> videos;
    public OnItemClickListener itemClickListener;

    /**
     * Looks up the row's child views once so that each bind can reuse them; a row layout missing
     * one of these ids leaves that field null.
     */
    public class ExpandMoreViewHolder extends RecyclerView.ViewHolder {
        public TextView cycleNameView;
        public final TextView unitNameView;
        public final TextView levelNameView;
        public final ImageView noReadView;

        public ExpandMoreViewHolder(View itemView) {
            super(itemView);
            unitNameView = (TextView) itemView.findViewById(R.id.expand_unit_name);
            levelNameView = (TextView) itemView.findViewById(R.id.expand_level_name);
            noReadView = (ImageView) itemView.findViewById(R.id.expand_no_read);
            cycleNameView = (TextView) itemView.findViewById(R.id.expand_cycleName);
        }
    }

    public ExpandMoreVideoAdapter(Context context, List<ExpandBean> videos) {
        this.videos = videos;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ExpandMoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cast requires the root of expand_video_list_more to be a RelativeLayout;
        // attachToRoot is false because RecyclerView attaches the row itself.
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.expand_video_list_more, parent, false);
        return new ExpandMoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ExpandMoreViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        ExpandBean expandBean = videos.get(position);
        // Both branches set the visibility of the child views, so a recycled holder that last
        // showed a locked entry is restored when it binds an unlocked one, and the reverse.
        if (expandBean.lockedFlag) {
            holder.itemView.setBackgroundResource(R.drawable.expand_list_more_lock_bg);
            setViewsVisibility(View.INVISIBLE, holder.unitNameView, holder.levelNameView, holder.cycleNameView, holder.noReadView);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.expand_list_more_bg);
            holder.unitNameView.setText(R.string.expand_video_lesson);
            // The number shown is one-based: position 0 shows "1" and position 4 shows "5".
            holder.cycleNameView.setText(String.valueOf(position + 1));

            // The unread marker shows only while hasSeen is false; it is left out of the next call
            // because its visibility is set here.
            holder.noReadView.setVisibility(expandBean.hasSeen ? View.INVISIBLE : View.VISIBLE);
            setViewsVisibility(View.VISIBLE, holder.unitNameView, holder.levelNameView, holder.cycleNameView);
        }
        holder.itemView.setOnClickListener(new OnClickAudioListener() {
            @Override
            public void click(View view) {
                // Clicks that arrive before a listener is registered are ignored.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    public final void setViewsVisibility(int visibility, View... views) {
        for (View it : views) {
            it.setVisibility(visibility);
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
