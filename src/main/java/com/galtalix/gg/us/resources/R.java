package com.galtalix.gg.us.resources;

public final class R {
    private R() {}

    public static final class style {
        private style() {}

        public static final int AlertDialog = 2131558400;
        public static final int AppBaseTheme = 2131558406;
        public static final int AppTheme = 2131558407;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131492903;
        public static final int cancel = 2131492904;
        public static final int cancel_install_alipay = 2131492905;
        public static final int cancel_install_msp = 2131492906;
        public static final int confirm_title = 2131492930;
        public static final int content_description_icon = 2131492931;
        public static final int download = 2131492932;
        public static final int download_fail = 2131492933;
        public static final int ensure = 2131492934;
        public static final int hello_world = 2131492936;
        public static final int install_alipay = 2131492937;
        public static final int install_msp = 2131492938;
        public static final int menu_settings = 2131492939;
        public static final int processing = 2131492940;
        public static final int redo = 2131492941;
        public static final int refresh = 2131492942;
    }

    public static final class menu {
        private menu() {}

        public static final int activity_main = 2131361792;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_main = 2131296284;
        public static final int dialog_alert = 2131296292;
    }

    public static final class integer {
        private integer() {}

        public static final int google_play_services_version = 2131230724;
    }

    public static final class id {
        private id() {}

        public static final int dialog_button_group = 2131165254;
        public static final int dialog_content_view = 2131165255;
        public static final int dialog_divider = 2131165256;
        public static final int dialog_message = 2131165257;
        public static final int dialog_split_v = 2131165258;
        public static final int dialog_title = 2131165259;
        public static final int left_button = 2131165283;
        public static final int menu_settings = 2131165289;
        public static final int right_button = 2131165308;
        public static final int textView1 = 2131165349;
        public static final int webView = 2131165361;
    }

    public static final class drawable {
        private drawable() {}

        public static final int dialog_bg_click = 2131099755;
        public static final int dialog_bg_normal = 2131099756;
        public static final int dialog_button_colorlist = 2131099757;
        public static final int dialog_button_submit = 2131099758;
        public static final int dialog_cut_line = 2131099759;
        public static final int dialog_split_h = 2131099760;
        public static final int dialog_split_v = 2131099761;
        public static final int ic_launcher = 2131099762;
        public static final int popup_bg = 2131099775;
        public static final int refresh = 2131099776;
        public static final int refresh_button = 2131099777;
        public static final int refresh_push = 2131099778;
        public static final int title = 2131099779;
        public static final int title_background = 2131099780;
    }

    public static final class color {
        private color() {}

        public static final int TextColorBlack = 2130968576;
        public static final int TextColorGray = 2130968577;
        public static final int TextColorWhite = 2130968578;
        public static final int ToastBgColor = 2130968579;
        public static final int bgColor = 2130968610;
        public static final int btnColor = 2130968621;
        public static final int dialog_tiltle_blue = 2130968645;
        public static final int downLoadBackFocus = 2130968650;
        public static final int downLoadBackNomal = 2130968651;
        public static final int downLoadBackPressed = 2130968652;
        public static final int downLoadTextNomal = 2130968653;
        public static final int downLoadTextPressed = 2130968654;
        public static final int secondbtntextColor = 2130968690;
        public static final int textColorforCheckBox = 2130968697;
        public static final int textColorforItemTitle = 2130968698;
    }
}
