package cn.com.cyvonex.fm.radio;

public final class R {
    private R() {}

    public static final class animator {
        public static int fm_dot_one = 2130903043;
        public static int fm_dot_two = 2130903044;
        public static int fm_music = 2130903045;
        public static int fm_star_one = 2130903046;
        public static int fm_star_two = 2130903047;

        private animator() {}
    }

    public static final class color {
        public static int fm_age_list_normal = 2131099895;
        public static int fm_age_list_normal2 = 2131099896;
        public static int fm_age_list_selected = 2131099897;
        public static int fm_cate_name_normal_color = 2131099898;
        public static int fm_cate_name_select_color = 2131099899;
        public static int fm_category_name_color = 2131099900;
        public static int fm_list_name_color = 2131099901;
        public static int fm_list_name_color_selected = 2131099902;

        private color() {}
    }

    public static final class dimen {
        public static int fm_bottom_summary_height = 2131165472;
        public static int fm_bottom_summary_shadow_limit = 2131165473;

        private dimen() {}
    }

    public static final class drawable {
        public static int app_home_no_data = 2131230859;
        public static int bg_fm = 2131230889;
        public static int fm_age_popup_bg = 2131230997;
        public static int fm_audio_error_bg = 2131230998;
        public static int fm_audio_item = 2131230999;
        public static int fm_audio_scroll_bar = 2131231000;
        public static int fm_dot_one = 2131231001;
        public static int fm_dot_two = 2131231002;
        public static int fm_ic_audio_locked = 2131231003;
        public static int fm_ic_audio_play = 2131231004;
        public static int fm_player_list_bg = 2131231005;
        public static int fm_player_list_top_bar_bg = 2131231006;
        public static int ic_fm_age_popup_arrow = 2131231030;
        public static int ic_fm_audio_age = 2131231031;
        public static int ic_fm_audio_play_count = 2131231032;
        public static int ic_fm_audio_thumb = 2131231033;
        public static int ic_fm_default_cate = 2131231034;
        public static int ic_fm_disk = 2131231035;
        public static int ic_fm_disk_bar = 2131231036;
        public static int ic_fm_disk_holder = 2131231037;
        public static int ic_fm_music = 2131231038;
        public static int ic_fm_player_back = 2131231039;
        public static int ic_fm_player_bg = 2131231040;
        public static int ic_fm_playing = 2131231042;
        public static int ic_fm_star = 2131231043;
        public static int layer_list_progress_drawable = 2131231093;
        public static int shape_fm_age_item_pressed = 2131231314;

        private drawable() {}
    }

    public static final class id {
        public static int age_name = 2131296345;
        public static int common_back = 2131296485;
        public static int fm_dot1 = 2131296669;
        public static int fm_dot2 = 2131296670;
        public static int fm_music = 2131296671;
        public static int fm_player = 2131296672;
        public static int fm_player_bar_space = 2131296673;
        public static int fm_player_sheet_view = 2131296678;
        public static int fm_player_summary_control = 2131296679;
        public static int fm_player_summary_img = 2131296680;
        public static int fm_player_summary_img_parent = 2131296681;
        public static int fm_player_summary_text = 2131296682;
        public static int fm_shake_view = 2131296683;
        public static int fm_star1 = 2131296684;
        public static int fm_star2 = 2131296685;
        public static int iv_fm_audio_status = 2131296772;
        public static int iv_fm_bar = 2131296773;
        public static int iv_fm_disk_bg = 2131296774;
        public static int iv_fm_play_count = 2131296775;
        public static int iv_menu_arrow = 2131296778;
        public static int player_detail_parent = 2131296995;
        public static int player_list_title = 2131296996;
        public static int player_summary_parent = 2131296998;
        public static int progress1 = 2131297017;
        public static int progress2 = 2131297018;
        public static int progress3 = 2131297019;
        public static int progress4 = 2131297020;
        public static int recycler_view = 2131297033;
        public static int rl_fm_age = 2131297057;
        public static int rl_fm_disk_container = 2131297058;
        public static int rl_fm_liric_container = 2131297059;
        public static int rl_fm_play_container = 2131297060;
        public static int rl_fm_title = 2131297061;
        public static int rv_age = 2131297071;
        public static int sdv_fm_audio_avatar = 2131297084;
        public static int sdv_fm_audio_disk = 2131297085;
        public static int sdv_fm_bg = 2131297086;
        public static int sdv_fm_type = 2131297087;
        public static int tv_audio_item_name = 2131297260;
        public static int tv_fm_age_name = 2131297269;
        public static int tv_fm_audio_age = 2131297270;
        public static int tv_fm_liric = 2131297271;
        public static int tv_fm_play_count = 2131297272;
        public static int tv_fm_title = 2131297273;
        public static int tv_fm_type = 2131297274;

        private id() {}
    }

    public static final class layout {
        public static int act_fm = 2131492894;
        public static int act_fm_top_title = 2131492895;
        public static int fm_age_popup = 2131492941;
        public static int fm_age_popup_item = 2131492942;
        public static int fm_audio_item = 2131492943;
        public static int fm_player_list_layout = 2131492944;
        public static int fm_shake_view = 2131492945;
        public static int fm_type_item = 2131492946;

        private layout() {}
    }

    public static final class string {
        public static int fm_lyric_empty = 2131820727;

        private string() {}
    }

    public static final class style {
        public static int FM_BottomSheetDialog = 2131886391;
        public static int FM_BottomSheet_Modal = 2131886390;

        private style() {}
    }
}
