/*
 * Holds a region's id, names and codes as public fields, plus a background colour.
 */
package cn.com.cyvonex.fm.user.model;

import android.graphics.Color;

import androidx.annotation.Keep;

@Keep
public class RegionInfo {
    public String id, country, countryCnName, enCode, countryCode;
    //默认白色
    public int bgColor = Color.WHITE;
}
