/*
 * Holds every option for a common dialog as public fields. These cover size and close-button
 * flags, the title and content, the texts, click listeners and router targets of the left and
 * right buttons, and whether the dialog can be cancelled. Nothing is validated here. The only
 * non-default initial values are canCancel and isFullWindow, which both start as true.
 */
package cn.com.cyvonex.widget.bean;

import android.view.View;

/**
 * 弹窗的数据类
 */
public class CommonDialogData {

    /**
     * 控制弹窗大小
     */
    public boolean isBig;
    /**
     * 决定右上角关闭按钮是否显示 默认为false
     */
    public boolean showClose;
    /**
     * 控制红色大标题的显示与隐藏
     */
    public String title;

    /**
     * 控制显示的内容
     */
    public CharSequence content;
    /**
     * 控制左边按钮的文字
     */
    public String left;
    /**
     * 控制右边按钮的文字
     */
    public String right;

    /**
     * 右边按钮被点击的监听
     */
    public View.OnClickListener rightClick;

    /**
     * 左边按钮被点击的监听
     */
    public View.OnClickListener leftClick;

    /**
     * 关闭按钮被点击的监听
     */
    public View.OnClickListener closeClick;

    /**
     * 是否可以被取消
     */
    public boolean canCancel = true;

    /**
     * 弹窗为中视图还是大视图
     */
    public DialogType size;

    /**
     * 是否是中视图
     */
    public boolean isFullWindow = true;


    /**
     * 弹窗显示类型是图像并且有文本显示还是只显示图片
     */
    public DialogType type;

    /**
     * 弹窗的左边按钮被点击后跳转的router地址
     */
    public String leftRouter;

    /**
     * 弹窗的右边按钮被点击后跳转的router地址
     */
    public String rightRouter;

    /**
     * Used as the declared type of both the size field and the type field.
     */
    public enum DialogType {
        SHOW_IMG, SHOW_TITLE, SHOW_IMG_CRY
    }

    /**
     * Three size levels in ascending order: COMMON, MEDIUM, BIG.
     */
    public enum DialogSize {
        COMMON, MEDIUM, BIG
    }
}
