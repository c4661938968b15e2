/*
 * Holds a single constant naming a picture save tab button click value.
 */
package com.cyvonex.app.lib.hybrid.config;

public class PictureSaveTabConfig {

	public static final String VALUE_APP_CLICK_PICTURE_SAVE = "parent_app_click_picture_ability_tab_button";

}
