/*
 * Holds integer identifiers for drawable resources as static final fields that callers read by
 * name, with no methods and no mutable state. Fields with a literal initializer are compile-time
 * constants, so the compiler copies their values straight into any class that reads them. The
 * other fields are blank finals that get their value once, in the static initializer at the end of
 * the class. A read of a blank final triggers class initialization first, so it never sees the
 * default zero. Read in declaration order, with each blank final taken at its declared position,
 * the values rise strictly from 2131230727 to 2131231530, so no two fields share an identifier.
 */
package app.res.drawable;

/** Drawable resource identifiers. */
public final class DrawableIds {
    /**
     * This is the lowest value in the class. Each later field, in declaration order, holds a
     * greater value, but not always greater by exactly one, so code must not find a neighbouring
     * identifier by adding or subtracting one.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;

    /**
     * This value is exactly one above the previous field: 2131230728 - 2131230727 = 1. Consecutive
     * runs like this one are common, but the gaps further down show they are not guaranteed.
     */
    public static final int abc_action_bar_item_background_material = 2131230728;

    public static final int abc_btn_borderless_material = 2131230729;

    /**
     * This is a blank final, set to 2131230730 in the static initializer. That value sits between
     * 2131230729 above and 2131230731 below, so ascending order still holds. Because the field is
     * not a constant variable, callers read it at run time instead of inlining it, and it cannot
     * serve as a case label in a switch statement.
     */
    public static final int abc_btn_check_material;

    public static final int abc_btn_check_material_anim = 2131230731;

    public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;

    public static final int abc_btn_colored_material = 2131230734;

    public static final int abc_btn_default_mtrl_shape = 2131230735;

    public static final int abc_btn_radio_material = 2131230736;

    public static final int abc_btn_radio_material_anim = 2131230737;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;

    public static final int abc_cab_background_internal_bg = 2131230742;

    public static final int abc_cab_background_top_material = 2131230743;

    public static final int abc_cab_background_top_mtrl_alpha = 2131230744;

    public static final int abc_control_background_material = 2131230745;

    public static final int abc_dialog_material_background = 2131230746;

    public static final int abc_edit_text_material = 2131230747;

    public static final int abc_ic_ab_back_material = 2131230748;

    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;

    public static final int abc_ic_clear_material = 2131230750;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;

    public static final int abc_ic_go_search_api_material = 2131230752;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;

    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;

    public static final int abc_ic_menu_overflow_material = 2131230755;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;

    public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;

    public static final int abc_ic_search_api_material = 2131230759;

    public static final int abc_ic_voice_search_api_material = 2131230760;

    public static final int abc_item_background_holo_dark = 2131230761;

    public static final int abc_item_background_holo_light = 2131230762;

    public static final int abc_list_divider_material = 2131230763;

    public static final int abc_list_divider_mtrl_alpha = 2131230764;

    public static final int abc_list_focused_holo = 2131230765;

    public static final int abc_list_longpressed_holo = 2131230766;

    public static final int abc_list_pressed_holo_dark = 2131230767;

    public static final int abc_list_pressed_holo_light = 2131230768;

    public static final int abc_list_selector_background_transition_holo_dark = 2131230769;

    public static final int abc_list_selector_background_transition_holo_light = 2131230770;

    public static final int abc_list_selector_disabled_holo_dark = 2131230771;

    public static final int abc_list_selector_disabled_holo_light = 2131230772;

    public static final int abc_list_selector_holo_dark = 2131230773;

    public static final int abc_list_selector_holo_light = 2131230774;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230775;

    public static final int abc_popup_background_mtrl_mult = 2131230776;

    public static final int abc_ratingbar_indicator_material = 2131230777;

    public static final int abc_ratingbar_material = 2131230778;

    public static final int abc_ratingbar_small_material = 2131230779;

    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230780;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230781;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230782;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131230783;

    public static final int abc_scrubber_track_mtrl_alpha = 2131230784;

    public static final int abc_seekbar_thumb_material = 2131230785;

    public static final int abc_seekbar_tick_mark_material = 2131230786;

    public static final int abc_seekbar_track_material = 2131230787;

    public static final int abc_spinner_mtrl_am_alpha = 2131230788;

