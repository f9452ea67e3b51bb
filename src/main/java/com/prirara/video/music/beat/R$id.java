/*
 * Holds 921 public int constants, each marked with the AndroidX @IdRes annotation, that name the
 * view ids other code passes to lookups such as findViewById. The class has no state and no
 * behaviour beyond these values. Each field is a static final int with a literal initializer, so
 * it is a compile-time constant: javac copies the number into every class that reads it. A caller
 * compiled against a different value keeps the old number until it is recompiled too. The values
 * run from 2131296256 up to 2131297176 in the same order as the field names, rising by exactly one
 * per field, so no two fields share a value.
 */
package com.prirara.video.music.beat;

import androidx.annotation.IdRes;

/**
 * Being final with only a private constructor, the class cannot be subclassed or instantiated and
 * serves purely as a namespace for the constants below.
 */
public final class R$id {

    @IdRes
    public static final int ALT = 2131296256;

    @IdRes
    public static final int BOTTOM_END = 2131296257;

    @IdRes
    public static final int BOTTOM_START = 2131296258;

    @IdRes
    public static final int CTRL = 2131296259;

    /**
     * Field order follows character codes rather than case-blind alphabetical order, so every
     * all-uppercase name comes first. CTRL precedes ChangeStyleImage because 'T' sorts before 'h',
     * giving CTRL 2131296259 and ChangeStyleImage 2131296260.
     */
    @IdRes
    public static final int ChangeStyleImage = 2131296260;

    @IdRes
    public static final int FUNCTION = 2131296261;

    @IdRes
    public static final int FrameLayout1 = 2131296262;

    @IdRes
    public static final int FrameLayout1_share = 2131296263;

    @IdRes
    public static final int META = 2131296264;

    @IdRes
    public static final int NO_DEBUG = 2131296265;

    @IdRes
    public static final int SHIFT = 2131296266;

    @IdRes
    public static final int SHOW_ALL = 2131296267;

    @IdRes
    public static final int SHOW_PATH = 2131296268;

    @IdRes
    public static final int SHOW_PROGRESS = 2131296269;

    @IdRes
    public static final int SYM = 2131296270;

    @IdRes
    public static final int TOP_END = 2131296271;

    @IdRes
    public static final int TOP_START = 2131296272;

    /**
     * The first lowercase name starts here, immediately after TOP_START at 2131296272, so about
     * takes 2131296273.
     */
    @IdRes
    public static final int about = 2131296273;

    @IdRes
    public static final int accelerate = 2131296274;

    @IdRes
    public static final int accessibility_action_clickable_span = 2131296275;

    /**
     * The 32 fields numbered 0 to 31 are ordered as strings, not as numbers, so _10 through _19
     * sit between _1 and _2. A value cannot be computed as a base plus the suffix. For example, _0
     * is 2131296276, but _2 is 2131296288, while 2131296278 belongs to _10.
     */
    @IdRes
    public static final int accessibility_custom_action_0 = 2131296276;

    @IdRes
    public static final int accessibility_custom_action_1 = 2131296277;

    @IdRes
    public static final int accessibility_custom_action_10 = 2131296278;

    @IdRes
    public static final int accessibility_custom_action_11 = 2131296279;

    @IdRes
    public static final int accessibility_custom_action_12 = 2131296280;

    @IdRes
    public static final int accessibility_custom_action_13 = 2131296281;

    @IdRes
    public static final int accessibility_custom_action_14 = 2131296282;

    @IdRes
    public static final int accessibility_custom_action_15 = 2131296283;

    @IdRes
    public static final int accessibility_custom_action_16 = 2131296284;

    @IdRes
    public static final int accessibility_custom_action_17 = 2131296285;

    @IdRes
    public static final int accessibility_custom_action_18 = 2131296286;

    @IdRes
    public static final int accessibility_custom_action_19 = 2131296287;

    @IdRes
    public static final int accessibility_custom_action_2 = 2131296288;

    @IdRes
    public static final int accessibility_custom_action_20 = 2131296289;

    @IdRes
    public static final int accessibility_custom_action_21 = 2131296290;

    @IdRes
    public static final int accessibility_custom_action_22 = 2131296291;

    @IdRes
    public static final int accessibility_custom_action_23 = 2131296292;

    @IdRes
    public static final int accessibility_custom_action_24 = 2131296293;

    @IdRes
    public static final int accessibility_custom_action_25 = 2131296294;

    @IdRes
    public static final int accessibility_custom_action_26 = 2131296295;

    @IdRes
    public static final int accessibility_custom_action_27 = 2131296296;

    @IdRes
    public static final int accessibility_custom_action_28 = 2131296297;

    @IdRes
    public static final int accessibility_custom_action_29 = 2131296298;

    @IdRes
    public static final int accessibility_custom_action_3 = 2131296299;

    @IdRes
    public static final int accessibility_custom_action_30 = 2131296300;

    @IdRes
    public static final int accessibility_custom_action_31 = 2131296301;

    @IdRes
    public static final int accessibility_custom_action_4 = 2131296302;

    @IdRes
    public static final int accessibility_custom_action_5 = 2131296303;

    @IdRes
    public static final int accessibility_custom_action_6 = 2131296304;

    @IdRes
    public static final int accessibility_custom_action_7 = 2131296305;

    @IdRes
    public static final int accessibility_custom_action_8 = 2131296306;

    @IdRes
    public static final int accessibility_custom_action_9 = 2131296307;

    /**
     * Names that differ only by case, separators or a digit are separate constants with separate
     * values. For example, action_bar_root is 2131296315 while action_bar is 2131296312, and
     * content (2131296485), contentPanel (2131296486) and content_panel (2131296487) are all
     * distinct.
     */
    @IdRes
    public static final int action0 = 2131296308;

    @IdRes
    public static final int actionDown = 2131296309;

    @IdRes
    public static final int actionDownUp = 2131296310;

    @IdRes
    public static final int actionUp = 2131296311;

    @IdRes
    public static final int action_bar = 2131296312;

    @IdRes
    public static final int action_bar_activity_content = 2131296313;

    @IdRes
    public static final int action_bar_container = 2131296314;

    @IdRes
    public static final int action_bar_root = 2131296315;

    @IdRes
    public static final int action_bar_spinner = 2131296316;

    @IdRes
    public static final int action_bar_subtitle = 2131296317;

    @IdRes
    public static final int action_bar_title = 2131296318;

    @IdRes
    public static final int action_container = 2131296319;

    @IdRes
    public static final int action_context_bar = 2131296320;

    @IdRes
    public static final int action_divider = 2131296321;

    @IdRes
    public static final int action_image = 2131296322;

    @IdRes
    public static final int action_menu_divider = 2131296323;

    @IdRes
    public static final int action_menu_presenter = 2131296324;

    @IdRes
    public static final int action_mode_bar = 2131296325;

    @IdRes
    public static final int action_mode_bar_stub = 2131296326;

    @IdRes
    public static final int action_mode_close_button = 2131296327;

    @IdRes
    public static final int action_text = 2131296328;

    @IdRes
    public static final int actions = 2131296329;

    @IdRes
    public static final int activity_bg_store_top_bar = 2131296330;

    @IdRes
    public static final int activity_chooser_view_content = 2131296331;

    @IdRes
    public static final int activity_store_break = 2131296332;

    @IdRes
    public static final int activity_store_button_bar = 2131296333;

    @IdRes
    public static final int activity_store_exist_download = 2131296334;

    @IdRes
    public static final int activity_store_list_view = 2131296335;

    @IdRes
    public static final int activity_store_list_view_fl = 2131296336;

    @IdRes
    public static final int activity_store_manager = 2131296337;

    @IdRes
    public static final int activity_store_no_download = 2131296338;

    @IdRes
    public static final int activity_store_top_bar = 2131296339;

    @IdRes
    public static final int adView_banner = 2131296340;

    @IdRes
    public static final int add = 2131296341;

