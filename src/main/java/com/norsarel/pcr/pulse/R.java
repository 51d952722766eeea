package com.norsarel.pcr.pulse;

public final class R {
    private R() {}

    public static final class anim {
        /** Fade in effect for subviews
         */
        public static final int fade_in=0x7f010000;
        /** Fade out effect for subviews
         */
        public static final int fade_out=0x7f010001;
        public static final int popup_hide=0x7f010004;
        public static final int popup_show=0x7f010005;
        public static final int push_down_in=0x7f010006;
        public static final int push_down_out=0x7f010007;
        public static final int push_left_in=0x7f010008;
        public static final int push_left_out=0x7f010009;
        public static final int push_right_in=0x7f01000a;
        public static final int push_right_out=0x7f01000b;
        public static final int push_up_in=0x7f01000c;
        public static final int push_up_out=0x7f01000d;

        private anim() {}
    }
    public static final class array {
        /** action settings list spinner content
         */
        public static final int action_list=0x7f020000;
        public static final int emergencyIssues=0x7f020001;
        public static final int empty_array=0x7f020002;
        /** Forecourt customer transaction status types
         */
        public static final int forecourt_customer_transaction_status_types=0x7f020003;
        public static final int forecourt_device_event_types=0x7f020004;
        /** Forecourt Hierarchy Console List View Headers
         */
        public static final int forecourt_list_abandoned_fuel_sales_header=0x7f020005;
        public static final int forecourt_list_average_fuel_flow_rate_header=0x7f020006;
        public static final int forecourt_list_car_wash_header=0x7f020007;
        public static final int forecourt_list_card_read_error_detail_header=0x7f020008;
        public static final int forecourt_list_card_read_error_header=0x7f020009;
        public static final int forecourt_list_flow_rate_detail_header=0x7f02000a;
        public static final int forecourt_list_gal_hour_summary_header=0x7f02000b;
        public static final int forecourt_list_gal_pump_summary_header=0x7f02000c;
        public static final int forecourt_list_max_fuel_flow_rate_header=0x7f02000d;
        public static final int forecourt_list_pump_printer_status_header=0x7f02000e;
        public static final int forecourt_list_pump_status_detail_header=0x7f02000f;
        public static final int forecourt_list_pump_status_header=0x7f020010;
        public static final int forecourt_list_tank_details_header=0x7f020011;
        /** forecourt summary view headers
         */
        public static final int forecourt_summary_car_wash_header=0x7f020012;
        public static final int forecourt_summary_device_header=0x7f020013;
        public static final int forecourt_summary_pump_header=0x7f020014;
        public static final int frequencyArray=0x7f020015;
        public static final int frequencyArrayValues=0x7f020016;
        public static final int item_trends_header=0x7f020017;
        public static final int passcodeTimeout=0x7f020018;
        public static final int passcodeTimeoutValues=0x7f020019;
        public static final int photoSelection=0x7f02001a;
        /**
         * Sample option labels for a "list" preference.
         */
        public static final int pref_example_list_titles=0x7f02001b;
        public static final int pref_example_list_values=0x7f02001c;
        /**
         * Frequencies for data and message sync
         */
        public static final int pref_sync_frequency_titles=0x7f02001d;
        public static final int pref_sync_frequency_values=0x7f02001e;
        /**
         * Realtime table header definitions.
         */
        public static final int realtime_checks=0x7f02001f;
        public static final int realtime_checks_comps_group=0x7f020020;
        public static final int realtime_checks_gc=0x7f020021;
        public static final int realtime_checks_group=0x7f020022;
        public static final int realtime_checks_promos_group=0x7f020023;
        public static final int realtime_checks_tips=0x7f020024;
        public static final int realtime_checks_tips_group=0x7f020025;
        public static final int realtime_checks_tips_subgroup=0x7f020026;
        public static final int realtime_employee_clocked_in=0x7f020027;
        public static final int realtime_employee_clocked_out=0x7f020028;
        public static final int realtime_employee_leaders=0x7f020029;
        public static final int realtime_employee_overtime=0x7f02002a;
        public static final int realtime_item_sales_checks=0x7f02002b;
        public static final int realtime_item_sales_checks_group=0x7f02002c;
        public static final int realtime_item_sales_header=0x7f02002d;
        public static final int realtime_labor=0x7f02002e;
        /** titles for news feed view
         */
        public static final int realtime_newsfeed_header=0x7f02002f;
        public static final int realtime_scorecard=0x7f020030;
        /** summary table items
         */
        public static final int realtime_summary_group_header=0x7f020031;
        public static final int realtime_summary_last_week_header=0x7f020032;
        public static final int realtime_summary_last_year_header=0x7f020033;
        public static final int realtime_summary_now_header=0x7f020034;
        public static final int realtime_summary_now_past_fuel_header=0x7f020035;
        public static final int realtime_summary_now_past_item_header=0x7f020036;
        public static final int realtime_summary_region_header=0x7f020037;
        public static final int realtime_summary_same_stores_header=0x7f020038;
        public static final int realtime_summary_yesterday_header=0x7f020039;
        public static final int realtime_total_transactions_by_hour=0x7f02003a;
        public static final int realtime_transactions_header=0x7f02003b;
        public static final int realtime_weather_last_week=0x7f02003c;
        public static final int realtime_weather_last_year=0x7f02003d;
        public static final int realtime_weather_today=0x7f02003e;
        public static final int summary_tile_colors=0x7f02003f;
        public static final int temperatureDegree=0x7f020040;
        public static final int temperatureDegreeValues=0x7f020041;
        /**
         * Update interval options
         */
        public static final int update_interval_values=0x7f020042;
        public static final int update_intervals=0x7f020043;
        /**
         * Widget flipper data metric
         */
        public static final int widget_data_metric_values=0x7f020044;
        public static final int widget_data_metrics=0x7f020045;
        /**
         * Widget historic data
         */
        public static final int widget_hist_period_values=0x7f020046;
        public static final int widget_hist_periods=0x7f020047;

