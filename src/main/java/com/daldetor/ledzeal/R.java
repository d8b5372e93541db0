package com.daldetor.ledzeal;

public final class R {
    public static final class array {
        public static final int select_dialog_items=0x7f060000;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int add=0x7f020000;
        public static final int background=0x7f020001;
        public static final int bg_btn=0x7f020002;
        public static final int bg_guide=0x7f020003;
        public static final int btn_back=0x7f020004;
        public static final int ch_bg=0x7f020005;
        public static final int checkbox_normal=0x7f020006;
        public static final int checkbox_pressed=0x7f020007;
        public static final int clouds=0x7f020008;
        public static final int content_remove=0x7f020009;
        public static final int content_remove_press=0x7f02000a;
        public static final int flash=0x7f02000b;
        public static final int ic_launcher=0x7f02000c;
        public static final int information=0x7f02000d;
        public static final int line=0x7f02000e;
        public static final int line_angle=0x7f02000f;
        public static final int line_seprate=0x7f020010;
        public static final int minus=0x7f020011;
        public static final int off=0x7f020012;
        public static final int on=0x7f020013;
        public static final int onstatus=0x7f020014;
        public static final int program=0x7f020015;
        public static final int quickset=0x7f020016;
        public static final int search=0x7f020017;
        public static final int selector_checkbox=0x7f020018;
        public static final int selector_list_item_remove=0x7f020019;
        public static final int sp=0x7f02001a;
        public static final int title_logo=0x7f02001b;
    }
    public static final class id {
        public static final int action_settings=0x7f090065;
        public static final int btn_left=0x7f090002;
        public static final int btn_right=0x7f090021;
        public static final int btn_send=0x7f09003a;
        public static final int chart=0x7f090028;
        public static final int check=0x7f09005f;
        public static final int check_all=0x7f090056;
        public static final int container=0x7f090000;
        public static final int et_bright_0=0x7f09002a;
        public static final int et_bright_1=0x7f09002b;
        public static final int et_bright_2=0x7f09002c;
        public static final int et_bright_3=0x7f09002d;
        public static final int et_bright_4=0x7f090030;
        public static final int et_bright_5=0x7f090033;
        public static final int et_bright_6=0x7f090036;
        public static final int et_bright_7=0x7f090039;
        public static final int et_count_0=0x7f090014;
        public static final int et_count_1=0x7f090015;
        public static final int et_count_2=0x7f090016;
        public static final int et_count_3=0x7f09001a;
        public static final int et_last=0x7f09005d;
        public static final int et_last_0=0x7f090008;
        public static final int et_last_1=0x7f09000d;
        public static final int et_last_2=0x7f090012;
        public static final int et_level=0x7f09005e;
        public static final int et_level_0=0x7f090009;
        public static final int et_level_1=0x7f09000e;
        public static final int et_level_2=0x7f090013;
        public static final int header=0x7f090054;
        public static final int ip=0x7f090061;
        public static final int iv_all_add=0x7f09003d;
        public static final int iv_all_minus=0x7f09003e;
        public static final int iv_ch1_add=0x7f090042;
        public static final int iv_ch1_minus=0x7f090043;
        public static final int iv_ch2_add=0x7f090047;
        public static final int iv_ch2_minus=0x7f090048;
        public static final int iv_ch3_add=0x7f09004c;
        public static final int iv_ch3_minus=0x7f09004d;
        public static final int iv_ch4_add=0x7f090051;
        public static final int iv_ch4_minus=0x7f090052;
        public static final int iv_state=0x7f09005b;
        public static final int iv_state_0=0x7f090006;
        public static final int iv_state_1=0x7f09000b;
        public static final int iv_state_2=0x7f090010;
        public static final int iv_state_3=0x7f090018;
        public static final int layout_all=0x7f09003b;
        public static final int layout_ch=0x7f090022;
        public static final int layout_ch1=0x7f090040;
        public static final int layout_ch2=0x7f090045;
        public static final int layout_ch3=0x7f09004a;
        public static final int layout_ch4=0x7f09004f;
        public static final int layout_header=0x7f090004;
        public static final int layout_setbg=0x7f090057;
        public static final int layout_time1=0x7f090005;
        public static final int layout_time2=0x7f09000a;
        public static final int layout_time3=0x7f09000f;
        public static final int layout_time4=0x7f090017;
        public static final int layout_time5=0x7f09002e;
        public static final int layout_time6=0x7f090031;
        public static final int layout_time7=0x7f090034;
        public static final int layout_time8=0x7f090037;
        public static final int layout_time_bright=0x7f090029;
        public static final int list=0x7f090020;
        public static final int list_item_name=0x7f090063;
        public static final int list_item_pmi=0x7f090062;
        public static final int list_item_remove=0x7f090064;
        public static final int name=0x7f090060;
        public static final int rel_check_all=0x7f090055;
        public static final int sb_all=0x7f09003f;
        public static final int sb_ch1=0x7f090044;
        public static final int sb_ch2=0x7f090049;
        public static final int sb_ch3=0x7f09004e;
        public static final int sb_ch4=0x7f090053;
        public static final int sp=0x7f09001f;
        public static final int sp_1=0x7f090059;
        public static final int title=0x7f090003;
        public static final int title_bar=0x7f090001;
        public static final int tv_about=0x7f09005a;
        public static final int tv_all_value=0x7f09003c;
        public static final int tv_ch1_value=0x7f090041;
        public static final int tv_ch2_value=0x7f090046;
        public static final int tv_ch3_value=0x7f09004b;
        public static final int tv_ch4_value=0x7f090050;
        public static final int tv_ch_1=0x7f090024;
        public static final int tv_ch_2=0x7f090025;
        public static final int tv_ch_3=0x7f090026;
        public static final int tv_ch_4=0x7f090027;
        public static final int tv_ch_all=0x7f090023;
        public static final int tv_clouds=0x7f09001d;
        public static final int tv_flash=0x7f09001e;
        public static final int tv_program=0x7f09001c;
        public static final int tv_quick_set=0x7f09001b;
        public static final int tv_set_bg=0x7f090058;
        public static final int tv_time=0x7f09005c;
        public static final int tv_time_0=0x7f090007;
        public static final int tv_time_1=0x7f09000c;
        public static final int tv_time_2=0x7f090011;
        public static final int tv_time_3=0x7f090019;
        public static final int tv_time_4=0x7f09002f;
        public static final int tv_time_5=0x7f090032;
        public static final int tv_time_6=0x7f090035;
        public static final int tv_time_7=0x7f090038;
    }
    public static final class layout {
        public static final int activity_cloud=0x7f030000;
        public static final int activity_flash=0x7f030001;
        public static final int activity_guide=0x7f030002;
        public static final int activity_main=0x7f030003;
        public static final int activity_mode_select=0x7f030004;
        public static final int activity_program=0x7f030005;
        public static final int activity_quickset=0x7f030006;
        public static final int activity_search=0x7f030007;
        public static final int activity_setting=0x7f030008;
        public static final int list_item_cloud=0x7f030009;
        public static final int list_item_lamp=0x7f03000a;
        public static final int list_item_mode=0x7f03000b;
    }
    public static final class menu {
        public static final int search=0x7f080000;
    }
    public static final class string {
        public static final int about=0x7f05000c;
        public static final int about_msg=0x7f05000d;
        public static final int action_settings=0x7f050002;
        public static final int alert_dialog_cancel=0x7f05000f;
        public static final int alert_dialog_ok=0x7f05000e;
        public static final int all=0x7f050010;
        public static final int app_name=0x7f050000;
        public static final int ch1=0x7f050011;
        public static final int ch2=0x7f050012;
        public static final int ch3=0x7f050013;
        public static final int ch4=0x7f050014;
        public static final int check_tip=0x7f050003;
        public static final int clouds=0x7f050009;
        public static final int end=0x7f05001e;
        public static final int flash=0x7f05000a;
        public static final int hello_world=0x7f050001;
        public static final int hit_last=0x7f050019;
        public static final int hit_level=0x7f05001a;
        public static final int image=0x7f050006;
        public static final int mode=0x7f05001c;
        public static final int ok=0x7f050004;
        public static final int program=0x7f050008;
        public static final int quick_set=0x7f050007;
        public static final int select_mode=0x7f05001d;
        public static final int send=0x7f050005;
        public static final int setbg=0x7f05000b;
        public static final int str_count=0x7f05001b;
        public static final int str_last=0x7f050017;
        public static final int str_level=0x7f050018;
        public static final int str_switch=0x7f050015;
        public static final int str_time=0x7f050016;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}