    @IdRes
    public static final int album_back = 2131296342;

    @IdRes
    public static final int alertTitle = 2131296343;

    @IdRes
    public static final int aligned = 2131296344;

    @IdRes
    public static final int all = 2131296345;

    @IdRes
    public static final int allStates = 2131296346;

    @IdRes
    public static final int always = 2131296347;

    @IdRes
    public static final int animateToEnd = 2131296348;

    @IdRes
    public static final int animateToStart = 2131296349;

    @IdRes
    public static final int antiClockwise = 2131296350;

    @IdRes
    public static final int anticipate = 2131296351;

    @IdRes
    public static final int arc = 2131296352;

    @IdRes
    public static final int asConfigured = 2131296353;

    @IdRes
    public static final int async = 2131296354;

    @IdRes
    public static final int auto = 2131296355;

    @IdRes
    public static final int autoComplete = 2131296356;

    @IdRes
    public static final int autoCompleteToEnd = 2131296357;

    @IdRes
    public static final int autoCompleteToStart = 2131296358;

    @IdRes
    public static final int backImg = 2131296359;

    @IdRes
    public static final int back_container = 2131296360;

    @IdRes
    public static final int background = 2131296361;

    @IdRes
    public static final int barrier = 2131296362;

    @IdRes
    public static final int base_list = 2131296363;

    @IdRes
    public static final int base_none = 2131296364;

    @IdRes
    public static final int baseline = 2131296365;

    @IdRes
    public static final int basic_bottom_line = 2131296366;

    @IdRes
    public static final int basic_color = 2131296367;

    @IdRes
    public static final int basic_color_layout = 2131296368;

    @IdRes
    public static final int basic_shadow = 2131296369;

    @IdRes
    public static final int basic_shadow_layout = 2131296370;

    @IdRes
    public static final int basic_stoke = 2131296371;

    @IdRes
    public static final int basic_stoke_layout = 2131296372;

    @IdRes
    public static final int basic_top_line = 2131296373;

    @IdRes
    public static final int beginOnFirstDraw = 2131296374;

    @IdRes
    public static final int beginning = 2131296375;

    @IdRes
    public static final int bestChoice = 2131296376;

    @IdRes
    public static final int bg_function_area = 2131296377;

    @IdRes
    public static final int bg_img = 2131296378;

    @IdRes
    public static final int bg_layout = 2131296379;

    @IdRes
    public static final int bg_list = 2131296380;

    @IdRes
    public static final int bg_list_view = 2131296381;

    @IdRes
    public static final int bg_seekbar_layout = 2131296382;

    @IdRes
    public static final int blocking = 2131296383;

    @IdRes
    public static final int blurImage1 = 2131296384;

    @IdRes
    public static final int blurImage2 = 2131296385;

    @IdRes
    public static final int blurImage3 = 2131296386;

    @IdRes
    public static final int blurImage4 = 2131296387;

    @IdRes
    public static final int blurImage5 = 2131296388;

    @IdRes
    public static final int bold = 2131296389;

    @IdRes
    public static final int bottom = 2131296390;

    @IdRes
    public static final int bottom_basic = 2131296391;

    @IdRes
    public static final int bottom_bg_image = 2131296392;

    @IdRes
    public static final int bottom_bubble = 2131296393;

    @IdRes
    public static final int bottom_emoji = 2131296394;

    @IdRes
    public static final int bottom_finish = 2131296395;

    @IdRes
    public static final int bottom_key = 2131296396;

    @IdRes
    public static final int bottom_layout = 2131296397;

    @IdRes
    public static final int bottom_typeface = 2131296398;

    @IdRes
    public static final int bounce = 2131296399;

    @IdRes
    public static final int bounceBoth = 2131296400;

    @IdRes
    public static final int bounceEnd = 2131296401;

    @IdRes
    public static final int bounceStart = 2131296402;

    /**
     * btBack, btNext, btOK and btRight have counterparts with a video_sel_ prefix further down.
     * They hold different numbers, such as btBack 2131296403 against video_sel_btBack 2131297125,
     * so a lookup by one never matches a view that carries the other.
     */
    @IdRes
    public static final int btBack = 2131296403;

    @IdRes
    public static final int btCamera = 2131296404;

    @IdRes
    public static final int btNext = 2131296405;

    @IdRes
    public static final int btOK = 2131296406;

    @IdRes
    public static final int btRight = 2131296407;

    @IdRes
    public static final int bt_sel_buttons = 2131296408;

    @IdRes
    public static final int btn_beat = 2131296409;

    @IdRes
    public static final int btn_edit = 2131296410;

    @IdRes
    public static final int btn_effect = 2131296411;

    @IdRes
    public static final int btn_img = 2131296412;

    @IdRes
    public static final int btn_label_label = 2131296413;

    @IdRes
    public static final int btn_label_love = 2131296414;

    @IdRes
    public static final int btn_label_new_year = 2131296415;

    @IdRes
    public static final int btn_music = 2131296416;

    @IdRes
    public static final int btn_sticker = 2131296417;

    @IdRes
    public static final int btn_style = 2131296418;

    @IdRes
    public static final int btn_text = 2131296419;

    @IdRes
    public static final int btn_time = 2131296420;

    @IdRes
    public static final int buttonPanel = 2131296421;

    @IdRes
    public static final int button_back = 2131296422;

    @IdRes
    public static final int button_basic_Stroke = 2131296423;

    @IdRes
    public static final int button_bottom_shadow = 2131296424;

    @IdRes
    public static final int button_bottom_shadow_img = 2131296425;

    @IdRes
    public static final int button_label_back = 2131296426;

    @IdRes
    public static final int button_label_ok = 2131296427;

    @IdRes
    public static final int button_left_bottom_shadow = 2131296428;

    @IdRes
    public static final int button_left_bottom_shadow_img = 2131296429;

    @IdRes
    public static final int button_left_top_shadow = 2131296430;

    @IdRes
    public static final int button_left_top_shadow_img = 2131296431;

    @IdRes
    public static final int button_right_bottom_shadow = 2131296432;

    @IdRes
    public static final int button_right_bottom_shadow_img = 2131296433;

    @IdRes
    public static final int button_right_top_shadow = 2131296434;

    @IdRes
    public static final int button_right_top_shadow_img = 2131296435;

    @IdRes
    public static final int button_top_shadow = 2131296436;

    @IdRes
    public static final int button_top_shadow_img = 2131296437;

    @IdRes
    public static final int button_underline_dashed = 2131296438;

    @IdRes
    public static final int button_underline_double = 2131296439;

    @IdRes
    public static final int button_underline_single = 2131296440;

    @IdRes
    public static final int cache_measures = 2131296441;

    @IdRes
    public static final int callMeasure = 2131296442;

    @IdRes
    public static final int cancel_action = 2131296443;

    @IdRes
    public static final int cancel_button = 2131296444;

    @IdRes
    public static final int carryVelocity = 2131296445;

    @IdRes
    public static final int center = 2131296446;

    @IdRes
    public static final int centerIcon = 2131296447;

    @IdRes
    public static final int center_drag = 2131296448;

    @IdRes
    public static final int center_horizontal = 2131296449;

    @IdRes
    public static final int center_text = 2131296450;

    @IdRes
    public static final int center_vertical = 2131296451;

    @IdRes
    public static final int chain = 2131296452;

    @IdRes
    public static final int chain2 = 2131296453;

    @IdRes
    public static final int chains = 2131296454;

    @IdRes
    public static final int checkBox1 = 2131296455;

    @IdRes
    public static final int checkbox = 2131296456;

    @IdRes
    public static final int checked = 2131296457;

    @IdRes
    public static final int chip = 2131296458;

    @IdRes
    public static final int chip1 = 2131296459;

    @IdRes
    public static final int chip2 = 2131296460;

    @IdRes
    public static final int chip3 = 2131296461;