        private array() {}
    }
    public static final class attr {
        /**
         * Home view: Used to determine which account corresponds to a row in the list view.
         */
        public static final int accountListWithVerificationCodes=0x7f030000;
        public static final int accountListWithVerificationCodesRowAccountName=0x7f030001;
        public static final int accountListWithVerificationCodesRowCountdownIndicator=0x7f030002;
        public static final int accountListWithVerificationCodesRowVerificationCode=0x7f030003;
        public static final int centered=0x7f03000d;
        public static final int color=0x7f030010;
        /**
         * New text for the confirm button
         */
        public static final int confirmText=0x7f030012;
        /**
         * Wizard left button style
         */
        public static final int directionalButtonLeftStyle=0x7f030014;
        /**
         * Wizard right button style
         */
        public static final int directionalButtonRightStyle=0x7f030015;
        public static final int enrollmentWizardDividerHorizontal=0x7f03002b;
        public static final int fillColor=0x7f030031;
        public static final int label=0x7f03008a;
        public static final int labelMargin=0x7f03008b;
        public static final int pageColor=0x7f0300c8;
        public static final int preference_icon=0x7f0300cb;
        public static final int radius=0x7f0300ce;
        /**
         * Required attribute
         */
        public static final int required=0x7f0300e4;
        public static final int selectedColor=0x7f0300e7;
        /**
         * Sets the password as shadowed or not
         */
        public static final int shadowPassword=0x7f0300eb;
        public static final int snap=0x7f0300ee;
        public static final int spinLike=0x7f0300ef;
        /**
         * Custom states
         */
        public static final int state_permitted=0x7f0300f0;
        public static final int strokeColor=0x7f0300f2;
        public static final int strokeWidth=0x7f0300f3;
        public static final int switchMinWidth=0x7f0300f4;
        public static final int switchPadding=0x7f0300f5;
        public static final int switchTextAppearance=0x7f0300f6;
        public static final int textOff=0x7f0300f7;
        public static final int textOn=0x7f0300f8;
        public static final int thumb=0x7f0300f9;
        public static final int thumbTextPadding=0x7f0300fa;
        public static final int track=0x7f030102;
        public static final int unselectedColor=0x7f030104;
        public static final int vpiCirclePageIndicatorStyle=0x7f030107;
        public static final int vpiLinePageIndicatorStyle=0x7f030109;
        public static final int vpiTabPageIndicatorStyle=0x7f03010a;
        public static final int vpiTitlePageIndicatorStyle=0x7f03010b;
        public static final int vpiUnderlinePageIndicatorStyle=0x7f03010c;
        /**
         * Wrapper for button bar style
         */
        public static final int wizardButtonBarStyle=0x7f03010d;

