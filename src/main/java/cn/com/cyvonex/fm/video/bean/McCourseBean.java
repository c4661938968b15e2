/*
 * Pairs a course sn with its display name as an IPopupMenu entry and parses lists of these entries
 * from JSON with Gson.
 */
package cn.com.cyvonex.fm.video.bean;

import cn.com.cyvonex.widget.bean.IPopupMenu;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class McCourseBean implements IPopupMenu {
    private String sn;
    private String showName;

    public McCourseBean(String sn, String showName) {
        this.sn = sn;
        this.showName = showName;
    }

    @Override
    public String getId() {
        return sn;
    }

    @Override
    public String getName() {
        return showName;
    }

    /**
     * 从json字符串中获取所有课程
     *
     * @param json json字符串
     * @return 课程列表
     */
    public static ArrayList<McCourseBean> getCourseBeans(String json) {
        // Gson fills the sn and showName fields by name from each array element; any exception
        // during parsing returns an empty list instead of being thrown.
        try {
            return new Gson().fromJson(json, new TypeToken<List<McCourseBean>>() {
            }.getType());
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }
}
