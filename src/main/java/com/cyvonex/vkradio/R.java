package com.cyvonex.vkradio;

public final class R {
    private R() {}

    public static final class mipmap {
        public static int ic_launcher = 2131623939;
        public static int ic_launcher_foreground = 2131623940;
        public static int ic_launcher_round = 2131623941;
        public static int ic_splash_bottom_icon = 2131623942;

        private mipmap() {}
    }

    public static final class xml {
        public static int backup_rules = 2132017153;
        public static int data_extraction_rules = 2132017161;
        public static int networkapp_security_config = 2132017165;

        private xml() {}
    }

    public static final class drawable {
        public static int about_version_item_bg = 2131230853;
        public static int app_feedback_button_disabled_shape = 2131230854;
        public static int app_feedback_button_enabled_shape = 2131230855;
        public static int app_feedback_button_selector = 2131230856;
        public static int app_feedback_content_shape = 2131230857;
        public static int app_home_header_bg = 2131230858;
        public static int app_home_no_data_btn = 2131230860;
        public static int app_home_shape_bottom_bg = 2131230861;
        public static int app_home_shape_filter_bg = 2131230862;
        public static int app_splash_bottom_line = 2131230864;
        public static int app_splash_logo = 2131230865;
        public static int common_loading_anim = 2131230945;
        public static int common_loading_icon = 2131230946;
        public static int ic_age_selected = 2131231016;
        public static int ic_home_arrow_down = 2131231044;
        public static int ic_home_challenge = 2131231045;
        public static int ic_home_mine = 2131231048;
        public static int ic_home_radio = 2131231049;
        public static int ic_home_word_follow = 2131231050;
        public static int ic_launcher_background = 2131231053;
        public static int ic_launcher_foreground = 2131231054;
        public static int layout_dialog_privacy_bg = 2131231094;

        private drawable() {}
    }

    public static final class string {
        public static int about_information_txt = 2131820572;
        public static int about_report_title = 2131820573;
        public static int about_title = 2131820574;
        public static int about_version_name = 2131820575;
        public static int about_version_title = 2131820576;
        public static int app_name = 2131820587;
        public static int audio_explain = 2131820589;
        public static int home_challenge_card_entrance_action_text = 2131820756;
        public static int home_challenge_card_entrance_sub_title = 2131820757;
        public static int home_challenge_card_entrance_title = 2131820758;
        public static int home_content_not_suitable_toast = 2131820759;
        public static int home_filter_all = 2131820760;
        public static int home_fm_card_entrance_action_text = 2131820761;
        public static int home_fm_card_entrance_sub_title = 2131820762;
        public static int home_fm_card_entrance_title = 2131820763;
        public static int home_video_card_entrance_action_text = 2131820767;
        public static int home_video_card_entrance_sub_title = 2131820768;
        public static int home_video_card_entrance_title = 2131820769;
        public static int home_word_card_entrance_action_text = 2131820770;
        public static int home_word_card_entrance_sub_title = 2131820771;
        public static int home_word_card_entrance_title = 2131820772;
        public static int storage_explain = 2131821476;
        public static int welcome_button_text = 2131821538;
        public static int welcome_signup_error_toast = 2131821539;
        public static int welcome_sub_title = 2131821540;
        public static int welcome_title = 2131821541;

        private string() {}
    }

    public static final class style {
        public static int CommonDialogTheme = 2131886385;
        public static int Theme_VKFM = 2131886764;
        public static int Theme_VKFM_Full = 2131886765;
        public static int Theme_VKFM_Home = 2131886766;
        public static int Theme_VKFM_Launcher = 2131886767;
        public static int Theme_VKFM_Translucent = 2131886768;

        private style() {}
    }

    public static final class color {
        public static int app_feedback_btn_text_color = 2131099679;
        public static int black = 2131099695;
        public static int ic_launcher_background = 2131099925;
        public static int purple_200 = 2131100678;
        public static int purple_500 = 2131100679;
        public static int purple_700 = 2131100680;
        public static int splash_background_color = 2131100699;
        public static int teal_200 = 2131100707;
        public static int teal_700 = 2131100708;
        public static int white = 2131100752;

        private color() {}
    }

    public static final class dimen {
        public static int age_popup_item_margin = 2131165267;
        public static int age_popup_y_offset = 2131165268;

        private dimen() {}
    }

    public static final class layout {
        public static int activity_about_us = 2131492896;
        public static int activity_agree_web = 2131492897;
        public static int activity_feedback = 2131492900;
        public static int activity_home = 2131492901;
        public static int activity_splash = 2131492905;
        public static int common_footer_loading = 2131492920;
        public static int common_header_loading = 2131492921;
        public static int item_audio_list_page = 2131492959;
        public static int item_category = 2131492960;
        public static int item_category_name = 2131492961;
        public static int layout_dialog_privacy = 2131492963;
        public static int layout_no_data = 2131492964;

        private layout() {}
    }

    public static final class id {
        public static int age_arrow = 2131296343;
        public static int age_container = 2131296344;
        public static int age_view = 2131296346;
        public static int agree_navbar = 2131296347;
        public static int agree_webview = 2131296348;
        public static int audio_bottom_player = 2131296373;
        public static int audio_list_recy = 2131296374;
        public static int btn_mine = 2131296429;
        public static int btn_refresh = 2131296432;
        public static int category_icon = 2131296451;
        public static int category_recy_parent = 2131296452;
        public static int category_tab_layout = 2131296453;
        public static int dialog_privacy_agree = 2131296578;
        public static int dialog_privacy_disagree = 2131296579;
        public static int dialog_privacy_text = 2131296580;
        public static int footer_progress = 2131296687;
        public static int header = 2131296725;
        public static int header_progress = 2131296726;
        public static int iv_icon = 2131296777;
        public static int loading_view = 2131296823;
        public static int m_about_about_cyvonex_logo = 2131296830;
        public static int no_data_container = 2131296920;
        public static int privacy_dialog_title = 2131297015;
        public static int refreshLayout = 2131297037;
        public static int rl_report = 2131297064;
        public static int rl_version_check = 2131297066;
        public static int top_bar = 2131297240;
        public static int tv_feedback_commit = 2131297266;
        public static int tv_feedback_content = 2131297267;
        public static int tv_feedback_title = 2131297268;
        public static int tv_footer_text = 2131297275;
        public static int tv_text = 2131297285;
        public static int version_name = 2131297313;
        public static int view_pager = 2131297325;
        public static int webview_navbar_line = 2131297344;
        public static int webview_root = 2131297345;

        private id() {}
    }
}