        private attr() {}
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f040005;
        public static final int ga_debug=0x7f040006;
        public static final int ga_reportUncaughtExceptions=0x7f040007;

        private bool() {}
    }
    public static final class color {
        /**
         * Action bar color
         */
        public static final int actionbar_title_color=0x7f050000;
        public static final int background_holo_dark=0x7f050008;
        public static final int black=0x7f050009;
        public static final int blue=0x7f05000a;
        public static final int blue_header=0x7f05000b;
        public static final int bright_foreground_holo_light=0x7f05000c;
        public static final int console_label=0x7f050018;
        /** countdown indicator color
         */
        public static final int countdown_indicator=0x7f050019;
        public static final int dark_background=0x7f05001a;
        public static final int dark_background_alpha=0x7f05001b;
        public static final int dark_grey=0x7f05001c;
        public static final int dim_foreground_disabled_holo_dark=0x7f050026;
        public static final int dim_foreground_disabled_holo_light=0x7f050027;
        public static final int dim_foreground_holo_dark=0x7f050028;
        public static final int dim_foreground_holo_light=0x7f050029;
        public static final int dim_foreground_inverse_disabled_holo_dark=0x7f05002a;
        public static final int dim_foreground_inverse_disabled_holo_light=0x7f05002b;
        public static final int dim_foreground_inverse_holo_dark=0x7f05002c;
        public static final int dim_foreground_inverse_holo_light=0x7f05002d;
        public static final int edit_event_separator=0x7f05002e;
        public static final int graph_green_background=0x7f05002f;
        public static final int green=0x7f050030;
        public static final int green_bar_graph=0x7f050031;
        public static final int green_light=0x7f050032;
        public static final int green_trans=0x7f050033;
        public static final int grey=0x7f050034;
        public static final int grey_trans=0x7f050035;
        public static final int highlighted_text_holo_dark=0x7f050036;
        public static final int highlighted_text_holo_light=0x7f050037;
        public static final int hint_foreground_holo_dark=0x7f050038;
        public static final int hint_foreground_holo_light=0x7f050039;
        public static final int holo_blue_light=0x7f05003a;
        public static final int light_background=0x7f05003b;
        public static final int light_red_trans=0x7f05003c;
        public static final int link_text_holo_dark=0x7f05003d;
        public static final int link_text_holo_light=0x7f05003e;
        public static final int list_devider=0x7f05003f;
        public static final int lite_dark_background=0x7f050040;
        public static final int lite_dark_background_trans=0x7f050041;
        public static final int orange=0x7f050046;
        /** Sales item comps color in checklist
         */
        public static final int realtime_comp=0x7f050048;
        public static final int realtime_offline_approvals=0x7f050049;
        /** Sales item promo color in checklist
         */
        public static final int realtime_promo=0x7f05004a;
        /** Sales item void color in checklist
         */
        public static final int realtime_void=0x7f05004b;
        public static final int red=0x7f05004c;
        public static final int red_light=0x7f05004d;
        public static final int red_trans=0x7f05004e;
        public static final int secondary_text_holo_light=0x7f050050;
        public static final int silver=0x7f050051;
        public static final int text_content=0x7f050052;
        public static final int transparent=0x7f050053;
        public static final int very_light_background=0x7f050056;
        public static final int white=0x7f050061;
        public static final int white_background=0x7f050062;
        public static final int white_background_glass=0x7f050063;
        public static final int white_trans=0x7f050064;
        public static final int yellow=0x7f050065;

