/*
 * Carries a contact's name, birthday, mobiles and emails as public fields.
 */
package cn.com.cyvonex.fm.user.model;

import androidx.annotation.Keep;

@Keep
public class H5ContactInfo {
	public String contactName;
	public String birthday;
	public String[] contactMobiles;
	public String[] emails;
}
