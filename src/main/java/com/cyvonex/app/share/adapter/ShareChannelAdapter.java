/*
 * Binds a list of ShareChannel values to rows inflated from the lib_share_item_channel layout.
 * Each row's icon and label are chosen by its enum constant, and taps go to the listener given at
 * construction. The list is held as passed, so a caller that changes it must call the usual
 * RecyclerView notify methods.
 */
package com.cyvonex.app.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.app.share.model.ShareChannel;
import com.cyvonex.app.share_sdk.R;

import java.util.List;

/**
 * The chooser's row of channels: an icon and a name each; a tap hands the channel to the listener.
 */
public class ShareChannelAdapter extends RecyclerView.Adapter<ShareChannelAdapter.ChannelHolder> {

    /**
     * Called on the main thread with the channel of the tapped row.
     */
    public interface OnChannelSelectedListener {
        void onChannelSelected(ShareChannel channel);
    }

    private final Context context;
    private final List<ShareChannel> channels;
    private final OnChannelSelectedListener listener;

    public ShareChannelAdapter(Context context, List<ShareChannel> channels, OnChannelSelectedListener listener) {
        this.context = context;
        // Kept by reference, not copied; getItemCount and binding read it live.
        this.channels = channels;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ChannelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row's layout params come from the
        // parent while RecyclerView does the attaching itself.
        return new ChannelHolder(LayoutInflater.from(context).inflate(R.layout.lib_share_item_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelHolder holder, int position) {
        ShareChannel channel = channels.get(position);
        // Every ShareChannel constant has a case; a constant added without one would show the icon
        // and name left in a recycled holder.
        switch (channel) {
            case wechat:
                holder.bind(R.drawable.lib_share_icon_wechat, R.string.lib_share_channel_wechat);
                break;
            case moments:
                holder.bind(R.drawable.lib_share_icon_moments, R.string.lib_share_channel_moments);
                break;
            case qqzone:
                holder.bind(R.drawable.lib_share_icon_qqzone, R.string.lib_share_channel_qqzone);
                break;
            case sina:
                holder.bind(R.drawable.lib_share_icon_sina, R.string.lib_share_channel_sina);
                break;
            case douyin:
                holder.bind(R.drawable.lib_share_icon_douyin, R.string.lib_share_channel_douyin);
                break;
        }
        // Set on every bind because holders are recycled; the lambda captures this row's channel,
        // so a reused view never reports the previous one.
        holder.itemView.setOnClickListener(v -> listener.onChannelSelected(channel));
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    static class ChannelHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ChannelHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.share_channel_icon);
            name = itemView.findViewById(R.id.share_channel_name);
        }

        /**
         * Takes resource ids rather than strings, so the label is resolved in the device's current
         * language.
         */
        void bind(int iconRes, int nameRes) {
            icon.setImageResource(iconRes);
            name.setText(nameRes);
        }
    }
}
