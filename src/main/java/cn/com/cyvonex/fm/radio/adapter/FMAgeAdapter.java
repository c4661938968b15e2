/*
 * Binds age options to text rows, coloring the selected one differently, and lets callers read or
 * change the selection. Each bean's selected field holds the selection state: setSelectedId writes
 * it, and binding and the getters read it back.
 */
package cn.com.cyvonex.fm.radio.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.com.cyvonex.fm.radio.R;
import cn.com.cyvonex.fm.radio.bean.FMAgeBean;
import cn.com.cyvonex.widget.adapter.BaseRecyclerAdapter;
import cn.com.cyvonex.widget.adapter.BaseViewHolder;

public class FMAgeAdapter extends BaseRecyclerAdapter<FMAgeBean> {
    public FMAgeAdapter(Context context) {
        super(context, null, R.layout.fm_age_popup_item);
    }

    @Override
    public void onBindItem(BaseViewHolder holder, FMAgeBean item, int position) {
        if (item != null) {
            TextView tvAge = (TextView) holder.getView(R.id.age_name);
            tvAge.setText(item.name);
            if (item.isSelect()) {
                tvAge.setTextColor(context.getColor(R.color.fm_age_list_selected));
            } else {
                tvAge.setTextColor(context.getColor(R.color.fm_age_list_normal2));
            }
        }
    }

    /**
     * Returns the id of the first selected bean in list order, or 0 when none is selected or the
     * list is empty; getSelectedName falls back to an empty string the same way.
     */
    public long getSelectedId() {
        for (FMAgeBean bean : items) {
            if (bean.isSelect()) {
                return bean.id;
            }
        }
        return 0;
    }

    public String getSelectedName() {
        for (FMAgeBean bean : items) {
            if (bean.isSelect()) {
                return bean.name;
            }
        }
        return "";
    }

    /**
     * Sets selected to 1 on every bean whose id matches and 0 on all others, so an unknown id
     * clears the selection. No refresh is triggered here.
     */
    public void setSelectedId(long selectedId) {
        for (FMAgeBean bean : items) {
            if (bean.id == selectedId) {
                bean.selected = 1;
            } else {
                bean.selected = 0;
            }
        }
    }
}
