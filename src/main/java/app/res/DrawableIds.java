/*
 * Gives the rest of the program named int IDs for drawable resources, each a public static final
 * field read as DrawableIds.name. The class is final and its only constructor is private, so it
 * exists purely to hold static values. All fields but two are set from literals and are therefore
 * compile-time constants; mr_group_collapse and mr_group_expand are blank finals assigned in the
 * static initializer at the bottom. Fields are declared in sorted name order, and their values
 * rise with that order from 2131230737 to 2131231652, though not always in steps of one.
 */
package app.res;

/**
 * This class defines constants that map to the resources under "res/drawable*" directory.
 * These constants can be used as resource IDs, which can be parameters for Android APIs
 * which accept resource IDs.
 */
public final class DrawableIds {
  /**
   * Declaring a private no-argument constructor stops the compiler from adding a public default
   * one, and nothing in this class calls it, so no instance is ever created.
   */
  private DrawableIds() {}

  /**
   * Because each literal-initialized field is a compile-time constant, javac copies the number
   * into every class that references it instead of reading this field at run time. A class
   * compiled against one value keeps that value until it is itself recompiled, so editing a number
   * here without rebuilding its users leaves them out of step. This first value, 2131230737, is
   * the smallest in the class, and every value stays below Integer.MAX_VALUE (2147483647), so each
   * fits an int literal.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230737;
  public static final int abc_action_bar_item_background_material = 2131230738;
  public static final int abc_btn_borderless_material = 2131230739;
  /**
   * Values usually rise by one from constant to constant, but not everywhere:
   * abc_btn_check_material is 2131230740 and the next constant is 2131230742, so no field here
   * holds 2131230741. Adding one to an ID to reach the next name in this listing would land on a
   * number with no constant of its own at this point.
   */
  public static final int abc_btn_check_material = 2131230740;
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230742;
  public static final int abc_btn_check_to_on_mtrl_015 = 2131230743;
  public static final int abc_btn_colored_material = 2131230744;
  public static final int abc_btn_default_mtrl_shape = 2131230745;
  public static final int abc_btn_radio_material = 2131230746;
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230748;
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230749;
  /**
   * The two switch constants differ by exactly one (2131230750 and 2131230751) even though their
   * name suffixes, 00001 and 00012, are eleven apart, so the numeric suffix in a name says nothing
   * about the distance between values.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230750;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230751;
  public static final int abc_cab_background_internal_bg = 2131230752;
  public static final int abc_cab_background_top_material = 2131230753;
  public static final int abc_cab_background_top_mtrl_alpha = 2131230754;
  public static final int abc_control_background_material = 2131230755;
  public static final int abc_dialog_material_background = 2131230756;
  public static final int abc_edit_text_material = 2131230757;
  public static final int abc_ic_ab_back_material = 2131230758;
  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230759;
  public static final int abc_ic_clear_material = 2131230760;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230761;
  public static final int abc_ic_go_search_api_material = 2131230762;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230763;
  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230764;
  public static final int abc_ic_menu_overflow_material = 2131230765;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230766;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230767;
  public static final int abc_ic_menu_share_mtrl_alpha = 2131230768;
  public static final int abc_ic_search_api_material = 2131230769;
  public static final int abc_ic_star_black_16dp = 2131230770;
  public static final int abc_ic_star_black_36dp = 2131230771;
  public static final int abc_ic_star_black_48dp = 2131230772;
  public static final int abc_ic_star_half_black_16dp = 2131230773;
  public static final int abc_ic_star_half_black_36dp = 2131230774;
  public static final int abc_ic_star_half_black_48dp = 2131230775;
  public static final int abc_ic_voice_search_api_material = 2131230776;
  public static final int abc_item_background_holo_dark = 2131230777;
  public static final int abc_item_background_holo_light = 2131230778;
  public static final int abc_list_divider_material = 2131230779;
  public static final int abc_list_divider_mtrl_alpha = 2131230780;
  public static final int abc_list_focused_holo = 2131230781;
  public static final int abc_list_longpressed_holo = 2131230782;
  public static final int abc_list_pressed_holo_dark = 2131230783;
  public static final int abc_list_pressed_holo_light = 2131230784;
  public static final int abc_list_selector_background_transition_holo_dark = 2131230785;
  public static final int abc_list_selector_background_transition_holo_light = 2131230786;
  public static final int abc_list_selector_disabled_holo_dark = 2131230787;
  public static final int abc_list_selector_disabled_holo_light = 2131230788;
  public static final int abc_list_selector_holo_dark = 2131230789;
  public static final int abc_list_selector_holo_light = 2131230790;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230791;
  public static final int abc_popup_background_mtrl_mult = 2131230792;
  public static final int abc_ratingbar_indicator_material = 2131230793;
  public static final int abc_ratingbar_material = 2131230794;
  public static final int abc_ratingbar_small_material = 2131230795;
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230796;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230797;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230798;
  public static final int abc_scrubber_primary_mtrl_alpha = 2131230799;
  public static final int abc_scrubber_track_mtrl_alpha = 2131230800;
  public static final int abc_seekbar_thumb_material = 2131230801;
  public static final int abc_seekbar_tick_mark_material = 2131230802;
  public static final int abc_seekbar_track_material = 2131230803;
  public static final int abc_spinner_mtrl_am_alpha = 2131230804;
  public static final int abc_spinner_textfield_background_material = 2131230805;
  public static final int abc_switch_thumb_material = 2131230806;
  public static final int abc_switch_track_mtrl_alpha = 2131230807;
  public static final int abc_tab_indicator_material = 2131230808;
  public static final int abc_tab_indicator_mtrl_alpha = 2131230809;
  public static final int abc_text_cursor_material = 2131230810;
  public static final int abc_text_select_handle_left_mtrl_dark = 2131230811;
  public static final int abc_text_select_handle_left_mtrl_light = 2131230812;
  public static final int abc_text_select_handle_middle_mtrl_dark = 2131230813;
  public static final int abc_text_select_handle_middle_mtrl_light = 2131230814;
  public static final int abc_text_select_handle_right_mtrl_dark = 2131230815;
  public static final int abc_text_select_handle_right_mtrl_light = 2131230816;
  public static final int abc_textfield_activated_mtrl_alpha = 2131230817;
  public static final int abc_textfield_default_mtrl_alpha = 2131230818;
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230819;
  public static final int abc_textfield_search_default_mtrl_alpha = 2131230820;
  public static final int abc_textfield_search_material = 2131230821;
  /**
   * abc_vector_test closes the run that started at 2131230737; the next constant,
   * ic_audiotrack_dark, jumps from 2131230822 to 2131231083, a gap of 261 with no fields in this
   * class.
   */
  public static final int abc_vector_test = 2131230822;
  /**
   * From here on, the dark and light variants of one name are usually adjacent and differ by one,
   * dark first, as with 2131231083 and 2131231084; the ic_vol_type_speaker pair further down is
   * the exception.
   */
  public static final int ic_audiotrack_dark = 2131231083;
  public static final int ic_audiotrack_light = 2131231084;
  public static final int ic_dialog_close_dark = 2131231134;
  public static final int ic_dialog_close_light = 2131231135;
  /**
   * The sixteen ic_group_collapse frames 00 through 15 take consecutive values, so frame n is
   * 2131231159 + n; for example, frame 15 is 2131231159 + 15 = 2131231174. The run ends exactly
   * where ic_group_expand_00 begins at 2131231175.
   */
  public static final int ic_group_collapse_00 = 2131231159;
  public static final int ic_group_collapse_01 = 2131231160;
  public static final int ic_group_collapse_02 = 2131231161;
  public static final int ic_group_collapse_03 = 2131231162;
  public static final int ic_group_collapse_04 = 2131231163;
  public static final int ic_group_collapse_05 = 2131231164;
  public static final int ic_group_collapse_06 = 2131231165;
  public static final int ic_group_collapse_07 = 2131231166;
  public static final int ic_group_collapse_08 = 2131231167;
  public static final int ic_group_collapse_09 = 2131231168;
  public static final int ic_group_collapse_10 = 2131231169;
  public static final int ic_group_collapse_11 = 2131231170;
  public static final int ic_group_collapse_12 = 2131231171;
  public static final int ic_group_collapse_13 = 2131231172;
  public static final int ic_group_collapse_14 = 2131231173;
  public static final int ic_group_collapse_15 = 2131231174;
  /**
   * The ic_group_expand frames follow the same scheme starting at 2131231175, so frame n is
   * 2131231175 + n and frame 15 is 2131231190.
   */
  public static final int ic_group_expand_00 = 2131231175;
  public static final int ic_group_expand_01 = 2131231176;
  public static final int ic_group_expand_02 = 2131231177;
  public static final int ic_group_expand_03 = 2131231178;
  public static final int ic_group_expand_04 = 2131231179;
  public static final int ic_group_expand_05 = 2131231180;
  public static final int ic_group_expand_06 = 2131231181;
  public static final int ic_group_expand_07 = 2131231182;
  public static final int ic_group_expand_08 = 2131231183;
  public static final int ic_group_expand_09 = 2131231184;
  public static final int ic_group_expand_10 = 2131231185;
  public static final int ic_group_expand_11 = 2131231186;
  public static final int ic_group_expand_12 = 2131231187;
  public static final int ic_group_expand_13 = 2131231188;
  public static final int ic_group_expand_14 = 2131231189;
  public static final int ic_group_expand_15 = 2131231190;
  /**
   * The media icons are not one unbroken run: play_light is 2131231203 while stop_dark is
   * 2131231207, leaving 2131231204 to 2131231206 without a constant in this class.
   */
  public static final int ic_media_pause_dark = 2131231200;
  public static final int ic_media_pause_light = 2131231201;
  public static final int ic_media_play_dark = 2131231202;
  public static final int ic_media_play_light = 2131231203;
  public static final int ic_media_stop_dark = 2131231207;
  public static final int ic_media_stop_light = 2131231208;
  /**
   * In the ic_mr_button_connected series, each frame number NN from 00 to 30 has a dark and a
   * light constant, so the dark value is 2131231218 + 2 × NN and the light value is one more.
   * Frame 30 traces to 2131231218 + 60 = 2131231278 for dark and 2131231279 for light, matching
   * the last pair of the series.
   */
  public static final int ic_mr_button_connected_00_dark = 2131231218;
  public static final int ic_mr_button_connected_00_light = 2131231219;
  public static final int ic_mr_button_connected_01_dark = 2131231220;
  public static final int ic_mr_button_connected_01_light = 2131231221;
  public static final int ic_mr_button_connected_02_dark = 2131231222;
  public static final int ic_mr_button_connected_02_light = 2131231223;
  public static final int ic_mr_button_connected_03_dark = 2131231224;
  public static final int ic_mr_button_connected_03_light = 2131231225;
  public static final int ic_mr_button_connected_04_dark = 2131231226;
  public static final int ic_mr_button_connected_04_light = 2131231227;
  public static final int ic_mr_button_connected_05_dark = 2131231228;
  public static final int ic_mr_button_connected_05_light = 2131231229;
  public static final int ic_mr_button_connected_06_dark = 2131231230;
  public static final int ic_mr_button_connected_06_light = 2131231231;
  public static final int ic_mr_button_connected_07_dark = 2131231232;
  public static final int ic_mr_button_connected_07_light = 2131231233;
  public static final int ic_mr_button_connected_08_dark = 2131231234;
  public static final int ic_mr_button_connected_08_light = 2131231235;
  public static final int ic_mr_button_connected_09_dark = 2131231236;
  public static final int ic_mr_button_connected_09_light = 2131231237;
  public static final int ic_mr_button_connected_10_dark = 2131231238;
  public static final int ic_mr_button_connected_10_light = 2131231239;
  public static final int ic_mr_button_connected_11_dark = 2131231240;
  public static final int ic_mr_button_connected_11_light = 2131231241;
  public static final int ic_mr_button_connected_12_dark = 2131231242;
  public static final int ic_mr_button_connected_12_light = 2131231243;
  public static final int ic_mr_button_connected_13_dark = 2131231244;
  public static final int ic_mr_button_connected_13_light = 2131231245;
  public static final int ic_mr_button_connected_14_dark = 2131231246;
  public static final int ic_mr_button_connected_14_light = 2131231247;
  public static final int ic_mr_button_connected_15_dark = 2131231248;
  public static final int ic_mr_button_connected_15_light = 2131231249;
  public static final int ic_mr_button_connected_16_dark = 2131231250;
  public static final int ic_mr_button_connected_16_light = 2131231251;
  public static final int ic_mr_button_connected_17_dark = 2131231252;
  public static final int ic_mr_button_connected_17_light = 2131231253;
  public static final int ic_mr_button_connected_18_dark = 2131231254;
  public static final int ic_mr_button_connected_18_light = 2131231255;
  public static final int ic_mr_button_connected_19_dark = 2131231256;
  public static final int ic_mr_button_connected_19_light = 2131231257;
  public static final int ic_mr_button_connected_20_dark = 2131231258;
  public static final int ic_mr_button_connected_20_light = 2131231259;
  public static final int ic_mr_button_connected_21_dark = 2131231260;
  public static final int ic_mr_button_connected_21_light = 2131231261;
  public static final int ic_mr_button_connected_22_dark = 2131231262;
  public static final int ic_mr_button_connected_22_light = 2131231263;
  public static final int ic_mr_button_connected_23_dark = 2131231264;
  public static final int ic_mr_button_connected_23_light = 2131231265;
  public static final int ic_mr_button_connected_24_dark = 2131231266;
  public static final int ic_mr_button_connected_24_light = 2131231267;
  public static final int ic_mr_button_connected_25_dark = 2131231268;
  public static final int ic_mr_button_connected_25_light = 2131231269;
  public static final int ic_mr_button_connected_26_dark = 2131231270;
  public static final int ic_mr_button_connected_26_light = 2131231271;
  public static final int ic_mr_button_connected_27_dark = 2131231272;
  public static final int ic_mr_button_connected_27_light = 2131231273;
  public static final int ic_mr_button_connected_28_dark = 2131231274;
  public static final int ic_mr_button_connected_28_light = 2131231275;
  public static final int ic_mr_button_connected_29_dark = 2131231276;
  public static final int ic_mr_button_connected_29_light = 2131231277;
  public static final int ic_mr_button_connected_30_dark = 2131231278;
  public static final int ic_mr_button_connected_30_light = 2131231279;
  /**
   * The connecting series continues directly after connected frame 30 and uses the same
   * two-per-frame layout starting at 2131231280, so frame 12 dark is 2131231280 + 24 = 2131231304
   * and frame 30 light is 2131231280 + 60 + 1 = 2131231341.
   */
  public static final int ic_mr_button_connecting_00_dark = 2131231280;
  public static final int ic_mr_button_connecting_00_light = 2131231281;
  public static final int ic_mr_button_connecting_01_dark = 2131231282;
  public static final int ic_mr_button_connecting_01_light = 2131231283;
  public static final int ic_mr_button_connecting_02_dark = 2131231284;
  public static final int ic_mr_button_connecting_02_light = 2131231285;
  public static final int ic_mr_button_connecting_03_dark = 2131231286;
  public static final int ic_mr_button_connecting_03_light = 2131231287;
  public static final int ic_mr_button_connecting_04_dark = 2131231288;
  public static final int ic_mr_button_connecting_04_light = 2131231289;
  public static final int ic_mr_button_connecting_05_dark = 2131231290;
  public static final int ic_mr_button_connecting_05_light = 2131231291;
  public static final int ic_mr_button_connecting_06_dark = 2131231292;
  public static final int ic_mr_button_connecting_06_light = 2131231293;
  public static final int ic_mr_button_connecting_07_dark = 2131231294;
  public static final int ic_mr_button_connecting_07_light = 2131231295;
  public static final int ic_mr_button_connecting_08_dark = 2131231296;
  public static final int ic_mr_button_connecting_08_light = 2131231297;
  public static final int ic_mr_button_connecting_09_dark = 2131231298;
  public static final int ic_mr_button_connecting_09_light = 2131231299;
  public static final int ic_mr_button_connecting_10_dark = 2131231300;
  public static final int ic_mr_button_connecting_10_light = 2131231301;
  public static final int ic_mr_button_connecting_11_dark = 2131231302;
  public static final int ic_mr_button_connecting_11_light = 2131231303;
  public static final int ic_mr_button_connecting_12_dark = 2131231304;
  public static final int ic_mr_button_connecting_12_light = 2131231305;
  public static final int ic_mr_button_connecting_13_dark = 2131231306;
  public static final int ic_mr_button_connecting_13_light = 2131231307;
  public static final int ic_mr_button_connecting_14_dark = 2131231308;
  public static final int ic_mr_button_connecting_14_light = 2131231309;
  public static final int ic_mr_button_connecting_15_dark = 2131231310;
  public static final int ic_mr_button_connecting_15_light = 2131231311;
  public static final int ic_mr_button_connecting_16_dark = 2131231312;
  public static final int ic_mr_button_connecting_16_light = 2131231313;
  public static final int ic_mr_button_connecting_17_dark = 2131231314;
  public static final int ic_mr_button_connecting_17_light = 2131231315;
  public static final int ic_mr_button_connecting_18_dark = 2131231316;
  public static final int ic_mr_button_connecting_18_light = 2131231317;
  public static final int ic_mr_button_connecting_19_dark = 2131231318;
  public static final int ic_mr_button_connecting_19_light = 2131231319;
  public static final int ic_mr_button_connecting_20_dark = 2131231320;
  public static final int ic_mr_button_connecting_20_light = 2131231321;
  public static final int ic_mr_button_connecting_21_dark = 2131231322;
  public static final int ic_mr_button_connecting_21_light = 2131231323;
  public static final int ic_mr_button_connecting_22_dark = 2131231324;
  public static final int ic_mr_button_connecting_22_light = 2131231325;
  public static final int ic_mr_button_connecting_23_dark = 2131231326;
  public static final int ic_mr_button_connecting_23_light = 2131231327;
  public static final int ic_mr_button_connecting_24_dark = 2131231328;
  public static final int ic_mr_button_connecting_24_light = 2131231329;
  public static final int ic_mr_button_connecting_25_dark = 2131231330;
  public static final int ic_mr_button_connecting_25_light = 2131231331;
  public static final int ic_mr_button_connecting_26_dark = 2131231332;
  public static final int ic_mr_button_connecting_26_light = 2131231333;
  public static final int ic_mr_button_connecting_27_dark = 2131231334;
  public static final int ic_mr_button_connecting_27_light = 2131231335;
  public static final int ic_mr_button_connecting_28_dark = 2131231336;
  public static final int ic_mr_button_connecting_28_light = 2131231337;
  public static final int ic_mr_button_connecting_29_dark = 2131231338;
  public static final int ic_mr_button_connecting_29_light = 2131231339;
  public static final int ic_mr_button_connecting_30_dark = 2131231340;
  public static final int ic_mr_button_connecting_30_light = 2131231341;
  /**
   * The disabled, disconnected and grey constants fill 2131231342 through 2131231346 without gaps,
   * directly after the last connecting frame.
   */
  public static final int ic_mr_button_disabled_dark = 2131231342;
  public static final int ic_mr_button_disabled_light = 2131231343;
  public static final int ic_mr_button_disconnected_dark = 2131231344;
  public static final int ic_mr_button_disconnected_light = 2131231345;
  public static final int ic_mr_button_grey = 2131231346;
  /**
   * Here the dark/light pairing breaks, because declarations and values both follow sorted name
   * order: speaker_dark is 2131231459 but speaker_light is 2131231462, with the two speaker_group
   * constants between them. Adding one to ic_vol_type_speaker_dark gives 2131231460, which is
   * ic_vol_type_speaker_group_dark, not the light speaker icon.
   */
  public static final int ic_vol_type_speaker_dark = 2131231459;
  public static final int ic_vol_type_speaker_group_dark = 2131231460;
  public static final int ic_vol_type_speaker_group_light = 2131231461;
  public static final int ic_vol_type_speaker_light = 2131231462;
  public static final int ic_vol_type_tv_dark = 2131231463;
  public static final int ic_vol_type_tv_light = 2131231464;
  /**
   * The mr_button, mr_dialog and mr_media constants are numbered continuously from 2131231484 to
   * 2131231503, including the two group fields whose values are set only in the static block
   * below.
   */
  public static final int mr_button_connected_dark = 2131231484;
  public static final int mr_button_connected_light = 2131231485;
  public static final int mr_button_connecting_dark = 2131231486;
  public static final int mr_button_connecting_light = 2131231487;
  public static final int mr_button_dark = 2131231488;
  public static final int mr_button_light = 2131231489;
  public static final int mr_dialog_close_dark = 2131231490;
  public static final int mr_dialog_close_light = 2131231491;
  public static final int mr_dialog_material_background_dark = 2131231492;
  public static final int mr_dialog_material_background_light = 2131231493;
  /**
   * mr_group_collapse is a blank final: it has no initializer here and gets its value, 2131231494,
   * in the static block at the end. Because of that, it is not a compile-time constant, so it
   * cannot serve as a switch case label or an annotation element, and other classes read it from
   * this class at run time instead of holding a copied number.
   */
  public static final int mr_group_collapse;
  /**
   * mr_group_expand follows the same rule and receives 2131231495, one above mr_group_collapse, so
   * the value order still matches the declaration order.
   */
  public static final int mr_group_expand;
  /**
   * Numbering resumes at 2131231496, right after the two statically assigned values, so this
   * stretch has no holes.
   */
  public static final int mr_media_pause_dark = 2131231496;
  public static final int mr_media_pause_light = 2131231497;
  public static final int mr_media_play_dark = 2131231498;
  public static final int mr_media_play_light = 2131231499;
  public static final int mr_media_stop_dark = 2131231500;
  public static final int mr_media_stop_light = 2131231501;
  public static final int mr_vol_type_audiotrack_dark = 2131231502;
  public static final int mr_vol_type_audiotrack_light = 2131231503;
  /**
   * The notification and notify constants form a single unbroken run from 2131231515 to
   * 2131231526: twelve values for twelve fields.
   */
  public static final int notification_action_background = 2131231515;
  public static final int notification_bg = 2131231516;
  public static final int notification_bg_low = 2131231517;
  public static final int notification_bg_low_normal = 2131231518;
  public static final int notification_bg_low_pressed = 2131231519;
  public static final int notification_bg_normal = 2131231520;
  public static final int notification_bg_normal_pressed = 2131231521;
  public static final int notification_icon_background = 2131231522;
  public static final int notification_template_icon_bg = 2131231523;
  public static final int notification_template_icon_low_bg = 2131231524;
  public static final int notification_tile_bg = 2131231525;
  public static final int notify_panel_notification_icon_bg = 2131231526;
  /**
   * tooltip_frame_dark and tooltip_frame_light hold the two largest values in the class,
   * 2131231651 and 2131231652, keeping the rising order of values intact to the end.
   */
  public static final int tooltip_frame_dark = 2131231651;
  public static final int tooltip_frame_light = 2131231652;

  static {
    // The static initializer runs once, when the JVM initializes DrawableIds. Java requires each
    // blank static final to be assigned exactly once here, so removing either assignment, or
    // assigning a field twice, is a compile error rather than a field silently left at zero.
    mr_group_collapse = 2131231494;
    mr_group_expand = 2131231495;
  }
}
