/*
 * A table of string constants kept in a companion object, so they are read as SpConstants.NAME
 * without creating an instance. The outer class declares nothing else. Most values are lower-case
 * snake case, but a few are upper case or do not follow their constant's name. Callers must
 * therefore use the constant rather than guess the string from the name. Each value is distinct,
 * so no two names share a string.
 */
package com.sd02.dobhallv.config

class SpConstants {
    companion object {
        /**
         * LAST_LOGIN_USERNAME and LOGIN_USERNAME differ in value, so they name separate entries.
         */
        const val LAST_LOGIN_USERNAME = "last_login_username"
        const val LAST_LOGIN_PWD = "last_login_pwd"
        const val SELECT_AVATAR = "select_avatar"
        const val REMEMBER_PWD = "remember_pwd"
        const val LOGIN_USERNAME = "login_username"
        const val PLAT_FORM_NAME = "platformName"
        const val TEST_MODE_CONF = "test_mode_conf"  //0_xml or 1_ip_port
        const val TEST_MODE_XML = "test_mode_xml"
        const val TEST_MODE_OPEN_ID_NAME = "test_mode_open_id_name"
        const val TEST_MODE_MAIN_AGENT_ID = "test_mode_main_agent_id"
        /**
         * The value says "ip_and_port", the same words found in IP_AND_PORT_MODEL, but the two
         * strings differ.
         */
        const val TEST_MODE_IP_AND_PORT = "test_mode_ip_and_port" //--保存到本地的测试模式下IP的内一个地址（主要用于测试模式下）
        const val LAST_CONNECTED_ADDRESS = "last_connected_address" //--上一次APP链接成功的地址
        const val USER_TEST_MODE = "user_test_mode" //ps:用来告诉app当前的环境是否是测试环境还是线上环境的
        const val TY_NOTICES_URL = "ty_notices_url"
        const val TY_TUTORIAL_URL = "ty_tutorial_url"
        const val TY_BETTING_RULES_URL = "ty_betting_rules_url"
        const val TY_RESULT_URL = "ty_result_url"
        const val XML_SUCCESS_INDEX = "xml_success_index"
        const val ABOUT_US_URL="about_us_url"
        const val GUIDE_URL="guide_url"
        const val KF_AGENT="kf_agent"
        const val CMS_SERVICE_URL="cms_service_url" //客服中心地址
        const val CMS_CHARGE_URL="cms_charge_url"  //充值小纸条地址
        const val WITHDRAW_SERVICE_URL="withdraw_service_url" //提现流程  地址
        const val PAYMENT_SERVICE_URL="payment_service_url" //银行支付地址
        const val CMS_INFO="cms_info" //加盟板信息
        /**
         * The value here is the upper-case "EXTENSION_URL", not the lower-case form most other
         * constants use.
         */
        const val EXTENSION_URL="EXTENSION_URL" //APP下载地址
        const val HOME_PAGE_BANNERS="home_page_banners"
        const val MY_PAGE_ACTIVITY_GIF="my_page_activity_gif"
        const val MY_BET_GAME="my_bet_game"
        const val CLIP_ID="clip_id"
        const val IP_AND_PORT_MODEL = "ip_and_port_model"
        const val SEARCH_GAME_HISTORY = "search_game_history"
        /**
         * If these strings are used as keys for saved data, changing a value makes reads under the
         * new string miss entries written under the old one.
         */
        const val JSON_FILE_VERSION = "json_file_version"
        const val PUSH_ALL = "push_all" //推送总开关
        const val PUSH_VOICE = "push_voice" //推送声音开关
        const val PUSH_VOICE_VIBRATE = "push_voice_vibrate" //推送声音震动开关
        const val PUSH_VOICE_TYPE = "push_voice_type" //推送声音类型
        const val ODDS = "odds"
        const val SPONSOR_URL = "sponsor_url"  //App 赞助商链接
        const val RESOURCES_URL = "resources_url"  //App 资源链接
        const val LOGO_URL = "logo_url"  //App logo链接
        const val LOADING_URL = "loading_url"  //App loading链接
        const val GOAL_PUSH = "goal_push" //进球通知推送
        const val MY_CARE_GAME = "my_care_game"
        const val SHOW_NOTICE_TODAY = "show_notice_today"
        const val FINGERPRINT = "fingerprint"//记录用户手机指纹设置
        const val IS_INSTANT_UPDATE_TEST = "is_instant_update_test"
        /**
         * The value "nologin_fb" reverses the order of the constant's name, and the same holds for
         * OB_NO_LOGIN_URL below.
         */
        const val FB_NO_LOGIN_URL="nologin_fb"
        /**
         * The value stays upper case, matching the constant's name, unlike most other values.
         */
        const val HANDICAP="HANDICAP"
        const val OB_NO_LOGIN_URL="nologin_ob"
    }
}
