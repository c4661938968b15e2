/*
 * Records a tracking event each time a privacy link in PrivacyLayout is clicked, with the link
 * name as content title; index and url are ignored.
 */
package cn.com.cyvonex.fm.vkloginui

import cn.com.cyvonex.fm.vkloginui.view.PrivacyLayout

import com.cyvonex.appengine.vklog.bean.VKAEBean

import tracking.EventTracker

class PrivacyClickListener : PrivacyLayout.OnPrivacyClickListener {
    override fun onPrivacyClick(index: Int, name: String, url: String?) {
        val vkaeBeanPrivacy = VKAEBean();
        vkaeBeanPrivacy.page_type = "page_click_viptrack";
        vkaeBeanPrivacy.event_id = "aelogin_loginWithPwd_pricacy";
        vkaeBeanPrivacy.content_title = name;
        EventTracker.track(vkaeBeanPrivacy);
    }

}
