package com.drateno.libs.drateno_libs_adapter;

public final class R {
    public static final class color {
        public static final int transparent = 0x7f0c0099;
        public static final int drateno_cashier_color_text = 0x7f0c00a3;
    }

    public static final class drawable {
        public static final int drateno_4_olgame_loading_bg_common = 0x7f020184;
        public static final int drateno_4_olgame_loading_common = 0x7f020185;
        public static final int drateno_logo = 0x7f0201a2;
        public static final int drateno_sdk_cashier_bg = 0x7f0201a5;
        public static final int drateno_sdk_cashier_exit = 0x7f0201a6;
    }

    public static final class id {
        public static final int cashier_layout_top_share = 0x7f0802b5;
        public static final int drateno_4_olgame_loading_anim_common = 0x7f08025a;
        public static final int drateno_select_exit = 0x7f0802b6;
        public static final int drateno_select_gv = 0x7f0802b7;
    }

    public static final class layout {
        public static final int drateno_4_olgame_loading_common = 0x7f04007a;
        public static final int drateno_games_layout_select = 0x7f040088;
    }

    public static final class string {
        public static final int app_name = 0x7f060002;
        public static final int drateno_string_company_name = 0x7f060330;
        public static final int drateno_string_dialog_btn_no = 0x7f060331;
        public static final int drateno_string_dialog_btn_yes = 0x7f060332;
        public static final int drateno_string_dialog_exit_message = 0x7f060333;
        public static final int drateno_string_dialog_tips_wait = 0x7f060334;
        public static final int drateno_string_message_error_login_input_length = 0x7f060335;
        public static final int drateno_string_message_not_network = 0x7f060336;
        public static final int drateno_string_message_pay_nosms_tocmcc = 0x7f060337;
        public static final int drateno_string_message_pay_nosms_tothirdpay = 0x7f060338;
        public static final int drateno_string_message_pay_wechat_noinstall = 0x7f060339;
    }

    public static final class style {
        public static final int Theme_Transparent = 0x7f070111;
        public static final int dialog = 0x7f0701a2;
    }
}
