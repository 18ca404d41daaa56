package gps.tape.measure.walk.compass;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int add_text_bg = 0x7f070057;
        public static final int ads = 0x7f07005a;
        public static final int baseline_undo_24 = 0x7f07005f;
        public static final int bg_btn = 0x7f070060;
        public static final int bg_compass_card = 0x7f070061;
        public static final int bg_dialog = 0x7f070062;
        public static final int bg_round = 0x7f070063;
        public static final int bg_saved_icon = 0x7f070064;
        public static final int bg_spinner = 0x7f070065;
        public static final int bg_stroke = 0x7f070066;
        public static final int bg_trans_white_card1 = 0x7f070067;
        public static final int btn_exit_no = 0x7f07006c;
        public static final int custom_switch_thumb = 0x7f070084;
        public static final int dial = 0x7f07008a;
        public static final int exit_dialog_bg_bottom = 0x7f07008b;
        public static final int exit_dialog_bg_top = 0x7f07008c;
        public static final int hands = 0x7f07008f;
        public static final int home_page = 0x7f070090;
        public static final int ic_area_converter_icon = 0x7f070091;
        public static final int ic_arrow_icon = 0x7f070092;
        public static final int ic_clock = 0x7f070093;
        public static final int ic_close = 0x7f070095;
        public static final int ic_device_icon = 0x7f070096;
        public static final int ic_distance_converter_icon = 0x7f070097;
        public static final int ic_enter_file_name = 0x7f070098;
        public static final int ic_gps_compass_icon = 0x7f070099;
        public static final int ic_gps_walk_and_measure_icon = 0x7f07009a;
        public static final int ic_input___pen___icon = 0x7f07009b;
        public static final int ic_launcher_background = 0x7f07009d;
        public static final int ic_list_arrow = 0x7f07009e;
        public static final int ic_map = 0x7f0700a2;
        public static final int ic_mark_curennt_location_icon = 0x7f0700a3;
        public static final int ic_markeree = 0x7f0700a4;
        public static final int ic_measurement_converter_icon = 0x7f0700a5;
        public static final int ic_meter = 0x7f0700a6;
        public static final int ic_more_vert_24 = 0x7f0700a7;
        public static final int ic_rate_us__icon = 0x7f0700ac;
        public static final int ic_satellite = 0x7f0700ad;
        public static final int ic_saved_measurement_icon = 0x7f0700ae;
        public static final int ic_setting_icon = 0x7f0700af;
        public static final int ic_terrain = 0x7f0700b0;
        public static final int ic_toggle_off = 0x7f0700b1;
        public static final int ic_toggle_on = 0x7f0700b2;
        public static final int ic_view_in_map = 0x7f0700b3;
        public static final int icon128 = 0x7f0700b4;
        public static final int location1 = 0x7f0700b5;
        public static final int menu_layout = 0x7f0700c8;
        public static final int native_ad_background = 0x7f0700d3;
        public static final int native_ad_text_bg = 0x7f0700d4;
        public static final int native_ad_text_border = 0x7f0700d5;
        public static final int native_install_btn_normal = 0x7f0700d6;
        public static final int native_install_btn_press = 0x7f0700d7;
        public static final int native_install_btn_selector = 0x7f0700d8;
        public static final int pin = 0x7f0700e6;
        public static final int pointicon_sr = 0x7f0700e7;
        public static final int splash_icon_sr = 0x7f0700e8;
        public static final int value_background = 0x7f0700ed;

        private drawable() {
        }
    }

    public static final class color {
        public static final int checkbox_list = 0x7f050031;
        public static final int colorAccent = 0x7f050033;
        public static final int colorBackground = 0x7f050034;
        public static final int colorBlackText = 0x7f050035;
        public static final int colorBlue = 0x7f050036;
        public static final int colorGrayText = 0x7f050037;
        public static final int colorOrange = 0x7f050038;
        public static final int colorPrimary = 0x7f050039;
        public static final int colorPrimaryDark = 0x7f05003a;
        public static final int colorSkyBlue = 0x7f05003b;
        public static final int colorWhite = 0x7f05003c;
        public static final int colorWhiteBG = 0x7f05003d;
        public static final int native_ad_text_bg = 0x7f050252;
        public static final int native_ad_txt_border_color = 0x7f050253;
        public static final int native_bg_color = 0x7f050254;
        public static final int native_border_color = 0x7f050255;
        public static final int native_install_btn_color = 0x7f050256;
        public static final int native_install_btn_press_color = 0x7f050257;
        public static final int native_off_white_color = 0x7f050258;
        public static final int native_rating_empty_color = 0x7f050259;
        public static final int native_rating_fill_color = 0x7f05025a;
        public static final int native_text_color_summery = 0x7f05025b;
        public static final int native_text_color_title = 0x7f05025c;
        public static final int pp_color = 0x7f05025f;
        public static final int start_color = 0x7f05026f;
        public static final int statusBarColor = 0x7f050270;
        public static final int white = 0x7f05027c;

        private color() {
        }
    }

    public static final class id {
        public static final int adView = 0x7f090046;
        public static final int ad_advertiser = 0x7f090047;
        public static final int ad_app_icon = 0x7f090048;
        public static final int ad_attribution = 0x7f090049;
        public static final int ad_body = 0x7f09004a;
        public static final int ad_call_to_action = 0x7f09004b;
        public static final int ad_headline = 0x7f09004c;
        public static final int ad_media = 0x7f09004d;
        public static final int ad_price = 0x7f09004e;
        public static final int ad_stars = 0x7f09004f;
        public static final int ad_store = 0x7f090050;
        public static final int area = 0x7f09005f;
        public static final int bg_compass_card = 0x7f09006b;
        public static final int btnAddMark = 0x7f090077;
        public static final int btnAreaConverter = 0x7f090078;
        public static final int btnDistanceConverter = 0x7f090079;
        public static final int btnGPSCompass = 0x7f09007a;
        public static final int btnLandArea = 0x7f09007b;
        public static final int btnMenu = 0x7f09007c;
        public static final int btnNo = 0x7f09007d;
        public static final int btnSaved = 0x7f09007e;
        public static final int btnSetting = 0x7f09007f;
        public static final int btnStart = 0x7f090080;
        public static final int btnTapMeasure = 0x7f090081;
        public static final int btnWalkingMeasure = 0x7f090082;
        public static final int btnYes = 0x7f090083;
        public static final int btn_Purchase = 0x7f090084;
        public static final int cho_txt = 0x7f090099;
        public static final int close = 0x7f0900a0;
        public static final int contact = 0x7f0900a6;
        public static final int coordinator = 0x7f0900ac;
        public static final int delete = 0x7f0900b9;
        public static final int distance = 0x7f0900c9;
        public static final int edit = 0x7f0900d9;
        public static final int etFolderName = 0x7f0900e2;
        public static final int et_number = 0x7f0900e3;
        public static final int fl_adplaceholder = 0x7f0900f2;
        public static final int iv1 = 0x7f090117;
        public static final int iv2 = 0x7f090118;
        public static final int ivCancelName = 0x7f090119;
        public static final int ivIcon = 0x7f09011a;
        public static final int ivIma = 0x7f09011b;
        public static final int ivMapMode = 0x7f09011c;
        public static final int ivRename = 0x7f09011d;
        public static final int layoutContent = 0x7f090122;
        public static final int lin_main_data = 0x7f090127;
        public static final int lin_no = 0x7f090128;
        public static final int lin_rate = 0x7f090129;
        public static final int lin_yes = 0x7f09012a;
        public static final int llItemClick = 0x7f090130;
        public static final int llMap = 0x7f090131;
        public static final int llMapMode = 0x7f090132;
        public static final int llOK = 0x7f090133;
        public static final int llSatellite = 0x7f090134;
        public static final int llTerrain = 0x7f090135;
        public static final int mDelete = 0x7f090136;
        public static final int mRename = 0x7f090137;
        public static final int main_image_hands = 0x7f090138;
        public static final int map = 0x7f090139;
        public static final int mapp = 0x7f09013a;
        public static final int metric = 0x7f090153;
        public static final int noData = 0x7f09017f;
        public static final int outbox = 0x7f09018b;
        public static final int privacy = 0x7f09019d;
        public static final int privacy_webview = 0x7f09019e;
        public static final int rate = 0x7f0901a2;
        public static final int rel_btn = 0x7f0901a5;
        public static final int rel_main_data = 0x7f0901a6;
        public static final int rvLocationsData = 0x7f0901ae;
        public static final int rvSavedList = 0x7f0901af;
        public static final int saveArea = 0x7f0901b1;
        public static final int share = 0x7f0901c9;
        public static final int sotw_label = 0x7f0901d8;
        public static final int spUnit = 0x7f0901da;
        public static final int spinner1 = 0x7f0901dd;
        public static final int startStop = 0x7f0901ea;
        public static final int swEnableCompass = 0x7f0901f4;
        public static final int swEnableTraffic = 0x7f0901f5;
        public static final int swMapMode = 0x7f0901f6;
        public static final int tabs = 0x7f0901f8;
        public static final int toolBar = 0x7f090220;
        public static final int toolbar_text = 0x7f090221;
        public static final int topCenterOverlay = 0x7f090223;
        public static final int tvDateTime = 0x7f09022e;
        public static final int tvDistance = 0x7f09022f;
        public static final int tvELat = 0x7f090230;
        public static final int tvELong = 0x7f090231;
        public static final int tvEdit = 0x7f090232;
        public static final int tvFileName = 0x7f090233;
        public static final int tvRename = 0x7f090234;
        public static final int tvSLat = 0x7f090235;
        public static final int tvSLong = 0x7f090236;
        public static final int tvSavedText = 0x7f090237;
        public static final int tvStartStop = 0x7f090238;
        public static final int tvTime = 0x7f090239;
        public static final int tvTotalDisplacement = 0x7f09023a;
        public static final int tvUnits = 0x7f09023b;
        public static final int txt1 = 0x7f09023c;
        public static final int txt10 = 0x7f09023d;
        public static final int txt11 = 0x7f09023e;
        public static final int txt12 = 0x7f09023f;
        public static final int txt13 = 0x7f090240;
        public static final int txt14 = 0x7f090241;
        public static final int txt15 = 0x7f090242;
        public static final int txt16 = 0x7f090243;
        public static final int txt1Lab = 0x7f090244;
        public static final int txt2 = 0x7f090245;
        public static final int txt2Lab = 0x7f090246;
        public static final int txt3 = 0x7f090247;
        public static final int txt3Lab = 0x7f090248;
        public static final int txt4 = 0x7f090249;
        public static final int txt4Lab = 0x7f09024a;
        public static final int txt5 = 0x7f09024b;
        public static final int txt5Lab = 0x7f09024c;
        public static final int txt6 = 0x7f09024d;
        public static final int txt6Lab = 0x7f09024e;
        public static final int txt7 = 0x7f09024f;
        public static final int txt7Lab = 0x7f090250;
        public static final int txt8 = 0x7f090251;
        public static final int txt8Lab = 0x7f090252;
        public static final int txt9 = 0x7f090253;
        public static final int txt_privacy = 0x7f090254;
        public static final int undo = 0x7f090256;
        public static final int updateArea = 0x7f09025a;
        public static final int viewpager = 0x7f090262;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_area_calc = 0x7f0c001c;
        public static final int activity_area_converter = 0x7f0c001d;
        public static final int activity_g_p_s_tap_measure = 0x7f0c001e;
        public static final int activity_land_area_calculator = 0x7f0c001f;
        public static final int activity_main = 0x7f0c0020;
        public static final int activity_map_compass = 0x7f0c0021;
        public static final int activity_saved_detail = 0x7f0c0022;
        public static final int activity_saved_mesurements = 0x7f0c0023;
        public static final int activity_settings = 0x7f0c0024;
        public static final int dialog_exit = 0x7f0c003b;
        public static final int dialog_save_dialog = 0x7f0c003c;
        public static final int dialog_unit = 0x7f0c003d;
        public static final int exit_dialog = 0x7f0c003e;
        public static final int item_current_list = 0x7f0c003f;
        public static final int item_saved_mesures = 0x7f0c0040;
        public static final int layout_native_ad = 0x7f0c0041;
        public static final int permission_fragment_sr = 0x7f0c0078;
        public static final int privacy_fragment_sr = 0x7f0c0079;
        public static final int privacy_policy_activity_sr = 0x7f0c007a;
        public static final int purchase_activity = 0x7f0c007b;
        public static final int splashactivity_sr = 0x7f0c007f;

        private layout() {
        }
    }

    public static final class menu {
        public static final int menu_item_click = 0x7f0d0000;
        public static final int menu_main = 0x7f0d0001;
        public static final int menu_main1 = 0x7f0d0002;

        private menu() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f10001c;
        public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f100025;
        public static final int default_web_client_id = 0x7f100039;
        public static final int delete_all = 0x7f10003a;
        public static final int elevation_error = 0x7f10003b;
        public static final int elevation_error_no_connection = 0x7f10003c;
        public static final int gcm_defaultSenderId = 0x7f100045;
        public static final int google_api_key = 0x7f100046;
        public static final int google_app_id = 0x7f100047;
        public static final int google_crash_reporting_api_key = 0x7f100048;
        public static final int google_storage_bucket = 0x7f100049;
        public static final int map_api_key = 0x7f10005d;
        public static final int measure_area = 0x7f100072;
        public static final int measure_distance = 0x7f100073;
        public static final int metric = 0x7f100074;
        public static final int msg_token_fmt = 0x7f100075;
        public static final int project_id = 0x7f1000ac;
        public static final int sotw_east = 0x7f1000b5;
        public static final int sotw_north = 0x7f1000b6;
        public static final int sotw_northeast = 0x7f1000b7;
        public static final int sotw_northwest = 0x7f1000b8;
        public static final int sotw_south = 0x7f1000b9;
        public static final int sotw_southeast = 0x7f1000ba;
        public static final int sotw_southwest = 0x7f1000bb;
        public static final int sotw_west = 0x7f1000bc;

        private string() {
        }
    }

    public static final class style {
        public static final int AlertButtonStyle = 0x7f110000;
        public static final int AlertDialogTheme = 0x7f110003;
        public static final int AppTheme = 0x7f11000a;
        public static final int MainStatusBar = 0x7f110114;
        public static final int NativeAdRatingBar = 0x7f110128;
        public static final int ToolbarColoredBackArrow = 0x7f1102c7;
        public static final int ToolbarStyle = 0x7f1102c8;
        public static final int my_checkbox_style = 0x7f110428;

        private style() {
        }
    }

    public static final class font {
        public static final int overpass_bold = 0x7f080000;
        public static final int overpass_regular = 0x7f080001;
        public static final int overpass_semibold = 0x7f080002;
        public static final int roboto_bold = 0x7f080003;
        public static final int roboto_medium = 0x7f080004;
        public static final int roboto_regular = 0x7f080005;

        private font() {
        }
    }
}
