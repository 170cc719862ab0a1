package com.zenbefen.appavm5s3xcn1;

/**
 * Holds the application's resource identifier constants.
 */
public final class R {

    public static final class color {
        /**  user login */
        public static final int user_login_label=0x7f090009;
        public static final int user_login_edit=0x7f09000a;
        public static final int user_login_value=0x7f09000b;
        /**  btg global color */
        public static final int btg_global_translucent_white=0x7f090000;
        public static final int btg_global_black=0x7f090001;
        public static final int btg_global_gray=0x7f090002;
        public static final int btg_global_light_white=0x7f090003;
        public static final int background=0x7f090004;
        public static final int transparent=0x7f090006;
        public static final int white=0x7f090005;
        /**  userpage */
        public static final int user_page_joint_item_nor=0x7f09000c;
        public static final int user_page_list_item_nor=0x7f09000d;
        public static final int user_page_list_item_pre=0x7f09000e;
        /**  ddcolor */
        public static final int ddtipcolor=0x7f090007;
        public static final int province_line_border=0x7f090008;
        public static final int search_normalbg=0x7f09001a;
        public static final int search_pressbg=0x7f09001b;
        public static final int ddalert_default_nomal_bg=0x7f09000f;
        public static final int ddalert_default_pressed_bg=0x7f090010;
        public static final int ddalert_menu_list_item_color=0x7f090011;
        public static final int ddalert_menu_grid_item_color=0x7f090012;
        public static final int ddalert_cancel_color=0x7f090013;
        public static final int ddalert_menu_list_divider_color=0x7f090014;
        public static final int ddalert_window_color=0x7f090015;
        public static final int ddalert_dialog_title_textColor=0x7f090016;
        public static final int ddalert_dialog_msg_textColor=0x7f090017;
        public static final int ddalert_dialog_okcancel_textColor=0x7f090018;
        public static final int ddalert_progress_layout_color=0x7f090019;
        public static final int result_view=0x7f09002d;
        public static final int viewfinder_mask=0x7f090029;
        public static final int viewfinder_laser=0x7f090028;
        public static final int viewfinder_frame=0x7f090027;
        public static final int viewfinder_white=0x7f09002c;
        public static final int viewfinder_yellow=0x7f09002b;
        public static final int possible_result_points=0x7f09002e;
        public static final int result_label=0x7f09002f;
        public static final int viewfinder_bottom=0x7f09002a;

        public static final int link_text=0x7f090030;
        public static final int save_text=0x7f090031;
        public static final int header_border=0x7f090032;
        public static final int clarity=0x7f090033;
        public static final int chat_setting_label=0x7f090034;
        public static final int chat_setting_value=0x7f090035;

        public static final int group_item_press=0x7f090036;
        public static final int group_item_normal=0x7f090037;


        /* ----- rong cloud chat color begin ----- */
        public final static int rc_text_color_primary = 0x7f090038;
        public final static int rc_text_color_secondary = 0x7f090039;
        public final static int rc_text_color_tertiary = 0x7f09003a;
        public static final int rc_text_color_primary_inverse = 0x7f09003b;
        public final static int rc_normal_bg = 0x7f09003c;
        public final static int rc_message_user_name = 0x7f09003d;
        public final static int rc_notification_bg = 0x7f09003e;
        public final static int rc_conversation_top_bg = 0x7f09003f;
        public final static int rc_plugins_bg = 0x7f090040;
        public final static int rc_input_bg = 0x7f090041;
        public final static int rc_text_voice = 0x7f090042;
        public final static int rc_notice_warning = 0x7f090043;
        public final static int rc_notice_normal = 0x7f090044;
        public final static int rc_notice_text = 0x7f090045;
        public final static int rc_draft_color = 0x7f090046;
        public static final int rc_voice_color = 0x7f090047;
        /* ----- rong cloud chat color end ----- */
        public static final int publish_section_list_selector=0x7f090026;
        public static final int publish_status_text_never=0x7f090020;
        public static final int publish_status_text_have=0x7f090021;
        public static final int publish_status_text_publish=0x7f090022;
        public static final int publish_status_text_back=0x7f090023;
        public static final int publish_section_list_normal=0x7f090024;
        public static final int publish_section_list_choose=0x7f090025;
        public static final int publish_info_text_normal=0x7f09001e;
        public static final int publish_info_text_choose=0x7f09001f;

        public static final int default_ascv_selected_color=0x7f09001c;
        public static final int default_ascv_unselected_color=0x7f09001d;

        public static final int seekhelp_input_menu_title=0x7f090048;
        public static final int seekhelp_detail_btn=0x7f090049;
        public static final int seekhelp_list_section=0x7f09004a;
        public static final int seekhelp_list_item_nor=0x7f09004b;
        public static final int seekhelp_list_item_pre=0x7f09004c;
        public static final int mix2_btn_disable=0x7f09004d;
        public static final int mix2_dlg_title=0x7f09004e;
        public static final int mix2_item_title=0x7f09004f;
        public static final int mix3_line_cut=0x7f090050;
        public static final int page_icon_follow_added=0x7f090051;
        public static final int page_icon_follow_label=0x7f090052;
    }

