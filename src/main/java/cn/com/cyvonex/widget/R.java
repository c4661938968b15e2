package cn.com.cyvonex.widget;

public final class R {
	private R() {
	}
	public static final class color {
		private color() {
		}
		public static int popup_list_normal=0x7f0603e7;
		public static int popup_list_selected=0x7f0603e8;
	}
	public static final class dimen {
		private dimen() {
		}
		public static int dialog_ad_height_medium=0x7f07009a;
		public static int dialog_ad_width_medium=0x7f07009b;
		public static int dialog_common_ai_guide_height=0x7f07009c;
		public static int dialog_common_content_big=0x7f07009d;
		public static int dialog_common_content_height=0x7f07009e;
		public static int dialog_common_content_width=0x7f07009f;
		public static int dialog_common_height=0x7f0700a0;
		public static int dialog_common_height_big=0x7f0700a1;
		public static int dialog_common_img_height=0x7f0700a2;
		public static int dialog_common_img_margin=0x7f0700a3;
		public static int dialog_common_img_width=0x7f0700a4;
		public static int dialog_common_title_big=0x7f0700a5;
		public static int dialog_common_width=0x7f0700a6;
		public static int dialog_common_width_big=0x7f0700a7;
		public static int dialog_playback_tips_height=0x7f0700a8;
		public static int dialog_playback_tips_width=0x7f0700a9;
		public static int dialog_title_max_width=0x7f0700aa;
		public static int empty_btn_width=0x7f070114;
		public static int home_dp400=0x7f070129;
		public static int home_task_dialog_height=0x7f07012a;
		public static int home_task_dialog_width=0x7f07012b;
		public static int widget_common_dialog_btn_size=0x7f070473;
		public static int widget_dp136=0x7f070474;
		public static int widget_dp150=0x7f070475;
		public static int widget_dp160=0x7f070476;
		public static int widget_dp180=0x7f070477;
		public static int widget_dp230=0x7f070478;
		public static int widget_dp262=0x7f070479;
		public static int widget_upgrade_height=0x7f07047a;
		public static int widget_upgrade_width=0x7f07047b;
	}
	public static final class drawable {
		private drawable() {
		}
		public static int bg_common_dialog=0x7f0800a6;
		public static int bg_more=0x7f0800ad;
		public static int btn_more_arrow=0x7f0800be;
		public static int button_fore=0x7f0800c9;
		public static int button_style_blue=0x7f0800ca;
		public static int button_style_green=0x7f0800cb;
		public static int button_style_pink=0x7f0800cc;
		public static int button_style_purple=0x7f0800cd;
		public static int button_style_red=0x7f0800ce;
		public static int button_style_yellow=0x7f0800cf;
		public static int fm_age_arrow=0x7f080113;
		public static int fm_age_bg=0x7f080114;
		public static int ic_common_back=0x7f080132;
		public static int ic_common_dialog_closed=0x7f080133;
		public static int ic_drop_down=0x7f080134;
		public static int ic_drop_up=0x7f080135;
		public static int ic_home_default_circle=0x7f080146;
		public static int ic_home_default_pic=0x7f080147;
		public static int ic_menu_popup_arrow=0x7f08015a;
		public static int ic_photo_dialog_album=0x7f08015f;
		public static int ic_photo_dialog_camera=0x7f080160;
		public static int ic_photo_dialog_close=0x7f080161;
		public static int menu_popup_bg=0x7f080213;
		public static int shape_popup_item_pressed=0x7f080253;
		public static int widget_common_dialog_cry_title=0x7f080299;
		public static int widget_common_dialog_smile_title=0x7f08029b;
	}
	public static final class id {
		private id() {
		}
		public static int age_name=0x7f090059;
		public static int dialog_close=0x7f09010e;
		public static int dialog_common_desc=0x7f09010f;
		public static int dialog_common_desc_scroll=0x7f090110;
		public static int dialog_common_img=0x7f090111;
		public static int dialog_left_btn=0x7f090117;
		public static int dialog_right_btn=0x7f090145;
		public static int dialog_title=0x7f090146;
		public static int iv_more_arrow=0x7f09020b;
		public static int photo_dialog_album=0x7f0902cd;
		public static int photo_dialog_camera=0x7f0902ce;
		public static int photo_dialog_close=0x7f0902cf;
		public static int popup_arrow=0x7f0902f1;
		public static int rv_age=0x7f09032f;
		public static int tv_more=0x7f0903fe;
	}
	public static final class layout {
		private layout() {
		}
		public static int btn_more=0x7f0c0035;
		public static int menu_popup=0x7f0c00ba;
		public static int menu_popup_item=0x7f0c00bb;
		public static int widget_common_dialog=0x7f0c0118;
		public static int widget_common_dialog_big=0x7f0c0119;
		public static int widget_photo_dialog=0x7f0c011b;
	}
	public static final class style {
		private style() {
		}
		public static int ButtonStyleBlue=0x7f120123;
		public static int ButtonStyleGreen=0x7f120124;
		public static int ButtonStylePink=0x7f120125;
		public static int ButtonStyleRed=0x7f120126;
		public static int ButtonStyleYellow=0x7f120127;
		public static int CommonBackButton=0x7f12012f;
		public static int CommonButton=0x7f120130;
		public static int Theme_AppCompat_Full=0x7f12024f;
		public static int Theme_AppCompat_Translucent=0x7f120258;
	}
}
