/*
 * Holds named int identifiers for views as static final fields. The values are strictly ascending
 * in the ASCII order of the field names, so no two fields share a number. Most fields have literal
 * initializers and are compile-time constants, which the Java compiler copies into each class that
 * reads them. Fourteen are blank finals set by the static block, so readers fetch them from this
 * class at run time. A changed literal therefore reaches callers only after they are recompiled,
 * while a changed static-block value takes effect without that.
 */
package ui.adapter;

/**
 * UI页面视图id资源
 */
public final class ViewIds {

    /**
     * Uppercase names come first because the fields follow ASCII name order, where capitals sort
     * before lowercase. The numbers climb with that order, from 2131296257 for BOTTOM_END to
     * 2131296278 for TOP_START. A new field keeps the pattern only if it is placed by name and
     * given a number between its neighbours.
     */
    public static final int BOTTOM_END = 2131296257;
    public static final int BOTTOM_START = 2131296258;
    public static final int Circle = 2131296264;
    public static final int TOP_END = 2131296277;
    public static final int TOP_START = 2131296278;
    public static final int accessibility_action_clickable_span = 2131296283;
    /**
     * Numbered names follow string order, not numeric order. _0 is 2131296284 and _1 is
     * 2131296285, then _10 through _19 take 2131296286 to 2131296295, and _2 only gets 2131296296.
     * Adding n to the _0 value therefore does not give action n: for n = 2 it yields 2131296286,
     * which is _10. Refer to these ids by field name.
     */
    public static final int accessibility_custom_action_0 = 2131296284;
    public static final int accessibility_custom_action_1 = 2131296285;
    public static final int accessibility_custom_action_10 = 2131296286;
    public static final int accessibility_custom_action_11 = 2131296287;
    public static final int accessibility_custom_action_12 = 2131296288;
    public static final int accessibility_custom_action_13 = 2131296289;
    public static final int accessibility_custom_action_14 = 2131296290;
    public static final int accessibility_custom_action_15 = 2131296291;
    public static final int accessibility_custom_action_16 = 2131296292;
    public static final int accessibility_custom_action_17 = 2131296293;
    public static final int accessibility_custom_action_18 = 2131296294;
    public static final int accessibility_custom_action_19 = 2131296295;
    public static final int accessibility_custom_action_2 = 2131296296;
    public static final int accessibility_custom_action_20 = 2131296297;
    public static final int accessibility_custom_action_21 = 2131296298;
    public static final int accessibility_custom_action_22 = 2131296299;
    public static final int accessibility_custom_action_23 = 2131296300;
    public static final int accessibility_custom_action_24 = 2131296301;
    public static final int accessibility_custom_action_25 = 2131296302;
    public static final int accessibility_custom_action_26 = 2131296303;
    public static final int accessibility_custom_action_27 = 2131296304;
    public static final int accessibility_custom_action_28 = 2131296305;
    public static final int accessibility_custom_action_29 = 2131296306;
    /**
     * _3 follows _29 (2131296306) for the same string-order reason, and _30 and _31 come before
     * _4; the run ends at _9 with 2131296315.
     */
    public static final int accessibility_custom_action_3 = 2131296307;
    public static final int accessibility_custom_action_30 = 2131296308;
    public static final int accessibility_custom_action_31 = 2131296309;
    public static final int accessibility_custom_action_4 = 2131296310;
    public static final int accessibility_custom_action_5 = 2131296311;
    public static final int accessibility_custom_action_6 = 2131296312;
    public static final int accessibility_custom_action_7 = 2131296313;
    public static final int accessibility_custom_action_8 = 2131296314;
    public static final int accessibility_custom_action_9 = 2131296315;
    /**
     * Neighbouring fields do not always differ by one: action_text is 2131296334 but actions is
     * 2131296336, and alertTitle jumps to 2131296344, so no id can be derived from another by
     * arithmetic.
     */
    public static final int action_bar = 2131296318;
    public static final int action_bar_activity_content = 2131296319;
    public static final int action_bar_container = 2131296320;
    public static final int action_bar_root = 2131296321;
    public static final int action_bar_spinner = 2131296322;
    public static final int action_bar_subtitle = 2131296323;
    public static final int action_bar_title = 2131296324;
    public static final int action_container = 2131296325;
    public static final int action_context_bar = 2131296326;
    public static final int action_divider = 2131296327;
    public static final int action_image = 2131296328;
    public static final int action_menu_divider = 2131296329;
    public static final int action_menu_presenter = 2131296330;
    public static final int action_mode_bar = 2131296331;
    public static final int action_mode_bar_stub = 2131296332;
    public static final int action_mode_close_button = 2131296333;
    public static final int action_text = 2131296334;
    public static final int actions = 2131296336;
    public static final int activity_chooser_view_content = 2131296337;
    public static final int add = 2131296338;
    public static final int alertTitle = 2131296344;
    public static final int async = 2131296355;
    public static final int auto = 2131296373;
    /**
     * A blank final: the static block below must assign it exactly once, or compilation fails. It
     * is not a constant expression, so it cannot serve as a switch case label and callers compare
     * it with == instead. Reading it first runs the static block.
     */
    public static final int baselib_toast_icon;
    public static final int baselib_toast_msg;
    /**
     * blocking returns to literal constants; its 2131296398 sits just above the static-block
     * values 2131296392 and 2131296393 of the two baselib fields, so the ascending order holds
     * across both kinds of field.
     */
    public static final int blocking = 2131296398;
    public static final int bottom = 2131296401;
    public static final int btn_common_cancel_id = 2131296408;
    public static final int buttonPanel = 2131296417;
    public static final int cancel_button = 2131296430;
    public static final int center = 2131296438;
    public static final int checkbox = 2131296448;
    public static final int checked = 2131296449;
    public static final int chip = 2131296450;
    public static final int chip1 = 2131296451;
    public static final int chip2 = 2131296452;
    public static final int chip3 = 2131296453;
    public static final int chip_group = 2131296454;
    public static final int chronometer = 2131296455;
    public static final int clear_text = 2131296465;
    public static final int confirm_button = 2131296479;
    public static final int container = 2131296481;
    public static final int content = 2131296482;
    public static final int contentPanel = 2131296483;
    public static final int coordinator = 2131296489;
    public static final int custom = 2131296499;
    public static final int customPanel = 2131296500;
    public static final int cut = 2131296501;
    public static final int date_picker_actions = 2131296504;
    public static final int date_select_layout = 2131296505;
    public static final int decor_content_parent = 2131296511;
    public static final int default_activity_button = 2131296512;
    public static final int design_bottom_sheet = 2131296515;
    public static final int design_menu_item_action_area = 2131296516;
    public static final int design_menu_item_action_area_stub = 2131296517;
    public static final int design_menu_item_text = 2131296518;
    public static final int design_navigation_view = 2131296519;
    public static final int dialog_body = 2131296520;
    public static final int dialog_button = 2131296521;
    /**
     * Six dialog_ fields are blank finals, set in the static block to values from 2131296522 to
     * 2131296529, and no field in this class holds 2131296527 or 2131296528. dialog_body and
     * dialog_button just above are literal constants, so a switch may use dialog_button as a case
     * label but not dialog_title.
     */
    public static final int dialog_close_btn;
    public static final int dialog_content;
    public static final int dialog_content_container;
    public static final int dialog_negative_btn;
    public static final int dialog_positive_btn;
    public static final int dialog_title;
    public static final int dropdown_menu = 2131296549;
    public static final int edit_query = 2131296553;
    public static final int end = 2131296561;
    /**
     * et_input is another blank final, set to 2131296567, which falls between end at 2131296561
     * and expand_activities_button at 2131296571.
     */
    public static final int et_input;
    public static final int expand_activities_button = 2131296571;
    public static final int expanded_menu = 2131296572;
    public static final int fade = 2131296574;
    public static final int fill = 2131296576;
    public static final int fill_parent = 2131296578;
    public static final int filled = 2131296580;
    public static final int fixed = 2131296588;
    public static final int floating = 2131296604;
    public static final int forever = 2131296607;
    public static final int ghost_view = 2131296612;
    public static final int ghost_view_holder = 2131296613;
    public static final int gone = 2131296616;
    public static final int group_divider = 2131296620;
    public static final int home = 2131296631;
    public static final int icon = 2131296641;
    public static final int icon_group = 2131296642;
    public static final int image = 2131296665;
    public static final int info = 2131296684;
    public static final int invisible = 2131296686;
    public static final int italic = 2131296687;
    public static final int item_touch_helper_previous_elevation = 2131296689;
    /**
     * iv_select_arrow takes 2131296744 from the static block, inside the wide gap between
     * item_touch_helper_previous_elevation at 2131296689 and labeled at 2131296755.
     */
    public static final int iv_select_arrow;
    public static final int labeled = 2131296755;
    public static final int largeLabel = 2131296756;
    public static final int left = 2131296762;
    public static final int line1 = 2131296765;
    public static final int line3 = 2131296766;
    public static final int listMode = 2131296768;
    public static final int list_item = 2131296770;
    /**
     * ll_input_view (2131296794) is a blank final while its neighbours ll_operate_view and
     * ll_title are literal constants, so the two kinds are interleaved and cannot be told apart by
     * position; check whether the declaration has an initializer.
     */
    public static final int ll_input_view;
    public static final int ll_operate_view = 2131296800;
    public static final int ll_title = 2131296810;
    /**
     * lv_spinner takes 2131296838 from the static block; masked below resumes the literals at
     * 2131296872.
     */
    public static final int lv_spinner;
    public static final int masked = 2131296872;
    public static final int match_parent = 2131296873;
    public static final int message = 2131296876;
    public static final int mini = 2131296880;
    public static final int month_grid = 2131296887;
    public static final int month_navigation_bar = 2131296888;
    public static final int month_navigation_fragment_toggle = 2131296889;
    public static final int month_navigation_next = 2131296890;
    public static final int month_navigation_previous = 2131296891;
    public static final int month_title = 2131296892;
    /**
     * From here to mtrl_picker_title_text, 21 fields take the unbroken run 2131296895 to
     * 2131296915, one apart each. A new field inside this run has no free number unless later
     * entries are renumbered.
     */
    public static final int mtrl_calendar_day_selector_frame = 2131296895;
    public static final int mtrl_calendar_days_of_week = 2131296896;
    public static final int mtrl_calendar_frame = 2131296897;
    public static final int mtrl_calendar_main_pane = 2131296898;
    public static final int mtrl_calendar_months = 2131296899;
    public static final int mtrl_calendar_selection_frame = 2131296900;
    public static final int mtrl_calendar_text_input_frame = 2131296901;
    public static final int mtrl_calendar_year_selector_frame = 2131296902;
    public static final int mtrl_card_checked_layer_id = 2131296903;
    public static final int mtrl_child_content_container = 2131296904;
    public static final int mtrl_internal_children_alpha_tag = 2131296905;
    public static final int mtrl_motion_snapshot_view = 2131296906;
    public static final int mtrl_picker_fullscreen = 2131296907;
    public static final int mtrl_picker_header = 2131296908;
    public static final int mtrl_picker_header_selection_text = 2131296909;
    public static final int mtrl_picker_header_title_and_selection = 2131296910;
    public static final int mtrl_picker_header_toggle = 2131296911;
    public static final int mtrl_picker_text_input_date = 2131296912;
    public static final int mtrl_picker_text_input_range_end = 2131296913;
    public static final int mtrl_picker_text_input_range_start = 2131296914;
    public static final int mtrl_picker_title_text = 2131296915;
    public static final int multiply = 2131296919;
    public static final int navigation_header_container = 2131296923;
    public static final int none = 2131296933;
    public static final int normal = 2131296934;
    public static final int notification_background = 2131296935;
    public static final int notification_main_column = 2131296936;
    public static final int notification_main_column_container = 2131296937;
    public static final int off = 2131296977;
    public static final int on = 2131296978;
    public static final int outline = 2131296983;
    public static final int packed = 2131296986;
    public static final int parallax = 2131296990;
    public static final int parent = 2131296991;
    public static final int parentPanel = 2131296992;
    public static final int parent_matrix = 2131296994;
    public static final int password_toggle = 2131296995;
    public static final int percent = 2131297000;
    public static final int pin = 2131297003;
    public static final int progress_circular = 2131297014;
    public static final int progress_horizontal = 2131297015;
    public static final int radio = 2131297051;
    public static final int right = 2131297068;
    public static final int right_icon = 2131297069;
    public static final int right_side = 2131297070;
    public static final int root_layout = 2131297080;
    /**
     * root_layout (2131297080) and root_view_id (2131297082) are distinct ids two apart, so one
     * cannot stand in for the other.
     */
    public static final int root_view_id = 2131297082;
    public static final int rounded = 2131297084;
    public static final int row_index_key = 2131297085;
    public static final int rv_common_select_item_id = 2131297090;
    public static final int save_non_transition_alpha = 2131297106;
    public static final int save_overlay_view = 2131297107;
    public static final int scale = 2131297109;
    public static final int screen = 2131297124;
    public static final int scrollIndicatorDown = 2131297127;
    public static final int scrollIndicatorUp = 2131297128;
    public static final int scrollView = 2131297129;
    public static final int scrollable = 2131297131;
    public static final int search_badge = 2131297135;
    public static final int search_bar = 2131297136;
    public static final int search_button = 2131297137;
    public static final int search_close_btn = 2131297138;
    public static final int search_edit_frame = 2131297139;
    public static final int search_go_btn = 2131297140;
    public static final int search_mag_icon = 2131297141;
    public static final int search_plate = 2131297142;
    public static final int search_src_text = 2131297143;
    public static final int search_voice_btn = 2131297144;
    /**
     * The select_ fields and selected form another unbroken run, 2131297145 to 2131297151.
     */
    public static final int select_date_cancel = 2131297145;
    public static final int select_date_day_wheel = 2131297146;
    public static final int select_date_month_wheel = 2131297147;
    public static final int select_date_sure = 2131297148;
    public static final int select_date_year_wheel = 2131297149;
    public static final int select_dialog_listview = 2131297150;
    public static final int selected = 2131297151;
    public static final int shortcut = 2131297153;
    public static final int slide = 2131297162;
    public static final int smallLabel = 2131297163;
    public static final int snackbar_action = 2131297165;
    public static final int snackbar_text = 2131297166;
    public static final int spacer = 2131297175;
    public static final int split_action_bar = 2131297178;
    public static final int spread = 2131297179;
    public static final int spread_inside = 2131297180;
    public static final int src_atop = 2131297182;
    public static final int src_in = 2131297183;
    public static final int src_over = 2131297184;
    public static final int start = 2131297192;
    public static final int stretch = 2131297201;
    public static final int submenuarrow = 2131297203;
    public static final int submit_area = 2131297204;
    public static final int tabMode = 2131297206;
    /**
     * The tag_ fields step from 2131297208 to 2131297211, skip to 2131297216, then run from
     * 2131297218 to 2131297220; no field in this class holds the skipped numbers.
     */
    public static final int tag_accessibility_actions = 2131297208;
    public static final int tag_accessibility_clickable_spans = 2131297209;
    public static final int tag_accessibility_heading = 2131297210;
    public static final int tag_accessibility_pane_title = 2131297211;
    public static final int tag_screen_reader_focusable = 2131297216;
    public static final int tag_transition_group = 2131297218;
    public static final int tag_unhandled_key_event_manager = 2131297219;
    public static final int tag_unhandled_key_listeners = 2131297220;
    public static final int test_checkbox_android_button_tint = 2131297224;
    public static final int test_checkbox_app_button_tint = 2131297225;
    public static final int test_radiobutton_android_button_tint = 2131297226;
    public static final int test_radiobutton_app_button_tint = 2131297227;
    public static final int text = 2131297228;
    public static final int text2 = 2131297229;
    public static final int textSpacerNoButtons = 2131297231;
    public static final int textSpacerNoTitle = 2131297232;
    public static final int textView = 2131297234;
    public static final int text_input_end_icon = 2131297237;
    public static final int text_input_start_icon = 2131297238;
    public static final int textinput_counter = 2131297239;
    public static final int textinput_error = 2131297240;
    public static final int textinput_helper_text = 2131297241;
    public static final int textinput_placeholder = 2131297242;
    public static final int textinput_prefix_text = 2131297243;
    public static final int textinput_suffix_text = 2131297244;
    public static final int time = 2131297248;
    public static final int title = 2131297250;
    public static final int titleDividerNoCustom = 2131297251;
    public static final int titleLine = 2131297252;
    public static final int title_template = 2131297254;
    public static final int top = 2131297263;
    public static final int topPanel = 2131297265;
    public static final int touch_outside = 2131297268;
    public static final int transition_current_scene = 2131297274;
    public static final int transition_layout_save = 2131297275;
    public static final int transition_position = 2131297276;
    public static final int transition_scene_layoutid_cache = 2131297277;
    public static final int transition_transform = 2131297278;
    public static final int tv_common_select_id = 2131297321;
    public static final int tv_common_title_id = 2131297322;
    /**
     * tv_input_count (2131297359) and tv_spinner_title (2131297408) are the last two blank finals,
     * sitting between tv_common_title_id at 2131297322 and unchecked at 2131297449.
     */
    public static final int tv_input_count;
    public static final int tv_spinner_title;
    public static final int unchecked = 2131297449;
    public static final int uniform = 2131297450;
    public static final int unlabeled = 2131297451;
    public static final int up = 2131297452;
    public static final int v_common_line_id = 2131297459;
    public static final int view_offset_helper = 2131297484;
    public static final int visible = 2131297491;
    public static final int withinBounds = 2131297506;
    public static final int wrap = 2131297510;
    public static final int wrap_content = 2131297511;
    /**
     * The four xf_ fields are consecutive, 2131297513 to 2131297516.
     */
    public static final int xf_statusbar_view = 2131297513;
    public static final int xf_tab_tag_position = 2131297514;
    public static final int xf_tab_txt_id = 2131297515;
    public static final int xf_translucent_view = 2131297516;
    /**
     * zero_corner_chip sorts last and holds the largest value, 2131297520; a new name sorting
     * after it needs a larger number to keep the order.
     */
    public static final int zero_corner_chip = 2131297520;

    // 在静态块中赋值，这些id不作为编译期常量内联
    static {
        // Runs once, when the class is initialized, which happens on the first read of any blank
        // final here. Reading a literal constant does not trigger it because that value is inlined
        // into the reader. Each statement stores a literal and none reads another field, so the
        // order of the assignments has no effect on the results.
        baselib_toast_icon = 2131296392;
        baselib_toast_msg = 2131296393;
        dialog_close_btn = 2131296522;
        dialog_content = 2131296523;
        dialog_content_container = 2131296524;
        dialog_negative_btn = 2131296525;
        dialog_positive_btn = 2131296526;
        dialog_title = 2131296529;
        // et_input is assigned between the dialog_ and iv_ entries, matching its declared position
        // in name order.
        et_input = 2131296567;
        iv_select_arrow = 2131296744;
        ll_input_view = 2131296794;
        lv_spinner = 2131296838;
        // The two tv_ assignments close the block. A blank final declared above without a matching
        // assignment here fails compilation rather than staying zero.
        tv_input_count = 2131297359;
        tv_spinner_title = 2131297408;
    }
}
