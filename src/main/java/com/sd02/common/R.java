package com.sd02.common;

public final class R {

    private R() {

    }

    /**
     * 动画 id
     */
    public static final class anim {
        private anim() {
        }

        public static final int next_enter = 2130772008;
        public static final int next_exit = 2130772009;
        public static final int pre_enter = 2130772014;
        public static final int pre_exit = 2130772015;
    }


    /**
     * 属性 id
     */
    public static final class attr {

        private attr() {
        }

        public static final int heightScale = 2130969120;
        public static final int isFill = 2130969199;
        public static final int loadNetImg = 2130969379;
        public static final int radius = 2130969657;
        public static final int rchv_corner_radius = 2130969662;
        public static final int sixAngle = 2130969781;
        public static final int sixStroke = 2130969782;
        public static final int sixXColor = 2130969783;
        public static final int tip_background = 2130970023;
        public static final int tip_corner_position = 2130970024;
        public static final int tip_start_dis_x = 2130970025;
        public static final int tip_text = 2130970026;
        public static final int tip_text_color = 2130970027;
        public static final int tip_text_size = 2130970028;
        public static final int tip_text_v_padding = 2130970029;
        public static final int widthScale = 2130970121;
        public static final int wvCenterLineColor = 2130970136;
        public static final int wvCenterLineWidth = 2130970137;
        public static final int wvLineColor = 2130970138;
        public static final int wvLineSpace = 2130970139;
        public static final int wvLineWidth = 2130970140;
        public static final int wvType = 2130970141;
    }

    /**
     * Drawable id
     * */

    public static final class drawable {

        private drawable() {

        }

        public static final int __common_action_loading_drawable = 2131230726;
        public static final int __common_close_dark = 2131230727;
        public static final int __common_nav_back = 2131230728;

    }


    /**
     * id
     */
    public static final class id {
        private id() {
        }

        public static final int __common_holder = 2131361815;
        public static final int __core_lce = 2131361816;
        public static final int __core_root = 2131361817;
        public static final int bottom_left = 2131361914;
        public static final int bottom_right = 2131361915;
        public static final int centerLine = 2131361934;
        public static final int contentView = 2131362044;
        public static final int data_loading = 2131362062;
        public static final int divider = 2131362089;
        public static final int errorView = 2131362115;
        public static final int ivLoading = 2131362405;
        public static final int ivTips = 2131362515;
        public static final int iv_Right = 2131362543;
        public static final int iv_left = 2131362545;

        public static final int loadingView = 2131362650;
        public static final int progress_bar_data_loading = 2131362797;
        public static final int recyclerView = 2131362825;
        public static final int rlLoadingParent = 2131362876;
        public static final int rll = 2131362878;
        public static final int root = 2131362885;
        public static final int single = 2131363043;
        public static final int srl = 2131363066;
        public static final int top_left = 2131363145;
        public static final int top_right = 2131363146;
        public static final int tvContent = 2131363239;
        public static final int tv_data_loading = 2131363604;
        public static final int tv_error = 2131363605;
        public static final int tv_left = 2131363610;
        public static final int tv_loading = 2131363612;
        public static final int tv_right = 2131363618;
        public static final int tv_title = 2131363622;
    }



    /**
     * 布局 id
     */
    public static final class layout {
        private layout() {
        }

        public static final int __common_action_loading = 2131558400;

        public static final int __common_base_lce = 2131558401;
        public static final int __common_bottom_tips_view = 2131558402;
        public static final int __common_center_data_loading = 2131558403;
        public static final int __common_data_loading = 2131558404;
        public static final int __common_empty_layout = 2131558405;
        public static final int __common_stateful_content = 2131558406;
        public static final int __common_static_lce = 2131558407;
        public static final int __common_title_bar = 2131558408;
    }

    /**
     * 字符串
     */
    public static final class string {
        private string() {
        }

        public static final int app_name = 2131886181;
        public static final int fetch_data_empty = 2131886340;
        public static final int fetch_data_fail = 2131886341;
        public static final int net_exception = 2131886857;
    }

    /**
     * mipmap id
     */

    public static final class mipmap {
        private mipmap() {

        }

        public static final int __common_icon_no_net_error = 2131689472;
        public static final int __common_list_empty = 2131689473;

        public static final int __common_loading_01 = 2131689474;
        public static final int __common_loading_02 = 2131689475;
        public static final int __common_loading_03 = 2131689476;
        public static final int __common_loading_04 = 2131689477;
        public static final int __common_loading_05 = 2131689478;
        public static final int __common_loading_06 = 2131689479;
        public static final int __common_loading_07 = 2131689480;
        public static final int __common_loading_08 = 2131689481;
        public static final int __common_loading_09 = 2131689482;
        public static final int __common_loading_10 = 2131689483;
        public static final int __common_loading_11 = 2131689484;
        public static final int __common_loading_12 = 2131689485;

        public static final int _common_title_bar_back = 2131689486;

        public static final int ic_arrow_back_white_24dp = 2131690046;

        public static final int ic_bottom_tips = 2131690059;

        public static final int icon_denji_shaoer_1 = 2131690555;

        public static final int icon_eye_care_mode_bg = 2131690562;
        public static final int icon_eye_care_mode_close = 2131690563;
        public static final int icon_eye_care_mode_off = 2131690564;
        public static final int icon_eye_care_mode_on = 2131690565;
    }

    /**
     * style
     */
    public static final class style {
        private style() {

        }

        public static final int Common_Dialog_FullScreen_Dim = 2131951896;
    }



    /**
     * styleable
     */
    public static final class styleable {
        private styleable() {

        }

        public static final int[] CornerTipView = new int[]{2130970023, 2130970024, 2130970025, 2130970026,
                2130970027, 2130970028, 2130970029};

        public static final int CornerTipView_tip_background = 0;
        public static final int CornerTipView_tip_corner_position = 1;
        public static final int CornerTipView_tip_start_dis_x = 2;
        public static final int CornerTipView_tip_text = 3;
        public static final int CornerTipView_tip_text_color = 4;
        public static final int CornerTipView_tip_text_size = 5;
        public static final int CornerTipView_tip_text_v_padding = 6;

        public static final int[] RoundCornerHollowView = new int[]{2130969662};

        public static final int RoundCornerHollowView_rchv_corner_radius = 0;

        public static final int[] RoundImageView = new int[]{2130969120, 2130969657, 2130970121};

        public static final int RoundImageView_heightScale = 0;
        public static final int RoundImageView_radius = 1;
        public static final int RoundImageView_widthScale = 2;

        public static final int[] WaveView = new int[]{2130970136, 2130970137, 2130970138, 2130970139,
                2130970140, 2130970141};

        public static final int WaveView_wvCenterLineColor = 0;
        public static final int WaveView_wvCenterLineWidth = 1;
        public static final int WaveView_wvLineColor = 2;
        public static final int WaveView_wvLineSpace = 3;
        public static final int WaveView_wvLineWidth = 4;
        public static final int WaveView_wvType = 5;

        public static final int[] hexagon = new int[]{2130969199, 2130969379, 2130969781, 2130969782, 2130969783};

        public static final int hexagon_isFill = 0;
        public static final int hexagon_loadNetImg = 1;
        public static final int hexagon_sixAngle = 2;
        public static final int hexagon_sixStroke = 3;
        public static final int hexagon_sixXColor = 4;
    }

}
