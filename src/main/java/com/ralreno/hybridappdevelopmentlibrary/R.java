package com.ralreno.hybridappdevelopmentlibrary;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int slide_left_in = 2130771978;
        public static final int slide_left_out = 2130771979;
        public static final int slide_right_in = 2130771983;
        public static final int slide_right_out = 2130771984;

        private anim() {
        }
    }

    public static final class attr {
        public static final int behindOffset = 2130903066;
        public static final int behindScrollScale = 2130903067;
        public static final int behindWidth = 2130903068;
        public static final int centered = 2130903069;
        public static final int clipPadding = 2130903070;
        public static final int colorProgress = 2130903071;
        public static final int endColor = 2130903072;
        public static final int fadeDegree = 2130903073;
        public static final int fadeDelay = 2130903074;
        public static final int fadeEnabled = 2130903075;
        public static final int fadeLength = 2130903076;
        public static final int fades = 2130903077;
        public static final int fillColor = 2130903078;
        public static final int footerColor = 2130903088;
        public static final int footerIndicatorHeight = 2130903089;
        public static final int footerIndicatorStyle = 2130903090;
        public static final int footerIndicatorUnderlinePadding = 2130903091;
        public static final int footerLineHeight = 2130903092;
        public static final int footerPadding = 2130903093;
        public static final int gapWidth = 2130903094;
        public static final int linePosition = 2130903106;
        public static final int lineWidth = 2130903107;
        public static final int mode = 2130903108;
        public static final int pageColor = 2130903123;
        public static final int radius = 2130903143;
        public static final int selectedBold = 2130903144;
        public static final int selectedColor = 2130903145;
        public static final int selectorDrawable = 2130903147;
        public static final int selectorEnabled = 2130903148;
        public static final int shadowDrawable = 2130903149;
        public static final int shadowWidth = 2130903150;
        public static final int snap = 2130903151;
        public static final int startColor = 2130903152;
        public static final int strokeColor = 2130903153;
        public static final int strokeWidth = 2130903154;
        public static final int titlePadding = 2130903155;
        public static final int topPadding = 2130903156;
        public static final int touchModeAbove = 2130903157;
        public static final int touchModeBehind = 2130903158;
        public static final int unselectedColor = 2130903159;
        public static final int viewAbove = 2130903160;
        public static final int viewBehind = 2130903161;
        public static final int vpiCirclePageIndicatorStyle = 2130903162;
        public static final int vpiIconPageIndicatorStyle = 2130903163;
        public static final int vpiLinePageIndicatorStyle = 2130903164;
        public static final int vpiTabPageIndicatorStyle = 2130903165;
        public static final int vpiTitlePageIndicatorStyle = 2130903166;
        public static final int vpiUnderlinePageIndicatorStyle = 2130903167;

        private attr() {
        }
    }

    public static final class bool {
        public static final int default_circle_indicator_centered = 2130968577;
        public static final int default_circle_indicator_snap = 2130968578;
        public static final int default_line_indicator_centered = 2130968579;
        public static final int default_title_indicator_selected_bold = 2130968580;
        public static final int default_underline_indicator_fades = 2130968581;

        private bool() {
        }
    }

    public static final class color {
        public static final int color_common_black = 2131034146;
        public static final int color_common_text = 2131034147;
        public static final int color_common_white = 2131034148;
        public static final int default_circle_indicator_fill_color = 2131034160;
        public static final int default_circle_indicator_page_color = 2131034161;
        public static final int default_circle_indicator_stroke_color = 2131034162;
        public static final int default_line_indicator_selected_color = 2131034163;
        public static final int default_line_indicator_unselected_color = 2131034164;
        public static final int default_title_indicator_footer_color = 2131034165;
        public static final int default_title_indicator_selected_color = 2131034166;
        public static final int default_title_indicator_text_color = 2131034167;
        public static final int default_underline_indicator_selected_color = 2131034168;
        public static final int green_grass = 2131034191;
        public static final int new_color_title_col = 2131034204;
        public static final int orange_salmon = 2131034221;
        public static final int red_wine = 2131034252;
        public static final int red_wood = 2131034253;
        public static final int transparent = 2131034274;
        public static final int transparent_background = 2131034275;
        public static final int vpi_background_holo_dark = 2131034307;
        public static final int vpi_background_holo_light = 2131034308;
        public static final int vpi_bright_foreground_disabled_holo_dark = 2131034309;
        public static final int vpi_bright_foreground_disabled_holo_light = 2131034310;
        public static final int vpi_bright_foreground_holo_dark = 2131034311;
        public static final int vpi_bright_foreground_holo_light = 2131034312;
        public static final int vpi_bright_foreground_inverse_holo_dark = 2131034313;
        public static final int vpi_bright_foreground_inverse_holo_light = 2131034314;
        public static final int vpi_dark_theme = 2131034315;
        public static final int vpi_light_theme = 2131034316;

        private color() {
        }
    }

    public static final class dimen {
        public static final int default_circle_indicator_radius = 2131099659;
        public static final int default_circle_indicator_stroke_width = 2131099660;
        public static final int default_line_indicator_gap_width = 2131099661;
        public static final int default_line_indicator_line_width = 2131099662;
        public static final int default_line_indicator_stroke_width = 2131099663;
        public static final int default_title_indicator_clip_padding = 2131099664;
        public static final int default_title_indicator_footer_indicator_height = 2131099665;
        public static final int default_title_indicator_footer_indicator_underline_padding = 2131099666;
        public static final int default_title_indicator_footer_line_height = 2131099667;
        public static final int default_title_indicator_footer_padding = 2131099668;
        public static final int default_title_indicator_text_size = 2131099669;
        public static final int default_title_indicator_title_padding = 2131099670;
        public static final int default_title_indicator_top_padding = 2131099671;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int bg_btn = 2131165203;
        public static final int bg_cancel = 2131165206;
        public static final int bg_loading = 2131165209;
        public static final int bg_tab_indicator = 2131165210;
        public static final int bg_tab_selected_focused_holo = 2131165211;
        public static final int bg_tab_selected_holo = 2131165212;
        public static final int bg_tab_selected_pressed_holo = 2131165213;
        public static final int bg_tab_unselected_focused_holo = 2131165214;
        public static final int bg_tab_unselected_holo = 2131165215;
        public static final int bg_tab_unselected_pressed_holo = 2131165216;
        public static final int float_window_loading_animation = 2131165273;
        public static final int icon_horizontal_line = 2131165295;
        public static final int img_loading_01 = 2131165298;
        public static final int img_loading_02 = 2131165299;
        public static final int img_loading_03 = 2131165300;
        public static final int img_loading_04 = 2131165301;
        public static final int img_loading_05 = 2131165302;
        public static final int img_loading_06 = 2131165303;
        public static final int img_loading_07 = 2131165304;
        public static final int img_loading_08 = 2131165305;
        public static final int img_loading_09 = 2131165306;
        public static final int img_loading_10 = 2131165307;
        public static final int img_loading_11 = 2131165308;
        public static final int img_loading_12 = 2131165309;
        public static final int progress_bar_states = 2131165434;

        private drawable() {
        }
    }

    public static final class id {
        public static final int bottom = 2131230818;
        public static final int btn_dialog_cancel = 2131230832;
        public static final int btn_dialog_confirmation = 2131230833;
        public static final int custom_imageview_progress_bar = 2131230936;
        public static final int custom_imageview_progress_title = 2131230937;
        public static final int custom_progress_root_view = 2131230938;
        public static final int fullscreen = 2131231014;
        public static final int left = 2131231047;
        public static final int margin = 2131231108;
        public static final int none = 2131231133;
        public static final int right = 2131231302;
        public static final int selected_view = 2131231316;
        public static final int top = 2131231433;
        public static final int triangle = 2131231437;
        public static final int tv_alert_content = 2131231461;
        public static final int tv_dialog_defult_title = 2131231474;
        public static final int underline = 2131231514;

        private id() {
        }
    }

    public static final class integer {
        public static final int default_circle_indicator_orientation = 2131296257;
        public static final int default_title_indicator_footer_indicator_style = 2131296258;
        public static final int default_title_indicator_line_position = 2131296259;
        public static final int default_underline_indicator_fade_delay = 2131296260;
        public static final int default_underline_indicator_fade_length = 2131296261;

        private integer() {
        }
    }

    public static final class layout {
        public static final int custom_progressbar = 2131361877;
        public static final int dialog_default = 2131361880;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689484;
        public static final int cancel = 2131689538;
        public static final int confirmation = 2131689572;
        public static final int done = 2131689594;
        public static final int failed = 2131689622;
        public static final int progress_dialog = 2131690139;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_TabPageIndicator = 2131755057;
        public static final int Theme_PageIndicatorDefaults = 2131755059;
        public static final int Widget = 2131755062;
        public static final int Widget_IconPageIndicator = 2131755065;
        public static final int Widget_TabPageIndicator = 2131755066;
        public static final int common_textview = 2131755073;
        public static final int dialog_theme = 2131755075;

        private style() {
        }
    }

    public static final class styleable {
        public static final int CirclePageIndicator_android_background = 1;
        public static final int CirclePageIndicator_android_orientation = 0;
        public static final int CirclePageIndicator_centered = 2;
        public static final int CirclePageIndicator_fillColor = 3;
        public static final int CirclePageIndicator_pageColor = 4;
        public static final int CirclePageIndicator_radius = 5;
        public static final int CirclePageIndicator_snap = 6;
        public static final int CirclePageIndicator_strokeColor = 7;
        public static final int CirclePageIndicator_strokeWidth = 8;
        public static final int LinePageIndicator_android_background = 0;
        public static final int LinePageIndicator_centered = 1;
        public static final int LinePageIndicator_gapWidth = 2;
        public static final int LinePageIndicator_lineWidth = 3;
        public static final int LinePageIndicator_selectedColor = 4;
        public static final int LinePageIndicator_strokeWidth = 5;
        public static final int LinePageIndicator_unselectedColor = 6;
        public static final int SlidingMenu_behindOffset = 0;
        public static final int SlidingMenu_behindScrollScale = 1;
        public static final int SlidingMenu_behindWidth = 2;
        public static final int SlidingMenu_fadeDegree = 3;
        public static final int SlidingMenu_fadeEnabled = 4;
        public static final int SlidingMenu_mode = 5;
        public static final int SlidingMenu_selectorDrawable = 6;
        public static final int SlidingMenu_selectorEnabled = 7;
        public static final int SlidingMenu_shadowDrawable = 8;
        public static final int SlidingMenu_shadowWidth = 9;
        public static final int SlidingMenu_touchModeAbove = 10;
        public static final int SlidingMenu_touchModeBehind = 11;
        public static final int SlidingMenu_viewAbove = 12;
        public static final int SlidingMenu_viewBehind = 13;
        public static final int TitlePageIndicator_android_background = 2;
        public static final int TitlePageIndicator_android_textColor = 1;
        public static final int TitlePageIndicator_android_textSize = 0;
        public static final int TitlePageIndicator_clipPadding = 3;
        public static final int TitlePageIndicator_footerColor = 4;
        public static final int TitlePageIndicator_footerIndicatorHeight = 5;
        public static final int TitlePageIndicator_footerIndicatorStyle = 6;
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 7;
        public static final int TitlePageIndicator_footerLineHeight = 8;
        public static final int TitlePageIndicator_footerPadding = 9;
        public static final int TitlePageIndicator_linePosition = 10;
        public static final int TitlePageIndicator_selectedBold = 11;
        public static final int TitlePageIndicator_selectedColor = 12;
        public static final int TitlePageIndicator_titlePadding = 13;
        public static final int TitlePageIndicator_topPadding = 14;
        public static final int UnderlinePageIndicator_android_background = 0;
        public static final int UnderlinePageIndicator_fadeDelay = 1;
        public static final int UnderlinePageIndicator_fadeLength = 2;
        public static final int UnderlinePageIndicator_fades = 3;
        public static final int UnderlinePageIndicator_selectedColor = 4;
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 3;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 4;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
        public static final int[] CirclePageIndicator = {16842948, 16842964, R.attr.centered, R.attr.fillColor, R.attr.pageColor, R.attr.radius, R.attr.snap, R.attr.strokeColor, R.attr.strokeWidth};
        public static final int[] CustomProgressBar = {R.attr.colorProgress, R.attr.endColor, R.attr.startColor};
        public static final int[] LinePageIndicator = {16842964, R.attr.centered, R.attr.gapWidth, R.attr.lineWidth, R.attr.selectedColor, R.attr.strokeWidth, R.attr.unselectedColor};
        public static final int[] SlidingMenu = {R.attr.behindOffset, R.attr.behindScrollScale, R.attr.behindWidth, R.attr.fadeDegree, R.attr.fadeEnabled, R.attr.mode, R.attr.selectorDrawable, R.attr.selectorEnabled, R.attr.shadowDrawable, R.attr.shadowWidth, R.attr.touchModeAbove, R.attr.touchModeBehind, R.attr.viewAbove, R.attr.viewBehind};
        public static final int[] TitlePageIndicator = {16842901, 16842904, 16842964, R.attr.clipPadding, R.attr.footerColor, R.attr.footerIndicatorHeight, R.attr.footerIndicatorStyle, R.attr.footerIndicatorUnderlinePadding, R.attr.footerLineHeight, R.attr.footerPadding, R.attr.linePosition, R.attr.selectedBold, R.attr.selectedColor, R.attr.titlePadding, R.attr.topPadding};
        public static final int[] UnderlinePageIndicator = {16842964, R.attr.fadeDelay, R.attr.fadeLength, R.attr.fades, R.attr.selectedColor};
        public static final int[] ViewPagerIndicator = {R.attr.vpiCirclePageIndicatorStyle, R.attr.vpiIconPageIndicatorStyle, R.attr.vpiLinePageIndicatorStyle, R.attr.vpiTabPageIndicatorStyle, R.attr.vpiTitlePageIndicatorStyle, R.attr.vpiUnderlinePageIndicatorStyle};

        private styleable() {
        }
    }
}
