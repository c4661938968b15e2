/*
 * Drives MenuPopup in a bare Activity. It is given two IPopupMenu entries and shown against a
 * FrameLayout anchor with "5" as the current id. Its popupWindow's RecyclerView is then laid out
 * by hand so that its rows exist. The test checks three things: only the row whose id equals the
 * current id gets the selected colour, and a row click hands the listener the entry and its
 * position while the popup stays open. It also checks that dismiss closes the window and runs the
 * dismiss callback.
 */
package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.cyvonex.widget.R;
import cn.com.cyvonex.widget.adapter.BaseRecyclerAdapter;
import cn.com.cyvonex.widget.bean.IPopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// A plain Application hosts this test: VKFMApp's start is not part of it.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MenuPopupTest {

    private static IPopupMenu age(String id, String name) {
        return new IPopupMenu() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getName() {
                return name;
            }
        };
    }

    @Test
    public void aPickReachesTheListenerWithItsItemAndTheCurrentAgeIsMarked() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout anchor = new FrameLayout(activity);
        activity.setContentView(anchor);
        List<IPopupMenu> ages = Arrays.asList(age("3", "3-4"), age("5", "5-6"));
        List<String> picked = new ArrayList<>();
        // A one-slot array, because the dismiss lambda can only write to an effectively final
        // local.
        boolean[] dismissed = {false};
        MenuPopup popup = new MenuPopup();
        popup.setData(ages);

        // The current id "5" equals the second entry's id, so position 1 is the row expected in
        // the selected colour.
        popup.show(activity, anchor, "5",
                (BaseRecyclerAdapter.OnItemClickListener<IPopupMenu>) (view, item, position) -> picked.add(item.getId() + "@" + position),
                () -> dismissed[0] = true);
        RecyclerView list = (RecyclerView) popup.popupWindow.getContentView();
        // RecyclerView creates and binds its rows only while it measures and lays out, so without
        // these two calls the view holder lookups below would find nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 400, 800);

        TextView second = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.age_name);
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.age_name);
        assertEquals(activity.getColor(R.color.popup_list_selected), second.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.popup_list_normal), first.getCurrentTextColor());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The listener wrote the id, then the position: entry "3" at position 0 gives "3@0".
        assertEquals(List.of("3@0"), picked);
        assertTrue(popup.popupWindow.isShowing());

        popup.dismiss();
        assertFalse(popup.popupWindow.isShowing());
        assertTrue(dismissed[0]);
    }
}
