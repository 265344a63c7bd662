package net.zalrario;

/**
 * Each constant is a resource ID, not a color value. Resolve it through the Android Resources or
 * Context color lookup before using it. The ID follows the standard layout 0xPPTTEEEE: package
 * byte 0x7f, type byte 0x0e for every color here, then a 16-bit entry index.
 */
public final class R$color {
    /**
     * Names are in alphabetical order but entry indices are not, so a constant's position in this
     * list tells you nothing about its value. Always refer to the name, never to a copied number.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f0e0091;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f0e0092;
    /**
     * Index 0x0000 is the lowest entry in the color type. The fields are compile-time constants,
     * so Java inlines them into every class that reads them. If these values are regenerated,
     * every class that uses them must be recompiled too, or it keeps the stale numbers.
     */
    public static final int abc_input_method_navigation_guard = 0x7f0e0000;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f0e0093;
    public static final int abc_primary_text_disable_only_material_light = 0x7f0e0094;
    public static final int abc_primary_text_material_dark = 0x7f0e0095;
    public static final int abc_primary_text_material_light = 0x7f0e0096;
    public static final int abc_search_url_text = 0x7f0e0097;
    public static final int abc_search_url_text_normal = 0x7f0e0001;
    public static final int abc_search_url_text_pressed = 0x7f0e0002;
    public static final int abc_search_url_text_selected = 0x7f0e0003;
    public static final int abc_secondary_text_material_dark = 0x7f0e0098;
    public static final int abc_secondary_text_material_light = 0x7f0e0099;
    public static final int accent_material_dark = 0x7f0e0004;
    public static final int accent_material_light = 0x7f0e0005;
    public static final int alpha_gray_background = 0x7f0e0006;
    public static final int background_floating_material_dark = 0x7f0e0007;
    public static final int background_floating_material_light = 0x7f0e0008;
    public static final int background_material_dark = 0x7f0e0009;
    public static final int background_material_light = 0x7f0e000a;
    public static final int background_tab_pressed = 0x7f0e000b;
    /**
     * Passing this ID straight to an API that expects ARGB gives no error, just a wrong color.
     * 0x7f0e000c would read as alpha 0x7f, red 0x0e, green 0x00, blue 0x0c, which is a
     * half-transparent near-black. That is not whatever this resource defines.
     */
    public static final int black = 0x7f0e000c;
    public static final int black_overlay = 0x7f0e000d;
    public static final int black_semitransparent = 0x7f0e000e;
    public static final int bright_foreground_disabled_material_dark = 0x7f0e000f;
    public static final int bright_foreground_disabled_material_light = 0x7f0e0010;
    public static final int bright_foreground_inverse_material_dark = 0x7f0e0011;
    public static final int bright_foreground_inverse_material_light = 0x7f0e0012;
    public static final int bright_foreground_material_dark = 0x7f0e0013;
    public static final int bright_foreground_material_light = 0x7f0e0014;
    public static final int btn_label = 0x7f0e009a;
    public static final int btn_label_black = 0x7f0e009b;
    public static final int btn_text = 0x7f0e0015;
    public static final int btn_text_disabled = 0x7f0e0016;
    public static final int button_continue = 0x7f0e0017;
    public static final int button_continue_frame = 0x7f0e0018;
    public static final int button_material_dark = 0x7f0e0019;
    public static final int button_material_light = 0x7f0e001a;
    public static final int cardview_dark_background = 0x7f0e001b;
    public static final int cardview_light_background = 0x7f0e001c;
    public static final int cardview_shadow_end_color = 0x7f0e001d;
    public static final int cardview_shadow_start_color = 0x7f0e001e;
    /**
     * Library-prefixed names still use the 0x7f package byte. They resolve against this app's
     * resource table like the app's own entries.
     */
    public static final int com_facebook_blue = 0x7f0e001f;
    public static final int com_facebook_likeboxcountview_border_color = 0x7f0e0020;
    public static final int com_facebook_likeboxcountview_text_color = 0x7f0e0021;
    public static final int com_facebook_likebutton_text_color = 0x7f0e0022;
    public static final int com_facebook_likeview_text_color = 0x7f0e0023;
    public static final int com_facebook_loginview_text_color = 0x7f0e0024;
    public static final int com_facebook_picker_search_bar_background = 0x7f0e0025;
    public static final int com_facebook_picker_search_bar_text = 0x7f0e0026;
    public static final int com_facebook_usersettingsfragment_connected_shadow_color = 0x7f0e0027;
    public static final int com_facebook_usersettingsfragment_connected_text_color = 0x7f0e0028;
    public static final int com_facebook_usersettingsfragment_not_connected_text_color = 0x7f0e0029;
    public static final int com_mixpanel_android_selected = 0x7f0e002a;
    public static final int common_action_bar_splitter = 0x7f0e002b;
    public static final int common_signin_btn_dark_text_default = 0x7f0e002c;
    public static final int common_signin_btn_dark_text_disabled = 0x7f0e002d;
    public static final int common_signin_btn_dark_text_focused = 0x7f0e002e;
    public static final int common_signin_btn_dark_text_pressed = 0x7f0e002f;
    public static final int common_signin_btn_default_background = 0x7f0e0030;
    public static final int common_signin_btn_light_text_default = 0x7f0e0031;
    public static final int common_signin_btn_light_text_disabled = 0x7f0e0032;
    public static final int common_signin_btn_light_text_focused = 0x7f0e0033;
    public static final int common_signin_btn_light_text_pressed = 0x7f0e0034;
    public static final int common_signin_btn_text_dark = 0x7f0e009c;
    public static final int common_signin_btn_text_light = 0x7f0e009d;
    public static final int credit_card_line_divider = 0x7f0e0035;
    public static final int credit_color_hint = 0x7f0e0036;
    public static final int cyan = 0x7f0e0037;
    public static final int dark_blue = 0x7f0e0038;
    public static final int dark_grey = 0x7f0e0039;
    public static final int dark_overlay = 0x7f0e003a;
    public static final int default_background = 0x7f0e003b;
    public static final int default_circle_indicator_fill_color = 0x7f0e003c;
    public static final int default_circle_indicator_page_color = 0x7f0e003d;
    public static final int default_circle_indicator_stroke_color = 0x7f0e003e;
    public static final int default_line_indicator_selected_color = 0x7f0e003f;
    public static final int default_line_indicator_unselected_color = 0x7f0e0040;
    public static final int default_title_indicator_footer_color = 0x7f0e0041;
    public static final int default_title_indicator_selected_color = 0x7f0e0042;
    public static final int default_title_indicator_text_color = 0x7f0e0043;
    public static final int default_underline_indicator_selected_color = 0x7f0e0044;
    public static final int dim_foreground_disabled_material_dark = 0x7f0e0045;
    public static final int dim_foreground_disabled_material_light = 0x7f0e0046;
    public static final int dim_foreground_material_dark = 0x7f0e0047;
    public static final int dim_foreground_material_light = 0x7f0e0048;
    public static final int gray_background = 0x7f0e0049;
    public static final int gray_background_stroke = 0x7f0e004a;
    public static final int highlighted_text_material_dark = 0x7f0e004b;
    public static final int highlighted_text_material_light = 0x7f0e004c;
    public static final int hint_foreground_material_dark = 0x7f0e004d;
    public static final int hint_foreground_material_light = 0x7f0e004e;
    public static final int icon_toolbar = 0x7f0e004f;
    public static final int item_background = 0x7f0e0050;
    public static final int item_button_text_color = 0x7f0e0051;
    public static final int item_price_background = 0x7f0e0052;
    public static final int item_price_deal = 0x7f0e0053;
    public static final int item_price_normal = 0x7f0e0054;
    public static final int light_gray = 0x7f0e0055;
    public static final int link_text_material_dark = 0x7f0e0056;
    public static final int link_text_material_light = 0x7f0e0057;
    public static final int list_divider = 0x7f0e0058;
    public static final int material_blue_grey_800 = 0x7f0e0059;
    public static final int material_blue_grey_900 = 0x7f0e005a;
    public static final int material_blue_grey_950 = 0x7f0e005b;
    public static final int material_deep_teal_200 = 0x7f0e005c;
    public static final int material_deep_teal_500 = 0x7f0e005d;
    public static final int material_underline = 0x7f0e005e;
    public static final int mobihelp_conversation_agent_text = 0x7f0e005f;
    public static final int mobihelp_conversation_review_request_text = 0x7f0e0060;
    public static final int mobihelp_conversation_user_text = 0x7f0e0061;
    public static final int mobihelp_divider_dark = 0x7f0e0062;
    public static final int mobihelp_divider_light = 0x7f0e0063;
    public static final int mobihelp_ticket_unread_count_bubble_text = 0x7f0e0064;
    public static final int mobihelp_unread_count_indicator_bg = 0x7f0e0065;
    public static final int mobihelp_white = 0x7f0e0066;
    public static final int orange = 0x7f0e0067;
    /**
     * primary, primaryDark and primary_dark are three distinct entries (0x0068, 0x0069, 0x006a).
     * Renaming one to match another would make two declarations collide.
     */
    public static final int primary = 0x7f0e0068;
    public static final int primaryDark = 0x7f0e0069;
    public static final int primary_dark = 0x7f0e006a;
    public static final int primary_dark_material_dark = 0x7f0e006b;
    public static final int primary_dark_material_light = 0x7f0e006c;
    public static final int primary_material_dark = 0x7f0e006d;
    public static final int primary_material_light = 0x7f0e006e;
    public static final int primary_text_default_material_dark = 0x7f0e006f;
    public static final int primary_text_default_material_light = 0x7f0e0070;
    public static final int primary_text_disabled_material_dark = 0x7f0e0071;
    public static final int primary_text_disabled_material_light = 0x7f0e0072;
    public static final int red = 0x7f0e0073;
    public static final int red_highlight = 0x7f0e0074;
    public static final int red_stroke = 0x7f0e0075;
    public static final int ripple_material_dark = 0x7f0e0076;
    public static final int ripple_material_light = 0x7f0e0077;
    public static final int secondary_text_default_material_dark = 0x7f0e0078;
    public static final int secondary_text_default_material_light = 0x7f0e0079;
    public static final int secondary_text_disabled_material_dark = 0x7f0e007a;
    public static final int secondary_text_disabled_material_light = 0x7f0e007b;
    public static final int shipping_color_hint = 0x7f0e007c;
    public static final int splash_background = 0x7f0e007d;
    public static final int switch_thumb_disabled_material_dark = 0x7f0e007e;
    public static final int switch_thumb_disabled_material_light = 0x7f0e007f;
    public static final int switch_thumb_material_dark = 0x7f0e009e;
    public static final int switch_thumb_material_light = 0x7f0e009f;
    public static final int switch_thumb_normal_material_dark = 0x7f0e0080;
    public static final int switch_thumb_normal_material_light = 0x7f0e0081;
    /**
     * undoBar_Message and undoBar_UndoBtn also exist under the same names in R$dimen. That works
     * only because the type byte differs: color 0x7f0e0083 versus dimen 0x7f090086.
     */
    public static final int undoBar_Background = 0x7f0e0082;
    public static final int undoBar_Message = 0x7f0e0083;
    public static final int undoBar_UndoBtn = 0x7f0e0084;
    public static final int very_light_blue = 0x7f0e0085;
    public static final int very_light_gray = 0x7f0e0086;
    public static final int vpi__background_holo_dark = 0x7f0e0087;
    public static final int vpi__background_holo_light = 0x7f0e0088;
    public static final int vpi__bright_foreground_disabled_holo_dark = 0x7f0e0089;
    public static final int vpi__bright_foreground_disabled_holo_light = 0x7f0e008a;
    public static final int vpi__bright_foreground_holo_dark = 0x7f0e008b;
    public static final int vpi__bright_foreground_holo_light = 0x7f0e008c;
    public static final int vpi__bright_foreground_inverse_holo_dark = 0x7f0e008d;
    public static final int vpi__bright_foreground_inverse_holo_light = 0x7f0e008e;
    /**
     * 0x00a1 is the highest index. The 162 names here exactly cover 0x0000 through 0x00a1, so the
     * color type has no unused entries.
     */
    public static final int vpi__dark_theme = 0x7f0e00a0;
    public static final int vpi__light_theme = 0x7f0e00a1;
    public static final int web_grey = 0x7f0e008f;
    public static final int white = 0x7f0e0090;
}
