package com.zenbefen.appavm5s3xcn1;

// Holds the nested styleable and style classes, which hold resource ID constants
// for custom view attributes and app styles.
public final class R {
    public static final class style {
        public static final int RCTheme_TextView = 2131427360;
        public static final int RCTheme_TextView_Small = 2131427361;
        public static final int RCTheme_TextView_Large = 2131427362;
        public static final int RCTheme_TextView_Medium = 2131427363;
        public static final int RCTheme_TextView_Large_Inverse = 2131427364;
        public static final int RCTheme = 2131427359;
        public static final int AnimBottom = 2131427345;
        public static final int AnimFalling = 2131427347;
        public static final int AnimationActivity = 2131427344;
        public static final int AppBaseTheme = 2131427335;
        public static final int AppTheme = 2131427336;
        public static final int BtgAlertDialog = 2131427328;
        public static final int ButtomDialog = 2131427346;
        public static final int CornerDialog = 2131427349;
        public static final int DDActionBar = 2131427338;
        public static final int DDAlertStyle = 2131427339;
        public static final int MediaController_Text = 2131427348;
        public static final int MyDialog = 2131427356;
        public static final int ProgressBar_Mini = 2131427343;
        public static final int RCTheme_Message_RichContent_TextView = 2131427370;
        public static final int RCTheme_Message_TextView = 2131427368;
        public static final int RCTheme_Message_Username_TextView = 2131427369;
        public static final int RCTheme_Notification = 2131427367;
        public static final int RCTheme_TextView_New = 2131427365;
        public static final int RcDialog = 2131427366;
        public static final int SlideBackTheme = 2131427337;
        public static final int SwipeFling = 2131427355;
        public static final int WelComeTheme = 2131427371;
        public static final int btg_global_text_btn_negative = 2131427330;
        public static final int btg_global_text_btn_positive = 2131427331;
        public static final int btg_global_text_content = 2131427329;
        public static final int btg_global_text_gray = 2131427332;
        public static final int btg_progress_dialog = 2131427334;
        public static final int btg_tag_priority_text_light_content = 2131427333;
        public static final int custom_checkbox = 2131427357;
        public static final int ddalert_dialog_windowstyle = 2131427353;
        public static final int ddalert_menu_animstyle = 2131427354;
        public static final int ddalert_menu_windowstyle = 2131427352;
        public static final int largeCustomProgressBar = 2131427340;
        public static final int mediumCustomProgressBar = 2131427341;
        public static final int msgContentText = 2131427373;
        public static final int msgTitleText = 2131427372;
        public static final int preview_checkbox = 2131427358;
        public static final int settingItemText = 2131427351;
        public static final int setting_item = 2131427350;
        public static final int smallCustomProgressBar = 2131427342;
    }
    public static final class styleable {
        public static final int[] BtgRippleView = {2130772006, 2130772007};
        public static final int BtgRippleView_btg_rv_background = 0x00000000;
        public static final int BtgRippleView_btg_rv_foreground = 0x00000001;
        public static final int[] BtgHorizontalListView = {16842976, 16843049, 16843685, 2130772008};
        public static final int BtgHorizontalListView_android_fadingEdgeLength = 0;
        public static final int BtgHorizontalListView_android_divider = 1;
        public static final int BtgHorizontalListView_android_requiresFadingEdge = 2;
        public static final int BtgHorizontalListView_btg_dividerWidth = 3;
        public static final int[] DDActionBar = {2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014,
                2130772015, 2130772016, 2130772017, 2130772018};
        public static final int DDActionBar_actionbarStyle = 0;
        public static final int DDActionBar_height = 1;
        public static final int DDActionBar_background = 2;
        public static final int DDActionBar_titleColor = 3;
        public static final int DDActionBar_dividerColor = 4;
        public static final int DDActionBar_dividerVisible = 5;
        public static final int DDActionBar_titleTextSize = 6;
        public static final int DDActionBar_titleGravity = 7;
        public static final int DDActionBar_leftPadding = 8;
        public static final int DDActionBar_rightPadding = 9;
        public static final int[] PullToRefresh = {2130772019, 2130772020, 2130772021, 2130772022, 2130772023,
                2130772024, 2130772025, 2130772026, 2130772027, 2130772028, 2130772029, 2130772030, 2130772031,
                2130772032, 2130772033, 2130772034, 2130772035, 2130772036, 2130772037};
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0x00000000;
        public static final int PullToRefresh_ptrHeaderBackground = 0x00000001;
        public static final int PullToRefresh_ptrHeaderTextColor = 0x00000002;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 0x00000003;
        public static final int PullToRefresh_ptrMode = 0x00000004;
        public static final int PullToRefresh_ptrShowIndicator = 0x00000005;
        public static final int PullToRefresh_ptrDrawable = 0x00000006;
        public static final int PullToRefresh_ptrDrawableStart = 0x00000007;
        public static final int PullToRefresh_ptrDrawableEnd = 0x00000008;
        public static final int PullToRefresh_ptrOverScroll = 0x00000009;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 0x0000000a;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 0x0000000b;
        public static final int PullToRefresh_ptrAnimationStyle = 0x0000000c;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 0x0000000d;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 0x0000000e;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 0x0000000f;
        public static final int PullToRefresh_ptrAdapterViewBackground = 0x00000010;
        public static final int PullToRefresh_ptrDrawableTop = 0x00000011;
        public static final int PullToRefresh_ptrDrawableBottom = 0x00000012;
        public static final int[] DDSwipeFlingAdapterView = {2130772040, 2130772041, 2130772042, 2130772043};
        public static final int DDSwipeFlingAdapterView_SwipeFlingStyle = 0;
        public static final int DDSwipeFlingAdapterView_rotation_degrees = 1;
        public static final int DDSwipeFlingAdapterView_min_adapter_stack = 2;
        public static final int DDSwipeFlingAdapterView_max_visible = 3;
        public static final int[] MultipleSelectionButton = {2130772046, 2130772047, 2130772048, 2130772049, 2130772050,
                2130772051, 2130772052, 2130772053, 2130772054, 2130772055};
        public static final int MultipleSelectionButton_ascv_unselectedTextColor = 0;
        public static final int MultipleSelectionButton_ascv_unselectedColor = 1;
        public static final int MultipleSelectionButton_ascv_selectedColor = 2;
        public static final int MultipleSelectionButton_ascv_selectedTextColor = 3;
        public static final int MultipleSelectionButton_ascv_items = 4;
        public static final int MultipleSelectionButton_ascv_values = 5;
        public static final int MultipleSelectionButton_ascv_equalWidth = 6;
        public static final int MultipleSelectionButton_ascv_stretch = 7;
        public static final int MultipleSelectionButton_ascv_defaultSelection = 8;
        public static final int MultipleSelectionButton_ascv_identifier = 9;
        public static final int[] DragSortListView = {2130772056, 2130772057, 2130772058, 2130772059, 2130772060,
                2130772061, 2130772062, 2130772063, 2130772064, 2130772065, 2130772066, 2130772067, 2130772068,
                2130772069, 2130772070, 2130772071, 2130772072, 2130772073};
        public static final int DragSortListView_collapsed_height = 0x00000000;
        public static final int DragSortListView_drag_scroll_start = 0x00000001;
        public static final int DragSortListView_max_drag_scroll_speed = 0x00000002;
        public static final int DragSortListView_float_background_color = 0x00000003;
        public static final int DragSortListView_remove_mode = 0x00000004;
        public static final int DragSortListView_track_drag_sort = 0x00000005;
        public static final int DragSortListView_float_alpha = 0x00000006;
        public static final int DragSortListView_slide_shuffle_speed = 0x00000007;
        public static final int DragSortListView_remove_animation_duration = 0x00000008;
        public static final int DragSortListView_drop_animation_duration = 0x00000009;
        public static final int DragSortListView_drag_enabled = 0x0000000a;
        public static final int DragSortListView_sort_enabled = 0x0000000b;
        public static final int DragSortListView_remove_enabled = 0x0000000c;
        public static final int DragSortListView_drag_start_mode = 0x0000000d;
        public static final int DragSortListView_drag_handle_id = 0x0000000e;
        public static final int DragSortListView_fling_handle_id = 0x0000000f;
        public static final int DragSortListView_click_remove_id = 0x00000010;
        public static final int DragSortListView_use_default_controller = 0x00000011;
        public static final int[] PlayListTextViewColor = {2130771991, 2130771992};
        public static final int PlayListTextViewColor_CurPlayColor = 0x00000000;
        public static final int PlayListTextViewColor_NoPlayColor = 0x00000001;
        public static final int[] ViewPagerIndicator = {2130772045};
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 0;
        public static final int[] FlipViewController = {2130772038, 2130772039};
        public static final int FlipViewController_fliporientation = 0;
        public static final int FlipViewController_animationBitmapFormat = 1;
        public static final int[] CardStack = {2130772044};
        public static final int CardStack_backgroundColor = 0;

