/*
 * Adapter for popup menu rows that shows each item's name and highlights the row whose id matches
 * selectedId, ignoring case.
 */
package cn.com.cyvonex.widget.adapter;

import android.content.Context;

import cn.com.cyvonex.widget.R;
import cn.com.cyvonex.widget.bean.IPopupMenu;

import java.util.List;

public class MenuPopAdapter extends BaseRecyclerAdapter<IPopupMenu> {
    public String selectedId = "-1";//默认不选择

    public MenuPopAdapter(Context context, List<? extends IPopupMenu> items) {
        // Casts the wildcard list so lists of any IPopupMenu subtype can be passed; the base class
        // still keeps that same list object.
        super(context, (List<IPopupMenu>) items, R.layout.menu_popup_item);
    }


    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    public void onBindItem(BaseViewHolder holder, IPopupMenu iPopupMenu, int position) {

        if (iPopupMenu != null) {
            // For example, selectedId "a1" matches getId "A1", while the default "-1" matches only
            // an item whose id is "-1".
            boolean selected = selectedId.equalsIgnoreCase(iPopupMenu.getId());
            holder.setText2(R.id.age_name, iPopupMenu.getName());
            holder.setBackgroundRes(R.id.age_name,
                    selected
                            ? R.drawable.shape_popup_item_pressed
                            : android.R.color.white);
            holder.setTextColorRes(R.id.age_name,
                    selected ?
                            R.color.popup_list_selected :
                            R.color.popup_list_normal);
        }
    }
}
