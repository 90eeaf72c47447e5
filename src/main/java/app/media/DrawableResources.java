/*
 * A final class holding only static int constants, one per name, with no methods or state. Each is
 * a compile-time constant, so its value is inlined into any class that uses it, and changing a
 * number here takes effect there only after that class is recompiled. Names appear in alphabetical
 * order and their values rise strictly in the same order. Because no two values are equal, the
 * constants can serve as case labels in a single switch without clashing.
 */
package app.media;

public final class DrawableResources {
	/**
	 * From here down to abc_vector_test the values are consecutive. For example,
	 * abc_btn_borderless_material is this value plus 2.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha=2131230726;
	public static final int abc_action_bar_item_background_material=2131230727;
	public static final int abc_btn_borderless_material=2131230728;
	public static final int abc_btn_check_material=2131230729;
	public static final int abc_btn_check_to_on_mtrl_000=2131230730;
	public static final int abc_btn_check_to_on_mtrl_015=2131230731;
	public static final int abc_btn_colored_material=2131230732;
	public static final int abc_btn_default_mtrl_shape=2131230733;
	public static final int abc_btn_radio_material=2131230734;
	public static final int abc_btn_radio_to_on_mtrl_000=2131230735;
	public static final int abc_btn_radio_to_on_mtrl_015=2131230736;
	public static final int abc_btn_switch_to_on_mtrl_00001=2131230737;
	public static final int abc_btn_switch_to_on_mtrl_00012=2131230738;
	public static final int abc_cab_background_internal_bg=2131230739;
	public static final int abc_cab_background_top_material=2131230740;
	public static final int abc_cab_background_top_mtrl_alpha=2131230741;
	public static final int abc_control_background_material=2131230742;
	public static final int abc_dialog_material_background=2131230743;
	public static final int abc_edit_text_material=2131230744;
	public static final int abc_ic_ab_back_material=2131230745;
	public static final int abc_ic_arrow_drop_right_black_24dp=2131230746;
	public static final int abc_ic_clear_material=2131230747;
	public static final int abc_ic_commit_search_api_mtrl_alpha=2131230748;
	public static final int abc_ic_go_search_api_material=2131230749;
	public static final int abc_ic_menu_copy_mtrl_am_alpha=2131230750;
	public static final int abc_ic_menu_cut_mtrl_alpha=2131230751;
	public static final int abc_ic_menu_overflow_material=2131230752;
	public static final int abc_ic_menu_paste_mtrl_am_alpha=2131230753;
	public static final int abc_ic_menu_selectall_mtrl_alpha=2131230754;
	public static final int abc_ic_menu_share_mtrl_alpha=2131230755;
	public static final int abc_ic_search_api_material=2131230756;
	public static final int abc_ic_star_black_16dp=2131230757;
	public static final int abc_ic_star_black_36dp=2131230758;
	public static final int abc_ic_star_black_48dp=2131230759;
	public static final int abc_ic_star_half_black_16dp=2131230760;
	public static final int abc_ic_star_half_black_36dp=2131230761;
	public static final int abc_ic_star_half_black_48dp=2131230762;
	public static final int abc_ic_voice_search_api_material=2131230763;
	public static final int abc_item_background_holo_dark=2131230764;
	public static final int abc_item_background_holo_light=2131230765;
	public static final int abc_list_divider_material=2131230766;
	public static final int abc_list_divider_mtrl_alpha=2131230767;
	public static final int abc_list_focused_holo=2131230768;
	public static final int abc_list_longpressed_holo=2131230769;
	public static final int abc_list_pressed_holo_dark=2131230770;
	public static final int abc_list_pressed_holo_light=2131230771;
	public static final int abc_list_selector_background_transition_holo_dark=2131230772;
	public static final int abc_list_selector_background_transition_holo_light=2131230773;
	public static final int abc_list_selector_disabled_holo_dark=2131230774;
	public static final int abc_list_selector_disabled_holo_light=2131230775;
	public static final int abc_list_selector_holo_dark=2131230776;
	public static final int abc_list_selector_holo_light=2131230777;
	public static final int abc_menu_hardkey_panel_mtrl_mult=2131230778;
	public static final int abc_popup_background_mtrl_mult=2131230779;
	public static final int abc_ratingbar_indicator_material=2131230780;
	public static final int abc_ratingbar_material=2131230781;
	public static final int abc_ratingbar_small_material=2131230782;
	public static final int abc_scrubber_control_off_mtrl_alpha=2131230783;
	public static final int abc_scrubber_control_to_pressed_mtrl_000=2131230784;
	public static final int abc_scrubber_control_to_pressed_mtrl_005=2131230785;
	public static final int abc_scrubber_primary_mtrl_alpha=2131230786;
	public static final int abc_scrubber_track_mtrl_alpha=2131230787;
	public static final int abc_seekbar_thumb_material=2131230788;
	public static final int abc_seekbar_tick_mark_material=2131230789;
	public static final int abc_seekbar_track_material=2131230790;
	public static final int abc_spinner_mtrl_am_alpha=2131230791;
	public static final int abc_spinner_textfield_background_material=2131230792;
	public static final int abc_switch_thumb_material=2131230793;
	public static final int abc_switch_track_mtrl_alpha=2131230794;
	public static final int abc_tab_indicator_material=2131230795;
	public static final int abc_tab_indicator_mtrl_alpha=2131230796;
	public static final int abc_text_cursor_material=2131230797;
	public static final int abc_text_select_handle_left_mtrl_dark=2131230798;
	public static final int abc_text_select_handle_left_mtrl_light=2131230799;
	public static final int abc_text_select_handle_middle_mtrl_dark=2131230800;
	public static final int abc_text_select_handle_middle_mtrl_light=2131230801;
	public static final int abc_text_select_handle_right_mtrl_dark=2131230802;
	public static final int abc_text_select_handle_right_mtrl_light=2131230803;
	public static final int abc_textfield_activated_mtrl_alpha=2131230804;
	public static final int abc_textfield_default_mtrl_alpha=2131230805;
	public static final int abc_textfield_search_activated_mtrl_alpha=2131230806;
	public static final int abc_textfield_search_default_mtrl_alpha=2131230807;
	public static final int abc_textfield_search_material=2131230808;
	public static final int abc_vector_test=2131230809;
	/**
	 * The sequence skips one number before this line, ...809 to ...811. Gaps like this recur
	 * through the table, so a constant cannot be derived from its neighbour by adding one.
	 */
	public static final int action_item_btn=2131230811;
	public static final int action_item_selected=2131230812;
	/**
	 * Jumps from ...812 to ...817, skipping four numbers. The next five values then run
	 * consecutively up to ...821.
	 */
	public static final int album=2131230817;
	public static final int arrow_down=2131230818;
	public static final int arrow_up=2131230819;
	public static final int avd_hide_password=2131230820;
	public static final int avd_show_password=2131230821;
	/**
	 * Another gap, ...821 to ...830, begins a run of six consecutive values that ends at ...835.
	 */
	public static final int composer_button=2131230830;
	public static final int composer_button_normal=2131230831;
	public static final int composer_button_pressed=2131230832;
	public static final int composer_icn_plus=2131230833;
	public static final int composer_icn_plus_normal=2131230834;
	public static final int composer_icn_plus_pressed=2131230835;
	/**
	 * Resumes at ...842 after ...835 and runs consecutively through ...851.
	 */
	public static final int design_bottom_navigation_item_background=2131230842;
	public static final int design_fab_background=2131230843;
	public static final int design_ic_visibility=2131230844;
	public static final int design_ic_visibility_off=2131230845;
	public static final int design_password_eye=2131230846;
	public static final int design_snackbar_background=2131230847;
	public static final int dialog_error=2131230848;
	public static final int dialog_info=2131230849;
	public static final int dialog_success=2131230850;
	public static final int dialog_warning=2131230851;
	/**
	 * Three consecutive values, ...858 to ...860, follow a gap after ...851.
	 */
	public static final int ic_mtrl_chip_checked_black=2131230858;
	public static final int ic_mtrl_chip_checked_circle=2131230859;
	public static final int ic_mtrl_chip_close_circle=2131230860;
	/**
	 * Only two values, ...863 and ...864, sit between the gaps on either side.
	 */
	public static final int icon=2131230863;
	public static final int left_shadow=2131230864;
	/**
	 * Runs consecutively from ...870 to ...887 and then skips ...888, which is why the next value
	 * after ...887 is ...889.
	 */
	public static final int menu_cancel=2131230870;
	public static final int menu_down_arrow=2131230871;
	public static final int menu_eraser=2131230872;
	public static final int menu_info=2131230873;
	public static final int menu_ok=2131230874;
	public static final int menu_search=2131230875;
	public static final int menu_up_arrow=2131230876;
	public static final int mtrl_snackbar_background=2131230877;
	public static final int mtrl_tabs_default_indicator=2131230878;
	public static final int navigation_empty_icon=2131230879;
	public static final int notification_action_background=2131230880;
	public static final int notification_bg=2131230881;
	public static final int notification_bg_low=2131230882;
	public static final int notification_bg_low_normal=2131230883;
	public static final int notification_bg_low_pressed=2131230884;
	public static final int notification_bg_normal=2131230885;
	public static final int notification_bg_normal_pressed=2131230886;
	public static final int notification_icon_background=2131230887;
	public static final int notification_template_icon_bg=2131230889;
	public static final int notification_template_icon_low_bg=2131230890;
	public static final int notification_tile_bg=2131230891;
	public static final int notify_panel_notification_icon_bg=2131230892;
	/**
	 * From here on the values are sparse, with single steps and larger jumps mixed. The largest
	 * jump, from ...908 to ...940, comes just before slider_back.
	 */
	public static final int personal=2131230896;
	public static final int popup=2131230899;
	public static final int registration_icon=2131230901;
	public static final int registration_tab_icon_sel=2131230902;
	public static final int right_shadow=2131230904;
	public static final int sat_item=2131230907;
	public static final int sat_main=2131230908;
	public static final int slider_back=2131230940;
	public static final int tab_bar_registration_selector=2131230942;
	public static final int takephoto=2131230943;
	public static final int tooltip_frame_dark=2131230945;
	public static final int tooltip_frame_light=2131230946;
}
