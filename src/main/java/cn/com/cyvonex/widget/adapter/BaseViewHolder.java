/*
 * Row holder that caches child views by id in a SparseArray, so findViewById usually runs once per
 * id. It also offers setters that look up the view, cast it, and apply one property.
 */
package cn.com.cyvonex.widget.adapter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public View getItemView() {
        return itemView;
    }

    public <T extends View> T getView(int id) {
        View v = views.get(id);
        // An id that finds no view stores null, and null reads as a miss, so that id is searched
        // again on every call.
        if (v == null) {
            v = itemView.findViewById(id);
            views.put(id, v);
        }
        // Unchecked cast: the caller's expected type must match the real view, or a
        // ClassCastException is thrown where the result is used.
        return (T) v;
    }

    public void setVisibility2(int id, int visibility) {
        getView(id).setVisibility(visibility);
    }

    public void setText2(int id, String text) {
        ((TextView) getView(id)).setText(TextUtils.isEmpty(text) ? "" : text);
    }

    public void setTextColor2(int id, int textColor) {
        ((TextView) getView(id)).setTextColor(textColor);
    }

    public void setTextColorRes(int id, int textColor) {
        TextView textView = (TextView) getView(id);
        // textColor is a color resource id, resolved through the view's context.
        textView.setTextColor(textView.getContext().getColor(textColor));
    }

    public void setBackgroundRes(int id, int resId) {
        getView(id).setBackgroundResource(resId);
    }

    public void setImageRes(int id, int resId) {
        ImageView imageView = (ImageView) getView(id);
        imageView.setImageResource(resId);
    }
}
