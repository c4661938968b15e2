package cn.com.cyvonex.fm.hyper;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int bg_hycommon = 2131230892;

        private drawable() {
        }
    }

    public static final class id {
        public static int btn_sthybird_back = 2131296433;
        public static int coores = 2131296500;
        public static int fragment_wrapper_video = 2131296690;
        public static int stuhybird_hyperView = 2131297180;
        public static int view_hy_bg = 2131297321;
        public static int view_hy_bg_foreground = 2131297322;
        public static int webview_content = 2131297340;
        public static int webview_navbar = 2131297343;
        public static int webview_navbar_line = 2131297344;
        public static int webview_root = 2131297345;

        private id() {
        }
    }

    public static final class layout {
        public static int m_hyper_hybrid_activity_webview = 2131493033;
        public static int sthybird_activity_main = 2131493115;

        private layout() {
        }
    }

    public static final class style {
        public static int sthybird_AppTheme = 2131887317;
        public static int sthybird_Theme_Full = 2131887318;

        private style() {
        }
    }
}