    /**
     * This value, 2131230789, is followed by 2131230792 on the next field, so 2131230790 and
     * 2131230791 belong to no field in this class.
     */
    public static final int abc_spinner_textfield_background_material = 2131230789;

    public static final int abc_switch_thumb_material = 2131230792;

    public static final int abc_switch_track_mtrl_alpha = 2131230793;

    public static final int abc_tab_indicator_material = 2131230794;

    public static final int abc_tab_indicator_mtrl_alpha = 2131230795;

    /**
     * After 2131230796 the next field jumps to 2131230800, a step of four, so a lookup that walks
     * values one by one would hit three values with no field.
     */
    public static final int abc_text_cursor_material = 2131230796;

    public static final int abc_textfield_activated_mtrl_alpha = 2131230800;

    public static final int abc_textfield_default_mtrl_alpha = 2131230801;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230802;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131230803;

    public static final int abc_textfield_search_material = 2131230804;

    /**
     * This value, 2131230805, is followed by 2131230829, a gap of 24, which is the widest so far
     * in the abc_ run.
     */
    public static final int abc_vector_test = 2131230805;

    public static final int avd_hide_password = 2131230829;

    public static final int avd_show_password = 2131230830;

    /**
     * This blank final gets 2131230834 in the static initializer, four above the 2131230830 on the
     * previous field.
     */
    public static final int background;

    public static final int begin_guide;

    /**
     * This blank final gets 2131230878, and the next literal field is 2131230906, so 27 values in
     * between belong to no field.
     */
    public static final int bg_celllayout;

    public static final int bg_image_config = 2131230906;

    public static final int bg_import_cancel = 2131230907;

    public static final int bg_import_confirm = 2131230908;

    public static final int btn_checkbox_checked_mtrl = 2131230919;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230920;

    public static final int btn_checkbox_unchecked_mtrl = 2131230921;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230922;

    public static final int btn_radio_off_mtrl = 2131230923;

    public static final int btn_radio_off_to_on_mtrl_animation = 2131230924;

    public static final int btn_radio_on_mtrl = 2131230925;

    public static final int btn_radio_on_to_off_mtrl_animation = 2131230926;

    public static final int business_icon = 2131230927;

    public static final int circle_shape = 2131230940;

    public static final int common_full_open_on_phone = 2131230943;

    /**
     * This group of sign-in button drawables runs without a gap from 2131230944 to 2131230961.
     * That is 18 consecutive values for the 18 fields ending at the light normal background entry.
     */
    public static final int common_google_signin_btn_icon_dark = 2131230944;

    public static final int common_google_signin_btn_icon_dark_focused = 2131230945;

    public static final int common_google_signin_btn_icon_dark_normal = 2131230946;

    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230947;

    public static final int common_google_signin_btn_icon_disabled = 2131230948;

    public static final int common_google_signin_btn_icon_light = 2131230949;

    public static final int common_google_signin_btn_icon_light_focused = 2131230950;

    public static final int common_google_signin_btn_icon_light_normal = 2131230951;

    public static final int common_google_signin_btn_icon_light_normal_background = 2131230952;

    public static final int common_google_signin_btn_text_dark = 2131230953;

    public static final int common_google_signin_btn_text_dark_focused = 2131230954;

    public static final int common_google_signin_btn_text_dark_normal = 2131230955;

    public static final int common_google_signin_btn_text_dark_normal_background = 2131230956;

    public static final int common_google_signin_btn_text_disabled = 2131230957;

    public static final int common_google_signin_btn_text_light = 2131230958;

    public static final int common_google_signin_btn_text_light_focused = 2131230959;

    public static final int common_google_signin_btn_text_light_normal = 2131230960;

    public static final int common_google_signin_btn_text_light_normal_background = 2131230961;

    public static final int deep_shortcuts_drag_handle = 2131230974;

    public static final int design_fab_background = 2131230975;

    public static final int design_ic_visibility = 2131230976;

    public static final int design_ic_visibility_off = 2131230977;

    public static final int design_password_eye = 2131230978;

    public static final int design_snackbar_background = 2131230979;

    /**
     * This value, 2131230990, is followed by 2131231079 for the blank final on the next field, the
     * widest step between neighbouring fields in the class (89).
     */
    public static final int empty_drawable = 2131230990;

    public static final int file_cleanup;

    public static final int file_manager;

