package com.example.cca;

public final class R {

    public static final class string {
        public static int upgrade=2131952850;
        public static int upgrade_characters=2131952851;
        public static int upgrade_model_ai=2131952852;
        public static int upgrade_premium=2131952853;
        public static int upgrade_pro=2131952854;
        public static int upgrade_to_premium=2131952855;
        public static int upgrade_to_pro=2131952856;
        public static int upgrade_with=2131952857;
        public static int upgrade_with_the_discount=2131952858;
        public static int upgrade_your_experience=2131952859;
        public static int upload_file=2131952860;
        public static int upload_file_message=2131952861;
        public static int upload_your_pdf=2131952862;
        public static int use_across_multiple_devices=2131952863;
        public static int use_prompt_to_generate_images=2131952864;
        public static int use_this_prompt=2131952865;
        public static int use_with_gemini=2131952866;
        public static int used=2131952867;
        public static int used_times=2131952868;
        public static int user_name=2131952869;
        public static int user_reviews=2131952870;
        public static int verify=2131952873;
        public static int violence=2131952878;
        public static int voice=2131952879;
        public static int voice_assistant=2131952880;
        public static int voice_chat=2131952881;
        public static int voice_chat_feature=2131952882;
        public static int voice_chat_with_start_talking=2131952883;
        public static int voice_mode=2131952884;
        public static int voice_mode_sub=2131952885;
        public static int volume_too_low=2131952886;
        public static int volume_warning=2131952887;
        public static int watch_ad=2131952888;
        public static int watch_ad_to_earn=2131952889;
        public static int watch_ad_to_get=2131952890;
        public static int watch_ads=2131952891;
        public static int we_are_finding=2131952893;
        public static int we_have_a=2131952894;
        public static int week_3_days_free_trial_auto_renewable=2131952895;
        public static int week_l=2131952896;
        public static int weekly=2131952897;
        public static int weekly_access=2131952898;
        public static int weekly_plan=2131952899;
        public static int welcome_back=2131952900;
        public static int welcome_to=2131952901;
        public static int what_are_you_looking_for=2131952902;
        public static int what_s_included=2131952903;
        public static int what_s_new=2131952904;
        public static int whats_new=2131952905;
        public static int whats_new_subtitle_format=2131952906;
        public static int widget_ask_ai=2131952907;
        public static int widget_camera=2131952908;
        public static int widget_description=2131952909;
        public static int widget_description_small=2131952910;
        public static int widget_no_recent_chats=2131952911;
        public static int widget_recent_chats=2131952912;
        public static int widget_voice=2131952913;
        public static int witch=2131952914;
        public static int with_ai=2131952915;
        public static int words_into_images=2131952916;
        public static int words_into_pictures=2131952917;
        public static int work=2131952918;
        public static int work_with_gemini=2131952919;
        public static int work_with_text_images=2131952920;
        public static int write_a_funny_but_not_cringey_comment_what_hashtags_are_trending_for_coffee_posts=2131952921;
        public static int write_a_title=2131952922;
        public static int write_debug_and_explain_code=2131952923;
        public static int write_email=2131952924;
        public static int write_professional_emails_in_seconds=2131952925;
        public static int year=2131952926;
        public static int yearly=2131952927;
        public static int yearly_access=2131952928;
        public static int yearly_plan=2131952929;
        public static int you_earned=2131952930;
        public static int you_have_no_paid_products=2131952931;
        public static int you_have_not_purchased_any_products_yet=2131952932;
        public static int you_have_received_points=2131952933;
        public static int you_need_to_upgrade_to_b_pro_b_to_access_this_b_searchai_b=2131952934;
        public static int you_need_to_upgrade_to_premium_to_continue_using_searchai=2131952935;
        public static int you_need_to_upgrade_to_pro_to_access_this_ai_model=2131952936;
        public static int you_ve_got_a_special_offer=2131952937;
        public static int you_ve_successfully_subscribed=2131952938;
        public static int your_ai_assistant=2131952939;
        public static int your_credits=2131952940;
        public static int your_credits_description=2131952941;
        public static int your_first_year=2131952942;
        public static int your_image_is_generating=2131952943;
        public static int your_offer_expires_in=2131952944;
        public static int your_potential_with_ai=2131952945;
        public static int your_prompt=2131952946;
        public static int 질문을=2131953040;