    public static final class bool {
        public static final int rc_is_show_warning_notification=0x7f0d0000;

        public static final int hasIM=0x7f0d0001;
    }

    public static final class attr {
        public static final int popWindowWidth=0x7f010002;

        public static final int listContainer=0x7f010005;
        public static final int uiControl=0x7f010006;
        public static final int listItem=0x7f010007;
        /** 选中时的文字颜色 */
        public static final int selectTextColor=0x7f010011;
        public static final int leftPadding=0x7f010031;
        public static final int rightPadding=0x7f010032;
        public static final int NoPlayColor=0x7f010018;
        public static final int CurPlayColor=0x7f010017;

        public static final int playBG=0x7f01001e;
        public static final int pauseBG=0x7f01001f;
        public static final int actionbarStyle=0x7f010029;
        public static final int dividerVisible=0x7f01002e;
        public static final int muteSrc=0x7f010014;
        public static final int vpiTabPageIndicatorStyle=0x7f01004d;
        public static final int unselectTextColor=0x7f010010;
        public static final int gestureLevel=0x7f01000e;
        public static final int alignCenter=0x7f010013;

        public static final int btg_dividerWidth=0x7f010028;
        public static final int btg_rv_background=0x7f010026;
        public static final int btg_rv_foreground=0x7f010027;
        public static final int min_adapter_stack=0x7f01004a;
        public static final int max_visible=0x7f01004b;
        public static final int fliporientation=0x7f010046;
        public static final int playingRes=0x7f010020;
        public static final int pausedRes=0x7f010021;
        public static final int adConfig=0x7f01000f;
        public static final int ptrMode=0x7f010037;
        public static final int drag_start_mode=0x7f010065;
        public static final int remove_mode=0x7F01005C;
        /** 拖拽的手柄 id */
        public static final int drag_handle_id=0x7F010066;

        public static final int RCMinShortSideSize=0x7f01006a;
        public static final int RCCornerRadius=0x7F01006B;
        public static final int RCShape=0x7F01006C;
        public static final int RCDefDrawable=0x7F01006D;
        public static final int RCActiveColor=0x7F010070;
        public static final int RCInactiveColor=0x7F010071;
        public static final int RCRadius=0x7F010072;
        public static final int RCSpacing=0x7F010073;
        public static final int RCCentered=0x7F010074;
        public static final int RCFadeOut=0x7F010075;
        public static final int RCSideBuffer=0x7F01006F;
        public static final int RCActiveType=0x7F010077;
        public static final int RCInactiveType=0x7F010076;
        public static final int RCSnap=0x7F010078;

        public static final int TimeFormat=0x7f010004;

        public static final int ptrListViewExtrasEnabled=0x7F010041;
        public static final int ptrScrollingWhileRefreshingEnabled=0x7F010040;
        public static final int dividerColor=0x7f01002d;
        public static final int RCStyle=0x7F01006E;

        public static final int float_background_color=0x7f01005b;
        public static final int drag_scroll_start=0x7f010059;
        public static final int max_drag_scroll_speed=0x7f01005a;
        public static final int collapsed_height=0x7f010058;
        public static final int rotation_degrees=0x7f010049;
        public static final int animationBitmapFormat=0x7f010047;

