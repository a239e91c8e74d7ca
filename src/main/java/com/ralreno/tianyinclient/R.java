package com.ralreno.tianyinclient;

public final class R {
    public static final class xml {
        public static final int aid_list=0x7f120000;
        public static final int filepaths=0x7f120001;
        public static final int oliveapp_camera_camera_preferences=0x7f120002;
        public static final int preferences=0x7f120003;
    }
    public static final class styleable {
        public static final int[] BaseBanner = {
            0x7f030001, 0x7f030002, 0x7f030003, 0x7f030004, 
            0x7f030005, 0x7f030006, 0x7f030009, 0x7f030011, 
            0x7f030012, 0x7f030013, 0x7f030014, 0x7f030015, 
            0x7f030016, 0x7f030017, 0x7f030018, 0x7f030019
        };
        public static final int BaseBanner_bb_barColor = 0;
        public static final int BaseBanner_bb_barPaddingBottom = 1;
        public static final int BaseBanner_bb_barPaddingLeft = 2;
        public static final int BaseBanner_bb_barPaddingRight = 3;
        public static final int BaseBanner_bb_barPaddingTop = 4;
        public static final int BaseBanner_bb_delay = 5;
        public static final int BaseBanner_bb_indicatorGravity = 6;
        public static final int BaseBanner_bb_isAutoScrollEnable = 7;
        public static final int BaseBanner_bb_isBarShowWhenLast = 8;
        public static final int BaseBanner_bb_isIndicatorShow = 9;
        public static final int BaseBanner_bb_isLoopEnable = 10;
        public static final int BaseBanner_bb_isTitleShow = 11;
        public static final int BaseBanner_bb_period = 12;
        public static final int BaseBanner_bb_scale = 13;
        public static final int BaseBanner_bb_textColor = 14;
        public static final int BaseBanner_bb_textSize = 15;
        public static final int[] BaseIndicatorBanner = {
            0x7f030007, 0x7f030008, 0x7f03000a, 0x7f03000b, 
            0x7f03000c, 0x7f03000d, 0x7f03000e, 0x7f03000f, 
            0x7f030010
        };
        public static final int BaseIndicatorBanner_bb_indicatorCornerRadius = 0;
        public static final int BaseIndicatorBanner_bb_indicatorGap = 1;
        public static final int BaseIndicatorBanner_bb_indicatorHeight = 2;
        public static final int BaseIndicatorBanner_bb_indicatorSelectColor = 3;
        public static final int BaseIndicatorBanner_bb_indicatorSelectRes = 4;
        public static final int BaseIndicatorBanner_bb_indicatorStyle = 5;
        public static final int BaseIndicatorBanner_bb_indicatorUnselectColor = 6;
        public static final int BaseIndicatorBanner_bb_indicatorUnselectRes = 7;
        public static final int BaseIndicatorBanner_bb_indicatorWidth = 8;
        public static final int[] CameraFlavor = {
            0x7f030051
        };
        public static final int CameraFlavor_oliveapp_sdktitle = 0;
        public static final int[] CirclePageIndicator = {
            0x010100c4, 0x010100d4, 0x7f03001d, 0x7f030026, 
            0x7f030053, 0x7f030067, 0x7f03006f, 0x7f030071, 
            0x7f030072
        };
        public static final int CirclePageIndicator_android_orientation = 0;
        public static final int CirclePageIndicator_android_background = 1;
        public static final int CirclePageIndicator_centered = 2;
        public static final int CirclePageIndicator_fillColor = 3;
        public static final int CirclePageIndicator_pageColor = 4;
        public static final int CirclePageIndicator_radius = 5;
        public static final int CirclePageIndicator_snap = 6;
        public static final int CirclePageIndicator_strokeColor = 7;
        public static final int CirclePageIndicator_strokeWidth = 8;
        public static final int[] CustomProgressBar = {
            0x7f03001f, 0x7f030020, 0x7f030070
        };
        public static final int CustomProgressBar_colorProgress = 0;
        public static final int CustomProgressBar_endColor = 1;
        public static final int CustomProgressBar_startColor = 2;
        public static final int[] FixedAspectLayout = {
            0x7f030046, 0x7f03004a
        };
        public static final int FixedAspectLayout_oliveapp_aspectRatio = 0;
        public static final int FixedAspectLayout_oliveapp_fixMode = 1;
        public static final int[] FontFamily = {
            0x7f030028, 0x7f030029, 0x7f03002a, 0x7f03002b, 
            0x7f03002c, 0x7f03002d
        };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {
            0x7f030027, 0x7f03002e, 0x7f03002f
        };
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int[] IconIndicator = {
            0x7f03004b, 0x7f030050
        };
        public static final int IconIndicator_oliveapp_icons = 0;
        public static final int IconIndicator_oliveapp_modes = 1;
        public static final int[] LinePageIndicator = {
            0x010100d4, 0x7f03001d, 0x7f030036, 0x7f030043, 
            0x7f030069, 0x7f030072, 0x7f030077
        };
        public static final int LinePageIndicator_android_background = 0;
        public static final int LinePageIndicator_centered = 1;
        public static final int LinePageIndicator_gapWidth = 2;
        public static final int LinePageIndicator_lineWidth = 3;
        public static final int LinePageIndicator_selectedColor = 4;
        public static final int LinePageIndicator_strokeWidth = 5;
        public static final int LinePageIndicator_unselectedColor = 6;
        public static final int[] PercentLayout_Layout = {
            0x7f030038, 0x7f030039, 0x7f03003a, 0x7f03003b, 
            0x7f03003c, 0x7f03003d, 0x7f03003e, 0x7f03003f, 
            0x7f030040, 0x7f030041
        };
        public static final int PercentLayout_Layout_layout_aspectRatio = 0;
        public static final int PercentLayout_Layout_layout_heightPercent = 1;
        public static final int PercentLayout_Layout_layout_marginBottomPercent = 2;
        public static final int PercentLayout_Layout_layout_marginEndPercent = 3;
        public static final int PercentLayout_Layout_layout_marginLeftPercent = 4;
        public static final int PercentLayout_Layout_layout_marginPercent = 5;
        public static final int PercentLayout_Layout_layout_marginRightPercent = 6;
        public static final int PercentLayout_Layout_layout_marginStartPercent = 7;
        public static final int PercentLayout_Layout_layout_marginTopPercent = 8;
        public static final int PercentLayout_Layout_layout_widthPercent = 9;
        public static final int[] Picture = {
            0x7f03004b, 0x7f03004c, 0x7f03004f, 0x7f030052
        };
        public static final int Picture_oliveapp_icons = 0;
        public static final int Picture_oliveapp_images = 1;
        public static final int Picture_oliveapp_largeIcons = 2;
        public static final int Picture_oliveapp_singleIcon = 3;
        public static final int[] PullToRefresh = {
            0x7f030054, 0x7f030055, 0x7f030056, 0x7f030057, 
            0x7f030058, 0x7f030059, 0x7f03005a, 0x7f03005b, 
            0x7f03005c, 0x7f03005d, 0x7f03005e, 0x7f03005f, 
            0x7f030060, 0x7f030061, 0x7f030062, 0x7f030063, 
            0x7f030064, 0x7f030065, 0x7f030066
        };
        public static final int PullToRefresh_ptrAdapterViewBackground = 0;
        public static final int PullToRefresh_ptrAnimationStyle = 1;
        public static final int PullToRefresh_ptrDrawable = 2;
        public static final int PullToRefresh_ptrDrawableBottom = 3;
        public static final int PullToRefresh_ptrDrawableEnd = 4;
        public static final int PullToRefresh_ptrDrawableStart = 5;
        public static final int PullToRefresh_ptrDrawableTop = 6;
        public static final int PullToRefresh_ptrHeaderBackground = 7;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 8;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 9;
        public static final int PullToRefresh_ptrHeaderTextColor = 10;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 11;
        public static final int PullToRefresh_ptrMode = 12;
        public static final int PullToRefresh_ptrOverScroll = 13;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 14;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 16;
        public static final int PullToRefresh_ptrShowIndicator = 17;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 18;
        public static final int[] ShowChoices = {
            0x7f030047, 0x7f030048, 0x7f030049, 0x7f03004d, 
            0x7f03004e
        };
        public static final int ShowChoices_oliveapp_defaultValue = 0;
        public static final int ShowChoices_oliveapp_entries = 1;
        public static final int ShowChoices_oliveapp_entryValues = 2;
        public static final int ShowChoices_oliveapp_key = 3;
        public static final int ShowChoices_oliveapp_labelList = 4;
        public static final int[] SlidingMenu = {
            0x7f03001a, 0x7f03001b, 0x7f03001c, 0x7f030021, 
            0x7f030023, 0x7f030044, 0x7f03006b, 0x7f03006c, 
            0x7f03006d, 0x7f03006e, 0x7f030075, 0x7f030076, 
            0x7f030078, 0x7f030079
        };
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
        public static final int[] TabButton = {
            0x7f030045, 0x7f03006a
        };
        public static final int TabButton_normal_bg_res = 0;
        public static final int TabButton_selected_bg_res = 1;
        public static final int[] TitlePageIndicator = {
            0x01010095, 0x01010098, 0x010100d4, 0x7f03001e, 
            0x7f030030, 0x7f030031, 0x7f030032, 0x7f030033, 
            0x7f030034, 0x7f030035, 0x7f030042, 0x7f030068, 
            0x7f030069, 0x7f030073, 0x7f030074
        };
        public static final int TitlePageIndicator_android_textSize = 0;
        public static final int TitlePageIndicator_android_textColor = 1;
        public static final int TitlePageIndicator_android_background = 2;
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
        public static final int[] UnderlinePageIndicator = {
            0x010100d4, 0x7f030022, 0x7f030024, 0x7f030025, 
            0x7f030069
        };
        public static final int UnderlinePageIndicator_android_background = 0;
        public static final int UnderlinePageIndicator_fadeDelay = 1;
        public static final int UnderlinePageIndicator_fadeLength = 2;
        public static final int UnderlinePageIndicator_fades = 3;
        public static final int UnderlinePageIndicator_selectedColor = 4;
        public static final int[] ViewPagerIndicator = {
            0x7f03007a, 0x7f03007b, 0x7f03007c, 0x7f03007d, 
            0x7f03007e, 0x7f03007f
        };
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 3;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 4;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
        public static final int[] vj_PullListView = {
            0x7f030000, 0x7f030037
        };
        public static final int vj_PullListView_addPullHeaderByUser = 0;
        public static final int vj_PullListView_getMoreType = 1;
    }
    public static final class style {
        public static final int AlertDialog=0x7f100000;
        public static final int AppBaseTheme=0x7f100001;
        public static final int AppSlash_Theme=0x7f100002;
        public static final int AppTheme=0x7f100003;
        public static final int CaptureTheme=0x7f100004;
        public static final int CustomTabPageIndicator=0x7f100005;
        public static final int CustomTabPageIndicator_Text=0x7f100006;
        public static final int Dislpay_View_Setting=0x7f100007;
        public static final int Holo_ActionBar=0x7f100008;
        public static final int HomePageLinearLayoutItem=0x7f100009;
        public static final int ListLineBgTheme=0x7f10000a;
        public static final int ListLineBgThemeBlue=0x7f10000b;
        public static final int ListLineBgThemeRed=0x7f10000c;
        public static final int NavPage=0x7f10000d;
        public static final int OnScreenHintTextAppearance=0x7f10000e;
        public static final int OnScreenHintTextAppearance_Small=0x7f10000f;
        public static final int PageMainBgTheme=0x7f100010;
        public static final int PageMainBgThemeBlue=0x7f100011;
        public static final int PageMainBgThemeRed=0x7f100012;
        public static final int PageTopTitleImageViewTheme=0x7f100013;
        public static final int PageTopTitleImageViewThemeBlack=0x7f100014;
        public static final int PageTopTitleLayoutTheme=0x7f100015;
        public static final int PageTopTitleLayoutThemeBlack=0x7f100016;
        public static final int PageTopTitleLayoutThemeBlue=0x7f100017;
        public static final int PageTopTitleLayoutThemeRed=0x7f100018;
        public static final int PageTopTitleSegmentTheme=0x7f100019;
        public static final int PageTopTitleSegmentThemeBlue=0x7f10001a;
        public static final int PopupTitleSeparator=0x7f10001b;
        public static final int PopupTitleText=0x7f10001c;
        public static final int ResultButton=0x7f10001d;
        public static final int ReviewControlIcon=0x7f10001e;
        public static final int SettingItemList=0x7f10001f;
        public static final int SettingItemTitle=0x7f100020;
        public static final int SettingPopupWindow=0x7f100021;
        public static final int SettingRow=0x7f100022;
        public static final int ShareButton=0x7f100023;
        public static final int SlideInOut=0x7f100024;
        public static final int StyledIndicators=0x7f100025;
        public static final int SwitcherButton=0x7f100026;
        public static final int TextAppearance_Compat_Notification=0x7f100027;
        public static final int TextAppearance_Compat_Notification_Info=0x7f100028;
        public static final int TextAppearance_Compat_Notification_Info_Media=0x7f100029;
        public static final int TextAppearance_Compat_Notification_Line2=0x7f10002a;
        public static final int TextAppearance_Compat_Notification_Line2_Media=0x7f10002b;
        public static final int TextAppearance_Compat_Notification_Media=0x7f10002c;
        public static final int TextAppearance_Compat_Notification_Time=0x7f10002d;
        public static final int TextAppearance_Compat_Notification_Time_Media=0x7f10002e;
        public static final int TextAppearance_Compat_Notification_Title=0x7f10002f;
        public static final int TextAppearance_Compat_Notification_Title_Media=0x7f100030;
        public static final int TextAppearance_TabPageIndicator=0x7f100031;
        public static final int Theme_Camera=0x7f100032;
        public static final int Theme_PageIndicatorDefaults=0x7f100033;
        public static final int Theme_ProxyLauncher=0x7f100034;
        public static final int Theme_Transparent=0x7f100035;
        public static final int Widget=0x7f100036;
        public static final int Widget_Compat_NotificationActionContainer=0x7f100037;
        public static final int Widget_Compat_NotificationActionText=0x7f100038;
        public static final int Widget_IconPageIndicator=0x7f100039;
        public static final int Widget_TabPageIndicator=0x7f10003a;
        public static final int chinaums_scrollbar_style=0x7f10003b;
        public static final int common_btnview=0x7f10003c;
        public static final int common_btnview1=0x7f10003d;
        public static final int common_btnview3=0x7f10003e;
        public static final int common_edtview=0x7f10003f;
        public static final int common_listview=0x7f100040;
        public static final int common_textview=0x7f100041;
        public static final int detail_bill_month=0x7f100042;
        public static final int dialog_theme=0x7f100043;
        public static final int empty_textview=0x7f100044;
        public static final int formBackground=0x7f100045;
        public static final int formTextView=0x7f100046;
        public static final int formWidget=0x7f100047;
        public static final int lineBetweenWidget=0x7f100048;
        public static final int main_bar_text_style=0x7f100049;
        public static final int main_tab_bottom=0x7f10004a;
        public static final int myTransparent=0x7f10004b;
        public static final int oliveapp_camera_SwitcherButton=0x7f10004c;
        public static final int popWindow_anim_style=0x7f10004d;
        public static final int truereg_steptag_txt_active=0x7f10004e;
        public static final int truereg_steptag_txt_inactive=0x7f10004f;
        public static final int umsDialogStyle=0x7f100050;
        public static final int umsLoadingDialogTransparentBGStyle=0x7f100051;
        public static final int update_listview=0x7f100052;
        public static final int vj_AppTheme=0x7f100053;
        public static final int vj_falemeTheme=0x7f100054;
        public static final int vj_level_text_black=0x7f100055;
        public static final int vj_level_text_gray=0x7f100056;
        public static final int vj_level_text_mediuml_black=0x7f100057;
        public static final int vj_level_text_mediuml_blue=0x7f100058;
        public static final int vj_loading_dialog=0x7f100059;
        public static final int vj_myincome_text_mediuml_black=0x7f10005a;
        public static final int vj_myincome_text_mediuml_blue=0x7f10005b;
        public static final int vj_myincome_text_small_black=0x7f10005c;
        public static final int vj_myincome_text_small_blue=0x7f10005d;
        public static final int vj_qdi_text_large=0x7f10005e;
        public static final int vj_qdi_text_mediuml=0x7f10005f;
        public static final int vj_qdi_text_small=0x7f100060;
        public static final int vj_task_text_mediuml=0x7f100061;
        public static final int vj_task_text_small=0x7f100062;
        public static final int vj_withdrawal_text_mediuml_black=0x7f100063;
        public static final int vj_withdrawal_text_small_black=0x7f100064;
    }
    public static final class string {
        public static final int Set_free_password_threshold_success=0x7f0f0000;
        public static final int about_company_name=0x7f0f0001;
        public static final int about_copyright=0x7f0f0002;
        public static final int about_defult_version=0x7f0f0003;
        public static final int about_title=0x7f0f0004;
        public static final int action_settings=0x7f0f0005;
        public static final int active_complete=0x7f0f0006;
        public static final int active_phone_num=0x7f0f0007;
        public static final int activity_retrieve=0x7f0f0008;
        public static final int activity_retrievepwd_authenticationcode=0x7f0f0009;
        public static final int activity_retrievepwd_getSMSCheckNum=0x7f0f000a;
        public static final int activity_retrievepwd_phone=0x7f0f000b;
        public static final int app_name=0x7f0f000c;
        public static final int app_neway_des=0x7f0f000d;
        public static final int app_neway_invoice_reserve_des=0x7f0f000e;
        public static final int app_neway_numbermodify_des=0x7f0f000f;
        public static final int app_neway_retrievepwd_des=0x7f0f0010;
        public static final int app_neway_tittle=0x7f0f0011;
        public static final int app_neway_voice_unicon_mobiledata_order_des=0x7f0f0012;
        public static final int app_picker_name=0x7f0f0013;
        public static final int app_reminder_invoice_reserve_des=0x7f0f0014;
        public static final int app_reminder_numbermodify_des=0x7f0f0015;
        public static final int app_reminder_reportorcancelloss_des=0x7f0f0016;
        public static final int app_reminder_retrievepwd_des=0x7f0f0017;
        public static final int app_reminder_tittle=0x7f0f0018;
        public static final int app_reminder_unicom_convert_to4g_user__des=0x7f0f0019;
        public static final int app_reminder_unicon_mobiledata_order__des=0x7f0f001a;
        public static final int app_tip=0x7f0f001b;
        public static final int balance_balance=0x7f0f001c;
        public static final int balance_telephone_expenses=0x7f0f001d;
        public static final int balance_telephone_send=0x7f0f001e;
        public static final int balance_title=0x7f0f001f;
        public static final int bank_of_card=0x7f0f0020;
        public static final int begin_to_scan=0x7f0f0021;
        public static final int bill_title=0x7f0f0022;
        public static final int bookmark_picker_name=0x7f0f0023;
        public static final int brokerage=0x7f0f0024;
        public static final int businesslist_title=0x7f0f0025;
        public static final int button_add_calendar=0x7f0f0026;
        public static final int button_add_contact=0x7f0f0027;
        public static final int button_book_search=0x7f0f0028;
        public static final int button_cancel=0x7f0f0029;
        public static final int button_custom_product_search=0x7f0f002a;
    }
}
