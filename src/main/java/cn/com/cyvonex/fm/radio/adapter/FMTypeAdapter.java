/*
 * Binds category entries to rows of a label plus an icon that only the selected entry shows. It
 * also offers lookups of the selected entry's id, bean or background image. Each bean's selected
 * field is the shared state: setSelectedId writes it and redraws the whole list, and binding and
 * the getters read it.
 */
package cn.com.cyvonex.fm.radio.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.com.cyvonex.fm.radio.R;
import cn.com.cyvonex.fm.radio.bean.FMTypeBean;
import cn.com.cyvonex.widget.adapter.BaseRecyclerAdapter;
import cn.com.cyvonex.widget.adapter.BaseViewHolder;

import com.facebook.drawee.view.SimpleDraweeView;

public class FMTypeAdapter extends BaseRecyclerAdapter<FMTypeBean> {
    public FMTypeAdapter(Context context) {
        super(context, null, R.layout.fm_type_item);
    }

    @Override
    public void onBindItem(BaseViewHolder holder, FMTypeBean item, int position) {
        if (item != null) {
            SimpleDraweeView sdvType = (SimpleDraweeView) holder.getView(R.id.sdv_fm_type);
            TextView tvFmType = (TextView) holder.getView(R.id.tv_fm_type);
            // The icon is hidden on unselected rows rather than left as is, since a recycled row
            // may still hold a selected entry's image.
            if (item.isSelected()) {
                sdvType.setVisibility(View.VISIBLE);
                sdvType.setImageURI(item.selectedImg);
                tvFmType.setSelected(true);
            } else {
                sdvType.setVisibility(View.GONE);
                tvFmType.setSelected(false);
            }
            tvFmType.setText(item.name);
        }
    }

    public long getSelectedId() {
        for (FMTypeBean bean : items) {
            if (bean.isSelected()) {
                return bean.id;
            }
        }
        return 0;
    }

    /**
     * Each getter returns data from the first selected bean in list order. When none is selected,
     * this one returns null, getSelectedId returns 0 and getSelectedBackgroundImg returns an empty
     * string.
     */
    public FMTypeBean getSelectedItem() {
        for (FMTypeBean bean : items) {
            if (bean.isSelected()) {
                return bean;
            }
        }
        return null;
    }

    public String getSelectedBackgroundImg() {
        for (FMTypeBean bean : items) {
            if (bean.isSelected()) {
                return bean.backgroundImg;
            }
        }
        return "";
    }

    public void setSelectedId(long selectedId) {
        for (FMTypeBean bean : items) {
            if (bean.id == selectedId) {
                bean.selected = 1;
            } else {
                bean.selected = 0;
            }
        }
        // Rebinds every row so both the old and the new selection redraw.
        notifyDataSetChanged();
    }
}
