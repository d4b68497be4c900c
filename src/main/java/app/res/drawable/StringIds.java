/*
 * Holds a flat table of named int constants that other code can pass around as opaque identifiers
 * instead of literal numbers. There are no methods, no changing state and no call order to
 * respect. Every member is a public static final int with a literal initializer, so each is a
 * compile-time constant that javac copies into any class that reads it. The values run from
 * 2131886081 to 2131887110 and no two are equal. They mostly rise in declaration order but leave
 * gaps, so a value is found by its name, not by arithmetic on a neighbour.
 */
package app.res.drawable;

/**
 * Final, so no subclass can add or shadow members. With no constructor written, Java supplies a
 * default one, but an instance would carry no fields of its own, so members are read through the
 * class name. Each field is a constant variable, so it can be a switch case label or an annotation
 * element. A class compiled against an earlier value keeps that old number until it is recompiled
 * as well, so changing a value here means rebuilding every reader.
 */
public final class StringIds {
    public static final int abandoned_search = 2131886081;
    public static final int abc_action_bar_home_description = 2131886082;
    public static final int abc_action_bar_up_description = 2131886083;
    public static final int abc_action_menu_overflow_description = 2131886084;
    public static final int abc_action_mode_done = 2131886085;
    public static final int abc_activity_chooser_view_see_all = 2131886086;
    public static final int abc_activitychooserview_choose_application = 2131886087;
    public static final int abc_capital_off = 2131886088;
    public static final int abc_capital_on = 2131886089;
    public static final int abc_menu_alt_shortcut_label = 2131886090;
    public static final int abc_menu_ctrl_shortcut_label = 2131886091;
    public static final int abc_menu_delete_shortcut_label = 2131886092;
    public static final int abc_menu_enter_shortcut_label = 2131886093;
    public static final int abc_menu_function_shortcut_label = 2131886094;
    public static final int abc_menu_meta_shortcut_label = 2131886095;
    public static final int abc_menu_shift_shortcut_label = 2131886096;
    public static final int abc_menu_space_shortcut_label = 2131886097;
    public static final int abc_menu_sym_shortcut_label = 2131886098;
    public static final int abc_prepend_shortcut_label = 2131886099;
    public static final int abc_search_hint = 2131886100;
    public static final int abc_searchview_description_clear = 2131886101;
    public static final int abc_searchview_description_query = 2131886102;
    public static final int abc_searchview_description_search = 2131886103;
    public static final int abc_searchview_description_submit = 2131886104;
    public static final int abc_searchview_description_voice = 2131886105;
    public static final int abc_shareactionprovider_share_with = 2131886106;
    public static final int abc_shareactionprovider_share_with_application = 2131886107;
    public static final int abc_toolbar_collapse_description = 2131886108;
    /**
     * The run breaks here: 2131886121 minus 2131886108 is 13, so the 12 numbers in between have no
     * name in this class. Code that steps from one constant to the next by adding one would land
     * on them.
     */
    public static final int add_account_button_label = 2131886121;
    public static final int add_shortcut = 2131886126;
    public static final int album_title_bookmarks = 2131886160;
    public static final int album_title_history = 2131886161;
    public static final int album_title_home = 2131886162;
    public static final int all_apps_button_label = 2131886163;
    public static final int all_apps_home_button_label = 2131886164;
    public static final int android_data_prompt_saf_access = 2131886165;
    public static final int android_data_prompt_saf_access_title = 2131886166;
    public static final int apks = 2131886168;
    public static final int app_cancel = 2131886170;
    public static final int app_done = 2131886175;
    public static final int app_error = 2131886176;
    public static final int app_info_drop_target_label = 2131886177;
    public static final int app_name = 2131886181;
    public static final int app_ok = 2131886182;
    public static final int app_permission = 2131886183;
    public static final int app_warning = 2131886196;
    public static final int appbar_name = 2131886197;
    public static final int appbar_scrolling_view_behavior = 2131886198;
    public static final int archive = 2131886200;
    public static final int archive_text = 2131886201;
    public static final int audio = 2131886203;
    public static final int blue = 2131886213;
    public static final int bottom_sheet_behavior = 2131886214;
    public static final int bottomsheet_action_expand_halfway = 2131886215;
    public static final int byte_singular = 2131886250;
    public static final int bytes = 2131886251;
    public static final int calculating = 2131886252;
    public static final int camera_permission = 2131886254;
    public static final int cancel = 2131886281;
    public static final int cancelled = 2131886284;
    public static final int cannot_overwrite = 2131886285;
    public static final int channel_description_normal = 2131886286;
    public static final int channel_name_normal = 2131886287;
    public static final int character_counter_content_description = 2131886288;
    public static final int character_counter_overflowed_content_description = 2131886289;
    public static final int character_counter_pattern = 2131886290;
    public static final int chip_text = 2131886291;
    public static final int choose = 2131886292;
    public static final int choose_empty = 2131886293;
    public static final int clean_storage_action = 2131886294;
    public static final int clean_storage_content = 2131886295;
    public static final int clean_storage_success = 2131886296;
    public static final int clean_storage_title = 2131886297;
    public static final int clear_text_end_icon_content_description = 2131886302;
    public static final int clipboard_path_copy = 2131886303;
    public static final int common_google_play_services_enable_button = 2131886304;
    public static final int common_google_play_services_enable_text = 2131886305;
    public static final int common_google_play_services_enable_title = 2131886306;
    public static final int common_google_play_services_install_button = 2131886307;
    public static final int common_google_play_services_install_text = 2131886308;
    public static final int common_google_play_services_install_title = 2131886309;
    public static final int common_google_play_services_notification_channel_name = 2131886310;
    public static final int common_google_play_services_notification_ticker = 2131886311;
    public static final int common_google_play_services_unknown_issue = 2131886312;
    public static final int common_google_play_services_unsupported_text = 2131886313;
    public static final int common_google_play_services_update_button = 2131886314;
    public static final int common_google_play_services_update_text = 2131886315;
    public static final int common_google_play_services_update_title = 2131886316;
    public static final int common_google_play_services_updating_text = 2131886317;
    public static final int common_google_play_services_wear_update_text = 2131886318;
    public static final int common_open_on_phone = 2131886319;
    public static final int common_signin_button_text = 2131886320;
    public static final int common_signin_button_text_long = 2131886321;
    public static final int compress = 2131886326;
    public static final int compress_file_suggest_zip_extension = 2131886327;
    public static final int compressing = 2131886328;
    public static final int confirmation = 2131886331;
    public static final int copy = 2131886337;
    public static final int copy_error = 2131886338;
    public static final int copy_low_memory = 2131886339;
    public static final int copying = 2131886340;
    public static final int create = 2131886342;
    public static final int create_file_suggest_txt_extension = 2131886343;
    public static final int create_hidden_file_warn = 2131886344;
    public static final int creatingfile = 2131886345;
    public static final int creatingfolder = 2131886346;
    public static final int cut = 2131886351;
    public static final int current_speed = 2131886349;
    public static final int custom = 2131886350;
    public static final int database = 2131886353;
    public static final int date = 2131886354;
    public static final int default_scroll_format = 2131886355;
    public static final int default_string = 2131886356;
    public static final int delete = 2131886359;
    public static final int delete_file_number = 2131886366;
    public static final int delete_picture_content = 2131886367;
    public static final int delete_picture_tip = 2131886368;
    public static final int deleting = 2131886370;
    public static final int derived_app_name = 2131886371;
    public static final int dialog_URL_hint = 2131886372;
    public static final int dialog_content_resubmission = 2131886373;
    public static final int dialog_content_ssl_error = 2131886374;
    public static final int dialog_delete_category_directories = 2131886375;
    public static final int dialog_delete_category_files = 2131886376;
    public static final int dialog_delete_disclaimer = 2131886377;
    public static final int dialog_delete_title = 2131886378;
    public static final int dialog_extension_hint = 2131886379;
    public static final int dialog_import_message = 2131886380;
    public static final int dialog_postOnWebsite = 2131886381;
    public static final int dialog_postOnWebsiteHint = 2131886382;
    public static final int dialog_sign_in_password = 2131886383;
    public static final int dialog_sign_in_username = 2131886384;
    public static final int dialog_title_download = 2131886385;
    public static final int dialog_title_hint = 2131886386;
    public static final int disabled_app_label = 2131886387;
    public static final int documents = 2131886388;
    public static final int doforall = 2131886389;
    public static final int doit = 2131886390;
    public static final int done = 2131886394;
    public static final int drawable_factory_class = 2131886404;
    public static final int encryption_fail_copy = 2131886405;
    public static final int engine_process_name = 2131886406;
    public static final int entername = 2131886409;
    public static final int enterpath = 2131886410;
    public static final int enterzipname = 2131886411;
    public static final int error = 2131886417;
    public static final int error_cannot_get_package_info = 2131886418;
    public static final int error_icon_content_description = 2131886419;
    public static final int error_permission_denied = 2131886420;
    public static final int expand_button_title = 2131886477;
    public static final int export_file_number = 2131886478;
    public static final int exposed_dropdown_menu_content_description = 2131886479;
    public static final int extract = 2131886480;
    public static final int extracting = 2131886481;
    public static final int fab_transformation_scrim_behavior = 2131886482;
    public static final int fab_transformation_sheet_behavior = 2131886483;
    public static final int failed_install_apk = 2131886484;
    public static final int field_empty = 2131886485;
    public static final int file_main_operate_result_fail = 2131886486;
    public static final int file_main_operate_result_success = 2131886487;
    public static final int file_main_title_export = 2131886488;
    public static final int file_main_title_gallery = 2131886489;
    public static final int file_main_title_history = 2131886490;
    public static final int file_main_title_import = 2131886491;
    public static final int fileexist = 2131886492;
    public static final int filename = 2131886493;
    public static final int files = 2131886494;
    public static final int folder_hint_text = 2131886495;
    public static final int folder_name = 2131886496;
    public static final int folder_name_format = 2131886497;
    public static final int folder_opened = 2131886498;
    public static final int folderfilecount = 2131886499;
    public static final int folders = 2131886500;
    public static final int fragmentation_stack_help = 2131886501;
    public static final int fragmentation_stack_view = 2131886502;
    public static final int free = 2131886503;
    public static final int gadget_setup_text = 2131886506;
    public static final int go = 2131886514;
    public static final int go_to_set = 2131886516;
    public static final int goback = 2131886517;
    public static final int grant = 2131886521;
    public static final int grant_apkinstall_permission = 2131886522;
    public static final int grant_get_installed_permission = 2131886523;
    public static final int grant_get_installed_permission_grant = 2131886524;
    public static final int grant_storage_permission = 2131886525;
    public static final int grant_storage_permission_grant = 2131886526;
    public static final int grantfailed = 2131886527;
    public static final int grantper = 2131886528;
    public static final int green = 2131886529;
    public static final int hash_sha256 = 2131886531;
    public static final int hide = 2131886535;
    public static final int hide_bottom_view_on_scroll_behavior = 2131886536;
    public static final int hide_media = 2131886537;
    public static final int hint_DRM_Media = 2131886538;
    public static final int hint_database = 2131886539;
    public static final int hot_seat_file_label = 2131886540;
    public static final int hot_seat_ie_label = 2131886541;
    public static final int hot_seat_quit_label = 2131886542;
    public static final int hot_seat_setting_label = 2131886543;
    public static final int hotseat_out_of_space = 2131886544;
    public static final int huawei_device = 2131886545;
    public static final int icon = 2131886548;
    public static final int icon_content_description = 2131886549;
    public static final int ie_app_not_install = 2131886552;
    public static final int ijkplayer_dummy = 2131886553;
    public static final int image = 2131886554;
    public static final int image_set_wallpaper_fail = 2131886555;
    public static final int image_set_wallpaper_success = 2131886556;
    public static final int image_viewer = 2131886557;
    public static final int images = 2131886558;
    public static final int import_file_number = 2131886560;
    public static final int import_success = 2131886561;
    public static final int in_safe = 2131886562;
    public static final int install = 2131886567;
    public static final int install_drop_target_label = 2131886570;
    public static final int invalid_name = 2131886582;
    public static final int iphone_device = 2131886584;
    public static final int item = 2131886585;
    public static final int item_removed = 2131886586;
    public static final int item_view_role_description = 2131886587;
    public static final int items = 2131886588;
    public static final int jump_ad = 2131886592;
    public static final int link_you_copied = 2131886617;
    public static final int loading = 2131886622;
    public static final int location = 2131886624;
    public static final int long_accessible_way_to_add = 2131886639;
    public static final int long_accessible_way_to_add_shortcut = 2131886640;
    public static final int long_press_shortcut_to_add = 2131886641;
    public static final int long_press_widget_to_add = 2131886642;
    public static final int main_menu_new_tab = 2131886644;
    public static final int main_omnibox_input_hint = 2131886645;
    public static final int material_clock_display_divider = 2131886649;
    public static final int material_clock_toggle_content_description = 2131886650;
    public static final int material_hour_selection = 2131886651;
    public static final int material_hour_suffix = 2131886652;
    public static final int material_minute_selection = 2131886653;
    public static final int material_minute_suffix = 2131886654;
    public static final int material_motion_easing_accelerated = 2131886655;
    public static final int material_motion_easing_decelerated = 2131886656;
    public static final int material_motion_easing_emphasized = 2131886657;
    public static final int material_motion_easing_linear = 2131886658;
    public static final int material_motion_easing_standard = 2131886659;
    public static final int material_slider_range_end = 2131886660;
    public static final int material_slider_range_start = 2131886661;
    public static final int material_timepicker_am = 2131886662;
    public static final int material_timepicker_clock_mode_description = 2131886663;
    public static final int material_timepicker_hour = 2131886664;
    public static final int material_timepicker_minute = 2131886665;
    public static final int material_timepicker_pm = 2131886666;
    public static final int material_timepicker_select_time = 2131886667;
    public static final int material_timepicker_text_input_mode_description = 2131886668;
    public static final int md5 = 2131886669;
    public static final int md_back_label = 2131886670;
    public static final int md_cancel_label = 2131886671;
    public static final int md_choose_label = 2131886672;
    public static final int md_custom_label = 2131886673;
    public static final int md_done_label = 2131886674;
    public static final int md_error_label = 2131886675;
    public static final int md_presets_label = 2131886676;
    public static final int md_storage_perm_error = 2131886677;
    public static final int menu_closeTab = 2131886679;
    public static final int menu_delete = 2131886680;
    public static final int menu_download = 2131886681;
    public static final int menu_open_with = 2131886682;
    public static final int menu_reload = 2131886683;
    public static final int menu_restart = 2131886684;
    public static final int menu_save_as = 2131886685;
    public static final int menu_shareClipboard = 2131886686;
    public static final int menu_share_link = 2131886687;
    public static final int move = 2131886688;
    public static final int move_to_empty_cell = 2131886689;
    public static final int move_to_hotseat_position = 2131886690;
    public static final int moving = 2131886691;
    public static final int mtrl_badge_numberless_content_description = 2131886692;
    public static final int mtrl_chip_close_icon_content_description = 2131886693;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131886694;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131886695;
    public static final int mtrl_picker_a11y_next_month = 2131886696;
    public static final int mtrl_picker_a11y_prev_month = 2131886697;
    public static final int mtrl_picker_announce_current_selection = 2131886698;
    public static final int mtrl_picker_cancel = 2131886699;
    public static final int mtrl_picker_confirm = 2131886700;
    public static final int mtrl_picker_date_header_selected = 2131886701;
    public static final int mtrl_picker_date_header_title = 2131886702;
    public static final int mtrl_picker_date_header_unselected = 2131886703;
    public static final int mtrl_picker_day_of_week_column_header = 2131886704;
    public static final int mtrl_picker_invalid_format = 2131886705;
    public static final int mtrl_picker_invalid_format_example = 2131886706;
    public static final int mtrl_picker_invalid_format_use = 2131886707;
    public static final int mtrl_picker_invalid_range = 2131886708;
    public static final int mtrl_picker_navigate_to_year_description = 2131886709;
    public static final int mtrl_picker_out_of_range = 2131886710;
    public static final int mtrl_picker_range_header_only_end_selected = 2131886711;
    public static final int mtrl_picker_range_header_only_start_selected = 2131886712;
    public static final int mtrl_picker_range_header_selected = 2131886713;
    public static final int mtrl_picker_range_header_title = 2131886714;
    public static final int mtrl_picker_range_header_unselected = 2131886715;
    public static final int mtrl_picker_save = 2131886716;
    public static final int mtrl_picker_text_input_date_hint = 2131886717;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131886718;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131886719;
    public static final int mtrl_picker_text_input_day_abbr = 2131886720;
    public static final int mtrl_picker_text_input_month_abbr = 2131886721;
    public static final int mtrl_picker_text_input_year_abbr = 2131886722;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131886723;
    public static final int mtrl_picker_toggle_to_day_selection = 2131886724;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131886725;
    public static final int mtrl_picker_toggle_to_year_selection = 2131886726;
    public static final int name = 2131886730;
    public static final int new_folder = 2131886733;
    public static final int newfile = 2131886736;
    public static final int newfolder = 2131886737;
    public static final int noApplications = 2131886739;
    public static final int no_app = 2131886740;
    public static final int no_app_found = 2131886741;
    public static final int no_file_overwrite = 2131886742;
    public static final int no_files = 2131886743;
    public static final int no_history = 2131886744;
    public static final int no_items = 2131886745;
    public static final int no_net = 2131886746;
    public static final int no_pic = 2131886748;
    public static final int no_url = 2131886749;
    public static final int no_video = 2131886750;
    public static final int not_allowed = 2131886753;
    public static final int not_set = 2131886755;
    public static final int notify_content = 2131886757;
    public static final int of = 2131886758;
    public static final int ok = 2131886759;
    public static final int open = 2131886760;
    public static final int open_app_install_fail = 2131886762;
    public static final int open_app_install_tip = 2131886763;
    public static final int open_app_not_install = 2131886764;
    public static final int open_app_open_fail = 2131886765;
    public static final int open_app_open_tip = 2131886766;
    public static final int open_as = 2131886767;
    public static final int open_file_confirmation = 2131886768;
    public static final int open_parent = 2131886769;
    public static final int open_with = 2131886770;
    public static final int operation_fail_following = 2131886772;
    public static final int operation_not_supported = 2131886773;
    public static final int operation_unsuccesful = 2131886774;
    public static final int oppo_device = 2131886775;
    public static final int orange = 2131886776;
    public static final int other = 2131886777;
    public static final int out_of = 2131886778;
    public static final int out_of_space = 2131886779;
    public static final int overwrite = 2131886781;
    public static final int owner_name = 2131886782;
    public static final int package_installer = 2131886783;
    public static final int package_installer_text = 2131886784;
    public static final int password_toggle_content_description = 2131886788;
    public static final int paste = 2131886789;
    public static final int path_password_eye = 2131886790;
    public static final int path_password_eye_mask_strike_through = 2131886791;
    public static final int path_password_eye_mask_visible = 2131886792;
    public static final int path_password_strike_through = 2131886793;
    /**
     * The constants that start with this name are spaced irregularly: 2131886798 here, then
     * 2131886802, 2131886803, 2131886816, 2131886817, 2131886818 and 2131886823. Their order in
     * the file matches their numeric order, but their spacing does not follow any pattern.
     */
    public static final int permission = 2131886798;
    public static final int permission_execute = 2131886802;
    public static final int permission_group = 2131886803;
    public static final int permission_other = 2131886816;
    public static final int permission_owner = 2131886817;
    public static final int permission_read = 2131886818;
    public static final int permission_write = 2131886823;
    public static final int pick_a_file = 2131886828;
    public static final int please_wait = 2131886830;
    public static final int preference_copied = 2131886839;
    public static final int processing = 2131886843;
    public static final int processing_file = 2131886844;
    public static final int properties = 2131886848;
    public static final int properties_copied_clipboard = 2131886849;
    /**
     * The widest gap in the table: this is 2131886928 and the previous constant is 2131886849, so
     * the 78 values between them have no name here.
     */
    public static final int quick = 2131886928;
    public static final int random = 2131886930;
    public static final int recent = 2131886931;
    public static final int remove_drop_target_label = 2131886938;
    public static final int rename = 2131886939;
    public static final int renaming = 2131886940;
    public static final int root_directory = 2131886947;
    public static final int save = 2131886951;
    public static final int saved_multi_files = 2131886952;
    public static final int saved_single_file = 2131886953;
    public static final int saving = 2131886954;
    public static final int search_hint = 2131886955;
    public static final int search_menu_title = 2131886956;
    public static final int search_results = 2131886957;
    public static final int security_error = 2131886959;
    public static final int select_all = 2131886960;
    public static final int select_intent = 2131886961;
    public static final int select_save_location = 2131886962;
    public static final int service_timer = 2131886964;
    public static final int set = 2131886965;
    public static final int setting = 2131886969;
    public static final int setting_title_audioBackground = 2131886971;
    public static final int setting_title_camera = 2131886972;
    public static final int setting_title_confirm_exit = 2131886973;
    public static final int setting_title_location = 2131886974;
    public static final int setting_title_microphone = 2131886975;
    public static final int setting_title_profiles_changed = 2131886976;
    public static final int setting_title_profiles_protected = 2131886977;
    public static final int setting_title_profiles_standard = 2131886978;
    public static final int setting_title_profiles_trusted = 2131886979;
    public static final int settings_button_text = 2131886981;
    public static final int share = 2131886984;
    public static final int size = 2131886993;
    public static final int size_capitalized = 2131886994;
    public static final int skip = 2131886995;
    public static final int some_files_failed_invalid_operation = 2131886996;
    public static final int status_bar_notification_info_overflow = 2131887001;
    public static final int stop_ftp = 2131887003;
    public static final int stopping = 2131887004;
    public static final int storage_internal = 2131887005;
    public static final int storage_sd_card = 2131887007;
    public static final int summary_collapsed_preference_list = 2131887011;
    public static final int system_apps = 2131887014;
    public static final int text = 2131887019;
    public static final int time_remaining = 2131887023;
    public static final int tips_not_wifi = 2131887035;
    public static final int tips_not_wifi_cancel = 2131887036;
    public static final int tips_not_wifi_confirm = 2131887037;
    public static final int toast_copy_successful = 2131887039;
    public static final int toast_downloadComplete = 2131887040;
    public static final int toast_input_empty = 2131887041;
    public static final int toast_quit = 2131887042;
    public static final int toast_quit_TAB = 2131887043;
    public static final int toast_restart = 2131887044;
    public static final int toast_unsecured = 2131887045;
    public static final int total = 2131887046;
    public static final int transfer_rate = 2131887047;
    public static final int unavailable = 2131887055;
    public static final int unknown = 2131887060;
    public static final int unloading_app_action = 2131887061;
    public static final int unloading_app_content = 2131887062;
    public static final int unloading_app_title = 2131887063;
    public static final int unsupported_content = 2131887064;
    public static final int used = 2131887071;
    public static final int used_by_others = 2131887072;
    public static final int user_apps = 2131887073;
    public static final int v7_preference_off = 2131887076;
    public static final int v7_preference_on = 2131887077;
    public static final int video = 2131887079;
    public static final int videos = 2131887080;
    public static final int view = 2131887081;
    public static final int virtual_installer = 2131887084;
    public static final int vivo_device = 2131887090;
    public static final int waiting_content = 2131887092;
    public static final int waiting_title = 2131887093;
    public static final int wallpaper_button_text = 2131887094;
    public static final int widget_button_text = 2131887105;
    public static final int wifi_request = 2131887106;
    public static final int workspace_new_page = 2131887107;
    public static final int workspace_scroll_format = 2131887108;
    public static final int written = 2131887109;
    public static final int xiaomi_device = 2131887110;
}