        private string() {}
    }

    public static final class style {
        public static int App_Custom_Indicator=2132017163;
        public static int BrandTabTextAppearance=2132017455;
        public static int BrandedSwitch_control=2132017456;
        public static int Button_Main=2132017457;
        public static int Button_Tab_Bar=2132017458;
        public static int Button_Tools_Chat=2132017459;
        public static int CircleImageView=2132017463;
        public static int CustomCardCorners=2132017466;
        public static int CustomSwitch=2132017467;
        public static int Custom_MaterialCardView_Intro=2132017464;
        public static int Custom_MaterialCardView_Intro_SearchAI=2132017465;
        public static int DialogStyle=2132017468;
        public static int ExposedDropdownMenuCustom=2132017472;
        public static int FullScreenDialog=2132017474;
        public static int FullScreenDialogBlur=2132017475;
        public static int FullScreenDialogTheme=2132017476;
        public static int ListPopupWindowAnimation=2132017477;
        public static int MaterialAlertDialog_App=2132017478;
        public static int MaterialAlertDialog_App_Body_Text=2132017479;
        public static int MaterialAlertDialog_App_Title_Text=2132017480;
        public static int ModalBottomSheet=2132017515;
        public static int ModalBottomSheetDialog=2132017516;
        public static int MyButton=2132017523;
        public static int MyButton1=2132017525;
        public static int MyButton_ViewInput=2132017524;
        public static int MyDialog=2132017526;
        public static int PopupMenu=2132017541;
        public static int PopupMenuStyle=2132017542;
        public static int RatingBar=2132017574;
        public static int RobotoButtonStyle=2132017575;
        public static int RobotoTextViewStyle=2132017576;
        public static int RoundedCornerImageView=2132017577;
        public static int RoundedImageView24=2132017578;
        public static int ShapeAppearanceOverlay_App_Circle=2132017670;
        public static int ShapeAppearanceOverlay_App_CornerSize10Dp=2132017671;
        public static int ShapeAppearanceOverlay_App_CornerSize12Dp=2132017672;
        public static int ShapeAppearanceOverlay_App_CornerSize14Dp=2132017673;
        public static int ShapeAppearanceOverlay_App_CornerSize17Dp=2132017674;
        public static int ShapeAppearanceOverlay_App_CornerSize18Dp=2132017675;
        public static int ShapeAppearanceOverlay_App_CornerSize50=2132017676;
        public static int ShapeAppearanceOverlay_App_CornerSize6Dp=2132017677;
        public static int ShapeAppearanceOverlay_App_CornerSizeBottom60dp=2132017678;
        public static int ShapeAppearanceOverlay_App_CornerSizeTop12Dp=2132017679;
        public static int ShapeAppearanceOverlay_App_CornerSizeTop20Dp=2132017680;
        public static int ShapeAppearanceOverlay_App_rounded=2132017681;
        public static int ShapeAppearance_App_MediumComponent=2132017596;
        public static int ShapeAppearance_App_SmallComponent_Square=2132017597;
        public static int SmoothCheckBoxStyle=2132017701;
        public static int TextAppearance_App_BottomNavigationView_Active=2132017702;
        public static int TextAppearance_App_BottomNavigationView_Inactive=2132017703;
        public static int TextFiledInput=2132017859;
        public static int TextInputLayoutStyle=2132017860;
        public static int ThemeOverlay_App_ExposedDropdownMenu=2132017985;
        public static int ThemeOverlay_App_MaterialAlertDialog=2132017986;
        public static int ThemeOverlay_App_MaterialAlertDialog_Delete=2132017987;
        public static int Theme_App_MaterialAlertDialog=2132017861;
        public static int Theme_Cca=2132017887;
        public static int Theme_Cca_New=2132017888;
        public static int Theme_Cca_New_FAKE=2132017889;
        public static int Theme_Cca_New_Home=2132017890;
        public static int Theme_Cca_New_SELECT_TEXT=2132017891;
        public static int Theme_Cca_New_TRANSPARENT=2132017892;
        public static int Theme_Cca_Splash=2132017893;
        public static int Theme_Custom_Material3_DayNight=2132017894;
        public static int Widget_App_BottomNavigationView=2132018108;
        public static int Widget_App_Button=2132018109;
        public static int Widget_App_ButtonDelete=2132018111;
        public static int Widget_App_Button_OutlinedButton_IconOnly=2132018110;
        public static int Widget_App_ListPopupWindow=2132018112;
        public static int Widget_App_PositiveButton=2132018113;
        public static int Widget_MaterialComponents_BottomSheet_DragHandle=2132018420;
        public static int animation=2132018586;
        public static int full_screen_popup_watch_ads=2132018596;
        public static int one_rounded=2132018597;