        public static final int[] AsyncImageView = {2130772074, 2130772075, 2130772076, 2130772077};
        public static final int AsyncImageView_RCMinShortSideSize = 0;
        public static final int AsyncImageView_RCCornerRadius = 1;
        public static final int AsyncImageView_RCShape = 2;
        public static final int AsyncImageView_RCDefDrawable = 3;

        public static final int[] InputView = {2130772078};
        public static final int InputView_RCStyle = 0;

        public static final int[] RCViewFlow = {2130772079};
        public static final int RCViewFlow_RCSideBuffer = 0;

        public static final int[] RCCircleFlowIndicator = {2130772080, 2130772081, 2130772082, 2130772083, 2130772084,
                2130772085, 2130772086, 2130772087, 2130772088};
        public static final int RCCircleFlowIndicator_RCActiveColor = 0;
        public static final int RCCircleFlowIndicator_RCInactiveColor = 1;
        public static final int RCCircleFlowIndicator_RCRadius = 2;
        public static final int RCCircleFlowIndicator_RCSpacing = 3;
        public static final int RCCircleFlowIndicator_RCCentered = 4;
        public static final int RCCircleFlowIndicator_RCFadeOut = 5;
        public static final int RCCircleFlowIndicator_RCInactiveType = 6;
        public static final int RCCircleFlowIndicator_RCActiveType = 7;
        public static final int RCCircleFlowIndicator_RCSnap = 8;

