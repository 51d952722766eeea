package com.norsarel.pcr.pulse;

public final class R {

    public static final class string {
        public static final int server_maintenance_mode=2131625129;
        public static final int service=2131625130;
        public static final int service_and_policy=2131625131;
        public static final int session_expired=2131625132;
        public static final int settings=2131625133;
        public static final int settings_description=2131625134;
        public static final int settings_menu_item=2131625135;
        public static final int settings_saved=2131625136;
        public static final int settings_sent=2131625137;
        public static final int settings_sent_failed=2131625138;
        public static final int severity_extremely_significant_only=2131625139;
        public static final int severity_highly_significant_only=2131625140;
        public static final int severity_significant=2131625141;
        public static final int severity_somewhat_significant_only=2131625142;
        public static final int shift_time=2131625143;
        public static final int shift_trader=2131625144;
        public static final int sign_up_for_a_course=2131625145;
        public static final int significant_comps=2131625146;
        public static final int snow=2131625147;
        public static final int sound=2131625148;
        public static final int speak=2131625149;
        public static final int special_taxes_format=2131625150;
        public static final int spinner=2131625151;
        public static final int starred_alerts_summary=2131625152;
        public static final int starred_news_summary=2131625153;
        public static final int starred_tickets_summary=2131625154;
        public static final int storage_access_error=2131625156;
        public static final int store_login_not_allowed=2131625157;
        public static final int store_name=2131625158;
        public static final int store_region_name=2131625159;
        public static final int store_region_name_2line=2131625160;
        public static final int store_selection_not_allowed=2131625161;
        public static final int store_summary=2131625162;
        public static final int storegroup_selection_not_allowed=2131625163;
        public static final int stores=2131625164;
        public static final int subject=2131625165;
        public static final int subject_cl=2131625166;
        public static final int submit=2131625167;
        public static final int succeeded=2131625168;
        public static final int summary=2131625169;
        public static final int sunny=2131625170;
        public static final int support=2131625171;
        public static final int support_ticket=2131625172;
        public static final int support_ticket_filter=2131625173;
        public static final int support_tickets=2131625174;
        public static final int svn_revision=2131625175;
        public static final int switch_company_notif=2131625176;
        public static final int switch_view=2131625177;
        public static final int system_setup_cap=2131625178;
        public static final int table_with_number=2131625179;
        public static final int tables=2131625180;
        public static final int tables_capital=2131625181;
        public static final int take_new_photo=2131625182;
        public static final int take_new_video=2131625183;
        public static final int tap_alert=2131625184;
        public static final int tap_message=2131625185;
        public static final int tap_news=2131625186;
        public static final int tap_ticket=2131625187;
        public static final int taxes_surcharges=2131625188;
        public static final int temperature=2131625189;
        public static final int terms_page_url=2131625190;
        public static final int terms_preference_title=2131625191;
        public static final int thunderstorms=2131625192;
        public static final int ticket=2131625193;
        public static final int ticket_sent=2131625194;
        public static final int ticket_sent_failed=2131625195;
        public static final int tickets_cap=2131625196;
        public static final int tile_setup=2131625197;
        public static final int time=2131625198;
        public static final int timesync_about_feature_preference_title=2131625199;
        public static final int timesync_about_feature_screen_details=2131625200;
        public static final int timesync_about_feature_screen_title=2131625201;
        public static final int timesync_preference_screen_summary=2131625202;
        public static final int timesync_preference_screen_title=2131625203;
        public static final int timesync_sync_now_connectivity_error_dialog_details=2131625204;
        public static final int timesync_sync_now_connectivity_error_dialog_title=2131625205;
        public static final int timesync_sync_now_preference_title=2131625206;
        public static final int timesync_sync_now_progress_dialog_details=2131625207;
        public static final int timesync_sync_now_progress_dialog_title=2131625208;
        public static final int timesync_sync_now_screen_title=2131625209;
        public static final int timesync_sync_now_time_already_correct_dialog_details=2131625210;
        public static final int timesync_sync_now_time_already_correct_dialog_title=2131625211;
        public static final int timesync_sync_now_time_corrected_dialog_details=2131625212;
        public static final int timesync_sync_now_time_corrected_dialog_title=2131625213;
        public static final int tip_amount=2131625214;
        public static final int tip_avg_pct=2131625215;
        public static final int tip_pct=2131625216;
        public static final int tip_total=2131625217;
        public static final int tips=2131625218;
        public static final int tips_and_trainings=2131625219;
        public static final int tips_capital=2131625220;
        public static final int title_activity_options=2131625221;
        public static final int title_activity_options_settings=2131625222;
        public static final int to=2131625223;
        public static final int to_default=2131625224;
        public static final int today=2131625225;
        public static final int today_alerts=2131625226;
        public static final int todays_sales_forecast=2131625227;
        public static final int toggle_employee=2131625228;
        public static final int top_50=2131625229;
        public static final int total=2131625230;
        public static final int total_items=2131625231;
        public static final int total_labor=2131625232;
        public static final int total_payments=2131625233;
        public static final int total_tips=2131625234;
        public static final int total_tips_upper=2131625235;
        public static final int tran_number=2131625236;
        public static final int transaction_count=2131625237;
        public static final int transaction_count_summary=2131625238;
        public static final int transactions=2131625239;
        public static final int transactions_header=2131625240;
        public static final int transactions_label=2131625241;
        public static final int transactions_title=2131625242;
        public static final int type=2131625243;
        public static final int type_prompt=2131625244;
        public static final int type_query=2131625245;
        public static final int u_check=2131625246;
        public static final int unavailable=2131625247;
        public static final int unknown=2131625248;
        public static final int unknown_item_sales=2131625249;
        public static final int unknown_item_sales_2line=2131625250;
        public static final int unread=2131625251;
        public static final int unread_alerts=2131625252;
        public static final int unread_alerts_summary=2131625253;
        public static final int unread_news=2131625254;
        public static final int unread_news_summary=2131625255;
        public static final int unread_tickets=2131625256;
        public static final int unread_tickets_summary=2131625257;
        public static final int up_arrow=2131625258;
        public static final int update=2131625259;
        public static final int update_group_does_not_exist=2131625260;
        public static final int update_group_with_duplicate_name=2131625261;
        public static final int update_interval=2131625262;
        public static final int update_interval_summary=2131625263;
        public static final int updated_ticket=2131625264;
        public static final int upload_image_failed=2131625265;
        public static final int uploading_images_external=2131625266;
        public static final int user_accounts_load_failed=2131625267;
        public static final int user_accouts=2131625268;
        public static final int user_detail=2131625269;
        public static final int user_item_create_process=2131625270;
        public static final int user_item_delete_failed=2131625271;
        public static final int user_item_delete_process=2131625272;
        public static final int user_item_read_failed=2131625273;
        public static final int user_item_read_process=2131625274;
        public static final int user_item_save_failed=2131625275;
        public static final int user_item_save_image=2131625276;
        public static final int user_item_save_process=2131625277;
        public static final int user_name=2131625278;
        public static final int users_label=2131625279;
        public static final int value=2131625280;
        public static final int version_preference_title=2131625281;
        public static final int vibrate=2131625282;
        public static final int video=2131625283;
        public static final int video_not_rated=2131625284;
        public static final int view_ticket=2131625285;
        public static final int view_ticket_summary=2131625286;
        public static final int voice_recognition=2131625287;
        public static final int void_capital=2131625288;
        public static final int void_label=2131625289;
        public static final int void_total=2131625290;
        public static final int void_type=2131625291;
        public static final int voids=2131625292;
        public static final int volume_too_small=2131625293;
        public static final int warning=2131625294;
        public static final int watch_video=2131625295;
        public static final int weather=2131625296;
        public static final int weather_capital=2131625297;
        public static final int weather_forecast=2131625298;
        public static final int weather_span_format=2131625299;
        public static final int weather_temp_format=2131625300;
        public static final int webroot=2131625301;
        public static final int welcome_page_details=2131625302;
        public static final int welcome_page_title=2131625303;
        public static final int widget_no_data=2131625304;
        public static final int winners=2131625305;
        public static final int wtd=2131625306;
        public static final int x_of_y_members=2131625307;
        public static final int x_of_y_selected=2131625308;
        public static final int yes=2131625309;
        public static final int yesterday_alerts=2131625310;
        private string() {}
    }
    public static final class style {
        public static final int AccountListWithVerificationCodes=2131689475;
        public static final int AccountListWithVerificationCodesRowAccountName=2131689476;
        public static final int AccountListWithVerificationCodesRowCountdownIndicator=2131689477;
        public static final int AccountListWithVerificationCodesRowVerificationCode=2131689478;
        public static final int ActionBarTitle=2131689479;
        public static final int AnimationPopup=2131689480;
        public static final int AuthenticatorTheme=2131689481;
        public static final int AuthenticatorTheme_NoTitleBar=2131689482;
        public static final int BaseScreenDefs=2131689483;
        public static final int ButtonRelativeLeft=2131689484;
        public static final int ButtonRelativeRight=2131689485;
        public static final int CalendarButton=2131689486;
        public static final int CheckBoxLight=2131689487;
        public static final int CmcActionBarTabBarStyle=2131689488;
        public static final int ConsoleButton=2131689489;
        public static final int EditEventSeparator=2131689490;
        public static final int EditFormCtrl=2131689491;
        public static final int EditFormLabel=2131689492;
        public static final int EditFormLayout=2131689493;
        public static final int EditFormLayoutBase=2131689494;
        public static final int EditFormLbl=2131689495;
        public static final int EditFormScroll=2131689496;
        public static final int EditFormSwitch=2131689497;
        public static final int EditFormVal=2131689498;
        public static final int EditLayout=2131689499;
        public static final int EditScreenDefs=2131689500;
        public static final int EditScreenDefs2=2131689501;
        public static final int EditScreenDefs3=2131689502;
        public static final int ExecutiveSummaryColumnLayout=2131689503;
        public static final int ExecutiveSummaryColumnTextViewLayout=2131689504;
        public static final int ExecutiveSummaryColumnTextViewLayout_TextView=2131689505;
        public static final int ExecutiveSummaryHeaderRowLayout=2131689506;
        public static final int ExecutiveSummaryHeaderRowLayout_Layout=2131689507;
        public static final int ExecutiveSummaryHeaderTextView=2131689508;
        public static final int ExecutiveSummaryRow=2131689509;
        public static final int ForecourtListTitleHeader=2131689510;
        public static final int ForecourtSummaryStoreDetails=2131689511;
        public static final int ForecourtSummaryStoreName=2131689512;
        public static final int HoloButton=2131689517;
        public static final int HoloEditText=2131689518;
        public static final int HoloLightSpinner=2131689519;
        public static final int HoloTabWidget=2131689520;
        public static final int ItemTrendsButtonLabel=2131689521;
        public static final int ItemTrendsSpinner=2131689522;
        public static final int ListLabel=2131689523;
        public static final int ListSubLabel=2131689524;
        public static final int LoginLayout=2131689525;
        public static final int LoginScreenDefs=2131689526;
        public static final int MinusButton=2131689527;
        public static final int MsgItem=2131689528;
        public static final int MsgItemLayout=2131689529;
        public static final int MsgLabel=2131689530;
        public static final int MsgText=2131689531;
        public static final int PasscodeEdit=2131689532;
        public static final int PreferenceHoloCategory=2131689533;
        public static final int PulseColumnSummaryText=2131689535;
        public static final int PulseColumnTitleText=2131689536;
        public static final int PulseMenuTextAppearance=2131689537;
        public static final int PulseSubTitle=2131689538;
        public static final int Pulse_ActionBarStyle=2131689534;
        public static final int RealTimeBar=2131689539;
        public static final int RealTimeStoreBar=2131689540;
        public static final int RealTimeSummaryBar=2131689541;
        public static final int RealtimeEmployees=2131689542;
        public static final int RealtimeListHeader=2131689543;
        public static final int RealtimePercentTextInBox=2131689544;
        public static final int RealtimeStoreTitle=2131689545;
        public static final int RealtimeSummarySmallData=2131689546;
        public static final int RealtimeSummaryStoreName=2131689547;
        public static final int RealtimeTitle=2131689548;
        public static final int RowScreenDefs2=2131689549;
        public static final int RowTextBase=2131689550;
        public static final int RowTextBase2=2131689551;
        public static final int RowTextContent=2131689552;
        public static final int RowTextHeader=2131689553;
        public static final int SpinnerFormCtrl=2131689556;
        public static final int SpinnerFormVal=2131689557;
        public static final int StatusBar=2131689558;
        public static final int StatusHeader=2131689559;
        public static final int StatusText=2131689560;
        public static final int TextAppearance=2131689561;
        public static final int TextAppearance_EditEvent_LabelSmall=2131689572;
        public static final int TextAppearance_EditEvent_Small=2131689573;
        public static final int TextScreenDefs2=2131689578;
        public static final int TextScreenDefs3=2131689579;
        public static final int Theme_CmcStyle=2131689580;
        public static final int Theme_LightSelector=2131689581;
        public static final int Theme_Pulse=2131689583;
        public static final int Theme_Pulse_Light=2131689584;
        public static final int TitleFooter=2131689585;
        public static final int TitleFooterText=2131689586;
        public static final int TitleHeader=2131689587;
        public static final int TitleHeaderText=2131689588;
        public static final int WidgetHoloLightTextViewListSeparator=2131689603;
        public static final int WidgetHoloTab=2131689604;
        public static final int WidgetHoloTabText=2131689605;
        public static final int WidgetTextViewListSeparator=2131689606;
        public static final int Widget_SeekBar=2131689598;
        public static final int Widget_Styled_ActionBar=2131689599;
        public static final int Widget_Styled_ActionButton_Overflow=2131689600;
        public static final int WizardButtonBar=2131689607;
        public static final int WrapContent=2131689608;
        public static final int WrapContentRelativeCenter=2131689609;
        public static final int bar_separator=2131689610;
        public static final int fragment=2131689611;
        public static final int fragmentLayout=2131689612;
        public static final int switchStyle=2131689613;
        public static final int textAppearanceMicro=2131689614;
        public static final int wrapContent=2131689615;
        private style() {}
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
        public static final int CountdownIndicator_color = 0;
        public static final int FormEditText_confirmText = 0;
        public static final int FormEditText_required = 1;
        public static final int FormEditText_shadowPassword = 2;
        public static final int FormViewCtrl_android_drawableBottom = 4;
        public static final int FormViewCtrl_android_drawableLeft = 5;
        public static final int FormViewCtrl_android_drawablePadding = 7;
        public static final int FormViewCtrl_android_drawableRight = 6;
        public static final int FormViewCtrl_android_drawableTop = 3;
        public static final int FormViewCtrl_android_gravity = 0;
        public static final int FormViewCtrl_android_hint = 1;
        public static final int FormViewCtrl_android_inputType = 8;
        public static final int FormViewCtrl_android_password = 2;
        public static final int FormViewCtrl_confirmText = 9;
        public static final int FormViewCtrl_label = 10;
        public static final int FormViewCtrl_labelMargin = 11;
        public static final int FormViewCtrl_required = 12;
        public static final int FormViewCtrl_shadowPassword = 13;
        public static final int FormViewCtrl_spinLike = 14;
        public static final int IconPreferenceScreen_preference_icon = 0;
        public static final int Switch_android_textColor = 1;
        public static final int Switch_android_textSize = 0;
        public static final int Switch_switchMinWidth = 2;
        public static final int Switch_switchPadding = 3;
        public static final int Switch_switchTextAppearance = 4;
        public static final int Switch_textOff = 5;
        public static final int Switch_textOn = 6;
        public static final int Switch_thumb = 7;
        public static final int Switch_thumbTextPadding = 8;
        public static final int Switch_track = 9;
        public static final int Theme_accountListWithVerificationCodes=0x00000000;
        public static final int Theme_accountListWithVerificationCodesRowAccountName=0x00000001;
        public static final int Theme_accountListWithVerificationCodesRowCountdownIndicator=0x00000002;
        public static final int Theme_accountListWithVerificationCodesRowVerificationCode=0x00000003;
        public static final int Theme_directionalButtonLeftStyle=0x00000004;
        public static final int Theme_directionalButtonRightStyle=0x00000005;
        public static final int Theme_enrollmentWizardDividerHorizontal=0x00000006;
        public static final int Theme_wizardButtonBarStyle=0x00000007;
        public static final int UserRights_state_permitted = 0;
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 3;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 4;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
        public static final int[] CirclePageIndicator={
                16842948, 16842964, 2130903053, 2130903089,
                2130903200, 2130903206, 2130903238, 2130903242,
                2130903243
        };
        public static final int[] CountdownIndicator={
                2130903056
        };
        public static final int[] FormEditText={
                2130903058, 2130903228, 2130903235
        };
        public static final int[] FormViewCtrl={
                16842927, 16843088, 16843100, 16843117,
                16843118, 16843119, 16843120, 16843121,
                16843296, 2130903058, 2130903138, 2130903139,
                2130903228, 2130903235, 2130903239
        };
        public static final int[] IconPreferenceScreen={
                2130903203
        };
        public static final int[] Switch={
                16842901, 16842904, 2130903244, 2130903245,
                2130903246, 2130903247, 2130903248, 2130903249,
                2130903250, 2130903258
        };
        public static final int[] Theme={
                2130903040, 2130903041, 2130903042, 2130903043,
                2130903060, 2130903061, 2130903083, 2130903269
        };
        public static final int[] UserRights={
                2130903240
        };
        public static final int[] ViewPagerIndicator={
                2130903263, 2130903264, 2130903265, 2130903266,
                2130903267, 2130903268
        };
        private styleable() {}
    }
    public static final class xml {
        public static final int alerts_filter_settings=2131820544;
        public static final int general_prefs=2131820545;
        public static final int news_filter_settings=2131820546;
        public static final int notifications_prefs=2131820547;
        public static final int options=2131820548;
        public static final int performance_filter_settings=2131820549;
        public static final int realtime_filter_settings=2131820550;
        public static final int realtime_stores_widget=2131820551;
        public static final int realtime_widget_settings=2131820552;
        public static final int restaurantguard=2131820553;
        public static final int searchable=2131820554;
        public static final int settings=2131820555;
        public static final int settings_news=2131820556;
        public static final int settings_notifications=2131820557;
        public static final int settings_options=2131820558;
        public static final int settings_passcode=2131820559;
        public static final int settings_profile=2131820560;
        public static final int settings_reporting_periods=2131820561;
        public static final int settings_system=2131820562;
        public static final int significant_fuel_flow=2131820563;
        public static final int significant_item_group_sales=2131820564;
        public static final int significant_transaction_count=2131820565;
        public static final int significant_voids=2131820566;
        public static final int support=2131820567;
        public static final int tickets_closed_filter_settings=2131820568;
        public static final int tickets_opened_filter_settings=2131820569;
        private xml() {}
    }
}