        private color() {}
    }
    public static final class dimen {
        /**
         * Default screen margins.
         */
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
        public static final int bar_height=0x7f060002;
        public static final int console_status_height=0x7f06000a;
        public static final int dashboard_top_padding=0x7f06000b;
        public static final int domain_label_font_size=0x7f060019;
        public static final int domain_tick_label_font_size=0x7f06001a;
        public static final int edit_width=0x7f06001b;
        public static final int font_size_large=0x7f06001c;
        public static final int font_size_medium=0x7f06001d;
        public static final int font_size_medium_micro=0x7f06001e;
        public static final int font_size_micro=0x7f06001f;
        public static final int font_size_small=0x7f060020;
        public static final int font_size_very_micro=0x7f060021;
        public static final int grid_image_padding=0x7f060022;
        public static final int grid_item_height=0x7f060023;
        public static final int grid_item_width=0x7f060024;
        public static final int horizontal_margin=0x7f060025;
        public static final int horizontal_padding=0x7f060026;
        public static final int image_grid_hspacing=0x7f060027;
        public static final int image_grid_vspacing=0x7f060028;
        public static final int legend_text_font_size=0x7f060029;
        public static final int list_item_padding_side=0x7f06002a;
        public static final int other_grid_h=0x7f06003a;
        public static final int other_grid_w=0x7f06003b;
        public static final int pie_segment_label_font_size=0x7f06003c;
        public static final int preference_child_padding_side=0x7f06003d;
        public static final int preference_item_padding_inner=0x7f06003e;
        public static final int preference_item_padding_side=0x7f06003f;
        public static final int range_label_font_size=0x7f060040;
        public static final int range_tick_label_font_size=0x7f060041;
        public static final int realtime_checklist_row_font_size=0x7f060042;
        public static final int realtime_grid_content_font_size=0x7f060043;
        public static final int realtime_grid_content_font_size_smaller=0x7f060044;
        public static final int realtime_list_font_size=0x7f060045;
        public static final int realtime_list_header_font_size=0x7f060046;
        public static final int realtime_medium_font_size=0x7f060047;
        public static final int realtime_store_bar_bottom_margin=0x7f060048;
        public static final int realtime_store_bar_height=0x7f060049;
        public static final int realtime_title_font_size=0x7f06004a;
        public static final int status_header_height=0x7f06004b;
        public static final int table_item_header_height=0x7f060050;
        public static final int table_item_height=0x7f060051;
        public static final int table_item_width=0x7f060052;
        public static final int text_size_10=0x7f060053;
        public static final int text_size_12=0x7f060054;
        public static final int text_size_14=0x7f060055;
        public static final int text_size_16=0x7f060056;
        public static final int text_size_18=0x7f060057;
        public static final int text_size_20=0x7f060058;
        public static final int text_size_22=0x7f060059;
        public static final int text_size_24=0x7f06005a;
        public static final int title_font_size=0x7f06005b;
        public static final int title_header_height=0x7f06005c;
        public static final int topic_title_height=0x7f06005d;
        public static final int training_slidingmenu_offset=0x7f06005e;
        public static final int training_slidingmenu_shadow_width=0x7f06005f;
        public static final int vertical_margin=0x7f060060;
        public static final int viewSubHeadingHeight=0x7f060061;
        public static final int widget_margin_bottom=0x7f060062;
        public static final int widget_margin_left=0x7f060063;
        public static final int widget_margin_right=0x7f060064;
        public static final int widget_margin_top=0x7f060065;