    @IdRes
    public static final int chip_group = 2131296462;

    @IdRes
    public static final int choose_hint_view = 2131296463;

    @IdRes
    public static final int chronometer = 2131296464;

    @IdRes
    public static final int circle_center = 2131296465;

    @IdRes
    public static final int clear_text = 2131296466;

    @IdRes
    public static final int clip_container = 2131296467;

    @IdRes
    public static final int clip_horizontal = 2131296468;

    @IdRes
    public static final int clip_vertical = 2131296469;

    @IdRes
    public static final int clockwise = 2131296470;

    @IdRes
    public static final int closest = 2131296471;

    @IdRes
    public static final int collapseActionView = 2131296472;

    @IdRes
    public static final int color1 = 2131296473;

    @IdRes
    public static final int color1Image = 2131296474;

    @IdRes
    public static final int color2 = 2131296475;

    @IdRes
    public static final int color2Image = 2131296476;

    @IdRes
    public static final int colorView = 2131296477;

    @IdRes
    public static final int color_gallery_view = 2131296478;

    @IdRes
    public static final int color_grid = 2131296479;

    @IdRes
    public static final int color_picker_view = 2131296480;

    @IdRes
    public static final int confirm_button = 2131296481;

    @IdRes
    public static final int constraint = 2131296482;

    @IdRes
    public static final int contact = 2131296483;

    @IdRes
    public static final int container = 2131296484;

    @IdRes
    public static final int content = 2131296485;

    @IdRes
    public static final int contentPanel = 2131296486;

    @IdRes
    public static final int content_panel = 2131296487;

    @IdRes
    public static final int contiguous = 2131296488;

    @IdRes
    public static final int continuousVelocity = 2131296489;

    @IdRes
    public static final int coordinator = 2131296490;

    @IdRes
    public static final int cos = 2131296491;

    @IdRes
    public static final int counterclockwise = 2131296492;

    @IdRes
    public static final int currentState = 2131296493;

    @IdRes
    public static final int current_text = 2131296494;

    @IdRes
    public static final int custom = 2131296495;

    @IdRes
    public static final int customPanel = 2131296496;

    @IdRes
    public static final int cut = 2131296497;

    @IdRes
    public static final int d_d_l = 2131296498;

    @IdRes
    public static final int d_d_no = 2131296499;

    @IdRes
    public static final int d_d_yes = 2131296500;

    @IdRes
    public static final int d_text_msg = 2131296501;

    @IdRes
    public static final int d_title_bg = 2131296502;

    @IdRes
    public static final int date_picker_actions = 2131296503;

    @IdRes
    public static final int decelerate = 2131296504;

    @IdRes
    public static final int decelerateAndComplete = 2131296505;

    @IdRes
    public static final int decor_content_parent = 2131296506;

    @IdRes
    public static final int default_activity_button = 2131296507;

    @IdRes
    public static final int default_seek = 2131296508;

    @IdRes
    public static final int delete_icon = 2131296509;

    @IdRes
    public static final int deltaRelative = 2131296510;

    @IdRes
    public static final int dependency_ordering = 2131296511;

    @IdRes
    public static final int design_bottom_sheet = 2131296512;

    @IdRes
    public static final int design_menu_item_action_area = 2131296513;

    @IdRes
    public static final int design_menu_item_action_area_stub = 2131296514;

    @IdRes
    public static final int design_menu_item_text = 2131296515;

    @IdRes
    public static final int design_navigation_view = 2131296516;

    @IdRes
    public static final int dialog_button = 2131296517;

    @IdRes
    public static final int dimensions = 2131296518;

    @IdRes
    public static final int direct = 2131296519;

    @IdRes
    public static final int disableHome = 2131296520;

    @IdRes
    public static final int disableIntraAutoTransition = 2131296521;

    @IdRes
    public static final int disablePostScroll = 2131296522;

    @IdRes
    public static final int disableScroll = 2131296523;

    @IdRes
    public static final int disjoint = 2131296524;

    @IdRes
    public static final int down_bg_img = 2131296525;

    @IdRes
    public static final int down_download_btn = 2131296526;

    @IdRes
    public static final int down_download_btn_img = 2131296527;

    @IdRes
    public static final int down_text = 2131296528;

    @IdRes
    public static final int download_cursor = 2131296529;

    @IdRes
    public static final int download_view = 2131296530;

    @IdRes
    public static final int downloaded_i_delete = 2131296531;

    @IdRes
    public static final int downloaded_i_icon = 2131296532;

    @IdRes
    public static final int downloaded_i_name = 2131296533;

    @IdRes
    public static final int draft_d_indicator = 2131296534;

    @IdRes
    public static final int dragAnticlockwise = 2131296535;

    @IdRes
    public static final int dragClockwise = 2131296536;

    @IdRes
    public static final int dragDown = 2131296537;

    @IdRes
    public static final int dragEnd = 2131296538;

    @IdRes
    public static final int dragLeft = 2131296539;

    @IdRes
    public static final int dragRight = 2131296540;

    @IdRes
    public static final int dragStart = 2131296541;

    @IdRes
    public static final int dragUp = 2131296542;

    @IdRes
    public static final int dropdown_menu = 2131296543;

    @IdRes
    public static final int easeIn = 2131296544;

    @IdRes
    public static final int easeInOut = 2131296545;

    @IdRes
    public static final int easeOut = 2131296546;

    @IdRes
    public static final int east = 2131296547;

    @IdRes
    public static final int editText1 = 2131296548;

    @IdRes
    public static final int edit_label_layout = 2131296549;

    @IdRes
    public static final int edit_layout = 2131296550;

    @IdRes
    public static final int edit_query = 2131296551;

    @IdRes
    public static final int eidt_label_toor_layout = 2131296552;

    @IdRes
    public static final int elastic = 2131296553;

    @IdRes
    public static final int emojiGridView = 2131296554;

    @IdRes
    public static final int emoji_list_layout = 2131296555;

    @IdRes
    public static final int end = 2131296556;

    @IdRes
    public static final int endToStart = 2131296557;

    @IdRes
    public static final int end_padder = 2131296558;

    @IdRes
    public static final int end_time_view = 2131296559;

    @IdRes
    public static final int enterAlways = 2131296560;

    @IdRes
    public static final int enterAlwaysCollapsed = 2131296561;

    @IdRes
    public static final int exitUntilCollapsed = 2131296562;

    @IdRes
    public static final int expand_activities_button = 2131296563;

    @IdRes
    public static final int expanded_menu = 2131296564;

    @IdRes
    public static final int f_photo_list = 2131296565;

    @IdRes
    public static final int f_photo_tabs = 2131296566;

    @IdRes
    public static final int fade = 2131296567;

    @IdRes
    public static final int fill = 2131296568;

    @IdRes
    public static final int fill_horizontal = 2131296569;

    @IdRes
    public static final int fill_vertical = 2131296570;

    @IdRes
    public static final int filled = 2131296571;

    @IdRes
    public static final int fitToContents = 2131296572;

    @IdRes
    public static final int fixed = 2131296573;

    @IdRes
    public static final int flip = 2131296574;

    @IdRes
    public static final int floating = 2131296575;

    @IdRes
    public static final int font_download1 = 2131296576;

    @IdRes
    public static final int font_download2 = 2131296577;

    @IdRes
    public static final int font_list = 2131296578;

    @IdRes
    public static final int font_name1 = 2131296579;

    @IdRes
    public static final int font_name2 = 2131296580;

    @IdRes
    public static final int forever = 2131296581;

    @IdRes
    public static final int fragment_container_view_tag = 2131296582;

    @IdRes
    public static final int frm_container = 2131296583;

    @IdRes
    public static final int frost = 2131296584;

    @IdRes
    public static final int gallery = 2131296585;

    @IdRes
    public static final int gallerybottom = 2131296586;

    @IdRes
    public static final int gallerytop = 2131296587;

