package net.zalrario;

/**
 * Each constant is a dimension resource ID, not a size in pixels. The ID has package byte 0x7f,
 * type byte 0x09 and a 16-bit entry index. Get the actual value from Resources, for example
 * getDimensionPixelSize, which also applies the density scaling.
 */
public final class R$dimen {
    /**
     * Names are alphabetical but entry indices are not, so neighbouring fields do not hold
     * neighbouring IDs. Refer to the name, not a copied number.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f090014;
    public static final int abc_action_bar_default_height_material = 0x7f090009;
    public static final int abc_action_bar_default_padding_material = 0x7f09000a;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f090019;
    public static final int abc_action_bar_navigation_padding_start_material = 0x7f090015;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f090016;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f09001a;
    public static final int abc_action_bar_progress_bar_size = 0x7f09000b;
    public static final int abc_action_bar_stacked_max_height = 0x7f09001b;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f09001c;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f09001d;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f09001e;
    public static final int abc_action_button_min_height_material = 0x7f09001f;
    public static final int abc_action_button_min_width_material = 0x7f090020;
    public static final int abc_action_button_min_width_overflow_material = 0x7f090021;
    /**
     * These are compile-time constants inlined into every class that reads them. After
     * regeneration, code compiled against older values still holds the old IDs until it is
     * rebuilt.
     */
    public static final int abc_alert_dialog_button_bar_height = 0x7f090001;
    public static final int abc_button_inset_horizontal_material = 0x7f090022;
    public static final int abc_button_inset_vertical_material = 0x7f090023;
    public static final int abc_button_padding_horizontal_material = 0x7f090024;
    public static final int abc_button_padding_vertical_material = 0x7f090025;
    public static final int abc_config_prefDialogWidth = 0x7f09000e;
    public static final int abc_control_corner_material = 0x7f090026;
    public static final int abc_control_inset_material = 0x7f090027;
    public static final int abc_control_padding_material = 0x7f090028;
    public static final int abc_dialog_list_padding_vertical_material = 0x7f090029;
    public static final int abc_dialog_min_width_major = 0x7f09002a;
    public static final int abc_dialog_min_width_minor = 0x7f09002b;
    public static final int abc_dialog_padding_material = 0x7f09002c;
    public static final int abc_dialog_padding_top_material = 0x7f09002d;
    public static final int abc_disabled_alpha_material_dark = 0x7f09002e;
    public static final int abc_disabled_alpha_material_light = 0x7f09002f;
    public static final int abc_dropdownitem_icon_width = 0x7f090030;
    public static final int abc_dropdownitem_text_padding_left = 0x7f090031;
    public static final int abc_dropdownitem_text_padding_right = 0x7f090032;
    public static final int abc_edit_text_inset_bottom_material = 0x7f090033;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f090034;
    public static final int abc_edit_text_inset_top_material = 0x7f090035;
    public static final int abc_floating_window_z = 0x7f090036;
    public static final int abc_list_item_padding_horizontal_material = 0x7f090037;
    public static final int abc_panel_menu_list_width = 0x7f090038;
    public static final int abc_search_view_preferred_width = 0x7f090039;
    public static final int abc_search_view_text_min_width = 0x7f09000f;
    public static final int abc_switch_padding = 0x7f090017;
    public static final int abc_text_size_body_1_material = 0x7f09003a;
    public static final int abc_text_size_body_2_material = 0x7f09003b;
    public static final int abc_text_size_button_material = 0x7f09003c;
    public static final int abc_text_size_caption_material = 0x7f09003d;
    public static final int abc_text_size_display_1_material = 0x7f09003e;
    public static final int abc_text_size_display_2_material = 0x7f09003f;
    public static final int abc_text_size_display_3_material = 0x7f090040;
    public static final int abc_text_size_display_4_material = 0x7f090041;
    public static final int abc_text_size_headline_material = 0x7f090042;
    public static final int abc_text_size_large_material = 0x7f090043;
    public static final int abc_text_size_medium_material = 0x7f090044;
    public static final int abc_text_size_menu_material = 0x7f090045;
    public static final int abc_text_size_small_material = 0x7f090046;
    public static final int abc_text_size_subhead_material = 0x7f090047;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f09000c;
    public static final int abc_text_size_title_material = 0x7f090048;
    public static final int abc_text_size_title_material_toolbar = 0x7f09000d;
    public static final int activity_horizontal_margin = 0x7f090002;
    public static final int activity_vertical_margin = 0x7f090003;
    public static final int bottom_ellipsis_height = 0x7f090049;
    public static final int bottom_text_size = 0x7f09004a;
    /**
     * A margin or text size filled in with this raw ID is off by orders of magnitude. 0x7f090004
     * is 2131296260 in decimal (2130706432 for 0x7f000000 plus 589828 for 0x00090004). As a pixel
     * count that is far larger than any screen.
     */
    public static final int btn_ProductAdapter_Save_MarginLeft = 0x7f090004;
    public static final int btn_ProductAdapter_Save_TextSize = 0x7f090005;
    public static final int cardview_compat_inset_shadow = 0x7f09004b;
    public static final int cardview_default_elevation = 0x7f09004c;
    public static final int cardview_default_radius = 0x7f09004d;
    public static final int cart_popup_height = 0x7f090006;
    /**
     * Library-prefixed entries share package byte 0x7f with the app's own dimensions, so they are
     * looked up in the same resource table.
     */
    public static final int com_facebook_likeboxcountview_border_radius = 0x7f09004e;
    public static final int com_facebook_likeboxcountview_border_width = 0x7f09004f;
    public static final int com_facebook_likeboxcountview_caret_height = 0x7f090050;
    public static final int com_facebook_likeboxcountview_caret_width = 0x7f090051;
    public static final int com_facebook_likeboxcountview_text_padding = 0x7f090052;
    public static final int com_facebook_likeboxcountview_text_size = 0x7f090053;
    public static final int com_facebook_likebutton_compound_drawable_padding = 0x7f090054;
    public static final int com_facebook_likebutton_padding_bottom = 0x7f090055;
    public static final int com_facebook_likebutton_padding_left = 0x7f090056;
    public static final int com_facebook_likebutton_padding_right = 0x7f090057;
    public static final int com_facebook_likebutton_padding_top = 0x7f090058;
    public static final int com_facebook_likebutton_text_size = 0x7f090059;
    public static final int com_facebook_likeview_edge_padding = 0x7f09005a;
    public static final int com_facebook_likeview_internal_padding = 0x7f09005b;
    public static final int com_facebook_likeview_text_size = 0x7f09005c;
    public static final int com_facebook_loginview_compound_drawable_padding = 0x7f09005d;
    public static final int com_facebook_loginview_padding_bottom = 0x7f09005e;
    public static final int com_facebook_loginview_padding_left = 0x7f09005f;
    public static final int com_facebook_loginview_padding_right = 0x7f090060;
    public static final int com_facebook_loginview_padding_top = 0x7f090061;
    public static final int com_facebook_loginview_text_size = 0x7f090062;
    public static final int com_facebook_picker_divider_width = 0x7f090007;
    public static final int com_facebook_picker_place_image_size = 0x7f090063;
    public static final int com_facebook_profilepictureview_preset_size_large = 0x7f090064;
    public static final int com_facebook_profilepictureview_preset_size_normal = 0x7f090065;
    public static final int com_facebook_profilepictureview_preset_size_small = 0x7f090066;
    public static final int com_facebook_tooltip_horizontal_padding = 0x7f090067;
    public static final int com_facebook_usersettingsfragment_profile_picture_height = 0x7f090068;
    public static final int com_facebook_usersettingsfragment_profile_picture_width = 0x7f090069;
    public static final int creditcard_layout_margin = 0x7f09006a;
    public static final int default_circle_indicator_radius = 0x7f09006b;
    public static final int default_circle_indicator_stroke_width = 0x7f09006c;
    public static final int default_line_indicator_gap_width = 0x7f09006d;
    public static final int default_line_indicator_line_width = 0x7f09006e;
    public static final int default_line_indicator_stroke_width = 0x7f09006f;
    public static final int default_padding_bottom = 0x7f090070;
    public static final int default_padding_top = 0x7f090071;
    public static final int default_title_indicator_clip_padding = 0x7f090072;
    public static final int default_title_indicator_footer_indicator_height = 0x7f090073;
    public static final int default_title_indicator_footer_indicator_underline_padding = 0x7f090074;
    public static final int default_title_indicator_footer_line_height = 0x7f090075;
    public static final int default_title_indicator_footer_padding = 0x7f090076;
    public static final int default_title_indicator_text_size = 0x7f090077;
    public static final int default_title_indicator_title_padding = 0x7f090078;
    public static final int default_title_indicator_top_padding = 0x7f090079;
    public static final int dialog_fixed_height_major = 0x7f090010;
    public static final int dialog_fixed_height_minor = 0x7f090011;
    public static final int dialog_fixed_width_major = 0x7f090012;
    public static final int dialog_fixed_width_minor = 0x7f090013;
    public static final int disabled_alpha_material_dark = 0x7f09007a;
    public static final int disabled_alpha_material_light = 0x7f09007b;
    public static final int floating_label_text_size = 0x7f09007c;
    public static final int inner_components_spacing = 0x7f09007d;
    public static final int inner_padding_left = 0x7f09007e;
    public static final int inner_padding_right = 0x7f09007f;
    public static final int material_spinner_top_margin = 0x7f090018;
    /**
     * Index 0x0000 is the lowest entry in the dimen type. It sits mid-list only because of
     * alphabetical ordering.
     */
    public static final int mobihelp_conversion_listitem_min_width = 0x7f090000;
    public static final int notification_large_icon_height = 0x7f090080;
    public static final int notification_large_icon_width = 0x7f090081;
    public static final int notification_subtext_size = 0x7f090082;
    public static final int shipping_address_field_margin = 0x7f090083;
    public static final int shipping_address_layout_padding = 0x7f090084;
    public static final int signup_screen_padding = 0x7f090008;
    public static final int tabs_Height = 0x7f090085;
    /**
     * The same name exists in R$color with ID 0x7f0e0083. Names need to be unique only within a
     * type, because the type byte keeps the two IDs apart.
     */
    public static final int undoBar_Message = 0x7f090086;
    public static final int undoBar_Padding = 0x7f090087;
    /**
     * 0x0088 is the highest index. The 137 names here exactly cover 0x0000 through 0x0088, so the
     * dimen type has no unused entries.
     */
    public static final int undoBar_UndoBtn = 0x7f090088;
}