    /**
     * The four fragmentation_ blank finals get 2131231082 through 2131231085, one apart, all
     * assigned in the static initializer.
     */
    public static final int fragmentation_help;

    public static final int fragmentation_ic_expandable;

    public static final int fragmentation_ic_right;

    public static final int fragmentation_ic_stack;

    public static final int googleg_disabled_color_18 = 2131231088;

    public static final int googleg_standard_color_18 = 2131231089;

    public static final int gray_circle = 2131231090;

    public static final int guide_lauch_icon = 2131231093;

    public static final int hit_me_satrt_icon = 2131231095;

    /**
     * The three hot_seat_ blank finals get 2131231098, 2131231099 and 2131231100, and huawei_icon
     * continues the run at 2131231101.
     */
    public static final int hot_seat_file;

    public static final int hot_seat_quit;

    public static final int hot_seat_setting;

    public static final int huawei_icon;

    /**
     * This blank final gets 2131231102, and the literal field just below holds 2131231103. The two
     * are neighbours in value but behave differently. A new literal reaches callers only when they
     * are recompiled, because the compiler copied the old number into them. A new
     * static-initializer value takes effect as soon as this class is loaded.
     */
    public static final int ic_action_cancel;

    public static final int ic_action_cancel_light = 2131231103;

    public static final int ic_all_inclusive_white_36dp;

    public static final int ic_allapps_pressed;

    public static final int ic_android_white_24dp;

    public static final int ic_arrow_back_333333_24dp = 2131231108;

    public static final int ic_arrow_down_24dp = 2131231109;

    public static final int ic_arrow_left_white_24dp;

    public static final int ic_broken_image_white_24dp;

    /**
     * The selected and unselect checkmark blank finals get 2131231116 and 2131231117, so they sit
     * next to each other in value as well as in the source.
     */
    public static final int ic_checkmark_selected;

    public static final int ic_checkmark_unselect;

    public static final int ic_clock_black_24dp = 2131231118;

    public static final int ic_content_copy_grey600_36dp;

    public static final int ic_content_copy_white_36dp;

    /**
     * The four ic_doc_ blank finals get 2131231121 through 2131231124 in declaration order.
     */
    public static final int ic_doc_apk;

    public static final int ic_doc_generic;

    public static final int ic_doc_image;

    public static final int ic_doc_video_am;

    public static final int ic_drag_to_trash = 2131231126;

    public static final int ic_drawer_root_white;

    /**
     * The four ic_empty_content_ blank finals run from 2131231128 to 2131231131, one per field.
     */
    public static final int ic_empty_content_app;

    public static final int ic_empty_content_file;

    public static final int ic_empty_content_pic;

    public static final int ic_empty_content_video;

    public static final int ic_error_24dp;

    public static final int ic_folder_lock_open_white_36dp;

    public static final int ic_gallery;

    /**
     * These two literal fields, 2131231137 and 2131231138, fall between the blank finals
     * ic_gallery (2131231136) and ic_grid_folder (2131231140).
     */
    public static final int ic_grid_card_focused = 2131231137;

    public static final int ic_grid_card_pressed = 2131231138;

    public static final int ic_grid_check = 2131231139;

    public static final int ic_grid_folder;

    public static final int ic_info_no_shadow;

    public static final int ic_insert_drive_file_white_36dp = 2131231142;

    public static final int ic_install_no_shadow;

    public static final int ic_keyboard_arrow_right_white_24dp;

    public static final int ic_keyboard_black_24dp = 2131231145;

    public static final int ic_launcher_home;

    public static final int ic_more_vert_black_48dp = 2131231149;

    public static final int ic_mtrl_checked_circle = 2131231150;

    public static final int ic_mtrl_chip_checked_black = 2131231151;

    public static final int ic_mtrl_chip_checked_circle = 2131231152;

    public static final int ic_mtrl_chip_close_circle = 2131231153;

    public static final int ic_outline_image_32;

    public static final int ic_phone_android_white_24dp;

    public static final int ic_remove_no_shadow;

    public static final int ic_root_white_24px;

    public static final int ic_round_delete_outline_32 = 2131231162;

    public static final int ic_sd_storage_white_24dp;

    public static final int ic_setting;

    public static final int ic_usb_white_24dp;

    public static final int ic_wallpaper;

    public static final int ic_warning_24dp;

    public static final int ic_widget;