    @IdRes
    public static final int ghost_view = 2131296588;

    @IdRes
    public static final int ghost_view_holder = 2131296589;

    @IdRes
    public static final int glide_custom_view_target_tag = 2131296590;

    @IdRes
    public static final int gone = 2131296591;

    @IdRes
    public static final int gradient = 2131296592;

    @IdRes
    public static final int gradientContent = 2131296593;

    @IdRes
    public static final int gradientImage = 2131296594;

    @IdRes
    public static final int graph = 2131296595;

    @IdRes
    public static final int graph_wrap = 2131296596;

    @IdRes
    public static final int gridView = 2131296597;

    @IdRes
    public static final int group_divider = 2131296598;

    @IdRes
    public static final int group_name = 2131296599;

    @IdRes
    public static final int grouping = 2131296600;

    @IdRes
    public static final int groups = 2131296601;

    @IdRes
    public static final int guideline = 2131296602;

    @IdRes
    public static final int h_privacy_link_id = 2131296603;

    @IdRes
    public static final int header_title = 2131296604;

    @IdRes
    public static final int hex_val = 2131296605;

    @IdRes
    public static final int hideable = 2131296606;

    @IdRes
    public static final int home = 2131296607;

    @IdRes
    public static final int homeAsUp = 2131296608;

    @IdRes
    public static final int home_main_func = 2131296609;

    @IdRes
    public static final int honorRequest = 2131296610;

    @IdRes
    public static final int horizontalListView2 = 2131296611;

    @IdRes
    public static final int horizontal_only = 2131296612;

    @IdRes
    public static final int icon = 2131296613;

    @IdRes
    public static final int icon_group = 2131296614;

    @IdRes
    public static final int ifRoom = 2131296615;

    @IdRes
    public static final int ignore = 2131296616;

    @IdRes
    public static final int ignoreRequest = 2131296617;

    /**
     * image, img and imageView are three different ids: 2131296618, 2131296641 and 2131296624.
     * Code must use the exact constant that the view was given.
     */
    @IdRes
    public static final int image = 2131296618;

    @IdRes
    public static final int imageBackGround = 2131296619;

    @IdRes
    public static final int imageDownload = 2131296620;

    @IdRes
    public static final int imageLike = 2131296621;

    @IdRes
    public static final int imageNew = 2131296622;

    @IdRes
    public static final int imageOverrideSelect = 2131296623;

    @IdRes
    public static final int imageView = 2131296624;

    @IdRes
    public static final int imageView2 = 2131296625;

    @IdRes
    public static final int imageView3 = 2131296626;

    @IdRes
    public static final int imageView4 = 2131296627;

    @IdRes
    public static final int imageView6 = 2131296628;

    @IdRes
    public static final int imageView7 = 2131296629;

    @IdRes
    public static final int image_basic = 2131296630;

    @IdRes
    public static final int image_bg_image = 2131296631;

    @IdRes
    public static final int image_bubble = 2131296632;

    @IdRes
    public static final int image_emoji = 2131296633;

    @IdRes
    public static final int image_finish = 2131296634;

    @IdRes
    public static final int image_key = 2131296635;

    @IdRes
    public static final int image_label_back = 2131296636;

    @IdRes
    public static final int image_label_ok = 2131296637;

    @IdRes
    public static final int image_typeface = 2131296638;

    @IdRes
    public static final int imagebgGridView = 2131296639;

    @IdRes
    public static final int imagebg_list_layout = 2131296640;

    @IdRes
    public static final int img = 2131296641;

    @IdRes
    public static final int imgItemSelect = 2131296642;

    @IdRes
    public static final int imgSelectView = 2131296643;

    @IdRes
    public static final int imgView = 2131296644;

    @IdRes
    public static final int img_icon = 2131296645;

    @IdRes
    public static final int img_photoselector_common_bottom_bg = 2131296646;

    @IdRes
    public static final int img_photoselector_common_top_bg = 2131296647;

    @IdRes
    public static final int img_text_basic_color = 2131296648;

    @IdRes
    public static final int img_text_basic_shadow = 2131296649;

    @IdRes
    public static final int img_text_basic_stoke = 2131296650;

    @IdRes
    public static final int img_text_image_bg = 2131296651;

    @IdRes
    public static final int immediateStop = 2131296652;

    @IdRes
    public static final int included = 2131296653;

    @IdRes
    public static final int indicator = 2131296654;

    @IdRes
    public static final int info = 2131296655;

    @IdRes
    public static final int insta_text_view = 2131296656;

    @IdRes
    public static final int invisible = 2131296657;

    @IdRes
    public static final int inward = 2131296658;

    @IdRes
    public static final int italic = 2131296659;

    @IdRes
    public static final int item1 = 2131296660;

    @IdRes
    public static final int item2 = 2131296661;

    @IdRes
    public static final int item3 = 2131296662;

    @IdRes
    public static final int item4 = 2131296663;

    @IdRes
    public static final int item_icon = 2131296664;

    @IdRes
    public static final int item_image = 2131296665;

    @IdRes
    public static final int item_layout = 2131296666;

    @IdRes
    public static final int item_text = 2131296667;

    @IdRes
    public static final int item_touch_helper_previous_elevation = 2131296668;

    @IdRes
    public static final int iv_rate_close = 2131296669;

    /**
     * The five star fields hold consecutive values from 2131296670 to 2131296674. Because the
     * names also sort in numeric order, iv_star_n equals 2131296669 plus n for n from 1 to 5.
     */
    @IdRes
    public static final int iv_star_1 = 2131296670;

    @IdRes
    public static final int iv_star_2 = 2131296671;

    @IdRes
    public static final int iv_star_3 = 2131296672;

    @IdRes
    public static final int iv_star_4 = 2131296673;

    @IdRes
    public static final int iv_star_5 = 2131296674;

    @IdRes
    public static final int jumpToEnd = 2131296675;

    @IdRes
    public static final int jumpToStart = 2131296676;

    @IdRes
    public static final int label_bottom_bar_fl = 2131296677;

    @IdRes
    public static final int label_fixed_view = 2131296678;

    @IdRes
    public static final int label_ic_1 = 2131296679;

    @IdRes
    public static final int label_ic_2 = 2131296680;

    @IdRes
    public static final int label_ic_3 = 2131296681;

    @IdRes
    public static final int label_ic_4 = 2131296682;

    @IdRes
    public static final int label_ic_5 = 2131296683;

    @IdRes
    public static final int label_ic_6 = 2131296684;

    @IdRes
    public static final int label_ic_7 = 2131296685;

    @IdRes
    public static final int label_view_pager = 2131296686;

    @IdRes
    public static final int labeled = 2131296687;

    @IdRes
    public static final int layout = 2131296688;

    @IdRes
    public static final int layout_bg = 2131296689;

    @IdRes
    public static final int layout_bottom = 2131296690;

    @IdRes
    public static final int layout_mask = 2131296691;

    @IdRes
    public static final int layout_pager = 2131296692;

    @IdRes
    public static final int layout_selection = 2131296693;

    @IdRes
    public static final int layout_trans = 2131296694;

    @IdRes
    public static final int left = 2131296695;

    @IdRes
    public static final int leftToRight = 2131296696;

    @IdRes
    public static final int left_drag = 2131296697;

    @IdRes
    public static final int left_mask = 2131296698;

    @IdRes
    public static final int legacy = 2131296699;

    @IdRes
    public static final int line1 = 2131296700;

    @IdRes
    public static final int line3 = 2131296701;

    @IdRes
    public static final int line4 = 2131296702;

    @IdRes
    public static final int linear = 2131296703;

    @IdRes
    public static final int linearLayout1 = 2131296704;

    @IdRes
    public static final int linear_layout = 2131296705;

    @IdRes
    public static final int listMode = 2131296706;

    @IdRes
    public static final int listView1 = 2131296707;

    @IdRes
    public static final int list_item = 2131296708;

