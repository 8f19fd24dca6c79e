package org.cocos2dx.froyoPublish;

public final class R {

    public static final class attr {
    }

    public static final class color {
        public static final int dialog_title_blue = 2130968578;
        public static final int hint_color = 2130968581;
        public static final int page_title_bar_color = 2130968579;
        public static final int text_num_gray = 2130968577;
        public static final int transparent = 2130968576;
        public static final int txt_color = 2130968580;
    }

    public static final class dimen {
        public static final int dialog_bottom_margin = 2131034115;
        public static final int dialog_btn_close_right_margin = 2131034116;
        public static final int dialog_btn_close_top_margin = 2131034117;
        public static final int dialog_left_margin = 2131034112;
        public static final int dialog_right_margin = 2131034114;
        public static final int dialog_title_height = 2131034119;
        public static final int dialog_title_logo_left_margin = 2131034118;
        public static final int dialog_top_margin = 2131034113;
    }

    public static final class drawable {
        public static final int down_icon = 2130837504;
        public static final int down_icon_1 = 2130837505;
        public static final int down_icon_2 = 2130837506;
        public static final int down_icon_3 = 2130837507;
        public static final int down_icon_4 = 2130837508;
        public static final int down_icon_5 = 2130837509;
        public static final int icon = 2130837510;
        public static final int ssjjsybg = 2130837511;
        public static final int ssjjsyclose = 2130837512;
        public static final int ssjjsylogo = 2130837513;
    }

    public static final class id {
        public static final int progress = 2131230725;
        public static final int ssjjsyclose = 2131230727;
        public static final int ssjjsylogo = 2131230726;
        public static final int update_notification_downname = 2131230720;
        public static final int update_notification_progressbar = 2131230723;
        public static final int update_notification_progressblock = 2131230722;
        public static final int update_notification_progresstext = 2131230721;
        public static final int v_page = 2131230724;
    }

    public static final class layout {
        public static final int notification = 2130903040;
        public static final int page_activity = 2130903041;
        public static final int progress = 2130903042;
        public static final int title_bar = 2130903043;
    }

    public static final class string {
        public static final int SDK_VERSION = 2131099671;
        public static final int account_bind_failure_info_text = 2131099664;
        public static final int account_bind_hint = 2131099670;
        public static final int account_bind_info_text = 2131099663;
        public static final int account_bind_success = 2131099665;
        public static final int app_name = 2131099655;
        public static final int attention = 2131099650;
        public static final int cancel = 2131099653;
        public static final int close = 2131099657;
        public static final int del_pic = 2131099662;
        public static final int delete_all = 2131099651;
        public static final int hello = 2131099654;
        public static final int ok = 2131099652;
        public static final int please_login = 2131099659;
        public static final int role_name = 2131099666;
        public static final int role_name_info = 2131099668;
        public static final int send = 2131099656;
        public static final int send_failed = 2131099661;
        public static final int send_sucess = 2131099660;
        public static final int server_name = 2131099667;
        public static final int server_name_info = 2131099669;
        public static final int share_dialog_title = 2131099658;
        public static final int ssjjsyclosedesc = 2131099649;
        public static final int ssjjsylogodesc = 2131099648;
    }

    public static final class style {
        public static final int ContentOverlay = 2131165184;
        public static final int Dialog_Fullscreen = 2131165187;
        public static final int custom_title = 2131165186;
        public static final int custom_window_title_background = 2131165185;
    }
}