        public static final int layerAttrs=0x7f010000;
        public static final int canPopupWindow=0x7f010001;
        public static final int popWindowHeight=0x7f010003;
        public static final int soundSeekContainer=0x7f010008;
        public static final int soundSeekSilent=0x7f010009;
        public static final int definitionContainer=0x7f01000a;
        public static final int adSoundSeekSilent=0x7f01000b;
        public static final int decodingTypeContainer=0x7f01000c;
        public static final int decodingTypeDialogAdapter=0x7f01000d;
        public static final int selectBg=0x7f010012;
        public static final int loadingText=0x7f010015;
        public static final int preLoadingText=0x7f010016;
        public static final int LockOpenImg=0x7f010019;
        public static final int LockCloseImg=0x7f01001a;
        public static final int orientation=0x7f01001b;
        public static final int decodingType=0x7f01001c;
        public static final int useStatusBar=0x7f01001d;
        public static final int tickerImgList=0x7f010022;
        public static final int tickerTextColor=0x7f010023;
        public static final int tickerTextSize=0x7f010024;
        public static final int resolutionTag=0x7f010025;
        public static final int height=0x7f01002a;
        public static final int background=0x7f01002b;
        public static final int titleColor=0x7f01002c;
        public static final int titleTextSize=0x7f01002f;
        public static final int titleGravity=0x7f010030;
        public static final int ptrRefreshableViewBackground=0x7f010033;
        public static final int ptrHeaderBackground=0x7f010034;
        public static final int ptrHeaderTextColor=0x7f010035;
        public static final int ptrHeaderSubTextColor=0x7f010036;
        public static final int ptrShowIndicator=0x7f010038;
        public static final int ptrDrawable=0x7f010039;
        public static final int ptrDrawableStart=0x7f01003a;
        public static final int ptrDrawableEnd=0x7f01003b;
        public static final int ptrOverScroll=0x7f01003c;
        public static final int ptrHeaderTextAppearance=0x7f01003d;
        public static final int ptrSubHeaderTextAppearance=0x7f01003e;
        public static final int ptrAnimationStyle=0x7f01003f;
        public static final int ptrRotateDrawableWhilePulling=0x7f010042;
        public static final int ptrAdapterViewBackground=0x7f010043;
        public static final int ptrDrawableTop=0x7f010044;
        public static final int ptrDrawableBottom=0x7f010045;
        public static final int SwipeFlingStyle=0x7f010048;
        public static final int backgroundColor=0x7f01004c;
        public static final int ascv_unselectedTextColor=0x7f01004e;
        public static final int ascv_unselectedColor=0x7f01004f;
        public static final int ascv_selectedColor=0x7f010050;
        public static final int ascv_selectedTextColor=0x7f010051;
        public static final int ascv_items=0x7f010052;
        public static final int ascv_values=0x7f010053;
        public static final int ascv_equalWidth=0x7f010054;
        public static final int ascv_stretch=0x7f010055;
        public static final int ascv_defaultSelection=0x7f010056;
        public static final int ascv_identifier=0x7f010057;
        public static final int track_drag_sort=0x7f01005d;
        public static final int float_alpha=0x7f01005e;
        public static final int slide_shuffle_speed=0x7f01005f;
        public static final int remove_animation_duration=0x7f010060;
        public static final int drop_animation_duration=0x7f010061;
        public static final int drag_enabled=0x7f010062;
        public static final int sort_enabled=0x7f010063;
        public static final int remove_enabled=0x7f010064;
        public static final int fling_handle_id=0x7f010067;
        public static final int click_remove_id=0x7f010068;
        public static final int use_default_controller=0x7f010069;
        public static final int auto_select_effect=0x7f010079;
        public static final int max_select=0x7f01007a;
        public static final int gravity=0x7f01007b;
    }

    public static final class array {
        public static final int btg_report_tag_priority_name=0x7f0a0000;
        public static final int btg_tag_priority_res=0x7f0a0001;
        public static final int report_type=0x7f0a0002;
        public static final int sv_videoview_layers=0x7f0a0003;
        public static final int sv_videoview_layer_controllayer=0x7f0a0004;
        public static final int sv_videoview_layer_controllayer2=0x7f0a0006;
        public static final int rc_emoji_res=0x7f0a0007;
        public static final int rc_emoji_code=0x7f0a0008;
        public static final int only_horizon=0x7f0a0005;
    }

    public static final class anim {
        public static final int in_bottomtop=0x7f040004;
        public static final int out_bottomtop=0x7f040009;
        public static final int in_topbottom=0x7f040005;
        public static final int out_topbottom=0x7f04000a;
        public static final int slide_top_in=0x7f040016;
        public static final int slide_top_out=0x7f040017;
        public static final int slide_bottom_in=0x7f040010;
        public static final int slide_bottom_out=0x7f040011;
        public static final int slide_right_in=0x7f040014;
        public static final int slide_right_out=0x7f040015;
        public static final int slide_left_in=0x7f040012;
        public static final int slide_left_out=0x7f040013;
        public static final int refresh_rotate=0x7f04000b;
        /**
         * splash Translate
         */
        public static final int splash_left_fadeout=0x7f040018;
        public static final int splash_right_fadeout=0x7f040019;
        public static final int splash_zoomout_fadeout=0x7f04001a;
        public static final int falling_top_in=0x7f040003;
        public static final int falling_bottom_out=0x7f040002;
        public static final int seekhelp_praise_add_one=0x7f04000f;
        public static final int seekhelp4_praise_add_one=0x7f04000e;

        public static final int submission_add_appear=0x7f04001b;
        public static final int submission_add_disappear=0x7f04001c;
        /** video list  from right*/
        public static final int video_list_fade_from_right=0x7f04001f;
        public static final int video_list_from_right_in=0x7f040020;
        public static final int listview_flush_frame2=0x7f040008;
        public static final int up_to_down_translate=0x7f04001d;
        public static final int down_to_up_translate=0x7f040000;
        public static final int up_to_down_translate2=0x7f04001e;

        public static final int down_to_up_translate2=0x7f040001;

        public static final int left_to_right_translate=0x7f040006;
        public static final int right_to_left_translate=0x7f04000c;
        public static final int left_to_right_translate2=0x7f040007;
        public static final int right_to_left_translate2=0x7f04000d;
        public static final int zoom_out = 0x7f040021;
    }

}