    @IdRes
    public static final int list_layout = 2131296709;

    @IdRes
    public static final int local_music_list_view = 2131296710;

    @IdRes
    public static final int ly_corner = 2131296711;

    @IdRes
    public static final int ly_removeall = 2131296712;

    @IdRes
    public static final int ly_selected_cover = 2131296713;

    @IdRes
    public static final int ly_tx_remove_all = 2131296714;

    @IdRes
    public static final int m_item_pan = 2131296715;

    @IdRes
    public static final int ma_item_progress = 2131296716;

    @IdRes
    public static final int ma_item_s_i = 2131296717;

    @IdRes
    public static final int ma_music_play = 2131296718;

    @IdRes
    public static final int ma_txt_apply = 2131296719;

    @IdRes
    public static final int main_bg = 2131296720;

    @IdRes
    public static final int masked = 2131296721;

    @IdRes
    public static final int match_constraint = 2131296722;

    @IdRes
    public static final int match_parent = 2131296723;

    @IdRes
    public static final int material_clock_display = 2131296724;

    @IdRes
    public static final int material_clock_face = 2131296725;

    @IdRes
    public static final int material_clock_hand = 2131296726;

    @IdRes
    public static final int material_clock_period_am_button = 2131296727;

    @IdRes
    public static final int material_clock_period_pm_button = 2131296728;

    @IdRes
    public static final int material_clock_period_toggle = 2131296729;

    @IdRes
    public static final int material_hour_text_input = 2131296730;

    @IdRes
    public static final int material_hour_tv = 2131296731;

    @IdRes
    public static final int material_label = 2131296732;

    @IdRes
    public static final int material_minute_text_input = 2131296733;

    @IdRes
    public static final int material_minute_tv = 2131296734;

    @IdRes
    public static final int material_textinput_timepicker = 2131296735;

    @IdRes
    public static final int material_timepicker_cancel_button = 2131296736;

    @IdRes
    public static final int material_timepicker_container = 2131296737;

    @IdRes
    public static final int material_timepicker_edit_text = 2131296738;

    @IdRes
    public static final int material_timepicker_mode_button = 2131296739;

    @IdRes
    public static final int material_timepicker_ok_button = 2131296740;

    @IdRes
    public static final int material_timepicker_view = 2131296741;

    @IdRes
    public static final int material_value_index = 2131296742;

    @IdRes
    public static final int max_text = 2131296743;

    @IdRes
    public static final int media_actions = 2131296744;

    @IdRes
    public static final int message = 2131296745;

    @IdRes
    public static final int middle = 2131296746;

    @IdRes
    public static final int middlelayout = 2131296747;

    @IdRes
    public static final int min_text = 2131296748;

    @IdRes
    public static final int mini = 2131296749;

    @IdRes
    public static final int month_grid = 2131296750;

    @IdRes
    public static final int month_navigation_bar = 2131296751;

    @IdRes
    public static final int month_navigation_fragment_toggle = 2131296752;

    @IdRes
    public static final int month_navigation_next = 2131296753;

    @IdRes
    public static final int month_navigation_previous = 2131296754;

    @IdRes
    public static final int month_title = 2131296755;

    @IdRes
    public static final int motion_base = 2131296756;

    @IdRes
    public static final int mtrl_anchor_parent = 2131296757;

    @IdRes
    public static final int mtrl_calendar_day_selector_frame = 2131296758;

    @IdRes
    public static final int mtrl_calendar_days_of_week = 2131296759;

    @IdRes
    public static final int mtrl_calendar_frame = 2131296760;

    @IdRes
    public static final int mtrl_calendar_main_pane = 2131296761;

    @IdRes
    public static final int mtrl_calendar_months = 2131296762;

    @IdRes
    public static final int mtrl_calendar_selection_frame = 2131296763;

    @IdRes
    public static final int mtrl_calendar_text_input_frame = 2131296764;

    @IdRes
    public static final int mtrl_calendar_year_selector_frame = 2131296765;

    @IdRes
    public static final int mtrl_card_checked_layer_id = 2131296766;

    @IdRes
    public static final int mtrl_child_content_container = 2131296767;

    @IdRes
    public static final int mtrl_internal_children_alpha_tag = 2131296768;

    @IdRes
    public static final int mtrl_motion_snapshot_view = 2131296769;

    @IdRes
    public static final int mtrl_picker_fullscreen = 2131296770;

    @IdRes
    public static final int mtrl_picker_header = 2131296771;

    @IdRes
    public static final int mtrl_picker_header_selection_text = 2131296772;

    @IdRes
    public static final int mtrl_picker_header_title_and_selection = 2131296773;

    @IdRes
    public static final int mtrl_picker_header_toggle = 2131296774;

    @IdRes
    public static final int mtrl_picker_text_input_date = 2131296775;

    @IdRes
    public static final int mtrl_picker_text_input_range_end = 2131296776;

    @IdRes
    public static final int mtrl_picker_text_input_range_start = 2131296777;

    @IdRes
    public static final int mtrl_picker_title_text = 2131296778;

    @IdRes
    public static final int mtrl_view_tag_bottom_padding = 2131296779;

    @IdRes
    public static final int mtv_info = 2131296780;

    @IdRes
    public static final int mtv_title = 2131296781;

    @IdRes
    public static final int multiply = 2131296782;

    @IdRes
    public static final int music_back = 2131296783;

    @IdRes
    public static final int music_clip_view = 2131296784;

    @IdRes
    public static final int music_container = 2131296785;

    @IdRes
    public static final int music_container_view = 2131296786;

    @IdRes
    public static final int music_control = 2131296787;

    @IdRes
    public static final int music_duration = 2131296788;

    @IdRes
    public static final int music_end_time_view = 2131296789;

    @IdRes
    public static final int music_fragment = 2131296790;

    @IdRes
    public static final int music_g_icon = 2131296791;

    @IdRes
    public static final int music_g_name = 2131296792;

    @IdRes
    public static final int music_img = 2131296793;

    @IdRes
    public static final int music_lib_clip_view = 2131296794;

    @IdRes
    public static final int music_lib_progress = 2131296795;

    @IdRes
    public static final int music_name_view = 2131296796;

    @IdRes
    public static final int music_none = 2131296797;

    @IdRes
    public static final int music_pager = 2131296798;

    @IdRes
    public static final int music_start_time_view = 2131296799;

    @IdRes
    public static final int music_tab = 2131296800;

    @IdRes
    public static final int music_time_ccontainer_view = 2131296801;

    @IdRes
    public static final int music_txt = 2131296802;

    @IdRes
    public static final int name_text = 2131296803;

    @IdRes
    public static final int native_ad_container = 2131296804;

    @IdRes
    public static final int navigation_bar_item_icon_view = 2131296805;

    @IdRes
    public static final int navigation_bar_item_labels_group = 2131296806;

    @IdRes
    public static final int navigation_bar_item_large_label_view = 2131296807;

    @IdRes
    public static final int navigation_bar_item_small_label_view = 2131296808;

    @IdRes
    public static final int navigation_header_container = 2131296809;

    @IdRes
    public static final int never = 2131296810;

    @IdRes
    public static final int neverCompleteToEnd = 2131296811;

    @IdRes
    public static final int neverCompleteToStart = 2131296812;

    @IdRes
    public static final int new_color_panel = 2131296813;

    @IdRes
    public static final int noScroll = 2131296814;

    @IdRes
    public static final int noState = 2131296815;

    @IdRes
    public static final int none = 2131296816;

    @IdRes
    public static final int normal = 2131296817;

    @IdRes
    public static final int north = 2131296818;

    @IdRes
    public static final int notification_background = 2131296819;

    @IdRes
    public static final int notification_main_column = 2131296820;

    @IdRes
    public static final int notification_main_column_container = 2131296821;

    @IdRes
    public static final int numText = 2131296822;

    @IdRes
    public static final int off = 2131296823;

