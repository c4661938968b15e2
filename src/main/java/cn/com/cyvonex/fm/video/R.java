package cn.com.cyvonex.fm.video;

public final class R {

    public static final class dimen {
        private dimen() {}

        public static int expand_list_height = 2131165462;
        public static int expand_list_more_height = 2131165463;
        public static int expand_list_more_margin = 2131165464;
        public static int expand_list_more_width = 2131165465;
        public static int expand_player_margin_horizontal = 2131165466;
    }

    public static final class drawable {
        private drawable() {}

        public static int bg_expand = 2131230887;
        public static int bg_home = 2131230891;
        public static int expand_list_lock_bg = 2131230988;
        public static int expand_list_more_active_bg = 2131230989;
        public static int expand_list_more_bg = 2131230990;
        public static int expand_list_more_lock_bg = 2131230991;
        public static int expand_no_read = 2131230992;
        public static int expand_video_list_bg = 2131230993;
        public static int expand_video_list_more_read = 2131230994;
    }

    public static final class id {
        private id() {}

        public static int common_back = 2131296485;
        public static int expand_ch_name = 2131296634;
        public static int expand_cycleName = 2131296635;
        public static int expand_en_name = 2131296636;
        public static int expand_level_name = 2131296638;
        public static int expand_list = 2131296639;
        public static int expand_more = 2131296640;
        public static int expand_no_read = 2131296641;
        public static int expand_player = 2131296642;
        public static int expand_player_root = 2131296644;
        public static int expand_title = 2131296647;
        public static int expand_unit_name = 2131296648;
        public static int iv_menu_arrow = 2131296778;
        public static int ll_menu_container = 2131296816;
        public static int tv_menu_name = 2131297276;
    }

    public static final class layout {
        private layout() {}

        public static int act_expand = 2131492892;
        public static int act_expand_more = 2131492893;
        public static int btn_menu_popup = 2131492916;
        public static int expand_video_list_item = 2131492939;
        public static int expand_video_list_more = 2131492940;
    }

    public static final class string {
        private string() {}

        public static int expand_video_lesson = 2131820721;
    }

    private R() {
    }

}
