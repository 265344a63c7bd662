/*
 * Defines integer constants, one per named string resource, in a final holder class with no
 * methods or state. Code only reads these values as identifiers, so no call order applies.
 */
package com.ralrolor.mobihelp;

/**
 * Every field is a static final int set by a constant expression, so Java inlines the values into
 * any class that reads them. An edited value here only takes effect in those callers after they
 * are recompiled.
 */
public final class R$string {
	/**
	 * All values share the upper sixteen bits 0x7f07 and differ only in the low part. No two
	 * constants here hold the same value, so each int maps back to exactly one name.
	 */
	public static final int abc_action_bar_home_description=0x7f070001;
	public static final int abc_action_bar_up_description=0x7f070002;
	public static final int abc_action_menu_overflow_description=0x7f070003;
	public static final int abc_action_mode_done=0x7f070004;
	public static final int abc_activity_chooser_view_see_all=0x7f070005;
	public static final int abc_activitychooserview_choose_application=0x7f070006;
	public static final int abc_searchview_description_clear=0x7f070007;
	public static final int abc_searchview_description_query=0x7f070008;
	public static final int abc_searchview_description_search=0x7f070009;
	public static final int abc_searchview_description_submit=0x7f07000a;
	public static final int abc_searchview_description_voice=0x7f07000b;
	public static final int abc_shareactionprovider_share_with=0x7f07000c;
	public static final int abc_shareactionprovider_share_with_application=0x7f07000d;
	/**
	 * Fields run in name order, not value order. app_name at 0x7f07002e opens a contiguous lower
	 * run up to 0x7f07005e, and the mobihelp names around it jump between that run and a higher
	 * one. A new entry's value therefore cannot be inferred from its neighbours.
	 */
	public static final int app_name=0x7f07002e;
	/**
	 * First entry of the higher run. Its value 0x7f070167 sits 0x138 above the next line's
	 * 0x7f07002f.
	 */
	public static final int mobihelp_activity_title_attachment_handler=0x7f070167;
	public static final int mobihelp_activity_title_feedback=0x7f07002f;
	public static final int mobihelp_activity_title_feedback_only=0x7f070030;
	public static final int mobihelp_activity_title_solution_article=0x7f070031;
	public static final int mobihelp_activity_title_solution_list=0x7f070032;
	public static final int mobihelp_activity_title_tickets_list=0x7f070033;
	public static final int mobihelp_attachment_default_message=0x7f070168;
	public static final int mobihelp_autoreply_message=0x7f070034;
	public static final int mobihelp_content_description_action_attach_image=0x7f070169;
	public static final int mobihelp_content_description_attachment=0x7f07016a;
	public static final int mobihelp_content_description_device_screenshot=0x7f070035;
	public static final int mobihelp_content_description_send_message=0x7f070036;
	public static final int mobihelp_default_anon_user_name=0x7f070037;
	public static final int mobihelp_dialog_select_picture_title=0x7f07016b;
	public static final int mobihelp_error_attachment_too_large=0x7f07016c;
	public static final int mobihelp_error_description_not_present=0x7f070038;
	public static final int mobihelp_error_email_not_present=0x7f070039;
	public static final int mobihelp_error_email_not_valid=0x7f07003a;
	/**
	 * Names are used exactly as written. Renaming a constant breaks every reference to it at
	 * compile time, while changing only its value leaves already compiled readers holding the old
	 * number.
	 */
	public static final int mobihelp_error_genreic_retry_message=0x7f07003b;
	public static final int mobihelp_error_image_not_found=0x7f07016d;
	public static final int mobihelp_error_invalid_image=0x7f07016e;
	public static final int mobihelp_error_name_not_present=0x7f07003c;
	public static final int mobihelp_error_no_network_connection=0x7f07003d;
	public static final int mobihelp_error_note_text_empty=0x7f07016f;
	public static final int mobihelp_error_support_section_disabled=0x7f070170;
	public static final int mobihelp_error_unable_to_launch_app_store=0x7f070171;
	public static final int mobihelp_hint_email=0x7f07003e;
	public static final int mobihelp_hint_enter_text_here=0x7f07003f;
	public static final int mobihelp_hint_feedback=0x7f070040;
	public static final int mobihelp_hint_name=0x7f070041;
	public static final int mobihelp_hint_optional_field=0x7f070042;
	public static final int mobihelp_hint_required_field=0x7f070043;
	public static final int mobihelp_hint_solutions_search_query_hint=0x7f070044;
	public static final int mobihelp_label_contact_us=0x7f070045;
	public static final int mobihelp_label_contact_us_description_text=0x7f070046;
	public static final int mobihelp_label_my_conversations=0x7f070047;
	public static final int mobihelp_label_request_review=0x7f070048;
	public static final int mobihelp_label_support_solutions_list_label=0x7f070049;
	public static final int mobihelp_label_view_solution=0x7f070172;
	public static final int mobihelp_menu_item_title_contact_us=0x7f07004a;
	public static final int mobihelp_menu_item_title_search_solutions=0x7f07004b;
	public static final int mobihelp_menu_item_title_submit=0x7f07004c;
	public static final int mobihelp_message_failed_to_load_solution_article=0x7f07004d;
	public static final int mobihelp_message_pending=0x7f07004e;
	public static final int mobihelp_message_request_failed=0x7f07004f;
	public static final int mobihelp_message_request_succeded=0x7f070050;
	public static final int mobihelp_message_support_agent=0x7f070051;
	public static final int mobihelp_message_ticket_submitted_thank_you=0x7f070052;
	/**
	 * Last entry of the higher run and the largest value in the class. That run covers thirteen
	 * values, 0x167 through 0x173, with none skipped.
	 */
	public static final int mobihelp_push_notification_icon_res_name=0x7f070173;
	public static final int mobihelp_rating_dialog_feedback_button=0x7f070053;
	public static final int mobihelp_rating_dialog_not_now_button=0x7f070054;
	public static final int mobihelp_rating_dialog_rate_button=0x7f070055;
	public static final int mobihelp_rating_dialog_text=0x7f070056;
	public static final int mobihelp_rating_dialog_title=0x7f070057;
	public static final int mobihelp_solutions_list_empty_message=0x7f070058;
	public static final int mobihelp_tickets_list_empty_message=0x7f070059;
	/**
	 * The five time entries take consecutive values 0x7f07005a to 0x7f07005e, which close the
	 * lower run.
	 */
	public static final int mobihelp_time_a_day_ago=0x7f07005a;
	public static final int mobihelp_time_just_now=0x7f07005b;
	public static final int mobihelp_time_more_than_a_year_ago=0x7f07005c;
	public static final int mobihelp_time_n_days_ago=0x7f07005d;
	public static final int mobihelp_time_n_mins_ago=0x7f07005e;

	/**
	 * This group of four takes consecutive values 0x7f07011a to 0x7f07011d. These lie between the
	 * two mobihelp runs, so they neither continue from 0x7f07000d above nor overlap any other
	 * constant.
	 */
	public static final int abc_action_bar_home_description_format=0x7f07011a;
	public static final int abc_action_bar_home_subtitle_description_format=0x7f07011b;
	public static final int abc_search_hint=0x7f07011c;
	public static final int abc_toolbar_collapse_description=0x7f07011d;
}