    @IdRes
    public static final int old_color_panel = 2131296824;

    @IdRes
    public static final int on = 2131296825;

    @IdRes
    public static final int onInterceptTouchReturnSwipe = 2131296826;

    @IdRes
    public static final int op_bar_cancel = 2131296827;

    @IdRes
    public static final int op_bar_confirm = 2131296828;

    @IdRes
    public static final int op_bar_title = 2131296829;

    @IdRes
    public static final int op_confirm_cancel_container = 2131296830;

    @IdRes
    public static final int outline = 2131296831;

    @IdRes
    public static final int outward = 2131296832;

    @IdRes
    public static final int overshoot = 2131296833;

    @IdRes
    public static final int p_back_view = 2131296834;

    @IdRes
    public static final int p_go = 2131296835;

    @IdRes
    public static final int p_list_s = 2131296836;

    @IdRes
    public static final int p_overly = 2131296837;

    @IdRes
    public static final int p_particle_list = 2131296838;

    @IdRes
    public static final int p_photo_number = 2131296839;

    @IdRes
    public static final int p_s_delete = 2131296840;

    @IdRes
    public static final int p_s_img = 2131296841;

    @IdRes
    public static final int packed = 2131296842;

    @IdRes
    public static final int pager = 2131296843;

    @IdRes
    public static final int parallax = 2131296844;

    @IdRes
    public static final int parent = 2131296845;

    @IdRes
    public static final int parentPanel = 2131296846;

    @IdRes
    public static final int parentRelative = 2131296847;

    @IdRes
    public static final int parent_matrix = 2131296848;

    @IdRes
    public static final int password_toggle = 2131296849;

    @IdRes
    public static final int path = 2131296850;

    @IdRes
    public static final int pathRelative = 2131296851;

    @IdRes
    public static final int peekHeight = 2131296852;

    @IdRes
    public static final int percent = 2131296853;

    @IdRes
    public static final int photoChooseBarView1 = 2131296854;

    @IdRes
    public static final int photoChooseScrollView1 = 2131296855;

    @IdRes
    public static final int piccontainer = 2131296856;

    @IdRes
    public static final int pin = 2131296857;

    @IdRes
    public static final int playIcon = 2131296858;

    @IdRes
    public static final int playIconBig = 2131296859;

    @IdRes
    public static final int playTime = 2131296860;

    @IdRes
    public static final int play_control = 2131296861;

    @IdRes
    public static final int pointer = 2131296862;

    @IdRes
    public static final int position = 2131296863;

    @IdRes
    public static final int postLayout = 2131296864;

    @IdRes
    public static final int pp_f = 2131296865;

    @IdRes
    public static final int preview = 2131296866;

    @IdRes
    public static final int problemEt = 2131296867;

    @IdRes
    public static final int problemRg = 2131296868;

    @IdRes
    public static final int problemTxt = 2131296869;

    @IdRes
    public static final int progress = 2131296870;

    @IdRes
    public static final int progressBar = 2131296871;

    @IdRes
    public static final int progressBar1 = 2131296872;

    @IdRes
    public static final int progressBar2 = 2131296873;

    @IdRes
    public static final int progressContainer = 2131296874;

    @IdRes
    public static final int progress_circular = 2131296875;

    @IdRes
    public static final int progress_horizontal = 2131296876;

    @IdRes
    public static final int proportion = 2131296877;

    @IdRes
    public static final int psts_tab_title = 2131296878;

    @IdRes
    public static final int radio = 2131296879;

    @IdRes
    public static final int radioBtn1 = 2131296880;

    @IdRes
    public static final int radioBtn2 = 2131296881;

    @IdRes
    public static final int radioBtn3 = 2131296882;

    @IdRes
    public static final int range_control = 2131296883;

    @IdRes
    public static final int rate_btn = 2131296884;

    @IdRes
    public static final int rate_hand = 2131296885;

    @IdRes
    public static final int rate_hand_arrow = 2131296886;

    @IdRes
    public static final int rate_icon = 2131296887;

    @IdRes
    public static final int rate_msg = 2131296888;

    @IdRes
    public static final int rate_title = 2131296889;

    @IdRes
    public static final int ratio = 2131296890;

    @IdRes
    public static final int rectangles = 2131296891;

    @IdRes
    public static final int recyclerView = 2131296892;

    @IdRes
    public static final int reverseSawtooth = 2131296893;

    @IdRes
    public static final int rf_color = 2131296894;

    @IdRes
    public static final int rf_color_gray_j = 2131296895;

    @IdRes
    public static final int rf_color_j = 2131296896;

    @IdRes
    public static final int rf_gray = 2131296897;

    @IdRes
    public static final int rf_gray_j = 2131296898;

    @IdRes
    public static final int rhy_top = 2131296899;

    @IdRes
    public static final int rhythm_back_view = 2131296900;

    @IdRes
    public static final int rhythm_bottom_sub_tool = 2131296901;

    @IdRes
    public static final int rhythm_group_img = 2131296902;

    @IdRes
    public static final int rhythm_img = 2131296903;

    @IdRes
    public static final int rhythm_list_view = 2131296904;

    @IdRes
    public static final int rhythm_parent = 2131296905;

    @IdRes
    public static final int rhythm_sub_tool = 2131296906;

    @IdRes
    public static final int rhythm_txt = 2131296907;

    @IdRes
    public static final int rhythm_vv_img = 2131296908;

    @IdRes
    public static final int right = 2131296909;

    @IdRes
    public static final int rightToLeft = 2131296910;

    @IdRes
    public static final int right_drag = 2131296911;

    @IdRes
    public static final int right_icon = 2131296912;

    @IdRes
    public static final int right_mask = 2131296913;

    @IdRes
    public static final int right_side = 2131296914;

    @IdRes
    public static final int root = 2131296915;

    @IdRes
    public static final int root_view = 2131296916;

    @IdRes
    public static final int rounded = 2131296917;

    @IdRes
    public static final int row_index_key = 2131296918;

    @IdRes
    public static final int s_photo_look = 2131296919;

    @IdRes
    public static final int save_loading_gif = 2131296920;

    @IdRes
    public static final int save_non_transition_alpha = 2131296921;

    @IdRes
    public static final int save_overlay_view = 2131296922;

    @IdRes
    public static final int save_progress = 2131296923;

    @IdRes
    public static final int save_view = 2131296924;

    @IdRes
    public static final int sawtooth = 2131296925;

    @IdRes
    public static final int scale = 2131296926;

    @IdRes
    public static final int screen = 2131296927;

    @IdRes
    public static final int scroll = 2131296928;

    @IdRes
    public static final int scrollIndicatorDown = 2131296929;

    @IdRes
    public static final int scrollIndicatorUp = 2131296930;

    @IdRes
    public static final int scrollView = 2131296931;

    @IdRes
    public static final int scrollable = 2131296932;

    @IdRes
    public static final int search_badge = 2131296933;

    @IdRes
    public static final int search_bar = 2131296934;

    @IdRes
    public static final int search_button = 2131296935;

    @IdRes
    public static final int search_close_btn = 2131296936;

    @IdRes
    public static final int search_edit_frame = 2131296937;

    @IdRes
    public static final int search_go_btn = 2131296938;

    @IdRes
    public static final int search_mag_icon = 2131296939;

    @IdRes
    public static final int search_plate = 2131296940;

    @IdRes
    public static final int search_src_text = 2131296941;

    @IdRes
    public static final int search_voice_btn = 2131296942;

    /**
     * seekBar, seekBar1, seekBarTrans and seek_bar are four separate ids, 2131296943 to
     * 2131296946. Swapping one for another compiles without complaint but refers to a different
     * view.
     */
    @IdRes
    public static final int seekBar = 2131296943;

    @IdRes
    public static final int seekBar1 = 2131296944;

    @IdRes
    public static final int seekBarTrans = 2131296945;

    @IdRes
    public static final int seek_bar = 2131296946;

