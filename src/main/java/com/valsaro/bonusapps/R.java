package com.valsaro.bonusapps;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f060002;
        public static final int transparent=0x7f060000;
        public static final int white=0x7f060001;
    }
    public static final class dimen {
        public static final int cp_desc_text_margin_top=0x7f08000a;
        public static final int cp_desc_text_size=0x7f080009;
        public static final int cp_image_height=0x7f080005;
        public static final int cp_image_width=0x7f080004;
        public static final int cp_layout_height=0x7f080003;
        public static final int cp_layout_padding_left=0x7f080001;
        public static final int cp_layout_padding_right=0x7f080002;
        public static final int cp_text_margin_left=0x7f080006;
        public static final int cp_text_margin_right=0x7f080007;
        public static final int cp_title_text_size=0x7f080008;
        public static final int interval_between_progress_dots=0x7f080012;
        public static final int progress_view_height=0x7f080011;
        public static final int ql_bar_height=0x7f08000b;
        public static final int ql_icon_height=0x7f08000c;
        public static final int ql_icon_large_height=0x7f08000f;
        public static final int ql_icon_large_width=0x7f080010;
        public static final int ql_icon_margin=0x7f08000e;
        public static final int ql_icon_width=0x7f08000d;
        public static final int title_height=0x7f080000;
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int button_cancel_over=0x7f020001;
        public static final int button_cancel_static=0x7f020002;
        public static final int button_download_regular=0x7f020003;
        public static final int button_download_selected=0x7f020004;
        public static final int button_launch_regular=0x7f020005;
        public static final int button_launch_selected=0x7f020006;
        public static final int button_left_regular=0x7f020007;
        public static final int button_left_selected=0x7f020008;
        public static final int button_ok_over=0x7f020009;
        public static final int button_ok_static=0x7f02000a;
        public static final int button_right_regular=0x7f02000b;
        public static final int button_right_selected=0x7f02000c;
        public static final int cancel_button_bg=0x7f02000d;
        public static final int dots_regular=0x7f02000e;
        public static final int dots_selected=0x7f02000f;
        public static final int download_button_bg=0x7f020010;
        public static final int icon=0x7f020011;
        public static final int icon_mute_mask=0x7f020012;
        public static final int launch_button_bg=0x7f020013;
        public static final int left_arrow_bg=0x7f020014;
        public static final int ok_button_bg=0x7f020015;
        public static final int panel_background=0x7f020016;
        public static final int panel_dark_background=0x7f020017;
        public static final int placeholder1=0x7f020018;
        public static final int preview=0x7f020019;
        public static final int right_arrow_bg=0x7f02001a;
        public static final int tutorial_screen=0x7f02001b;
    }
    public static final class id {
        public static final int InstallTextView01=0x7f0c000a;
        public static final int InstallTextView02=0x7f0c000b;
        public static final int LinearLayout01=0x7f0c0005;
        public static final int LinearLayout02=0x7f0c0008;
        public static final int RelativeLayout01=0x7f0c0001;
        public static final int ScrollView01=0x7f0c0009;
        public static final int TitleTextView01=0x7f0c0000;
        public static final int WebView01=0x7f0c0006;
        public static final int acceptCheckBox=0x7f0c0004;
        public static final int cancelButton=0x7f0c0003;
        public static final int carousel_anim_image=0x7f0c0020;
        public static final int content_buttons_layout=0x7f0c0010;
        public static final int content_image_view=0x7f0c000e;
        public static final int content_relative_layout=0x7f0c000d;
        public static final int content_text_linear_layout=0x7f0c000f;
        public static final int content_text_view=0x7f0c0014;
        public static final int content_title_text_view=0x7f0c0011;
        public static final int downloadButton01=0x7f0c0012;
        public static final int inner_qlaunch_layout=0x7f0c001a;
        public static final int launchButton01=0x7f0c0013;
        public static final int main_list_view=0x7f0c0007;
        public static final int okButton=0x7f0c0002;
        public static final int outter_qlaunch_layout=0x7f0c0019;
        public static final int progress_view=0x7f0c0015;
        public static final int ql1_image_icon=0x7f0c001b;
        public static final int ql2_image_icon=0x7f0c001c;
        public static final int ql3_image_icon=0x7f0c001d;
        public static final int ql4_image_icon=0x7f0c001e;
        public static final int ql5_image_icon=0x7f0c001f;
        public static final int ql_linear_layout=0x7f0c0016;
        public static final int titleLayout=0x7f0c000c;
        public static final int widget_left_arrow_image_button=0x7f0c0017;
        public static final int widget_right_arrow_image_button=0x7f0c0018;
    }
    public static final class integer {
        public static final int cp_desc_lines=0x7f090001;
        public static final int cp_title_lines=0x7f090000;
    }
    public static final class layout {
        public static final int appwidget_configure=0x7f030000;
        public static final int main=0x7f030001;
        public static final int tutorial=0x7f030002;
        public static final int widget=0x7f030003;
    }
    public static final class menu {
        public static final int settings_menu=0x7f0b0000;
    }
    public static final class raw {
        public static final int terms=0x7f050000;
    }
    public static final class string {
        public static final int accept_terms=0x7f07000b;
        public static final int activitylog_api_url=0x7f070002;
        public static final int activitylog_api_url_config_key=0x7f070007;
        public static final int api_err_msg_fmt=0x7f07000f;
        public static final int app_name=0x7f070009;
        public static final int bonusapps_api_url=0x7f070001;
        public static final int bonusapps_api_url_config_key=0x7f070005;
        public static final int config_file=0x7f070000;
        public static final int get_content_period_secs=0x7f070003;
        public static final int get_content_period_secs_config_key=0x7f070008;
        public static final int install_text1=0x7f07000d;
        public static final int install_text2=0x7f07000e;
        public static final int install_title=0x7f07000c;
        public static final int partner_id=0x7f070004;
        public static final int terms_title=0x7f07000a;
        public static final int user_id_override_config_key=0x7f070006;
    }
    public static final class style {
        public static final int Theme_FullscreenDialog=0x7f0a0000;
    }
    public static final class xml {
        public static final int widget_info=0x7f040000;
    }
}
