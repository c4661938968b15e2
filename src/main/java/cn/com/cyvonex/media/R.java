package cn.com.cyvonex.media;

public final class R {
	private R() {
	}

	public static final class attr {
		public static int radius = 2130773041;

		private attr() {
		}
	}

	public static final class color {
		public static int common_seek_color = 2131099818;
		public static int common_seek_default_color = 2131099819;
		public static int expand_seek_cache_color = 2131099892;
		public static int expand_seek_color = 2131099893;
		public static int expand_seek_default_color = 2131099894;

		private color() {
		}
	}

	public static final class dimen {
		public static int expand_player_voice_height = 2131165467;
		public static int expand_player_voice_width = 2131165468;
		public static int lyric_player_voice_height = 2131165505;
		public static int lyric_player_voice_width = 2131165506;
		public static int media_dp180 = 2131165932;
		public static int player_dynamic_point_size = 2131166149;
		public static int player_seek_padding = 2131166150;
		public static int player_thumb_size = 2131166151;

		private dimen() {
		}
	}

	public static final class drawable {
		public static int bg_audio_lyric = 2131230885;
		public static int bg_expand_video_player = 2131230888;
		public static int bg_fm_player = 2131230890;
		public static int bg_player = 2131230894;
		public static int bg_player_lyric_seek_progress = 2131230895;
		public static int bg_player_lyric_seek_thumb = 2131230896;
		public static int bg_player_lyric_voice_bg = 2131230897;
		public static int bg_player_seek_progress = 2131230898;
		public static int bg_player_seek_thumb = 2131230899;
		public static int bg_player_voice_bg = 2131230900;
		public static int bg_point_white = 2131230901;
		public static int bg_project_video = 2131230902;
		public static int bg_cyvonex_player_wrapper = 2131230903;
		public static int ic_fm_player_list = 2131231041;
		public static int ic_lyric_next = 2131231055;
		public static int ic_lyric_pause = 2131231056;
		public static int ic_lyric_play = 2131231057;
		public static int ic_lyric_pre = 2131231058;
		public static int ic_lyric_repeat_once = 2131231059;
		public static int ic_lyric_repeat_ordered = 2131231060;
		public static int ic_lyric_vulume = 2131231061;
		public static int ic_lyric_vulume_zero = 2131231062;
		public static int ic_player_audio_cd = 2131231074;
		public static int ic_player_audio_last = 2131231075;
		public static int ic_player_audio_next = 2131231076;
		public static int ic_player_audio_play = 2131231077;
		public static int ic_player_audio_point = 2131231078;
		public static int ic_player_audio_rail = 2131231079;
		public static int ic_player_audio_stick = 2131231080;
		public static int ic_player_fullscreen = 2131231081;
		public static int ic_player_fullscreen_exit = 2131231082;
		public static int ic_player_repeat_once = 2131231083;
		public static int ic_player_repeat_ordered = 2131231084;
		public static int ic_player_start = 2131231085;
		public static int ic_player_stop = 2131231086;
		public static int ic_player_voice_yes = 2131231087;
		public static int ic_player_voice_zero = 2131231088;

		private drawable() {
		}
	}

	public static final class id {
		public static int back = 2131296398;
		public static int back_tiny = 2131296400;
		public static int bottom_progressbar = 2131296418;
		public static int current = 2131296504;
		public static int custom_full_id = 2131296509;
		public static int custom_small_id = 2131296510;
		public static int empty_layout_bottom = 2131296618;
		public static int empty_player = 2131296619;
		public static int empty_player_audio = 2131296620;
		public static int expand_layout_bottom = 2131296637;
		public static int expand_player_fullscreen = 2131296643;
		public static int expand_player_voice = 2131296645;
		public static int expand_start = 2131296646;
		public static int expand_voice_seek = 2131296649;
		public static int expand_voice_seek_parent = 2131296650;
		public static int fm_player_control_parent = 2131296674;
		public static int fm_player_list = 2131296675;
		public static int fm_player_root = 2131296676;
		public static int fm_player_seek_parent = 2131296677;
		public static int fullscreen = 2131296693;
		public static int h5_media_item_parent = 2131296724;
		public static int layout_bottom = 2131296789;
		public static int layout_top = 2131296795;
		public static int loading = 2131296820;
		public static int lock_screen = 2131296824;
		public static int multi_black_view = 2131296896;
		public static int multi_player_parent = 2131296897;
		public static int next = 2131296916;
		public static int player_subtile = 2131296997;
		public static int player_title = 2131296999;
		public static int point_parent = 2131297006;
		public static int pre = 2131297012;
		public static int progress = 2131297016;
		public static int repeat_type = 2131297040;
		public static int sk_media = 2131297144;
		public static int sk_native_media = 2131297145;
		public static int sk_user_img = 2131297146;
		public static int small_close = 2131297150;
		public static int start = 2131297170;
		public static int surface_container = 2131297185;
		public static int thumb = 2131297221;
		public static int title = 2131297225;
		public static int total = 2131297242;

		private id() {
		}
	}

	public static final class layout {
		public static int fragment_class_player = 2131492947;
		public static int fragment_hd_player = 2131492948;
		public static int fragment_multi_player = 2131492949;
		public static int fragment_replay_player = 2131492950;
		public static int h5_media_sk_item = 2131492955;
		public static int player_audio_lyric = 2131493100;
		public static int player_base_video_layout_standard = 2131493101;
		public static int player_dynamic = 2131493102;
		public static int player_empty = 2131493103;
		public static int player_lyric_controller = 2131493104;
		public static int player_lyric_voice = 2131493105;
		public static int player_cyvonex = 2131493106;
		public static int player_voice = 2131493107;

		private layout() {
		}
	}

	public static final class string {
		public static int app_name = 2131820587;
		public static int player_tips_not_wifi = 2131821110;
		public static int player_tips_not_wifi_cancel = 2131821111;
		public static int player_tips_not_wifi_confirm = 2131821112;

		private string() {
		}
	}

	public static final class styleable {
		public static int[] CornerRelativeLayout;
		public static int CornerRelativeLayout_radius = 0;

		static {
			CornerRelativeLayout = new int[]{2130773041};
		}

		private styleable() {
		}
	}
}