    /**
     * This literal value, 2131231169, lies between ic_widget (2131231168) and ic_zip_box_grey
     * (2131231170), both set in the static initializer. Keeping that order intact means giving a
     * new entry a value that fits between its neighbours.
     */
    public static final int ic_widget_resize_handle = 2131231169;

    public static final int ic_zip_box_grey;

    public static final int ic_zip_box_white;

    /**
     * This blank final gets 2131231173. The literal gesture arrows below then take 2131231174 and
     * 2131231175.
     */
    public static final int icon_alert;

    public static final int icon_arrow_down_gest = 2131231174;

    public static final int icon_arrow_up_gest = 2131231175;

    public static final int icon_audio;

    public static final int icon_bookmark;

    public static final int icon_check;

    public static final int icon_close;

    public static final int icon_download;

    public static final int icon_history;

    public static final int icon_http;

    public static final int icon_https;

    public static final int icon_image_broken;

    /**
     * These two literal fields, 2131231195 and 2131231196, are followed by the blank final
     * icon_link at 2131231197.
     */
    public static final int icon_leading_in = 2131231195;

    public static final int icon_leading_out = 2131231196;

    public static final int icon_link;

    public static final int icon_next = 2131231199;

    public static final int icon_overflow = 2131231200;

    public static final int icon_paste;

    public static final int icon_post;

    /**
     * The four icon_profile_ blank finals get 2131231205 through 2131231208, one apart, in
     * declaration order.
     */
    public static final int icon_profile_changed;

    public static final int icon_profile_protected;

    public static final int icon_profile_standard;

    public static final int icon_profile_trusted;

    public static final int icon_save_as;

    public static final int icon_tab_remove;

    public static final int icon_web;

    public static final int internet_explorer;

    public static final int iphone_icon;

    /**
     * This value, 2131231217, is followed by the blank final location_ip_iv at 2131231246, a step
     * of 29.
     */
    public static final int item_backgrund = 2131231217;

    public static final int location_ip_iv;

    /**
     * lock holds 2131231252, while unlock further down holds 2131231464. The two names are
     * related, but their values are far apart.
     */
    public static final int lock = 2131231252;

    public static final int material_cursor_drawable = 2131231256;

    public static final int material_ic_calendar_black_24dp = 2131231257;

    public static final int material_ic_clear_black_24dp = 2131231258;

    public static final int material_ic_edit_black_24dp = 2131231259;

    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231260;

    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231261;

    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231262;

    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231263;

    public static final int material_ic_menu_arrow_down_black_24dp = 2131231264;

    public static final int material_ic_menu_arrow_up_black_24dp = 2131231265;

    /**
     * The md_ group runs from 2131231266 to 2131231278. That is 13 consecutive values for the 13
     * fields ending at md_transparent.
     */
    public static final int md_btn_selected = 2131231266;

    public static final int md_btn_selected_dark = 2131231267;

    public static final int md_btn_selector = 2131231268;

    public static final int md_btn_selector_dark = 2131231269;

    public static final int md_btn_selector_ripple = 2131231270;

    public static final int md_btn_selector_ripple_dark = 2131231271;

    public static final int md_btn_shape = 2131231272;

    public static final int md_item_selected = 2131231273;

    public static final int md_item_selected_dark = 2131231274;

    public static final int md_nav_back = 2131231275;

    public static final int md_selector = 2131231276;

    public static final int md_selector_dark = 2131231277;

    public static final int md_transparent = 2131231278;

    public static final int moblie_card_icon = 2131231286;

    public static final int mtrl_dialog_background = 2131231290;

    public static final int mtrl_dropdown_arrow = 2131231291;

    public static final int mtrl_ic_arrow_drop_down = 2131231292;

    public static final int mtrl_ic_arrow_drop_up = 2131231293;

    public static final int mtrl_ic_cancel = 2131231294;

    public static final int mtrl_ic_error = 2131231295;

    public static final int mtrl_navigation_bar_item_background = 2131231296;

    public static final int mtrl_popupmenu_background = 2131231297;

    public static final int mtrl_popupmenu_background_dark = 2131231298;

    public static final int mtrl_tabs_default_indicator = 2131231299;

    public static final int navigation_empty_icon = 2131231300;