        public static final int[] TagFlowLayout = {2130772089, 2130772090, 2130772091};
        public static final int TagFlowLayout_auto_select_effect = 0;
        public static final int TagFlowLayout_max_select = 1;
        public static final int TagFlowLayout_gravity = 2;

////============================================直播器样式=====================================
        public static final int[] ResolutionBackGround = {2130771984, 2130771985, 2130771986, 2130771987};
        public static final int ResolutionBackGround_unselectTextColor = 0;				//分辨率专用: 未选中的文字颜色
        public static final int ResolutionBackGround_selectTextColor = 1;				//分辨率专用:选中的文字颜色
        public static final int ResolutionBackGround_selectBg = 2;						//分辨率专用:选择的背景
        public static final int ResolutionBackGround_alignCenter = 3;					//分辨率专用:文字是否居中

        public static final int[] VDVideoSoundSeekImageView = {2130771988};
        public static final int VDVideoSoundSeekImageView_muteSrc = 0;					//静音控制组件图:静音图

        public static final int[] VDVideoLockScreenView = {2130771993, 2130771994, 2130771995};
        public static final int VDVideoLockScreenView_LockOpenImg = 0;					//锁屏按钮控件: 按钮图
        public static final int VDVideoLockScreenView_LockCloseImg = 1;					//锁屏按钮控件: 按钮图
        public static final int VDVideoLockScreenView_orientation = 2;					//锁屏按钮控件: 锁屏的屏幕方向

        public static final int[] VDVideoPlayStateView = {2130771998, 2130771999};
        public static final int VDVideoPlayStateView_playBG = 0;						//播放状态:播放图
        public static final int VDVideoPlayStateView_pauseBG = 1;						//播放状态:暂停图