    @IdRes
    public static final int seekbar_bg_transparency = 2131296947;

    @IdRes
    public static final int seekbar_text_horizontal_offset = 2131296948;

    @IdRes
    public static final int seekbar_text_vertical_offset = 2131296949;

    @IdRes
    public static final int sele_f = 2131296950;

    @IdRes
    public static final int selectDoc = 2131296951;

    @IdRes
    public static final int selectDoc_container = 2131296952;

    @IdRes
    public static final int select_dialog_listview = 2131296953;

    @IdRes
    public static final int selected = 2131296954;

    @IdRes
    public static final int selection_type = 2131296955;

    @IdRes
    public static final int setting = 2131296956;

    @IdRes
    public static final int setting_back_icon = 2131296957;

    @IdRes
    public static final int shadow_align_centre = 2131296958;

    @IdRes
    public static final int shadow_align_centre_img = 2131296959;

    @IdRes
    public static final int shadow_align_left = 2131296960;

    @IdRes
    public static final int shadow_align_left_img = 2131296961;

    @IdRes
    public static final int shadow_align_right = 2131296962;

    @IdRes
    public static final int shadow_align_right_img = 2131296963;

    @IdRes
    public static final int share = 2131296964;

    @IdRes
    public static final int shareTo = 2131296965;

    @IdRes
    public static final int share_back = 2131296966;

    @IdRes
    public static final int share_facebook = 2131296967;

    @IdRes
    public static final int share_home = 2131296968;

    @IdRes
    public static final int share_instagram = 2131296969;

    @IdRes
    public static final int share_line_left = 2131296970;

    @IdRes
    public static final int share_line_right = 2131296971;

    @IdRes
    public static final int share_more = 2131296972;

    @IdRes
    public static final int share_twitter = 2131296973;

    @IdRes
    public static final int share_video_thumb = 2131296974;

    @IdRes
    public static final int share_youtube = 2131296975;

    @IdRes
    public static final int sharedValueSet = 2131296976;

    @IdRes
    public static final int sharedValueUnset = 2131296977;

    @IdRes
    public static final int shortcut = 2131296978;

    @IdRes
    public static final int showCustom = 2131296979;

    @IdRes
    public static final int showHome = 2131296980;

    @IdRes
    public static final int showTitle = 2131296981;

    @IdRes
    public static final int show_text_view = 2131296982;

    @IdRes
    public static final int sin = 2131296983;

    @IdRes
    public static final int single_select_tools_bar = 2131296984;

    @IdRes
    public static final int single_selector_camera = 2131296985;

    @IdRes
    public static final int single_selector_gallery = 2131296986;

    @IdRes
    public static final int skipCollapsed = 2131296987;

    @IdRes
    public static final int skipped = 2131296988;

    @IdRes
    public static final int slide = 2131296989;

    @IdRes
    public static final int snackbar_action = 2131296990;

    @IdRes
    public static final int snackbar_text = 2131296991;

    @IdRes
    public static final int snap = 2131296992;

    @IdRes
    public static final int snapMargins = 2131296993;

    @IdRes
    public static final int south = 2131296994;

    @IdRes
    public static final int spacer = 2131296995;

    @IdRes
    public static final int special_effects_controller_view_tag = 2131296996;

    @IdRes
    public static final int spinnerImageView = 2131296997;

    @IdRes
    public static final int spline = 2131296998;

    @IdRes
    public static final int split_action_bar = 2131296999;

    @IdRes
    public static final int splite_line = 2131297000;

    @IdRes
    public static final int spread = 2131297001;

    @IdRes
    public static final int spread_inside = 2131297002;

    @IdRes
    public static final int spring = 2131297003;

    @IdRes
    public static final int square = 2131297004;

    @IdRes
    public static final int src_atop = 2131297005;

    @IdRes
    public static final int src_in = 2131297006;

    @IdRes
    public static final int src_over = 2131297007;

    @IdRes
    public static final int standard = 2131297008;

    @IdRes
    public static final int start = 2131297009;

    @IdRes
    public static final int startHorizontal = 2131297010;

    @IdRes
    public static final int startToEnd = 2131297011;

    @IdRes
    public static final int startVertical = 2131297012;

    @IdRes
    public static final int start_time_view = 2131297013;

    @IdRes
    public static final int staticLayout = 2131297014;

    @IdRes
    public static final int staticPostLayout = 2131297015;

    @IdRes
    public static final int status_bar_latest_event_content = 2131297016;

    @IdRes
    public static final int stickerCanvasView = 2131297017;

    @IdRes
    public static final int sticker_drop_down_btn = 2131297018;

    @IdRes
    public static final int sticker_gridView = 2131297019;

    @IdRes
    public static final int sticker_icon = 2131297020;

    @IdRes
    public static final int sticker_img_list = 2131297021;

    @IdRes
    public static final int sticker_store = 2131297022;

    @IdRes
    public static final int sticker_txt_list = 2131297023;

    @IdRes
    public static final int stickers_container = 2131297024;

    @IdRes
    public static final int stoke_color_gallery_view = 2131297025;

    @IdRes
    public static final int stop = 2131297026;

    @IdRes
    public static final int stretch = 2131297027;

    @IdRes
    public static final int submenuarrow = 2131297028;

    @IdRes
    public static final int submit_area = 2131297029;

    @IdRes
    public static final int supportScrollUp = 2131297030;

    @IdRes
    public static final int surfaceView = 2131297031;

    @IdRes
    public static final int tabMode = 2131297032;

    @IdRes
    public static final int tabs = 2131297033;

    @IdRes
    public static final int tag_accessibility_actions = 2131297034;

    @IdRes
    public static final int tag_accessibility_clickable_spans = 2131297035;

    @IdRes
    public static final int tag_accessibility_heading = 2131297036;

    @IdRes
    public static final int tag_accessibility_pane_title = 2131297037;

    @IdRes
    public static final int tag_on_apply_window_listener = 2131297038;

    @IdRes
    public static final int tag_on_receive_content_listener = 2131297039;

    @IdRes
    public static final int tag_on_receive_content_mime_types = 2131297040;

    @IdRes
    public static final int tag_screen_reader_focusable = 2131297041;

    @IdRes
    public static final int tag_state_description = 2131297042;

    @IdRes
    public static final int tag_transition_group = 2131297043;

    @IdRes
    public static final int tag_unhandled_key_event_manager = 2131297044;

    @IdRes
    public static final int tag_unhandled_key_listeners = 2131297045;

    @IdRes
    public static final int tag_window_insets_animation_callback = 2131297046;

    @IdRes
    public static final int test_checkbox_android_button_tint = 2131297047;

    @IdRes
    public static final int test_checkbox_app_button_tint = 2131297048;

    @IdRes
    public static final int test_radiobutton_android_button_tint = 2131297049;

    @IdRes
    public static final int test_radiobutton_app_button_tint = 2131297050;

    @IdRes
    public static final int text = 2131297051;

    @IdRes
    public static final int text2 = 2131297052;

    @IdRes
    public static final int textEnd = 2131297053;

    @IdRes
    public static final int textSpacerNoButtons = 2131297054;

    @IdRes
    public static final int textSpacerNoTitle = 2131297055;

    @IdRes
    public static final int textStart = 2131297056;

    @IdRes
    public static final int textTop = 2131297057;

    @IdRes
    public static final int textView = 2131297058;

    @IdRes
    public static final int textView1 = 2131297059;

    @IdRes
    public static final int textView2 = 2131297060;

    @IdRes
    public static final int textView3 = 2131297061;

    @IdRes
    public static final int text_basic_layout = 2131297062;

    @IdRes
    public static final int text_bg_iamge = 2131297063;

    @IdRes
    public static final int text_emoji_iamge = 2131297064;

    @IdRes
    public static final int text_hex_wrapper = 2131297065;

    @IdRes
    public static final int text_input_end_icon = 2131297066;

