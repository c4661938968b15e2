/*
 * Abstract hooks for a pull-to-refresh view used with a RecyclerView: subclasses supply the view
 * and react as it is pulled, released, refreshed and reset.
 */
package app.refresh;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class PullRefreshCallback {
    /**
     * @return 创建View
     */
    public abstract View createView(Context context, RecyclerView container);

    /**
     * 创建默认的View，默认返回null
     */
    public View createDefaultView(Context context, RecyclerView container) {
        // Returns null unless a subclass overrides it.
        return null;
    }

    /**
     * 正在拉动
     *
     * @param offset 当前滑动的距离
     */
    public abstract boolean onPull(float offset, int upend);

    /**
     * 释放以刷新
     */
    public abstract boolean onRelease(float offset, int upend);

    /**
     * 刷新
     */
    public abstract void onRefresh();

    /**
     * 重置
     */
    public abstract void onReset();
}
