package cn.com.cyvonex.fm.vkloginui;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static int vklogin_activity_in_from_bottom = 2130837584;
        public static int vklogin_activity_in_from_left = 2130837585;
        public static int vklogin_activity_in_from_right = 2130837586;
        public static int vklogin_activity_int_out_without_anim = 2130837587;
        public static int vklogin_activity_out_to_bottom = 2130837588;
        public static int vklogin_activity_out_to_left = 2130837589;
        public static int vklogin_activity_out_to_right = 2130837590;
    }

    public static final class attr {
        private attr() {
        }

        public static int ratio = 2130773046;
        public static int vklogin_mode = 2130773488;
    }

    public static final class color {
        private color() {
        }

        public static int vklogin_color_text_btn_login = 2131100747;
        public static int vklogin_color_text_btn_newlogin = 2131100748;
        public static int vklogin_color_text_student_age_selector = 2131100749;
        public static int vklogin_screen_background_color = 2131100750;
        public static int vklogin_status_color_error = 2131100751;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int vklogin_input_field_height = 2131166322;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int vklogin_bg_item_student_age = 2131231352;
        public static int vklogin_bg_login_enabled = 2131231353;
        public static int vklogin_bg_login_unenabled = 2131231354;
        public static int vklogin_bg_quicklogin = 2131231355;
        public static int vklogin_bg_text_btn_login = 2131231356;
        public static int vklogin_bj_button_yellow = 2131231357;
        public static int vklogin_dialog = 2131231358;
        public static int vklogin_icon_arrow_down = 2131231359;
        public static int vklogin_icon_back = 2131231360;
        public static int vklogin_icon_checkbox_checked = 2131231361;
        public static int vklogin_icon_checkbox_unchecked = 2131231362;
        public static int vklogin_icon_close = 2131231363;
        public static int vklogin_icon_cursor_edittext_login = 2131231364;
        public static int vklogin_icon_edit_text_clear = 2131231365;
        public static int vklogin_icon_loading = 2131231366;
        public static int vklogin_icon_password_hide = 2131231367;
        public static int vklogin_icon_password_see = 2131231368;
        public static int vklogin_icon_tourist = 2131231369;
        public static int vklogin_icon_cyvonex = 2131231370;
        public static int vklogin_icon_wechat = 2131231371;
        public static int vklogin_loading_progressbar_login_btn = 2131231372;
        public static int vklogin_login_header = 2131231373;
        public static int vklogin_net_error_bj = 2131231374;
        public static int vklogin_newchat_box_button_selector = 2131231375;
        public static int vklogin_no_data_bj = 2131231376;
        public static int vklogin_onelogin_header = 2131231377;
        public static int vklogin_progressbar_circle = 2131231378;
        public static int vklogin_shape_bg_loading = 2131231379;
        public static int vklogin_shape_box_bg = 2131231380;
        public static int vklogin_shape_line_input_bg = 2131231381;
    }

    public static final class id {
        private id() {
        }

        public static int MODE_AUTO_HEIGHT = 2131296264;
        public static int MODE_AUTO_WIDTH = 2131296265;

        public static int agreement_text = 2131296349;
        public static int btn_get_sms_verification_code_with_call = 2131296428;
        public static int btn_password_see = 2131296430;
        public static int btn_quickLogin = 2131296431;
        public static int button_divider = 2131296442;
        public static int chatBox_agreement = 2131296463;
        public static int edit_user_phone = 2131296610;
        public static int emptyDataView = 2131296613;
        public static int empty_core_view = 2131296615;
        public static int empty_data_root = 2131296616;
        public static int empty_text = 2131296621;
        public static int get_verify_view_division = 2131296696;
        public static int header = 2131296725;
        public static int img_login_select_childage_back = 2131296755;
        public static int img_login_verifycode_back = 2131296756;
        public static int img_one_login_bg = 2131296757;
        public static int iv_region_extend = 2131296781;
        public static int layout_other_login = 2131296792;
        public static int layout_phone_number_input = 2131296793;
        public static int layout_privacy = 2131296794;
        public static int layout_verification = 2131296796;
        public static int ll_icon = 2131296815;
        public static int loading_text = 2131296822;
        public static int market_text = 2131296831;
        public static int net_error_core = 2131296908;
        public static int net_error_rrot = 2131296909;
        public static int net_error_text = 2131296910;
        public static int networkErrorView = 2131296911;
        public static int new_edit_user_phone = 2131296915;
        public static int password_division = 2131296964;
        public static int progress_bind = 2131297022;
        public static int progress_login = 2131297025;
        public static int recycleview = 2131297035;
        public static int refresh = 2131297036;
        public static int region_phone_view = 2131297038;
        public static int rl_bind = 2131297055;
        public static int rl_loading = 2131297062;
        public static int rl_login = 2131297063;
        public static int rl_statusbar = 2131297065;
        public static int rv_region = 2131297072;
        public static int sign_title_bar_layout = 2131297140;
        public static int textView = 2131297207;
        public static int text_number_hint = 2131297211;
        public static int text_phoneNum = 2131297212;
        public static int text_region_number = 2131297213;
        public static int text_slogan = 2131297214;
        public static int tv_region_code = 2131297279;
        public static int tv_region_name = 2131297280;
        public static int txt_otherLogin = 2131297288;
        public static int txv_age = 2131297291;
        public static int txv_bind = 2131297292;
        public static int txv_content = 2131297295;
        public static int txv_forget_password = 2131297296;
        public static int txv_getcode = 2131297297;
        public static int txv_login = 2131297298;
        public static int txv_login_with_password = 2131297299;
        public static int txv_login_with_verify = 2131297300;
        public static int txv_negative = 2131297301;
        public static int txv_positive = 2131297302;
        public static int txv_selected_age_login = 2131297304;
        public static int txv_title = 2131297305;
        public static int user_password = 2131297311;
        public static int user_verification_code = 2131297312;
        public static int view1 = 2131297318;
        public static int view2 = 2131297319;
        public static int view_phoneUnderline = 2131297326;
        public static int view_verifyUnderLine = 2131297332;
        public static int vklogin_one_bar_bg = 2131297336;
    }

    public static final class layout {
        private layout() {
        }

        public static int vklogin_activity_child_age_select = 2131493126;
        public static int vklogin_activity_forget_password = 2131493127;
        public static int vklogin_activity_guide = 2131493128;
        public static int vklogin_activity_login_with_password = 2131493129;
        public static int vklogin_activity_login_with_verify_code = 2131493130;
        public static int vklogin_activity_mobile_bind = 2131493131;
        public static int vklogin_activity_region_select = 2131493132;
        public static int vklogin_bottom_view = 2131493133;
        public static int vklogin_dataempty_view = 2131493134;
        public static int vklogin_item_select_child_age = 2131493135;
        public static int vklogin_layout_dialog = 2131493136;
        public static int vklogin_layout_dialog_loading = 2131493137;
        public static int vklogin_layout_onelogin_action_bar = 2131493138;
        public static int vklogin_layout_privacy = 2131493139;
        public static int vklogin_layout_region_item = 2131493140;
        public static int vklogin_layout_region_phone_edittext = 2131493141;
        public static int vklogin_neterror_view = 2131493142;
    }

    public static final class string {
        private string() {
        }

        public static int vklogin_forget_password = 2131821521;
        public static int vklogin_hint_password = 2131821522;
        public static int vklogin_hint_phone_number = 2131821523;
        public static int vklogin_hint_verification_code = 2131821524;
        public static int vklogin_hist_password_update = 2131821525;
        public static int vklogin_region_code = 2131821526;
        public static int vklogin_title_child_age_select = 2131821527;
        public static int vklogin_title_confirm = 2131821528;
        public static int vklogin_title_country = 2131821529;
        public static int vklogin_title_get_call_verification_code = 2131821530;
        public static int vklogin_title_get_verification_code = 2131821531;
        public static int vklogin_title_login_other_number = 2131821532;
        public static int vklogin_title_login_own_number = 2131821533;
        public static int vklogin_title_password_login = 2131821534;
        public static int vklogin_title_region_select = 2131821535;
        public static int vklogin_title_sign_in = 2131821536;
        public static int vklogin_title_verify_code_login = 2131821537;
    }

    public static final class style {
        private style() {
        }

        public static int AppTheme = 2131886092;
        public static int vklogin_TransparentDialogForlBockTouch = 2131887326;
        public static int vklogin_dialog = 2131887328;
        public static int vklogin_login_base_theme = 2131887329;
        public static int vklogin_progress_circle = 2131887330;
        public static int vklogin_transparent = 2131887331;
    }

    public static final class styleable {
        private styleable() {
        }

        public static int[] login_AutoSizeView = {2130773046, 2130773488};
        public static int login_AutoSizeView_ratio = 0;
        public static int login_AutoSizeView_vklogin_mode = 1;
    }
}
