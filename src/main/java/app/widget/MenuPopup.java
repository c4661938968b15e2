/*
 * setData must supply the items before show, which builds a new RecyclerView, adapter and
 * PopupWindow from them each time and keeps only the newest window in the public field. The
 * adapter marks selectedId and sends item clicks to the caller's listener. The window closes on an
 * outside touch or through dismiss, and either way the caller's dismiss listener runs.
 */
package app.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.cyvonex.widget.R;
import cn.com.cyvonex.widget.adapter.BaseRecyclerAdapter;
import cn.com.cyvonex.widget.adapter.MenuPopAdapter;
import cn.com.cyvonex.widget.bean.IPopupMenu;

import java.util.List;

/**
 * Drop-down list of menu items under an anchor view, the selected id highlighted. A pick goes to
 * the caller's listener, which closes the popup with dismiss() when it is done.
 */
public class MenuPopup {
    public List<? extends IPopupMenu> items;
    public PopupWindow popupWindow;

    public void setData(List<? extends IPopupMenu> items) {
        this.items = items;
    }

    @SuppressWarnings("unchecked")
    public <T extends IPopupMenu> void show(Activity activity, View anchor, String selectedId,
                                            BaseRecyclerAdapter.OnItemClickListener<T> listener,
                                            PopupWindow.OnDismissListener dismissListener) {
        // The menu_popup layout's root must be a RecyclerView, as the cast assumes.
        RecyclerView listView = (RecyclerView) View.inflate(activity, R.layout.menu_popup, null);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        MenuPopAdapter adapter = new MenuPopAdapter(activity, items);
        adapter.setSelectedId(selectedId);
        // The items are the caller's own list of T, so its listener takes them as they are.
        adapter.setOnItemClickListener((BaseRecyclerAdapter.OnItemClickListener<IPopupMenu>) listener);
        listView.setAdapter(adapter);

        // Focusable (the last argument is true) so it takes touches and the back key; sized to the
        // list's content.
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(dismissListener);
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        // Does nothing before the first show or once the window is already closed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
