/*
 * Region record with public string fields, including country codes and display names.
 */
package cn.com.cyvonex.fm.user.bean;

import androidx.annotation.Keep;

@Keep
public class RegionBean {

    public String countryCode;
    public String weight;
    public String countryCnName;
    public String country;
    public String id;
    public String enCode;
}