    /**
     * The notification group runs from 2131231305 to 2131231316, 12 values for 12 fields. The
     * blank final open_camera continues directly at 2131231317.
     */
    public static final int notification_action_background = 2131231305;

    public static final int notification_bg = 2131231306;

    public static final int notification_bg_low = 2131231307;

    public static final int notification_bg_low_normal = 2131231308;

    public static final int notification_bg_low_pressed = 2131231309;

    public static final int notification_bg_normal = 2131231310;

    public static final int notification_bg_normal_pressed = 2131231311;

    public static final int notification_icon_background = 2131231312;

    public static final int notification_template_icon_bg = 2131231313;

    public static final int notification_template_icon_low_bg = 2131231314;

    public static final int notification_tile_bg = 2131231315;

    public static final int notify_panel_notification_icon_bg = 2131231316;

    public static final int open_camera;

    public static final int oppo_icon;

    public static final int preference_list_divider_material = 2131231326;

    public static final int present_photo_iv = 2131231327;

    public static final int rectangle_shape = 2131231399;

    public static final int region_set_iv = 2131231400;

    public static final int ripple = 2131231401;

    public static final int ripple_focusable = 2131231402;

    /**
     * This blank final gets 2131231403, between ripple_focusable (2131231402) and
     * round_rect_primary (2131231404).
     */
    public static final int round_indicator_bg;

    public static final int round_rect_primary = 2131231404;

    public static final int round_rect_search = 2131231405;

    public static final int safr_ripple_black;

    public static final int safr_ripple_white;

    /**
     * The four shadow_ blank finals get 2131231415 through 2131231418 in the order bottom, left,
     * right, top.
     */
    public static final int shadow_bottom;

    public static final int shadow_left;

    public static final int shadow_right;

    public static final int shadow_top;

    public static final int sports_data_iv = 2131231429;

    /**
     * This blank final gets 2131231430, one above the literal sports_data_iv at 2131231429 just
     * before it.
     */
    public static final int sports_heath_iv;

    public static final int test_custom_background = 2131231444;

    public static final int tooltip_frame = 2131231448;

    public static final int tooltip_frame_dark = 2131231449;

    public static final int tooltip_frame_light = 2131231450;

    public static final int unlock = 2131231464;

    /**
     * The video_ group runs from 2131231481 to 2131231509 with no gap. That is 29 consecutive
     * values for the 29 fields ending at video_volume_progress_bg.
     */
    public static final int video_back = 2131231481;

    public static final int video_backward_icon = 2131231482;

    public static final int video_brightness_6_white_36dp = 2131231483;

    public static final int video_click_error_selector = 2131231484;

    public static final int video_click_pause_selector = 2131231485;

    public static final int video_click_play_selector = 2131231486;

    public static final int video_dialog_progress = 2131231487;

    public static final int video_dialog_progress_bg = 2131231488;

    public static final int video_enlarge = 2131231489;

    public static final int video_error_normal = 2131231490;

    public static final int video_error_pressed = 2131231491;

    public static final int video_forward_icon = 2131231492;

    public static final int video_jump_btn_bg = 2131231493;

    public static final int video_loading = 2131231494;

    public static final int video_loading_bg = 2131231495;

    public static final int video_pause_normal = 2131231496;

    public static final int video_pause_pressed = 2131231497;

    public static final int video_play_normal = 2131231498;

    public static final int video_play_pressed = 2131231499;

    public static final int video_progress = 2131231500;

    public static final int video_seek_progress = 2131231501;

    public static final int video_seek_thumb = 2131231502;

    public static final int video_seek_thumb_normal = 2131231503;

    public static final int video_seek_thumb_pressed = 2131231504;

    public static final int video_shrink = 2131231505;

    public static final int video_small_close = 2131231506;

    public static final int video_title_bg = 2131231507;

    public static final int video_volume_icon = 2131231508;

    public static final int video_volume_progress_bg = 2131231509;

    /**
     * This blank final gets 2131231512, three above the last video_ value, 2131231509.
     */
    public static final int vivo_icon;

    public static final int water_pictrue_iv;

    public static final int widget_resize_frame = 2131231526;

    public static final int widget_resize_shadow = 2131231527;

    /**
     * This literal value, 2131231528, is the highest among fields that have an initializer on
     * their declaration.
     */
    public static final int workspace_bg = 2131231528;

