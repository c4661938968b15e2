/*
 * Plain data holder for one upgrade prompt, filled and read by direct field access. isShowCheckbox
 * starts true, and from holds an entry point such as FROM_INDEX or FROM_SETTING but defaults to 0,
 * which matches neither.
 */
package cn.com.cyvonex.widget.http.bean;

/**
 * 统一升级接口实体类
 */
public class UpgradeBean {

    public static final int FROM_INDEX = 1;//主页升级版本逻辑
    public static final int FROM_SETTING = 2;//用户点击，主动在设置界面检测版本更新

    public String version;
    public String versionName;
    public String title;
    public String message;
    public String data;
    public String positiveButtonTitle;
    public String negativeButtonTitle;
    public boolean forceUpgrade;

    public boolean isShowCheckbox = true;//是否显示important checkBox

    public int from;//升级版本入口

}