        private dimen() {}
    }
    public static final class drawable {
        public static final int abovestorereports_notext=0x7f070000;
        public static final int abovestorereports_notext_black=0x7f070001;
        public static final int abs__ic_search=0x7f070002;
        public static final int action_getsupport=0x7f070003;
        public static final int action_search=0x7f070004;
        /** action bar: send a message
         */
        public static final int action_sendmessage=0x7f070005;
        public static final int actionbar_compat_button=0x7f070006;
        public static final int actionsheet_icon_check=0x7f070007;
        public static final int actionsheet_icon_dismiss=0x7f070008;
        public static final int actionsheet_icon_fav=0x7f070009;
        public static final int actionsheet_icon_read=0x7f07000a;
        public static final int actionsheet_icon_trash=0x7f07000b;
        public static final int actionsheet_icon_uncheck=0x7f07000c;
        public static final int actionsheet_icon_unfav=0x7f07000d;
        public static final int actionsheet_icon_unread=0x7f07000e;
        /** Alert level icons for Emergency Alerts
         */
        public static final int alert_critical=0x7f07000f;
        public static final int alert_general=0x7f070010;
        public static final int alert_high=0x7f070011;
        public static final int alert_low=0x7f070012;
        public static final int alert_significant=0x7f070013;
        public static final int alohareports_notext=0x7f070014;
        public static final int alohareports_notext_black=0x7f070015;
        public static final int an_volume_on=0x7f070016;
        public static final int approval_notext=0x7f070017;
        public static final int approval_notext_black=0x7f070018;
        public static final int authenticator_lock=0x7f070019;
        public static final int best_rated=0x7f07001a;
        public static final int bgd_statusbar=0x7f07001b;
        public static final int bkg_action_bar=0x7f07001c;
        public static final int bkg_action_bar_pressed=0x7f07001d;
        public static final int bkg_action_sheet=0x7f07001e;
        public static final int bkg_action_sheet_pressed=0x7f07001f;
        public static final int bkg_action_sheet_rot=0x7f070020;
        public static final int bkg_status_bar=0x7f070021;
        /** Store id spinner UI
         */
        public static final int black_left_arrow=0x7f070022;
        public static final int black_right_arrow=0x7f070023;
        public static final int boh=0x7f070024;
        public static final int boh_notext=0x7f070025;
        public static final int boh_notext_black=0x7f070026;
        public static final int boh_offline_black=0x7f070027;
        public static final int border_shadow=0x7f070028;
        public static final int btn_bg_pressed=0x7f070029;
        public static final int btn_bg_selected=0x7f07002a;
        public static final int btn_check_holo_light=0x7f07002b;
        public static final int btn_check_label_background=0x7f07002c;
        public static final int btn_check_off_disable_focused_holo_light=0x7f07002d;
        public static final int btn_check_off_disable_holo_light=0x7f07002e;
        public static final int btn_check_off_disabled_focused_holo_light=0x7f07002f;
        public static final int btn_check_off_disabled_holo_light=0x7f070030;
        public static final int btn_check_off_focused_holo_light=0x7f070031;
        public static final int btn_check_off_holo=0x7f070032;
        public static final int btn_check_off_holo_light=0x7f070033;
        public static final int btn_check_off_normal_holo_light=0x7f070034;
        public static final int btn_check_off_pressed_holo_light=0x7f070035;
        public static final int btn_check_on_disable_holo_light=0x7f070036;
        public static final int btn_check_on_disabled_focused_holo_light=0x7f070037;
        public static final int btn_check_on_disabled_holo_light=0x7f070038;
        public static final int btn_check_on_focused_holo_light=0x7f070039;
        public static final int btn_check_on_holo=0x7f07003a;
        public static final int btn_check_on_holo_light=0x7f07003b;
        public static final int btn_check_on_pressed_holo_light=0x7f07003c;
        public static final int btn_default_disabled_holo_light=0x7f07003d;
        public static final int btn_default_focused_holo_light=0x7f07003e;
        public static final int btn_default_normal_holo_light=0x7f07003f;
        public static final int btn_default_pressed_holo_light=0x7f070040;
        public static final int btn_newsfeed=0x7f070041;
        public static final int button_action=0x7f070042;
        public static final int button_action_bar_bkg=0x7f070043;
        public static final int button_actionsheet_bkg=0x7f070044;
        public static final int button_check_light=0x7f070045;
        public static final int button_check_light_small=0x7f070046;
        public static final int button_fav=0x7f070047;
        public static final int button_fav_small=0x7f070048;
        public static final int button_holo_light=0x7f070049;
        public static final int button_overlay_background=0x7f07004a;
        public static final int button_send_news=0x7f07004b;
        public static final int button_tabletile=0x7f07004c;
        public static final int button_tabletile_green=0x7f07004d;
        public static final int calendar_icon=0x7f07004e;
        public static final int calendar_icon_warning=0x7f07004f;
        public static final int calendar_icon_with_warning=0x7f070050;
        public static final int check_bottom_shred=0x7f070051;
        public static final int check_bottom_shred_repeater=0x7f070052;
        public static final int check_closetime=0x7f070053;
        public static final int check_detail_borders=0x7f070054;
        public static final int check_dogear=0x7f070055;
        public static final int check_guests=0x7f070056;
        public static final int check_item=0x7f070057;
        public static final int check_opentime=0x7f070058;
        public static final int check_table=0x7f070059;
        public static final int check_tender_amex=0x7f07005a;
        public static final int check_tender_cash=0x7f07005b;
        public static final int check_tender_custom=0x7f07005c;
        public static final int check_tender_dc=0x7f07005d;
        public static final int check_tender_disc=0x7f07005e;
        public static final int check_tender_gift=0x7f07005f;
        public static final int check_tender_house=0x7f070060;
        public static final int check_tender_mc=0x7f070061;
        public static final int check_tender_paypal=0x7f070062;
        public static final int check_tender_unknown=0x7f070063;
        public static final int check_tender_visa=0x7f070064;
        public static final int checker_marked_green=0x7f070065;
        public static final int checker_marked_green_small=0x7f070066;
        public static final int checker_marked_white=0x7f070067;
        public static final int checker_unmarked=0x7f070068;
        public static final int checker_unmarked_small=0x7f070069;
        /** Control icons for News, Message and Approvals drawer drawables
         */
        public static final int closemessage_notext=0x7f07006a;
        public static final int closemessage_notext_black=0x7f07006b;
        public static final int color_picker=0x7f07006c;
        public static final int company=0x7f070080;
        public static final int company_notext=0x7f070081;
        public static final int company_notext_black=0x7f070082;
        public static final int console_btn_admin=0x7f070083;
        public static final int console_btn_admin_pressed=0x7f070084;
        public static final int console_btn_authenticator=0x7f070085;
        public static final int console_btn_authenticator_disabled=0x7f070086;
        public static final int console_btn_authenticator_focused=0x7f070087;
        public static final int console_btn_authenticator_pressed=0x7f070088;
        public static final int console_btn_cmc=0x7f070089;
        public static final int console_btn_cmc_disabled=0x7f07008a;
        public static final int console_btn_cmc_focused=0x7f07008b;
        public static final int console_btn_cmc_pressed=0x7f07008c;
        public static final int console_btn_forecourt=0x7f07008d;
        public static final int console_btn_forecourt_disabled=0x7f07008e;
        public static final int console_btn_forecourt_focused=0x7f07008f;
        public static final int console_btn_forecourt_pressed=0x7f070090;
        public static final int console_btn_giftcards=0x7f070091;
        public static final int console_btn_giftcards_pressed=0x7f070092;
        public static final int console_btn_icon=0x7f070093;
        public static final int console_btn_icon_disabled=0x7f070094;
        public static final int console_btn_icon_focused=0x7f070095;
        public static final int console_btn_icon_pressed=0x7f070096;
        public static final int console_btn_item_trends=0x7f070097;
        public static final int console_btn_item_trends_disabled=0x7f070098;
        public static final int console_btn_item_trends_focused=0x7f070099;
        public static final int console_btn_item_trends_pressed=0x7f07009a;
        public static final int console_btn_myprofile=0x7f07009b;
        public static final int console_btn_myprofile_pressed=0x7f07009c;
        public static final int console_btn_newsfeed=0x7f07009d;
        public static final int console_btn_newsfeed_disabled=0x7f07009e;
        public static final int console_btn_newsfeed_focused=0x7f07009f;
        public static final int console_btn_newsfeed_pressed=0x7f0700a0;
    }
}
