package com.lanvozo.stajersafety;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static int scale_pop = 2130837552;

    public static int scale_pop_exit = 2130837553;

    public static int side_sheet_enter = 2130837554;

    public static int side_sheet_exit = 2130837555;
  }

  public static final class color {
    private color() {}

    public static int black = 2131034145;

    public static int border_color = 2131034146;

    public static int button_text_color = 2131034155;

    public static int checklist_title_bg = 2131034162;

    public static int checklist_title_text = 2131034163;

    public static int dark_gray = 2131034175;

    public static int error_log_status_button_text = 2131034220;

    public static int error_log_status_closed_button_background = 2131034221;

    public static int error_log_status_closed_button_stroke = 2131034222;

    public static int error_log_status_open_button_background = 2131034223;

    public static int error_log_status_open_button_stroke = 2131034224;

    public static int font_stepper_text = 2131034225;

    public static int general_bg_color = 2131034228;

    public static int general_icon_color = 2131034229;

    public static int ic_launcher_background = 2131034232;

    public static int icon_color = 2131034233;

    public static int light_gray = 2131034234;

    public static int logging_calendar_day_dimmed_bg = 2131034235;

    public static int logging_calendar_day_dimmed_text = 2131034236;

    public static int logging_calendar_day_in_range_bg = 2131034237;

    public static int logging_calendar_day_sheet_header_text = 2131034238;

    public static int logging_calendar_day_text = 2131034239;

    public static int logging_calendar_filter_text = 2131034240;

    public static int logging_calendar_marker_missing = 2131034241;

    public static int login_input_bg = 2131034242;

    public static int login_input_hint = 2131034243;

    public static int login_input_stroke = 2131034244;

    public static int login_screen_bg = 2131034245;

    public static int login_watermark_tint = 2131034246;

    public static int popup_bg_color = 2131035074;

    public static int recycler_swipe_edit_background = 2131035084;

    public static int red = 2131035085;

    public static int settings_card_bg = 2131035092;

    public static int settings_category_title = 2131035093;

    public static int settings_icon_color = 2131035094;

    public static int settings_screen_bg = 2131035095;

    public static int stajerSafety_dark = 2131035096;

    public static int stajerSafety_darkgreen = 2131035097;

    public static int stajerSafety_light = 2131035098;

    public static int stajerSafety_lightgreen = 2131035099;

    public static int store_info_row_bg = 2131035100;

    public static int store_info_row_text = 2131035101;

    public static int text_color = 2131035108;

    public static int title_color = 2131035109;

    public static int toolbar_bg = 2131035110;

    public static int white = 2131035113;
  }

  public static final class dimen {
    private dimen() {}

    public static int checklist_check_form_column_guide_percent = 2131099733;

    public static int checklist_checks_day_bottom_sheet_min_height = 2131099734;

    public static int checklist_checks_day_sheet_width = 2131099735;

    public static int error_log_close_bottom_sheet_height = 2131099797;

    public static int error_log_close_side_sheet_width = 2131099798;

    public static int fab_margin = 2131099799;

    public static int fragment_horizontal_margin = 2131099803;

    public static int item_transform_image_length = 2131099814;

    public static int label_preview_max_height = 2131099815;

    public static int logging_calendar_day_height = 2131099816;

    public static int logging_calendar_day_spacing = 2131099817;

    public static int logging_calendar_margin_end = 2131099818;

    public static int logging_calendar_margin_start = 2131099819;

    public static int logging_calendar_markers_height = 2131099820;

    public static int logging_fab_label_spacing = 2131099821;

    public static int logging_fab_mini_size = 2131099822;

    public static int logging_fab_row_spacing = 2131099823;

    public static int logging_list_bottom_padding = 2131099824;

    public static int logging_list_horizontal_margin = 2131099825;

    public static int logging_list_max_width = 2131099826;

    public static int print_quality_switch_container_height = 2131100698;

    public static int print_quality_switch_container_width = 2131100699;

    public static int recycler_swipe_action_icon_margin = 2131100700;

    public static int reflow_text_block_horizontal_gap = 2131100701;

    public static int reflow_text_block_max_percent = 2131100702;

    public static int reflow_text_description_size = 2131100703;

    public static int reflow_text_title_size = 2131100704;

    public static int spinner_anim_size = 2131100706;

    public static int toolbar_title_text_size = 2131100707;
  }

  public static final class drawable {
    private drawable() {}

    public static int bg_checklist_check_day_status_error = 2131165306;

    public static int bg_checklist_check_day_status_ok = 2131165307;

    public static int bg_details_side = 2131165308;

    public static int bg_dialog_success_top = 2131165309;

    public static int bg_fab_logging_primary = 2131165310;

    public static int bg_fab_menu = 2131165311;

    public static int bg_folder_icon_circle = 2131165312;

    public static int bg_font_stepper_circle_ripple = 2131165313;

    public static int bg_logging_calendar_day = 2131165314;

    public static int bg_logging_calendar_day_dimmed = 2131165315;

    public static int bg_logging_calendar_day_in_range = 2131165316;

    public static int bg_logging_calendar_marker_error = 2131165317;

    public static int bg_logging_calendar_marker_missing = 2131165318;

    public static int bg_logging_calendar_marker_ok = 2131165319;

    public static int bg_logging_fab_label = 2131165320;

    public static int bg_login_input = 2131165321;

    public static int bg_popup = 2131165322;

    public static int bg_popup_error_top = 2131165323;

    public static int bg_pref_bottom = 2131165324;

    public static int bg_pref_middle = 2131165325;

    public static int bg_pref_top = 2131165326;

    public static int bg_side_nav_bar = 2131165327;

    public static int bg_status_box = 2131165328;

    public static int bg_store_info_accent = 2131165329;

    public static int bg_store_info_light = 2131165330;

    public static int border = 2131165331;

    public static int ic_launcher_background = 2131165379;

    public static int ic_launcher_foreground = 2131165380;

    public static int icon_api = 2131165390;

    public static int icon_apps = 2131165391;

    public static int icon_arrow_left = 2131165392;

    public static int icon_arrow_rotate = 2131165393;

    public static int icon_check_circle = 2131165394;

    public static int icon_circle_xmark_solid = 2131165395;

    public static int icon_code_branch = 2131165396;

    public static int icon_copy_alt = 2131165397;

    public static int icon_cross = 2131165398;

    public static int icon_cross_circle = 2131165399;

    public static int icon_dev = 2131165400;

    public static int icon_dial = 2131165401;

    public static int icon_diary_clasp = 2131165402;

    public static int icon_earth = 2131165403;

    public static int icon_exam_xmark = 2131165404;

    public static int icon_file_excel = 2131165405;

    public static int icon_file_pdf = 2131165406;

    public static int icon_flame = 2131165407;

    public static int icon_folder_open = 2131165408;

    public static int icon_font_style_bold_f = 2131165409;

    public static int icon_font_style_italic_d = 2131165410;

    public static int icon_font_style_underline_a = 2131165411;

    public static int icon_germany_flag_circle = 2131165412;

    public static int icon_hand_sparkles = 2131165413;

    public static int icon_home = 2131165414;

    public static int icon_hungary_flag_circle = 2131165415;

    public static int icon_info = 2131165416;

    public static int icon_key = 2131165417;

    public static int icon_layers_plus = 2131165418;

    public static int icon_link_slash_alt = 2131165419;

    public static int icon_location_crosshairs = 2131165420;

    public static int icon_map = 2131165421;

    public static int icon_night_day = 2131165422;

    public static int icon_note_sticky = 2131165423;

    public static int icon_pencil = 2131165424;

    public static int icon_plus = 2131165425;

    public static int icon_print = 2131165426;

    public static int icon_rotate = 2131165427;

    public static int icon_rotate_reverse = 2131165428;

    public static int icon_settings = 2131165429;

    public static int icon_sign_in_alt = 2131165430;

    public static int icon_sink = 2131165431;

    public static int icon_snowflake = 2131165432;

    public static int icon_status_check = 2131165433;

    public static int icon_status_minus = 2131165434;

    public static int icon_store_buyer = 2131165435;

    public static int icon_tags = 2131165436;

    public static int icon_text_width = 2131165437;

    public static int icon_trash = 2131165438;

    public static int icon_uk_flag_circle = 2131165439;

    public static int icon_unlock = 2131165440;

    public static int icon_user_logout = 2131165441;

    public static int icon_wheat_awn_circle_exclamation = 2131165442;

    public static int loading_anim = 2131165443;

    public static int login_logo = 2131165444;

    public static int logo_dark = 2131165445;

    public static int logo_light = 2131165446;

    public static int logo_shield = 2131165447;
  }

  public static final class id {
    private id() {}

    public static int action_button = 2131230779;

    public static int action_date_button = 2131230782;

    public static int action_nav_labelFolders_to_nav_labelItems = 2131230790;

    public static int action_nav_labelItems_to_nav_labelDetails = 2131230791;

    public static int action_nav_logging_menu_to_nav_logging_parent = 2131230792;

    public static int action_nav_logging_parent_to_nav_checkCreate = 2131230793;

    public static int action_nav_logging_parent_to_nav_checkEdit = 2131230794;

    public static int action_nav_logging_parent_to_nav_checkView = 2131230795;

    public static int action_nav_logging_parent_to_nav_errorLogCreate = 2131230796;

    public static int action_nav_logging_parent_to_nav_errorLogEdit = 2131230797;

    public static int action_nav_logging_parent_to_nav_errorLogView = 2131230798;

    public static int action_time_button = 2131230800;

    public static int activity_container = 2131230803;

    public static int add_button = 2131230805;

    public static int appbar = 2131230819;

    public static int auth_key_edittext = 2131230823;

    public static int back_button = 2131230833;

    public static int batch_create_button = 2131230836;

    public static int batch_create_row = 2131230837;

    public static int body_row = 2131230843;

    public static int button_row = 2131230850;

    public static int calendar_days_list = 2131230852;

    public static int calendar_swipe_refresh = 2131230853;

    public static int cancel_button = 2131230855;

    public static int category_title = 2131230857;

    public static int check_comment = 2131230866;

    public static int check_datetime = 2131230867;

    public static int check_icon = 2131230868;

    public static int check_name = 2131230869;

    public static int check_selected = 2131230870;

    public static int check_status = 2131230871;

    public static int check_username = 2131230872;

    public static int checked_date_button = 2131230875;

    public static int checked_time_button = 2131230876;

    public static int checklist_check_actions = 2131230877;

    public static int checklist_check_form_divider = 2131230878;

    public static int checklist_check_form_guideline = 2131230879;

    public static int checklist_check_form_header = 2131230880;

    public static int checklist_check_list_panel = 2131230881;

    public static int checklist_checks_list = 2131230882;

    public static int checklist_title = 2131230883;

    public static int clear_button = 2131230886;

    public static int comment_input = 2131230893;

    public static int content_container = 2131230900;

    public static int content_main = 2131230901;

    public static int coordinator_layout = 2131230905;

    public static int copies_table = 2131230906;

    public static int copyBtn = 2131230907;

    public static int date_button = 2131230916;

    public static int day_container = 2131230918;

    public static int day_month_label = 2131230919;

    public static int day_number = 2131230920;

    public static int dialog_layout = 2131230933;

    public static int dialog_title_textview = 2131230934;

    public static int done_button = 2131230943;

    public static int drawer_layout = 2131230952;

    public static int edit_tools_container = 2131230961;

    public static int edittext_row = 2131230962;

    public static int erase_button = 2131230971;

    public static int errorMessage = 2131230972;

    public static int errorOkButton = 2131230973;

    public static int errorTitle = 2131230974;

    public static int error_log_action_date_section = 2131230975;

    public static int error_log_action_input = 2131230976;

    public static int error_log_action_section = 2131230977;

    public static int error_log_actions = 2131230978;

    public static int error_log_close_button = 2131230979;

    public static int error_log_close_cancel_button = 2131230980;

    public static int error_log_close_comment_input = 2131230981;

    public static int error_log_close_date_button = 2131230982;

    public static int error_log_close_resolution_input = 2131230983;

    public static int error_log_close_submit_button = 2131230984;

    public static int error_log_close_time_button = 2131230985;

    public static int error_log_comment_input = 2131230986;

    public static int error_log_details = 2131230987;

    public static int error_log_details_scroll = 2131230988;

    public static int error_log_filter_all = 2131230989;

    public static int error_log_filter_closed = 2131230990;

    public static int error_log_filter_open = 2131230991;

    public static int error_log_form = 2131230992;

    public static int error_log_form_divider = 2131230993;

    public static int error_log_form_guideline = 2131230994;

    public static int error_log_form_scroll = 2131230995;

    public static int error_log_icon = 2131230996;

    public static int error_log_perception = 2131230997;

    public static int error_log_perception_label = 2131230998;

    public static int error_log_status = 2131230999;

    public static int error_log_status_closed_button = 2131231000;

    public static int error_log_status_filter = 2131231001;

    public static int error_log_status_filter_group = 2131231002;

    public static int error_log_status_group = 2131231003;

    public static int error_log_status_open_button = 2131231004;

    public static int error_log_status_section = 2131231005;

    public static int error_log_title = 2131231006;

    public static int error_log_title_input = 2131231007;

    public static int error_log_username = 2131231008;

    public static int error_log_username_input = 2131231009;

    public static int error_log_username_label = 2131231010;

    public static int error_logs_all_content = 2131231011;

    public static int error_logs_list = 2131231012;

    public static int error_logs_swipe_refresh = 2131231013;

    public static int error_marker_count = 2131231014;

    public static int error_marker_row = 2131231015;

    public static int export_excel_button = 2131231020;

    public static int export_excel_row = 2131231021;

    public static int export_pdf_button = 2131231022;

    public static int export_pdf_row = 2131231023;

    public static int featureIndicator = 2131231025;

    public static int featureName = 2131231026;

    public static int featureStatus = 2131231027;

    public static int featuresRecycler = 2131231028;

    public static int filter_container = 2131231033;

    public static int filter_from = 2131231034;

    public static int filter_to = 2131231035;

    public static int forget_password_link = 2131231045;

    public static int guideline = 2131231057;

    public static int icon = 2131231068;

    public static int imageView = 2131231076;

    public static int infoContainer = 2131231081;

    public static int info_row = 2131231082;

    public static int info_textview = 2131231083;

    public static int key_edittext = 2131231091;

    public static int label = 2131231092;

    public static int label_details_container = 2131231093;

    public static int label_field_clear = 2131231094;

    public static int label_field_font_bold = 2131231095;

    public static int label_field_font_decrease = 2131231096;

    public static int label_field_font_increase = 2131231097;

    public static int label_field_font_italic = 2131231098;

    public static int label_field_font_size = 2131231099;

    public static int label_field_font_underline = 2131231100;

    public static int label_field_input = 2131231101;

    public static int label_field_title = 2131231102;

    public static int label_preview_scroll = 2131231103;

    public static int labels_container = 2131231105;

    public static int labels_empty_text = 2131231106;

    public static int labels_folder_container = 2131231107;

    public static int layout_container = 2131231109;

    public static int logging_calendar_root = 2131231120;

    public static int logging_empty_text = 2131231121;

    public static int logging_menu_container = 2131231122;

    public static int logging_page_actions = 2131231123;

    public static int logging_page_content = 2131231124;

    public static int logging_page_list = 2131231125;

    public static int logging_page_list_container = 2131231126;

    public static int logging_tab_layout = 2131231127;

    public static int logging_view_pager = 2131231128;

    public static int login_button = 2131231129;

    public static int login_content = 2131231130;

    public static int logo_image = 2131231131;

    public static int markers_container = 2131231135;

    public static int menu_fab_button = 2131231161;

    public static int message_row = 2131231163;

    public static int message_textview = 2131231164;

    public static int missing_marker = 2131231167;

    public static int mistakes_header = 2131231168;

    public static int mistakes_hint = 2131231169;

    public static int mobile_navigation = 2131231170;

    public static int nav_checkCreate = 2131231201;

    public static int nav_checkEdit = 2131231202;

    public static int nav_checkView = 2131231203;

    public static int nav_errorLogCreate = 2131231205;

    public static int nav_errorLogEdit = 2131231206;

    public static int nav_errorLogView = 2131231207;

    public static int nav_host_fragment_content_main = 2131231209;

    public static int nav_labelDetails = 2131231210;

    public static int nav_labelFolders = 2131231211;

    public static int nav_labelItems = 2131231212;

    public static int nav_logging_menu = 2131231213;

    public static int nav_logging_parent = 2131231214;

    public static int nav_logout = 2131231215;

    public static int nav_main = 2131231216;

    public static int nav_settings = 2131231217;

    public static int nav_store = 2131231218;

    public static int nav_view = 2131231219;

    public static int numberPickerCopies = 2131231241;

    public static int ok_marker_count = 2131231243;

    public static int ok_marker_row = 2131231244;

    public static int perception_date_button = 2131231278;

    public static int perception_time_button = 2131231279;

    public static int pin_edittext = 2131231281;

    public static int preview_container = 2131231289;

    public static int preview_image_view = 2131231290;

    public static int print_minus_10_button = 2131231291;

    public static int print_minus_1_button = 2131231292;

    public static int print_plus_10_button = 2131231293;

    public static int print_plus_1_button = 2131231294;

    public static int quality_label = 2131231297;

    public static int quality_switch = 2131231298;

    public static int quality_switch_container = 2131231299;

    public static int quality_switch_row = 2131231300;

    public static int range_suffix = 2131231302;

    public static int save_button = 2131231318;

    public static int select_all_button = 2131231341;

    public static int settings_container = 2131231345;

    public static int sheet_checks_list = 2131231348;

    public static int sheet_close_button = 2131231349;

    public static int sheet_drag_handle = 2131231350;

    public static int sheet_empty_text = 2131231351;

    public static int sheet_title = 2131231352;

    public static int spinner_anim_view = 2131231372;

    public static int spinner_root = 2131231373;

    public static int store_details_scroll = 2131231392;

    public static int store_features_container = 2131231393;

    public static int succes_top_imageview = 2131231397;

    public static int successMessage = 2131231398;

    public static int successOkButton = 2131231399;

    public static int successTitle = 2131231400;

    public static int time_button = 2131231434;

    public static int title = 2131231435;

    public static int title_row = 2131231437;

    public static int title_textview = 2131231439;

    public static int toolbar = 2131231441;

    public static int username_value = 2131231462;

    public static int value = 2131231463;

    public static int watermark = 2131231475;

    public static int welcome = 2131231476;

    public static int zoom_controls = 2131231487;

    public static int zoom_decrease = 2131231488;

    public static int zoom_increase = 2131231489;

    public static int zoom_slider = 2131231490;
  }

  public static final class integer {
    private integer() {}

    public static int print_quality_switch_scale_percent = 2131296329;
  }

  public static final class layout {
    private layout() {}

    public static int activity_login = 2131427356;

    public static int activity_main = 2131427357;

    public static int app_bar_main = 2131427358;

    public static int content_main = 2131427359;

    public static int fragment_checklist_check = 2131427377;

    public static int fragment_checks = 2131427378;

    public static int fragment_error_log = 2131427379;

    public static int fragment_error_logs_all = 2131427380;

    public static int fragment_error_logs_all_tablet = 2131427381;

    public static int fragment_label_details = 2131427382;

    public static int fragment_label_folders = 2131427383;

    public static int fragment_labels = 2131427384;

    public static int fragment_logging_calendar = 2131427385;

    public static int fragment_logging_menu = 2131427386;

    public static int fragment_logging_parent = 2131427387;

    public static int fragment_main = 2131427388;

    public static int fragment_settings = 2131427389;

    public static int fragment_storeinfo = 2131427390;

    public static int include_logging_calendar_datetime = 2131427394;

    public static int include_menu_fab = 2131427395;

    public static int include_zoom_controls = 2131427396;

    public static int listitem_checklist_category = 2131427397;

    public static int listitem_checklist_check = 2131427398;

    public static int listitem_checklist_check_day = 2131427399;

    public static int listitem_checklist_check_selectable = 2131427400;

    public static int listitem_checklist_title = 2131427401;

    public static int listitem_error_log = 2131427402;

    public static int listitem_feature = 2131427403;

    public static int listitem_folder_layout = 2131427404;

    public static int listitem_label_layout = 2131427405;

    public static int listitem_logging_calendar_day = 2131427406;

    public static int listitem_store_info = 2131427407;

    public static int nav_header_main = 2131427461;

    public static int popup_alert = 2131427468;

    public static int popup_auth = 2131427469;

    public static int popup_confirm = 2131427470;

    public static int popup_error = 2131427471;

    public static int popup_pin = 2131427472;

    public static int popup_printer = 2131427473;

    public static int popup_spinner = 2131427474;

    public static int popup_success = 2131427475;

    public static int preference_category_card = 2131427478;

    public static int sheet_checklist_checks_day = 2131427496;

    public static int sheet_errorlog_close = 2131427497;

    public static int toolbar = 2131427499;

    public static int view_label_field = 2131427500;
  }

  public static final class menu {
    private menu() {}

    public static int navigation_drawer = 2131558400;

    public static int overflow = 2131558401;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131623936;

    public static int ic_launcher_foreground = 2131623937;

    public static int ic_launcher_round = 2131623938;
  }

  public static final class navigation {
    private navigation() {}

    public static int mobile_navigation = 2131689472;
  }

  public static final class raw {
    private raw() {}

    public static int pencile_anim = 2131820546;

    public static int printer_anim = 2131820547;
  }

  public static final class string {
    private string() {}

    public static int address_ = 2131886107;

    public static int all = 2131886108;

    public static int an_error_occurred_please_try_again_later = 2131886109;

    public static int animalbyproduct_log = 2131886111;

    public static int app_name = 2131886112;

    public static int are_you_sure = 2131886114;

    public static int are_you_sure_to_delete_auth_key = 2131886115;

    public static int auth = 2131886116;

    public static int auth_erase_summary = 2131886117;

    public static int auth_failed = 2131886118;

    public static int auth_key = 2131886119;

    public static int auth_success = 2131886120;

    public static int back = 2131886121;

    public static int bad_print_paper = 2131886122;

    public static int base_file_load_failed = 2131886123;

    public static int cancel = 2131886136;

    public static int cannot_connect_label_printer = 2131886137;

    public static int cannot_create_temp_dir = 2131886138;

    public static int cannot_find_label_printer = 2131886139;

    public static int cannot_find_sl_file = 2131886140;

    public static int cannot_opn_file_path = 2131886141;

    public static int checklist_check_checked_at = 2131886145;

    public static int checklist_check_clear_all = 2131886146;

    public static int checklist_check_comment = 2131886147;

    public static int checklist_check_comment_empty = 2131886148;

    public static int checklist_check_comment_hint = 2131886149;

    public static int checklist_check_create_title = 2131886150;

    public static int checklist_check_delete_error = 2131886151;

    public static int checklist_check_edit_title = 2131886152;

    public static int checklist_check_missing_username = 2131886153;

    public static int checklist_check_mistakes = 2131886154;

    public static int checklist_check_mistakes_hint = 2131886155;

    public static int checklist_check_mistakes_view_hint = 2131886156;

    public static int checklist_check_save = 2131886157;

    public static int checklist_check_save_success = 2131886158;

    public static int checklist_check_select_all = 2131886159;

    public static int checklist_check_update_success = 2131886160;

    public static int checklist_check_username = 2131886161;

    public static int checklist_check_view_title = 2131886162;

    public static int choose_alternative_path_for_label_folder = 2131886163;

    public static int cleaning_log = 2131886164;

    public static int clear_field = 2131886165;

    public static int clear_text = 2131886166;

    public static int com_google_firebase_crashlytics_mapping_file_id = 2131886168;

    public static int company_ = 2131886187;

    public static int copy_ = 2131886189;

    public static int custom_server_url = 2131886190;

    public static int custom_server_url_active_summary = 2131886191;

    public static int custom_server_url_dialog_title = 2131886192;

    public static int custom_server_url_fallback_summary = 2131886193;

    public static int dev_tools = 2131886195;

    public static int disabled = 2131886196;

    public static int do_you_really_want_to_auth = 2131886197;

    public static int done = 2131886198;

    public static int dummy_folder_name = 2131886199;

    public static int dummy_label_name = 2131886200;

    public static int empty_auth_kex_please_fill_the_field = 2131886201;

    public static int empty_folder = 2131886202;

    public static int empty_value = 2131886203;

    public static int enabled = 2131886204;

    public static int enter = 2131886205;

    public static int enter_auth_key = 2131886206;

    public static int enter_id = 2131886207;

    public static int erase = 2131886208;

    public static int erase_auth = 2131886209;

    public static int erase_button = 2131886210;

    public static int erro_during_opening_the_label = 2131886211;

    public static int error = 2131886212;

    public static int error_api_key_not_found_401 = 2131886214;

    public static int error_api_key_not_found_402 = 2131886215;

    public static int error_api_key_not_found_403 = 2131886216;

    public static int error_during_auth_key_delete = 2131886217;

    public static int error_during_label_printing = 2131886218;

    public static int error_during_loading_folders = 2131886219;

    public static int error_during_loading_label = 2131886220;

    public static int error_during_loading_labels = 2131886221;

    public static int error_during_loading_version = 2131886222;

    public static int error_during_printer_connection_with_status = 2131886223;

    public static int error_during_store_auth = 2131886224;

    public static int error_endpoint_not_found_404 = 2131886225;

    public static int error_log_action_date = 2131886227;

    public static int error_log_action_hint = 2131886228;

    public static int error_log_action_label = 2131886229;

    public static int error_log_close_before_perception = 2131886230;

    public static int error_log_close_comment_hint = 2131886231;

    public static int error_log_close_comment_label = 2131886232;

    public static int error_log_close_date_label = 2131886233;

    public static int error_log_close_list_button = 2131886234;

    public static int error_log_close_resolution_hint = 2131886235;

    public static int error_log_close_resolution_label = 2131886236;

    public static int error_log_close_resolution_required = 2131886237;

    public static int error_log_close_sheet_title = 2131886238;

    public static int error_log_close_submit = 2131886239;

    public static int error_log_close_success = 2131886240;

    public static int error_log_close_time_label = 2131886241;

    public static int error_log_comment_hint = 2131886242;

    public static int error_log_comment_label = 2131886243;

    public static int error_log_create_success = 2131886244;

    public static int error_log_create_title = 2131886245;

    public static int error_log_edit_title = 2131886246;

    public static int error_log_perception = 2131886247;

    public static int error_log_perception_at = 2131886248;

    public static int error_log_status_closed = 2131886249;

    public static int error_log_status_open = 2131886250;

    public static int error_log_title_hint = 2131886251;

    public static int error_log_title_label = 2131886252;

    public static int error_log_update_success = 2131886253;

    public static int error_log_username = 2131886254;

    public static int error_log_view_title = 2131886255;

    public static int error_logs = 2131886256;

    public static int error_network_generic = 2131886257;

    public static int error_network_unknown = 2131886258;

    public static int error_unable_to_fetch_data = 2131886259;

    public static int folder = 2131886264;

    public static int font_size = 2131886265;

    public static int font_size_decrease = 2131886266;

    public static int font_size_increase = 2131886267;

    public static int font_size_pt_value = 2131886268;

    public static int font_style_bold = 2131886269;

    public static int font_style_italic = 2131886270;

    public static int font_style_underline = 2131886271;

    public static int forget_password = 2131886272;

    public static int gcm_defaultSenderId = 2131886273;

    public static int google_api_key = 2131886274;

    public static int google_app_id = 2131886275;

    public static int google_crash_reporting_api_key = 2131886276;

    public static int google_storage_bucket = 2131886277;

    public static int hi = 2131886278;

    public static int id = 2131886281;

    public static int id_ = 2131886282;

    public static int inalvid_cut_sizes = 2131886283;

    public static int info = 2131886284;

    public static int invalid_custom_server_url = 2131886285;

    public static int k_rlek_add_meg_a_hiteles_t_kulcsot = 2131886287;

    public static int label_printer_error = 2131886288;

    public static int label_printing = 2131886289;

    public static int label_source = 2131886290;

    public static int labels = 2131886291;

    public static int lang_english = 2131886292;

    public static int lang_german = 2131886293;

    public static int lang_hungarian = 2131886294;

    public static int loading = 2131886295;

    public static int logging = 2131886296;

    public static int logging_add = 2131886297;

    public static int logging_batch_create = 2131886298;

    public static int logging_calendar_day_sheet_empty = 2131886299;

    public static int logging_calendar_day_sheet_status_error = 2131886300;

    public static int logging_calendar_day_sheet_status_ok = 2131886301;

    public static int logging_calendar_day_sheet_title = 2131886302;

    public static int logging_calendar_filter_label = 2131886303;

    public static int logging_calendar_from_suffix = 2131886304;

    public static int logging_calendar_marker_error = 2131886305;

    public static int logging_calendar_marker_error_content_description = 2131886306;

    public static int logging_calendar_marker_error_count = 2131886307;

    public static int logging_calendar_marker_missing = 2131886308;

    public static int logging_calendar_marker_ok = 2131886309;

    public static int logging_calendar_marker_ok_content_description = 2131886310;

    public static int logging_calendar_marker_ok_count = 2131886311;

    public static int logging_calendar_to_suffix = 2131886312;

    public static int logging_export_excel = 2131886313;

    public static int logging_export_pdf = 2131886314;

    public static int logging_menu_checklist_checks = 2131886315;

    public static int logging_menu_cleanings = 2131886316;

    public static int logging_menu_issue_tickets = 2131886317;

    public static int logging_menu_refrigerators = 2131886318;

    public static int logging_not_available = 2131886319;

    public static int logging_save_failed = 2131886320;

    public static int logging_save_message = 2131886321;

    public static int logging_save_success = 2131886322;

    public static int logging_save_success_title = 2131886323;

    public static int logging_save_title = 2131886324;

    public static int logging_tab_checklist = 2131886325;

    public static int logging_tab_checklist_entries = 2131886326;

    public static int login = 2131886327;

    public static int logout = 2131886328;

    public static int main_menu = 2131886346;

    public static int menu_open = 2131886369;

    public static int mode = 2131886370;

    public static int n_a = 2131886437;

    public static int nav_header_subtitle = 2131886440;

    public static int nav_header_title = 2131886441;

    public static int no = 2131886444;

    public static int no_printer_among_the_attached_devices = 2131886445;

    public static int no_printing_permission = 2131886446;

    public static int number_of_copies = 2131886448;

    public static int oil_usage_log = 2131886449;

    public static int ok = 2131886450;

    public static int own_labels = 2131886451;

    public static int password = 2131886452;

    public static int perception_cannot_be_empty = 2131886458;

    public static int picture_is_too_small_to_cut_margins = 2131886459;

    public static int pin = 2131886460;

    public static int pls_add_pwd = 2131886461;

    public static int preview = 2131886463;

    public static int print = 2131886464;

    public static int print_quality_high = 2131886465;

    public static int print_quality_label = 2131886466;

    public static int print_quality_low = 2131886467;

    public static int print_quality_normal = 2131886468;

    public static int printer_battery_empty = 2131886469;

    public static int printer_battery_trouble = 2131886470;

    public static int printer_door_is_open = 2131886471;

    public static int printer_error = 2131886472;

    public static int printer_high_voltage_adapter = 2131886473;

    public static int printer_incompatible_optional_equipment = 2131886474;

    public static int printer_is_busy = 2131886475;

    public static int printer_motor_slow = 2131886476;

    public static int printer_paper_empty = 2131886477;

    public static int printer_paper_stuck = 2131886478;

    public static int printer_system_error = 2131886479;

    public static int printer_tube_not_detected = 2131886480;

    public static int printer_unknown_error = 2131886481;

    public static int printer_unsupported_charger = 2131886482;

    public static int printerdriver_is_not_initialized = 2131886483;

    public static int printing_settings = 2131886484;

    public static int probably_wrong_paper_size_or_no_paper = 2131886485;

    public static int project_id = 2131886486;

    public static int re_auth = 2131886487;

    public static int refresh = 2131886488;

    public static int refrigerator_temp_log = 2131886489;

    public static int regular_check_log = 2131886490;

    public static int safety_summary_welcome = 2131886491;

    public static int security = 2131886496;

    public static int set_apptheme_to_light_or_dark = 2131886497;

    public static int settings = 2131886498;

    public static int show_or_hide_dev_tools = 2131886499;

    public static int starterpage = 2131886502;

    public static int status = 2131886503;

    public static int store_demo = 2131886505;

    public static int store_info = 2131886506;

    public static int store_is_inactive = 2131886507;

    public static int store_name = 2131886508;

    public static int test = 2131886510;

    public static int the_selected_folder_is_empty = 2131886511;

    public static int theme = 2131886512;

    public static int title_cannot_be_empty = 2131886513;

    public static int unzipping_sl_file_failed = 2131886514;

    public static int username_cannot_be_empty = 2131886515;

    public static int version = 2131886518;

    public static int warning = 2131886519;

    public static int welcome_home = 2131886520;

    public static int welcome_to_stajer_safety = 2131886521;

    public static int wrong_auth_message = 2131886522;

    public static int wrong_pin_try_again = 2131886523;

    public static int wrong_pwd_pls_try_againt_etc = 2131886524;

    public static int wrong_pwd_try_again_number_of_try = 2131886525;

    public static int yes = 2131886526;

    public static int zoom_decrease = 2131886527;

    public static int zoom_increase = 2131886528;
  }

  public static final class style {
    private style() {}

    public static int Animation_StajerSafety_SideSheet = 2131951627;

    public static int ShapeAppearanceOverlay_StajerSafety_Fab = 2131952090;

    public static int ShapeAppearanceOverlay_StajerSafety_Fab_Mini = 2131952091;

    public static int ThemeOverlay_StajerSafety_DatePicker = 2131952472;

    public static int ThemeOverlay_StajerSafety_TimePicker = 2131952473;

    public static int Theme_StajerSafety = 2131952347;

    public static int Theme_StajerSafety_AppBarOverlay = 2131952348;

    public static int Theme_StajerSafety_NoActionBar = 2131952349;

    public static int Theme_StajerSafety_PopupOverlay = 2131952350;

    public static int Theme_StajerSafety_SideSheet = 2131952351;

    public static int Widget_StajerSafety_DatePicker = 2131952886;

    public static int Widget_StajerSafety_TimePicker = 2131952887;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 2132082688;

    public static int data_extraction_rules = 2132082689;

    public static int preferences = 2132082694;
  }
}
