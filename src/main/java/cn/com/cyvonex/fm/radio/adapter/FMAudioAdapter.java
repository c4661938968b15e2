/*
 * Shows audio entries as rows with a thumbnail, name, age label and listen count, and draws each
 * row as locked, idle or playing. The public flags lockEnabled and fullAccess decide locking at
 * bind time, and each item's isPlaying flag chooses between the play icon and the animated shaker
 * view. updatePlayingState copies a new playing flag onto matching items and rebinds only those
 * rows.
 */
package cn.com.cyvonex.fm.radio.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.com.cyvonex.fm.radio.R;
import cn.com.cyvonex.fm.radio.bean.FMAudioItem;
import cn.com.cyvonex.fm.radio.view.FMShakeView;
import cn.com.cyvonex.widget.adapter.BaseRecyclerAdapter;
import cn.com.cyvonex.widget.adapter.BaseViewHolder;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.Objects;

import app.widget.ImageLoader;
import app.widget.PlayerStateTracker;

public class FMAudioAdapter extends BaseRecyclerAdapter<FMAudioItem> {
    /**
     * Both flags are read on every bind. For example, with lockEnabled and fullAccess both true,
     * rows 0 to 2 are normal and row 3 onward is locked. With lockEnabled false, nothing is
     * locked.
     */
    public boolean lockEnabled = false;
    public boolean fullAccess = false;

    public FMAudioAdapter(Context context) {
        super(context, null, R.layout.fm_audio_item);
    }

    @Override
    public void onBindItem(BaseViewHolder holder, FMAudioItem item, int position) {
        if (item != null) {
            SimpleDraweeView sdvThumbnail = (SimpleDraweeView) holder.getView(R.id.sdv_fm_audio_avatar);
            sdvThumbnail.setImageURI(item.thumbnails);
            ImageLoader.loadImageWithRadius(item.thumbnails, sdvThumbnail,
                    R.drawable.ic_fm_audio_thumb, 14.0f);

            TextView tvName = (TextView) holder.getView(R.id.tv_audio_item_name);
            tvName.setText(item.ename);
            holder.setText2(R.id.tv_fm_audio_age, item.ageName);
            holder.setText2(R.id.tv_fm_play_count, String.valueOf(item.listenCount));
            final FMShakeView shaker = (FMShakeView) holder.getView(R.id.fm_shake_view);
            // When locking is on, everything past the first three items is locked, or all items without full access
            if (lockEnabled && (position >= 3 || !fullAccess)) {
                // Locked rows are dimmed to 30% opacity, show the lock icon and hide the shaker.
                // The normal branch resets the tag, alpha and icon because a recycled holder may
                // still carry a locked row's values.
                holder.getItemView().setTag("Lock");
                holder.itemView.setAlpha(0.3f);
                holder.setImageRes(R.id.iv_fm_audio_status, R.drawable.fm_ic_audio_locked);
                holder.setVisibility2(R.id.iv_fm_audio_status, View.VISIBLE);
                shaker.setVisibility(View.GONE);
            } else {
                holder.getItemView().setTag("Normal");
                holder.itemView.setAlpha(1.0f);
                holder.setImageRes(R.id.iv_fm_audio_status, R.drawable.fm_ic_audio_play);
                PlayerStateTracker.logPlayerInfo("Tobin", item.ename + " adapter isPlaying: " + item.isPlaying);
                // Both branches set shaker and icon visibility and then start or stop the shaker,
                // so a recycled row that last showed a playing item does not keep animating.
                if (item.isPlaying) {
                    holder.itemView.setAlpha(1.0f);
                    shaker.setVisibility(View.VISIBLE);
                    holder.setVisibility2(R.id.iv_fm_audio_status, View.GONE);
                    shaker.start();
                } else {
                    shaker.setVisibility(View.GONE);
                    holder.setVisibility2(R.id.iv_fm_audio_status, View.VISIBLE);
                    shaker.stop();
                }
            }
        }
    }

    /**
     * Matches rows on the audio field with Objects.equals, so every row with an equal value,
     * including two nulls, gets the new flag and is rebound through notifyItemChanged. All other
     * rows keep their current flag.
     */
    public void updatePlayingState(FMAudioItem item) {
        if (item == null) {
            return;
        }
        List<FMAudioItem> dataList = getItems();
        if (dataList != null && !dataList.isEmpty()) {
            for (int i = 0; i < dataList.size(); i++) {
                FMAudioItem data = dataList.get(i);
                if (Objects.equals(data.audio, item.audio)) {
                    data.isPlaying = item.isPlaying;
                    notifyItemChanged(i);
                }
            }
        }
    }

    public void setLockEnabled(boolean lockEnabled) {
        this.lockEnabled = lockEnabled;
    }

    public void setItemsWithAccess(List<FMAudioItem> items, boolean access) {
        // fullAccess is assigned before the items are passed on, so binds of the new list see the
        // new access value.
        fullAccess = access;
        super.setItems(items);
    }
}