        public static final int[] VDVideoControlTopContainer = {2130771997};
        public static final int VDVideoControlTopContainer_useStatusBar = 0;			//上部控制面板容器: 使用全局的状态栏

        public static final int[] VDVideoDecodingView = {2130771996};
        public static final int VDVideoDecodingView_decodingType = 0;					//解码类型组件: 解码类型

        public static final int[] VDVideoPlayButton = {2130772000, 2130772001};
        public static final int VDVideoPlayButton_playingRes = 0;						//播放按钮: 播放的图
        public static final int VDVideoPlayButton_pausedRes = 1;						//播放按钮: 暂停的图

        public static final int[] VDVideoADTicker = {2130772002, 2130772003, 2130772004};
        public static final int VDVideoADTicker_tickerImgList = 0;						//广告跑马灯组件: 要播图片的列表R.array
        public static final int VDVideoADTicker_tickerTextColor = 1;					//广告跑马灯组件: 要播放文字的颜色
        public static final int VDVideoADTicker_tickerTextSize = 2;						//广告跑马灯组件: 要播放文字的大小

////===========================================广告器样式======================================

        public static final int[] VDVideoADFrameContainer = {2130771983};
        public static final int VDVideoADFrameContainer_adConfig = 0;					//广告控制面板容器: 广告配置

        public static final int[] VDVideoControlPanelContainer = {2130771982};
        public static final int VDVideoControlPanelContainer_gestureLevel = 0;			//控制面板容器: 手势级别

        public static final int[] VDVideoADSoundButton = {2130771979};
        public static final int VDVideoADSoundButton_adSoundSeekSilent = 0;				//广告静音控制: 静音图

////===========================================视频库样式======================================

        public static final int[] TimeTextView = {2130771972};
        public static final int TimeTextView_TimeFormat = 0;							//时间格式

        public static final int[] VDVideoRelatedButton = {2130771973, 2130771974};
        public static final int VDVideoRelatedButton_listContainer = 0;					//相关视频按钮: 相关列表容器
        public static final int VDVideoRelatedButton_uiControl = 1;						//相关视频按钮: UI控制器

        public static final int[] VDVideoPlayListView = {2130771975};
        public static final int VDVideoPlayListView_listItem = 0;						//播放列表: 播放的子项

        public static final int[] VDVideoSoundSeekButton = {2130771976, 2130771977};
        public static final int VDVideoSoundSeekButton_soundSeekContainer = 0;			//音量控制按钮: 音量条容器
        public static final int VDVideoSoundSeekButton_soundSeekSilent = 1;				//音量控制按钮: 静音

        public static final int[] VDVideoDefinitionTextView = {2130771978};
        public static final int VDVideoDefinitionTextView_definitionContainer = 0;		//清晰度文本控件: 清晰度容器

        public static final int[] VDVideoDecodingButton = {2130771980, 2130771981};
        public static final int VDVideoDecodingButton_decodingTypeContainer = 0;		//解码方式按钮: 解码容器
        public static final int VDVideoDecodingButton_decodingTypeDialogAdapter = 1;	//解码方式按钮: 解码的dialog的适配器

        public static final int[] VDVideoLoadingPercentView = {2130771989, 2130771990};
        public static final int VDVideoLoadingPercentView_loadingText = 0;				//加载进度视图: 缓冲提示文字
        public static final int VDVideoLoadingPercentView_preLoadingText = 1;			//加载进度视图: 预加载提示文字

        public static final int[] VDVideoResolutionListButton = {2130772005};
        public static final int VDVideoResolutionListButton_resolutionTag = 0;			//分辨率列表按钮

        public static final int[] VDVideoView = {2130771968, 2130771969, 2130771970, 2130771971};
        public static final int VDVideoView_layerAttrs = 0;								//视频播放页面: 视频的各种辅助控制层的属性
        public static final int VDVideoView_canPopupWindow = 1;							//视频播放页面： 播放器是否可以是弹出窗口
        public static final int VDVideoView_popWindowWidth = 2;							//视频播放页面： 弹出的屏幕的宽度
        public static final int VDVideoView_popWindowHeight = 3;						//视频播放页面： 弹出的屏幕的高度
    }
}
