package com.sydanex;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int arrow_right=0x7f020000;
        public static final int banner_default=0x7f020001;
        public static final int bg_border_bule=0x7f020002;
        public static final int bg_border_bule_dark=0x7f020003;
        public static final int bg_border_white=0x7f020004;
        public static final int button_bg_complete=0x7f020005;
        public static final int button_bg_down=0x7f020006;
        public static final int button_bg_edit=0x7f020007;
        public static final int button_bg_left=0x7f020008;
        public static final int cancel=0x7f020009;
        public static final int checkbox_nomal=0x7f02000a;
        public static final int checkbox_press_bg=0x7f02000b;
        public static final int checkbox_pressed=0x7f02000c;
        public static final int collect=0x7f02000d;
        public static final int delete_selector=0x7f02000e;
        public static final int draw_bottom_btn=0x7f02000f;
        public static final int draw_bottom_left_btn=0x7f020010;
        public static final int draw_bottom_right_btn=0x7f020011;
        public static final int error=0x7f020012;
        public static final int ic_launcher=0x7f020013;
        public static final int icon_class=0x7f020014;
        public static final int icon_collect=0x7f020015;
        public static final int icon_delete=0x7f020016;
        public static final int icon_login_head=0x7f020017;
        public static final int icon_login_left=0x7f020018;
        public static final int icon_login_right=0x7f020019;
        public static final int icon_login_tag=0x7f02001a;
        public static final int icon_mine=0x7f02001b;
        public static final int icon_msg=0x7f02001c;
        public static final int icon_search=0x7f02001d;
        public static final int img_account=0x7f02001e;
        public static final int img_dot_selected=0x7f02001f;
        public static final int img_dot_unselected=0x7f020020;
        public static final int img_password=0x7f020021;
        public static final int item_bg_s=0x7f020022;
        public static final int loading=0x7f020023;
        public static final int loading_first=0x7f020024;
        public static final int loading_top=0x7f020025;
        public static final int logo=0x7f020026;
        public static final int mark=0x7f020027;
        public static final int progress_dialog_bg=0x7f020028;
        public static final int search=0x7f020029;
        public static final int seekbar_bg=0x7f02002a;
        public static final int selector_background_main_blue=0x7f02002b;
        public static final int selector_background_main_green=0x7f02002c;
        public static final int selector_background_main_orange=0x7f02002d;
        public static final int selector_background_main_qing=0x7f02002e;
        public static final int shape_background_roundconner_white_bottom=0x7f02002f;
        public static final int shape_background_roundconner_white_q=0x7f020030;
        public static final int shape_background_roundconner_white_top=0x7f020031;
        public static final int shape_progressbar=0x7f020032;
        public static final int shape_round_black=0x7f020033;
        public static final int thumb_bg=0x7f020034;
        public static final int title_bg=0x7f020035;
        public static final int xlistview_arrow=0x7f020036;
    }
    public static final class dimen {
        public static final int edittext_height=0x7f060000;
        public static final int margin_10=0x7f060001;
        public static final int margin_15=0x7f060002;
        public static final int margin_20=0x7f060003;
        public static final int margin_25=0x7f060004;
        public static final int margin_35=0x7f060005;
        public static final int margin_5=0x7f060006;
        public static final int textsize_10=0x7f060007;
        public static final int textsize_12=0x7f060008;
        public static final int textsize_13=0x7f060009;
        public static final int textsize_14=0x7f06000a;
        public static final int textsize_15=0x7f06000b;
        public static final int textsize_16=0x7f06000c;
        public static final int textsize_17=0x7f06000d;
        public static final int textsize_18=0x7f06000e;
        public static final int textsize_20=0x7f06000f;
        public static final int textsize_8=0x7f060010;
        public static final int textsize_9=0x7f060011;
    }
    public static final class anim {
        public static final int anim_in=0x7f040000;
        public static final int anim_out=0x7f040001;
        public static final int collistion_decelerate_interpolator=0x7f040002;
    }
    public static final class style {
        public static final int AnimationPreview=0x7f080000;
        public static final int Dialog=0x7f080001;
        public static final int Theme_Dialog=0x7f080002;
        public static final int style_button_bottom_left=0x7f080003;
        public static final int style_button_bottom_right=0x7f080004;
        public static final int text_dialog=0x7f080005;
    }
    public static final class string {
        public static final int app_exit_tip=0x7f070000;
        public static final int app_name=0x7f070001;
        public static final int xlistview_footer_hint_normal=0x7f070002;
        public static final int xlistview_header_hint_loading=0x7f070003;
        public static final int xlistview_header_hint_normal=0x7f070004;
        public static final int xlistview_header_hint_ready=0x7f070005;
        public static final int xlistview_header_last_time=0x7f070006;
    }
    public static final class color {
        public static final int black=0x7f050000;
        public static final int blue=0x7f050001;
        public static final int blue_light=0x7f050002;
        public static final int green_bule=0x7f050003;
        public static final int grey=0x7f050004;
        public static final int grey_dark=0x7f050005;
        public static final int state_text_left=0x7f050007;
        public static final int state_text_right=0x7f050008;
        public static final int white=0x7f050006;
    }
    public static final class id {
        public static final int btnClose=0x7f090034;
        public static final int button_alignright=0x7f090003;
        public static final int button_exit=0x7f09001b;
        public static final int button_left=0x7f090001;
        public static final int button_login=0x7f090011;
        public static final int button_mine=0x7f09001a;
        public static final int button_ok=0x7f090020;
        public static final int button_register=0x7f090012;
        public static final int button_right=0x7f090004;
        public static final int button_save=0x7f090039;
        public static final int button_seach=0x7f090035;
        public static final int button_tag=0x7f090038;
        public static final int content=0x7f090029;
        public static final int content_line=0x7f09002b;
        public static final int content_line1=0x7f090028;
        public static final int dialog_close=0x7f090024;
        public static final int edit_account=0x7f09000d;
        public static final int edit_content=0x7f090036;
        public static final int edit_password=0x7f09000e;
        public static final int edit_password2=0x7f09001f;
        public static final int head=0x7f090009;
        public static final int imageView_arrow=0x7f090033;
        public static final int imageView_delete=0x7f090031;
        public static final int imageview_left=0x7f09000b;
        public static final int imageview_right=0x7f09000c;
        public static final int index_view_banner_item=0x7f09003a;
        public static final int layout=0x7f090030;
        public static final int layout_banners=0x7f090013;
        public static final int layout_class=0x7f090016;
        public static final int layout_collection=0x7f090019;
        public static final int layout_error=0x7f090007;
        public static final int layout_hand=0x7f090010;
        public static final int layout_index=0x7f090015;
        public static final int layout_mine=0x7f090018;
        public static final int layout_msg=0x7f090017;
        public static final int layout_title=0x7f090000;
        public static final int line=0x7f09001d;
        public static final int line1=0x7f09002e;
        public static final int listview=0x7f090006;
        public static final int ll=0x7f09002c;
        public static final int message=0x7f09002a;
        public static final int negativeButton=0x7f09002f;
        public static final int positiveButton=0x7f09002d;
        public static final int save_password=0x7f09000f;
        public static final int seekbar=0x7f090037;
        public static final int textview=0x7f090032;
        public static final int textview_error=0x7f090008;
        public static final int textview_msgtitle=0x7f09001c;
        public static final int textview_psw=0x7f090022;
        public static final int textview_time=0x7f090023;
        public static final int textview_title=0x7f090002;
        public static final int textview_useraccout=0x7f090021;
        public static final int title=0x7f090025;
        public static final int tv_close=0x7f090027;
        public static final int tv_title=0x7f090026;
        public static final int v=0x7f09000a;
        public static final int view=0x7f090005;
        public static final int viewpager=0x7f090014;
        public static final int webview=0x7f09001e;
        public static final int xlistview_footer_content=0x7f09003b;
        public static final int xlistview_footer_hint_textview=0x7f09003d;
        public static final int xlistview_footer_progressbar=0x7f09003c;
        public static final int xlistview_header_arrow=0x7f090042;
        public static final int xlistview_header_content=0x7f09003e;
        public static final int xlistview_header_hint_textview=0x7f090040;
        public static final int xlistview_header_progressbar=0x7f090043;
        public static final int xlistview_header_text=0x7f09003f;
        public static final int xlistview_header_time=0x7f090041;
    }
    public static final class layout {
        public static final int activity_base=0x7f030000;
        public static final int activity_classdetail=0x7f030001;
        public static final int activity_collection=0x7f030002;
        public static final int activity_loding=0x7f030003;
        public static final int activity_login=0x7f030004;
        public static final int activity_main=0x7f030005;
        public static final int activity_main_content=0x7f030006;
        public static final int activity_mine=0x7f030007;
        public static final int activity_msgdetail=0x7f030008;
        public static final int activity_register=0x7f030009;
        public static final int dialog_info=0x7f03000a;
        public static final int dialog_normal_layout=0x7f03000b;
        public static final int item_collection=0x7f03000c;
        public static final int item_info=0x7f03000d;
        public static final int progress_dialog=0x7f03000e;
        public static final int search_layout=0x7f03000f;
        public static final int top_menu=0x7f030010;
        public static final int view_banner=0x7f030011;
        public static final int xlistview_footer=0x7f030012;
        public static final int xlistview_header=0x7f030013;
    }
}