        private style() {}
    }

    public static final class styleable {
        public static int[] CircleProgressView={
            2130968654, 2130968665, 2130969149, 2130969272,
            2130969273, 2130969274, 2130969275, 2130969555,
            2130969636, 2130969808, 2130969811, 2130969988,
            2130969993, 2130969994, 2130970129, 2130970274
        };
        public static int CircleProgressView_autoExpandMax=0;
        public static int CircleProgressView_backgroundColor=1;
        public static int CircleProgressView_expandMultiplier=2;
        public static int CircleProgressView_gradientCenterColor=3;
        public static int CircleProgressView_gradientEndColor=4;
        public static int CircleProgressView_gradientStartColor=5;
        public static int CircleProgressView_gradientType=6;
        public static int CircleProgressView_mainText=7;
        public static int CircleProgressView_maxProgress=8;
        public static int CircleProgressView_progress=9;
        public static int CircleProgressView_progressColor=10;
        public static int CircleProgressView_strokeWidth=11;
        public static int CircleProgressView_subText=12;
        public static int CircleProgressView_subTextColor=13;
        public static int CircleProgressView_textColor=14;
        public static int CircleProgressView_useGradient=15;
        public static int[] ExpandableLayout={
            16842948, 2130969113, 2130969114, 2130969115
        };
        public static int ExpandableLayout_android_orientation=0;
        public static int ExpandableLayout_el_duration=1;
        public static int ExpandableLayout_el_expanded=2;
        public static int ExpandableLayout_el_parallax=3;
        public static int[] ShimmerFrameLayout={
            2130969890, 2130969891, 2130969892, 2130969893,
            2130969894, 2130969895, 2130969896, 2130969897,
            2130969898, 2130969899, 2130969900, 2130969901,
            2130969902, 2130969903, 2130969904, 2130969905,
            2130969906, 2130969907, 2130969908, 2130969909,
            2130969910
        };
        public static int ShimmerFrameLayout_shimmer_auto_start=0;
        public static int ShimmerFrameLayout_shimmer_base_alpha=1;
        public static int ShimmerFrameLayout_shimmer_base_color=2;
        public static int ShimmerFrameLayout_shimmer_clip_to_children=3;
        public static int ShimmerFrameLayout_shimmer_colored=4;
        public static int ShimmerFrameLayout_shimmer_direction=5;
        public static int ShimmerFrameLayout_shimmer_dropoff=6;
        public static int ShimmerFrameLayout_shimmer_duration=7;
        public static int ShimmerFrameLayout_shimmer_fixed_height=8;
        public static int ShimmerFrameLayout_shimmer_fixed_width=9;
        public static int ShimmerFrameLayout_shimmer_height_ratio=10;
        public static int ShimmerFrameLayout_shimmer_highlight_alpha=11;
        public static int ShimmerFrameLayout_shimmer_highlight_color=12;
        public static int ShimmerFrameLayout_shimmer_intensity=13;
        public static int ShimmerFrameLayout_shimmer_repeat_count=14;
        public static int ShimmerFrameLayout_shimmer_repeat_delay=15;
        public static int ShimmerFrameLayout_shimmer_repeat_mode=16;
        public static int ShimmerFrameLayout_shimmer_shape=17;
        public static int ShimmerFrameLayout_shimmer_start_delay=18;
        public static int ShimmerFrameLayout_shimmer_tilt=19;
        public static int ShimmerFrameLayout_shimmer_width_ratio=20;
        public static int[] SlidingTabLayout={
            2130969345, 2130969913, 2130969941, 2130969942
        };
        public static int SlidingTabLayout_indicatorColor=0;
        public static int SlidingTabLayout_shouldExpand=1;
        public static int SlidingTabLayout_slidingTabTextViewId=2;
        public static int SlidingTabLayout_slidingTabView=3;
        public static int[] SmoothCheckBox={
            2130968936, 2130968937, 2130968938, 2130968939,
            2130969107, 2130969991
        };
        public static int SmoothCheckBox_color_checked=0;
        public static int SmoothCheckBox_color_tick=1;
        public static int SmoothCheckBox_color_unchecked=2;
        public static int SmoothCheckBox_color_unchecked_stroke=3;
        public static int SmoothCheckBox_duration=4;
        public static int SmoothCheckBox_stroke_width_smooth=5;
        public static int[] StickHeaderLayout={
            2130969849
        };
        public static int StickHeaderLayout_scrollViewId=0;
        public static int[] SwipeLayout={
            2130968655, 2130969089, 2130969355, 2130969356,
            2130969357, 2130969358, 2130969364, 2130969501,
            2130969502, 2130969835, 2130969836, 2130970028
        };
        public static int SwipeLayout_autoMovingSensitivity=0;
        public static int SwipeLayout_draggedItem=1;
        public static int SwipeLayout_isContinuousSwipe=2;
        public static int SwipeLayout_isEnabledSwipe=3;
        public static int SwipeLayout_isFreeDragAfterOpen=4;
        public static int SwipeLayout_isFreeHorizontalDrag=5;
        public static int SwipeLayout_isTogether=6;
        public static int SwipeLayout_leftDragViewPadding=7;
        public static int SwipeLayout_leftItem=8;
        public static int SwipeLayout_rightDragViewPadding=9;
        public static int SwipeLayout_rightItem=10;
        public static int SwipeLayout_swipeDirection=11;
        public static int[] SwipeRevealLayout={
            2130969086, 2130969212, 2130969648, 2130969662
        };
        public static int SwipeRevealLayout_dragEdge=0;
        public static int SwipeRevealLayout_flingVelocity=1;
        public static int SwipeRevealLayout_minDistRequestDisallowParent=2;
        public static int SwipeRevealLayout_mode=3;
        public static int[] TagView={
            2130968675, 2130969012, 2130969318, 2130969946,
            2130969989, 2130969990, 2130970148, 2130970149,
            2130970150, 2130970281
        };
        public static int TagView_background_color=0;
        public static int TagView_corner_radius=1;
        public static int TagView_horizontal_spacing=2;
        public static int TagView_sort_type=3;
        public static int TagView_stroke_color=4;
        public static int TagView_stroke_width=5;
        public static int TagView_text_color=6;
        public static int TagView_text_font_size=7;
        public static int TagView_text_style=8;
        public static int TagView_vertical_spacing=9;

        private styleable() {}
    }

    public static final class xml {
        public static int appwidget_provider_info=2132148227;
        public static int backup_rules=2132148228;
        public static int data_extraction_rules=2132148230;
        public static int locales_config=2132148233;
        public static int network_security_configuration=2132148238;
        public static int provider_paths=2132148239;

        private xml() {}
    }
}
