package cn.com.cyvonex.fm.radio.adapter;

import android.content.Context;

import cn.com.cyvonex.fm.radio.bean.FMAudioItem;
import cn.com.cyvonex.widget.adapter.BaseViewHolder;

import player.BottomBarConfig;

public class FMPlayerAudioAdapter extends FMAudioAdapter {
    public FMPlayerAudioAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItem(BaseViewHolder holder, FMAudioItem item, int position) {
        super.onBindItem(holder, item, position);
        // Only the last row gets bottom padding of the navigation bar's height so it can scroll
        // clear of it; other rows are reset to zero because views are recycled.
        if (position == items.size() - 1) {
            holder.itemView.setPadding(0, 0, 0, BottomBarConfig.height);
        } else {
            holder.itemView.setPadding(0, 0, 0, 0);
        }
    }
}