    @IdRes
    public static final int text_input_error_icon = 2131297067;

    @IdRes
    public static final int text_input_start_icon = 2131297068;

    @IdRes
    public static final int text_surface_view = 2131297069;

    @IdRes
    public static final int textinput_counter = 2131297070;

    @IdRes
    public static final int textinput_error = 2131297071;

    @IdRes
    public static final int textinput_helper_text = 2131297072;

    @IdRes
    public static final int textinput_placeholder = 2131297073;

    @IdRes
    public static final int textinput_prefix_text = 2131297074;

    @IdRes
    public static final int textinput_suffix_text = 2131297075;

    @IdRes
    public static final int time = 2131297076;

    @IdRes
    public static final int time_ccontainer_view = 2131297077;

    @IdRes
    public static final int title = 2131297078;

    @IdRes
    public static final int titleDividerNoCustom = 2131297079;

    @IdRes
    public static final int title_template = 2131297080;

    @IdRes
    public static final int toggle = 2131297081;

    @IdRes
    public static final int toolBarView = 2131297082;

    @IdRes
    public static final int top = 2131297083;

    @IdRes
    public static final int topPanel = 2131297084;

    @IdRes
    public static final int top_layout = 2131297085;

    @IdRes
    public static final int top_name_image = 2131297086;

    @IdRes
    public static final int top_panel = 2131297087;

    @IdRes
    public static final int topbar = 2131297088;

    @IdRes
    public static final int touch_outside = 2131297089;

    @IdRes
    public static final int transitionToEnd = 2131297090;

    @IdRes
    public static final int transitionToStart = 2131297091;

    @IdRes
    public static final int transition_current_scene = 2131297092;

    @IdRes
    public static final int transition_layout_save = 2131297093;

    @IdRes
    public static final int transition_position = 2131297094;

    @IdRes
    public static final int transition_scene_layoutid_cache = 2131297095;

    @IdRes
    public static final int transition_transform = 2131297096;

    @IdRes
    public static final int triangle = 2131297097;

    @IdRes
    public static final int tt_q = 2131297098;

    @IdRes
    public static final int tx_line = 2131297099;

    @IdRes
    public static final int tx_middle = 2131297100;

    @IdRes
    public static final int tx_middle_all = 2131297101;

    @IdRes
    public static final int tx_my_text = 2131297102;

    @IdRes
    public static final int tx_remove_all = 2131297103;

    @IdRes
    public static final int tx_title = 2131297104;

    @IdRes
    public static final int txt_select_number = 2131297105;

    @IdRes
    public static final int unchecked = 2131297106;

    @IdRes
    public static final int underline = 2131297107;

    @IdRes
    public static final int uniform = 2131297108;

    @IdRes
    public static final int unlabeled = 2131297109;

    @IdRes
    public static final int up = 2131297110;

    @IdRes
    public static final int useLogo = 2131297111;

    @IdRes
    public static final int utvBottomIconView = 2131297112;

    @IdRes
    public static final int utvLeftIconView = 2131297113;

    @IdRes
    public static final int utvRightIconView = 2131297114;

    @IdRes
    public static final int utvTopIconView = 2131297115;

    @IdRes
    public static final int vSel_shape = 2131297116;

    @IdRes
    public static final int vSel_trans = 2131297117;

    @IdRes
    public static final int vShape = 2131297118;

    @IdRes
    public static final int vTopBack = 2131297119;

    @IdRes
    public static final int vTrans = 2131297120;

    @IdRes
    public static final int vertical_only = 2131297121;

    /**
     * The video_sel_ fields form one contiguous block from 2131297122 to 2131297150. It covers 29
     * fields in character-code order, so names with uppercase letters after the prefix, such as
     * video_sel_ChooseBarView1, come before the lowercase ones.
     */
    @IdRes
    public static final int video_sel_ChooseBarView1 = 2131297122;

    @IdRes
    public static final int video_sel_ChooseScrollView1 = 2131297123;

    @IdRes
    public static final int video_sel_FrameLayout1 = 2131297124;

    @IdRes
    public static final int video_sel_btBack = 2131297125;

    @IdRes
    public static final int video_sel_btNext = 2131297126;

    @IdRes
    public static final int video_sel_btOK = 2131297127;

    @IdRes
    public static final int video_sel_btRight = 2131297128;

    @IdRes
    public static final int video_sel_checkBox1 = 2131297129;

    @IdRes
    public static final int video_sel_container = 2131297130;

    @IdRes
    public static final int video_sel_delete_icon = 2131297131;

    @IdRes
    public static final int video_sel_gridView = 2131297132;

    @IdRes
    public static final int video_sel_img = 2131297133;

    @IdRes
    public static final int video_sel_imgView = 2131297134;

    @IdRes
    public static final int video_sel_info = 2131297135;

    @IdRes
    public static final int video_sel_item_icon = 2131297136;

    @IdRes
    public static final int video_sel_layout_bottom = 2131297137;

    @IdRes
    public static final int video_sel_linearLayout1 = 2131297138;

    @IdRes
    public static final int video_sel_listView1 = 2131297139;

    @IdRes
    public static final int video_sel_middlelayout = 2131297140;

    @IdRes
    public static final int video_sel_piccontainer = 2131297141;

    @IdRes
    public static final int video_sel_selectDoc = 2131297142;

    @IdRes
    public static final int video_sel_single_select_tools_bar = 2131297143;

    @IdRes
    public static final int video_sel_single_selector_camera = 2131297144;

    @IdRes
    public static final int video_sel_single_selector_gallery = 2131297145;

    @IdRes
    public static final int video_sel_title = 2131297146;

    @IdRes
    public static final int video_sel_topbar = 2131297147;

    @IdRes
    public static final int video_sel_tx_middle = 2131297148;

    @IdRes
    public static final int video_sel_tx_title = 2131297149;

    @IdRes
    public static final int video_sel_video_img = 2131297150;

    @IdRes
    public static final int video_sticker_group = 2131297151;

    @IdRes
    public static final int video_sticker_group_icon = 2131297152;

    @IdRes
    public static final int video_sticker_icon = 2131297153;

    @IdRes
    public static final int video_sticker_indicator = 2131297154;

    @IdRes
    public static final int view1 = 2131297155;

    @IdRes
    public static final int view2 = 2131297156;

    @IdRes
    public static final int viewLayout = 2131297157;

    @IdRes
    public static final int viewPager = 2131297158;

    @IdRes
    public static final int view_adjust = 2131297159;

    @IdRes
    public static final int view_offset_helper = 2131297160;

    @IdRes
    public static final int view_transition = 2131297161;

    @IdRes
    public static final int view_tree_lifecycle_owner = 2131297162;

    @IdRes
    public static final int view_tree_saved_state_registry_owner = 2131297163;

    @IdRes
    public static final int view_tree_view_model_store_owner = 2131297164;

    @IdRes
    public static final int visible = 2131297165;

    @IdRes
    public static final int visible_removing_fragment_view_tag = 2131297166;

    @IdRes
    public static final int vv_name = 2131297167;

    @IdRes
    public static final int west = 2131297168;

    @IdRes
    public static final int withText = 2131297169;

    @IdRes
    public static final int withinBounds = 2131297170;

    @IdRes
    public static final int wrap = 2131297171;

    @IdRes
    public static final int wrap_content = 2131297172;

    @IdRes
    public static final int wrap_content_constrained = 2131297173;

    @IdRes
    public static final int x_left = 2131297174;

    @IdRes
    public static final int x_right = 2131297175;

    /**
     * zero_corner_chip holds the highest value, 2131297176. The 921 fields therefore fill
     * 2131296256 to 2131297176 with no gap and no repeat.
     */
    @IdRes
    public static final int zero_corner_chip = 2131297176;

    /**
     * The private constructor blocks instantiation; all members are static, so an instance would
     * serve no purpose.
     */
    private R$id() {
    }
}
