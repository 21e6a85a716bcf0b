package com.lanvatix.timertogo;

public final class R {
    public static final class array {
        public static final int entries_prep_time = 2131165184;
        public static final int entries_rest_time = 2131165185;
        public static final int entries_round_chirp = 2131165186;
        public static final int entries_round_time = 2131165187;
        public static final int entries_round_warning = 2131165188;
        public static final int entries_rounds_number = 2131165189;
        public static final int entries_sound = 2131165190;
        public static final int entryvalues_prep_time = 2131165191;
        public static final int entryvalues_rest_time = 2131165192;
        public static final int entryvalues_round_chirp = 2131165193;
        public static final int entryvalues_round_time = 2131165194;
        public static final int entryvalues_round_warning = 2131165195;
        public static final int entryvalues_sound = 2131165196;
    }
    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int adUnitId = 2130771970;
        public static final int buttonSize = 2130771974;
        public static final int circleCrop = 2130771973;
        public static final int colorScheme = 2130771975;
        public static final int imageAspectRatio = 2130771972;
        public static final int imageAspectRatioAdjust = 2130771971;
        public static final int scopeUris = 2130771976;
    }
    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131230733;
        public static final int common_google_signin_btn_text_dark_default = 2131230720;
        public static final int common_google_signin_btn_text_dark_disabled = 2131230721;
        public static final int common_google_signin_btn_text_dark_focused = 2131230722;
        public static final int common_google_signin_btn_text_dark_pressed = 2131230723;
        public static final int common_google_signin_btn_text_light = 2131230734;
        public static final int common_google_signin_btn_text_light_default = 2131230724;
        public static final int common_google_signin_btn_text_light_disabled = 2131230725;
        public static final int common_google_signin_btn_text_light_focused = 2131230726;
        public static final int common_google_signin_btn_text_light_pressed = 2131230727;
        public static final int solid_blue = 2131230728;
        public static final int solid_green = 2131230729;
        public static final int solid_red = 2131230730;
        public static final int solid_white = 2131230731;
        public static final int solid_yellow = 2131230732;
    }
    public static final class drawable {
        public static final int add60 = 2130837504;
        public static final int blue = 2130837541;
        public static final int blue_dark = 2130837542;
        public static final int common_full_open_on_phone = 2130837505;
        public static final int common_google_signin_btn_icon_dark = 2130837506;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837507;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837508;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837509;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837510;
        public static final int common_google_signin_btn_icon_light = 2130837511;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837512;
        public static final int common_google_signin_btn_icon_light_focused = 2130837513;
        public static final int common_google_signin_btn_icon_light_normal = 2130837514;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837515;
        public static final int common_google_signin_btn_text_dark = 2130837516;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837517;
        public static final int common_google_signin_btn_text_dark_focused = 2130837518;
        public static final int common_google_signin_btn_text_dark_normal = 2130837519;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837520;
        public static final int common_google_signin_btn_text_light = 2130837521;
        public static final int common_google_signin_btn_text_light_disabled = 2130837522;
        public static final int common_google_signin_btn_text_light_focused = 2130837523;
        public static final int common_google_signin_btn_text_light_normal = 2130837524;
        public static final int common_google_signin_btn_text_light_pressed = 2130837525;
        public static final int exit = 2130837526;
        public static final int green = 2130837543;
        public static final int icon = 2130837527;
        public static final int minus = 2130837528;
        public static final int minus1 = 2130837529;
        public static final int minus30 = 2130837530;
        public static final int mute = 2130837531;
        public static final int plus1 = 2130837532;
        public static final int plus30 = 2130837533;
        public static final int profiles = 2130837534;
        public static final int progressblue = 2130837535;
        public static final int red = 2130837544;
        public static final int reset = 2130837536;
        public static final int roundit = 2130837537;
        public static final int rounditb = 2130837538;
        public static final int screen_background_black = 2130837545;
        public static final int screenon = 2130837539;
        public static final int settings = 2130837540;
        public static final int translucent_background = 2130837546;
        public static final int transparent_background = 2130837547;
        public static final int yellow = 2130837548;
    }
    public static final class id {
        public static final int ImageButtonMin1 = 2131427359;
        public static final int ImageButtonMin30 = 2131427357;
        public static final int ImageButtonMinM = 2131427353;
        public static final int ImageButtonMinS = 2131427355;
        public static final int ImageButtonPlus1 = 2131427360;
        public static final int ImageButtonPlus30 = 2131427358;
        public static final int ImageButtonPlusM = 2131427354;
        public static final int ImageButtonPlusS = 2131427356;
        public static final int LinearLayout1 = 2131427337;
        public static final int adView = 2131427340;
        public static final int adjust_height = 2131427328;
        public static final int adjust_width = 2131427329;
        public static final int auto = 2131427334;
        public static final int button1 = 2131427361;
        public static final int buttonP = 2131427338;
        public static final int buttonreset = 2131427348;
        public static final int checkBoxScON = 2131427362;
        public static final int current_round = 2131427373;
        public static final int dark = 2131427335;
        public static final int icon_only = 2131427331;
        public static final int imageButton1 = 2131427343;
        public static final int imageButton2 = 2131427344;
        public static final int imageButtonMinH = 2131427352;
        public static final int imageButtonPlusH = 2131427351;
        public static final int light = 2131427336;
        public static final int none = 2131427330;
        public static final int parent_layout = 2131427341;
        public static final int parent_layout2 = 2131427368;
        public static final int profile_item_edit = 2131427365;
        public static final int profile_item_name = 2131427364;
        public static final int profiles_list = 2131427366;
        public static final int progressBar1 = 2131427363;
        public static final int relativeLayout1 = 2131427342;
        public static final int relativeLayout2 = 2131427350;
        public static final int rest_time = 2131427376;
        public static final int round_number = 2131427374;
        public static final int standard = 2131427332;
        public static final int start_stop_timer = 2131427347;
        public static final int start_stop_timer2 = 2131427369;
        public static final int timer_hhmmss = 2131427349;
        public static final int timer_name = 2131427345;
        public static final int timer_name2 = 2131427370;
        public static final int timer_text = 2131427346;
        public static final int timer_text2 = 2131427372;
        public static final int timer_type2 = 2131427371;
        public static final int top_layout = 2131427339;
        public static final int top_layout2 = 2131427367;
        public static final int wide = 2131427333;
        public static final int work_time = 2131427375;
    }
    public static final class integer {
        public static final int google_play_services_version = 2131296256;
        public static final int request_interval = 2131296257;
    }
    public static final class layout {
        public static final int header = 2130903040;
        public static final int main = 2130903041;
        public static final int profile_item = 2130903042;
        public static final int profiles = 2130903043;
        public static final int startstop = 2130903044;
    }
    public static final class raw {
        public static final int predefined_timers = 2131034112;
        public static final int s1 = 2131034113;
        public static final int s2 = 2131034114;
        public static final int s22 = 2131034115;
        public static final int s23 = 2131034116;
        public static final int s3 = 2131034117;
        public static final int s4 = 2131034118;
    }
    public static final class string {
        public static final int accept = 2131099648;
        public static final int activity_name = 2131099675;
        public static final int app_name = 2131099676;
        public static final int common_google_play_services_enable_button = 2131099649;
        public static final int common_google_play_services_enable_text = 2131099650;
        public static final int common_google_play_services_enable_title = 2131099651;
        public static final int common_google_play_services_install_button = 2131099652;
        public static final int common_google_play_services_install_text = 2131099653;
        public static final int common_google_play_services_install_title = 2131099654;
        public static final int common_google_play_services_notification_ticker = 2131099655;
        public static final int common_google_play_services_unknown_issue = 2131099656;
        public static final int common_google_play_services_unsupported_text = 2131099657;
        public static final int common_google_play_services_update_button = 2131099658;
        public static final int common_google_play_services_update_text = 2131099659;
        public static final int common_google_play_services_update_title = 2131099660;
        public static final int common_google_play_services_updating_text = 2131099661;
        public static final int common_google_play_services_wear_update_text = 2131099662;
        public static final int common_open_on_phone = 2131099663;
        public static final int common_signin_button_text = 2131099664;
        public static final int common_signin_button_text_long = 2131099665;
        public static final int copyright = 2131099677;
        public static final int create_calendar_message = 2131099666;
        public static final int create_calendar_title = 2131099667;
        public static final int debug_menu_ad_information = 2131099668;
        public static final int debug_menu_creative_preview = 2131099669;
        public static final int debug_menu_title = 2131099670;
        public static final int debug_menu_troubleshooting = 2131099671;
        public static final int decline = 2131099672;
        public static final int delete = 2131099678;
        public static final int key_prep = 2131099679;
        public static final int key_rest_time = 2131099680;
        public static final int key_round_chirp = 2131099681;
        public static final int key_round_sound = 2131099682;
        public static final int key_round_time = 2131099683;
        public static final int key_round_warning = 2131099684;
        public static final int key_rounds_number = 2131099685;
        public static final int key_title = 2131099686;
        public static final int manu_unmute = 2131099687;
        public static final int menu_change_settings = 2131099688;
        public static final int menu_create_profile = 2131099689;
        public static final int menu_delete_profile = 2131099690;
        public static final int menu_load = 2131099691;
        public static final int menu_mute = 2131099692;
        public static final int menu_profiles = 2131099693;
        public static final int menu_reset_timer = 2131099694;
        public static final int menu_save = 2131099695;
        public static final int menu_switch_profile = 2131099696;
        public static final int no_insert = 2131099697;
        public static final int no_insert_invalid_name = 2131099698;
        public static final int no_remove = 2131099699;
        public static final int pause = 2131099700;
        public static final int prep_time = 2131099701;
        public static final int profiles = 2131099702;
        public static final int rest = 2131099703;
        public static final int rest_time = 2131099704;
        public static final int resume = 2131099705;
        public static final int round = 2131099706;
        public static final int screen_on_off = 2131099707;
        public static final int start = 2131099708;
        public static final int store_picture_message = 2131099673;
        public static final int store_picture_title = 2131099674;
        public static final int temporary_profile_name = 2131099709;
        public static final int temporary_rest_time = 2131099710;
        public static final int temporary_round_time = 2131099711;
        public static final int temporary_round_warning = 2131099712;
        public static final int temporary_rounds_number = 2131099713;
        public static final int timer_prep_time = 2131099714;
        public static final int timer_rest_time = 2131099715;
        public static final int timer_round_chirp = 2131099716;
        public static final int timer_round_time = 2131099717;
        public static final int timer_round_warning = 2131099718;
        public static final int timer_rounds_number = 2131099719;
        public static final int timer_sound = 2131099720;
        public static final int timer_title = 2131099721;
        public static final int work = 2131099722;
        public static final int work_time = 2131099723;
    }
    public static final class style {
        public static final int TextColor = 2131361792;
        public static final int Theme_IAPTheme = 2131361793;
    }
    public static final class styleable {
        public static final int[] AdsAttrs = new int[] {
            0x7f010000,
            0x7f010001,
            0x7f010002
        };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = new int[] {
            0x7f010003,
            0x7f010004,
            0x7f010005
        };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = new int[] {
            0x7f010006,
            0x7f010007,
            0x7f010008
        };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
    public static final class xml {
        public static final int change_settings = 2130968576;
    }
}
