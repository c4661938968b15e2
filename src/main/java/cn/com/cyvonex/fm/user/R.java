package cn.com.cyvonex.fm.user;

public final class R {

    private R() {}

    public static final class id {

        private id() {}

        public static int left_container = 2131296799;
        public static int right_container = 2131297050;
        public static int title_bar_right_container = 2131297230;

        public static int ll_about_us = 2131296809;
        public static int ll_back = 2131296811;
        public static int ll_account_security = 2131296810;
        public static int ll_clear_cache = 2131296812;
        public static int ll_privacy_manager = 2131296817;
        public static int ll_setting = 2131296818;
        public static int title_bar_center_container = 2131297229;
        public static int login_title_bar_layout = 2131296825;
        public static int top_bar = 2131297240;
        public static int mTitleText = 2131296829;
        public static int exit_button_layout = 2131296632;
        public static int cache_size = 2131296445;
        public static int btn_close = 2131296427;
        public static int mEditText = 2131296828;
    }

    public static final class layout {
        private layout() {}
        public static int m_user_activity_setting = 2131493035;
        public static int setting_layout_title_bar = 2131493114;
    }

    public static final class string {
        private string() {}
        public static int m_user_exit_attention = 2131820969;
        public static int m_user_button_sure = 2131820966;
        public static int m_user_button_cancel = 2131820965;
        public static int m_user_privacy_manager = 2131820970;
        public static int m_user_about_us = 2131820963;
        public static int m_user_account_security = 2131820964;
        public static int m_user_text_mine_logout = 2131820971;
        public static int m_user_clear_cache = 2131820967;
        public static int m_user_clear_img_cache_success = 2131820968;
    }

    public static final class drawable {
        private drawable() {}
        public static int m_user_ic_nav_back = 2131231239;
        public static int m_user_ic_arrow_right = 2131231238;
        public static int m_user_exit_button_bg = 2131231237;
        public static int m_user_settings_bg = 2131231240;
    }
}
