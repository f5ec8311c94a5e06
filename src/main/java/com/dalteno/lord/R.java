package com.dalteno.lord;

public final class R {

    public static final class drawable {
        public static final int btn_n_background = 2130771968;
        public static final int btn_y_background = 2130771969;
        public static final int unity_static_splash = 2130771970;
        public static final int view_bg_background = 2130771971;

        private drawable() {
        }
    }

    private R() {
    }

    public static final class id {
        public static final int btn_n = 2130837504;
        public static final int btn_y = 2130837505;
        public static final int content_text_view = 2130837506;
        public static final int title_text_view = 2130837507;
        public static final int unitySurfaceView = 2130837508;
        public static final int web2 = 2130837509;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_boot = 2130903040;
        public static final int activity_pivacy = 2130903041;
        public static final int activity_web_view = 2130903042;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int app_icon = 2130968576;
        public static final int app_icon_round = 2130968577;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int FreeformWindowOrientation_landscape = 2131034112;
        public static final int FreeformWindowOrientation_portrait = 2131034113;
        public static final int FreeformWindowSize_maximize = 2131034114;
        public static final int FreeformWindowSize_phone = 2131034115;
        public static final int FreeformWindowSize_tablet = 2131034116;
        public static final int app_name = 2131034117;
        public static final int game_view_content_description = 2131034118;

        private string() {
        }
    }

    public static final class style {
        public static final int BaseUnityTheme = 2131099648;
        public static final int UnityThemeSelector = 2131099649;
        public static final int UnityThemeSelector_Translucent = 2131099650;

        private style() {
        }
    }
}
