/*
 * Response body for contact requests, serialised by fastjson from its public fields.
 */
package cn.com.cyvonex.fm.user.bean;

import androidx.annotation.Keep;

import cn.com.cyvonex.fm.user.model.H5ContactInfo;

import java.util.List;

@Keep
public class H5ContactBean {
    public int result;
    public String message;
    public String parentId;
    public List<H5ContactInfo> contactsList;
}
