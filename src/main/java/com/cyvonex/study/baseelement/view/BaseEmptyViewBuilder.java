/*
 * Fluent builder that collects an icon resource, a title, button text and a click listener for an
 * EmptyView; createEmptyView passes the builder itself to the EmptyView constructor, which reads
 * these fields directly.
 */
package com.cyvonex.study.baseelement.view;

import android.content.Context;
import android.view.View;

public class BaseEmptyViewBuilder {
    public Context context;
    int emptyIconRes;
    String title;
    String btnDes;
    View.OnClickListener emptyOnclick;

    public BaseEmptyViewBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public BaseEmptyViewBuilder setEmptyIconRes(int emptyIconRes) {
        this.emptyIconRes = emptyIconRes;
        return this;
    }


    public BaseEmptyViewBuilder setTtile(String title) {
        this.title = title;
        return this;
    }

    public BaseEmptyViewBuilder setBtnDes(String btnDes) {
        this.btnDes = btnDes;
        return this;
    }

    public BaseEmptyViewBuilder setEmptyOnclick(View.OnClickListener emptyOnclick) {
        this.emptyOnclick = emptyOnclick;
        return this;
    }

    /**
     * Unset fields keep Java defaults: icon 0 leaves no background, and null or empty button text
     * hides the button.
     */
    public EmptyView createEmptyView() {
        return new EmptyView(context, this);

    }
}