    /**
     * This blank final gets 2131231530, the highest value in the class. A field added after it in
     * value order would need a larger number.
     */
    public static final int xiaomi_icon;

    static {
        // The static initializer makes 89 assignments, one for each blank final, in the order the
        // fields are declared. The language requires each blank static final to be assigned
        // exactly once here. Removing a line, or assigning a field twice, stops the class from
        // compiling. The block runs once, when the class is initialized.
        abc_btn_check_material = 2131230730;
        background = 2131230834;
        begin_guide = 2131230835;
        bg_celllayout = 2131230878;
        file_cleanup = 2131231079;
        file_manager = 2131231080;
        fragmentation_help = 2131231082;
        fragmentation_ic_expandable = 2131231083;
        fragmentation_ic_right = 2131231084;
        fragmentation_ic_stack = 2131231085;
        hot_seat_file = 2131231098;
        hot_seat_quit = 2131231099;
        hot_seat_setting = 2131231100;
        huawei_icon = 2131231101;
        ic_action_cancel = 2131231102;
        ic_all_inclusive_white_36dp = 2131231105;
        ic_allapps_pressed = 2131231106;
        ic_android_white_24dp = 2131231107;
        ic_arrow_left_white_24dp = 2131231111;
        ic_broken_image_white_24dp = 2131231115;
        ic_checkmark_selected = 2131231116;
        ic_checkmark_unselect = 2131231117;
        ic_content_copy_grey600_36dp = 2131231119;
        ic_content_copy_white_36dp = 2131231120;
        ic_doc_apk = 2131231121;
        ic_doc_generic = 2131231122;
        ic_doc_image = 2131231123;
        ic_doc_video_am = 2131231124;
        ic_drawer_root_white = 2131231127;
        ic_empty_content_app = 2131231128;
        ic_empty_content_file = 2131231129;
        ic_empty_content_pic = 2131231130;
        ic_empty_content_video = 2131231131;
        ic_error_24dp = 2131231132;
        ic_folder_lock_open_white_36dp = 2131231135;
        ic_gallery = 2131231136;
        ic_grid_folder = 2131231140;
        ic_info_no_shadow = 2131231141;
        ic_install_no_shadow = 2131231143;
        ic_keyboard_arrow_right_white_24dp = 2131231144;
        ic_launcher_home = 2131231146;
        ic_outline_image_32 = 2131231156;
        ic_phone_android_white_24dp = 2131231158;
        ic_remove_no_shadow = 2131231160;
        ic_root_white_24px = 2131231161;
        ic_sd_storage_white_24dp = 2131231163;
        ic_setting = 2131231164;
        ic_usb_white_24dp = 2131231165;
        ic_wallpaper = 2131231166;
        ic_warning_24dp = 2131231167;
        ic_widget = 2131231168;
        ic_zip_box_grey = 2131231170;
        ic_zip_box_white = 2131231171;
        icon_alert = 2131231173;
        icon_audio = 2131231176;
        icon_bookmark = 2131231178;
        icon_check = 2131231180;
        icon_close = 2131231183;
        icon_download = 2131231187;
        icon_history = 2131231190;
        icon_http = 2131231191;
        icon_https = 2131231192;
        icon_image_broken = 2131231193;
        icon_link = 2131231197;
        icon_paste = 2131231202;
        icon_post = 2131231203;
        icon_profile_changed = 2131231205;
        icon_profile_protected = 2131231206;
        icon_profile_standard = 2131231207;
        icon_profile_trusted = 2131231208;
        icon_save_as = 2131231211;
        icon_tab_remove = 2131231212;
        icon_web = 2131231213;
        internet_explorer = 2131231215;
        iphone_icon = 2131231216;
        location_ip_iv = 2131231246;
        open_camera = 2131231317;
        oppo_icon = 2131231319;
        round_indicator_bg = 2131231403;
        safr_ripple_black = 2131231406;
        safr_ripple_white = 2131231407;
        shadow_bottom = 2131231415;
        shadow_left = 2131231416;
        shadow_right = 2131231417;
        shadow_top = 2131231418;
        sports_heath_iv = 2131231430;
        vivo_icon = 2131231512;
        water_pictrue_iv = 2131231516;
        // This is the final assignment. Once it completes, every field in the class holds its
        // identifier, and none keeps the default zero.
        xiaomi_icon = 2131231530;
    }
}
