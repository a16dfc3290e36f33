/*
 * Holds a fixed table of string constants that other code reads by name, as in Tag.token. Nothing
 * here runs, keeps state or needs a call order. Each entry is a const val in a companion object,
 * so the compiler copies its value into every place that uses it. A changed value therefore
 * reaches callers only once they are rebuilt.
 */
package com.sd02.dobhallv.net

/**
 * Tag is never needed as an instance: every member sits in the companion object, so callers write
 * Tag.token rather than Tag().token.
 */
class Tag {
    companion object {
        /**
         * A constant's name and its value can differ: this one is named get_games_collect but
         * holds get_games_collect_v2. Renaming the constant does not change what callers receive,
         * and searching for the value will not find the name.
         */
        const val get_games_collect = "get_games_collect_v2"

        const val plat_code_list = "plat_code_list"

        /**
         * The value carries an _xpj suffix that the name lacks. thirdplatform_backmoney_info,
         * promotion_source, thirdplatform_vip_award and commission_table follow the same pattern.
         */
        const val thirdplatform_backmoney = "thirdplatform_backmoney_xpj"

        const val thirdplatform_backmoney_info = "thirdplatform_backmoney_info_xpj"

        const val under_detail = "under_detail"

        const val thirdplatform_backmoney_record = "thirdplatform_backmoney_record_v2"

        const val modify_player_info = "modify_player_info"

        const val send_phone_code1 = "send_phone_code1"

        /**
         * Here the suffix is _new rather than _v2, so the value is reset_password_new while the
         * name stays reset_password.
         */
        const val reset_password = "reset_password_new"

        const val update_games_collect = "update_games_collect"

        const val treasure_to_zfb_fare_mult_bag = "treasure_to_zfb_fare_mult_bag"

        const val token = "token"

        const val get_real_data = "get_real_data"

        const val my_extension = "my_extension_v2"

        /**
         * login_thirdplat_game_v2 and login_thirdplat_game_app hold two different values, so
         * moving a caller from one to the other changes the string it uses.
         */
        const val login_thirdplat_game_v2 = "login_thirdplat_game_v2"

        const val login_thirdplat_game_app = "login_thirdplat_game_app"

        const val get_betmatch_infos = "get_betmatch_infos"

        const val promotion_source = "promotion_source_xpj"

        const val thirdplatform_vip_award = "thirdplatform_vip_award_xpj"

        const val promotion_under_query = "promotion_under_query"

        const val promotion_manage_agent = "promotion_manage_agent"

        const val get_rooms = "get_rooms"

        const val bind_phone = "bind_phone"

        const val receive_task_new = "receive_task_new"

        const val mail_delete_new = "mail_delete_new"

        const val mail_read_new = "mail_read_new"

        const val mail_read = "mail_read"

        const val mail_write = "mail_write"

        const val get_task_new_list = "get_task_new_list"

        const val withdraw_bank_record_sdv2 = "withdraw_bank_record_sdv2"

        const val withdraw_userDealCheck_record_sdv2 = "withdraw_userDealCheck_record_sdv2"

        const val again_bank_merchant_order = "again_bank_merchant_order"

        const val cms_info_for_web = "cms_info_for_web"

        const val get_gamesinfo_global_search = "get_gamesinfo_global_search"

        const val deliver_bank_merchant_withdrawal_record = "deliver_bank_merchant_withdrawal_record"

        const val check_deliver_bank_merchant_order_bag = "check_deliver_bank_merchant_order_bag"

        const val change_bank_password = "change_bank_password"

        const val get_gamesconctrl_platsinfo = "get_gamesconctrl_platsinfo_v2"

        const val get_gamesconctrl_typesinfo = "get_gamesconctrl_typesinfo_v2"

        const val get_gamesconctrl_gamesinfo_new = "get_gamesconctrl_gamesinfo_new_v2"

        const val withdraw_check = "withdraw_check"

        const val receive_record = "receive_record"

        const val get_activity_new_list = "get_activity_new_list"

        const val sign_activity_new = "sign_activity_new"

        const val mail_list = "mail_list"

        const val get_notice_new_list = "get_notice_new_list"

        const val recharge_way_list = "recharge_way_list"

        const val logout_thirdplat_hand = "logout_thirdplat_hand"

        const val logout_thirdplat_game = "logout_thirdplat_game"

        /**
         * recharge_bank_merchant_order_new and recharge_bank_merchant_order_v2 exist side by side
         * with different values, so choosing one at a call site is a real choice, not an alias.
         */
        const val recharge_bank_merchant_order_new = "recharge_bank_merchant_order_new"

        const val recharge_bank_merchant_order_v2 = "recharge_bank_merchant_order_v2"

        const val get_user_payment_list_sort_new_icon = "get_user_payment_list_sort_new_icon"

        const val get_coin_rate = "get_coin_rate"

        const val get_account = "get_account"

        const val get_zfg_charge_record = "get_zfg_charge_record"

        const val bag2bank = "bag2bank"

        const val bank2bag= "bank2bag"

        const val game_record = "game_record"

        const val game_record_detail = "game_record_detail"

        const val game_record_category="game_record_category"

        const val bind_pay_account_mult = "bind_pay_account_mult_sdv2"

        const val get_bind_account_list = "get_bind_account_list"

        const val continue_bank_merchant_order = "continue_bank_merchant_order"

        const val get_user_withdraw_limit = "get_user_withdraw_limit"

        const val cancel_deliver_bank_merchant_order = "cancel_deliver_bank_merchant_order"

        const val deliver_bank_merchant_pay_record = "deliver_bank_merchant_pay_record"

        const val goods_address_list = "goods_address_list"

        const val get_exchange_zfb_args = "get_exchange_zfb_args"

        const val drop_goods_address = "drop_goods_address"

        const val update_goods_address = "update_goods_address"

        const val un_bind_pay_account_mult = "un_bind_pay_account_mult"

        const val create_goods_address = "create_goods_address"

        const val get_nnpool_infos = "get_nnpool_infos"

        /**
         * The suffix here is _2, not _v2: the value is get_user_wins_byday_2.
         */
        const val get_user_wins_byday = "get_user_wins_byday_2"

        const val account_register_new = "account_register_new"

        /**
         * account_register and account_register_new are separate entries with separate values, as
         * are mail_read and mail_read_new, so neither stands in for the other.
         */
        const val account_register = "account_register"

        const val get_promotion = "get_promotion_v2"

        const val team_manage = "team_manage_v2"

        const val account_login = "account_login"

        const val agent_charge_history_new = "agent_charge_history_new"

        const val commission_table = "commission_table_xpj"

        const val get_wechat_web ="get_wechat_web"

        const val recharge_vip_reward = "recharge_vip_reward"

        const val recharge_vip_reward_info_xpj = "recharge_vip_reward_info_xpj"

        const val promotion_my_player = "promotion_my_player"

        const val bank_login = "bank_login"

        const val bank_record_json = "bank_record_json_v2"

        const val backmoney_record_detail_xpj = "backmoney_record_detail_xpj"

        const val agentreward = "agentreward_v2"

        const val agent_report_forms = "agent_report_forms"

        /**
         * The name get_account_mult does not match its value get_zfb_account_mult_sdv2 even
         * without the suffix, so trace uses of this string by its value.
         */
        const val get_account_mult = "get_zfb_account_mult_sdv2"
        const val avatar_modify= "avatar_modify"
        const val bind_real_name= "bind_real_name"
        const val change_sex= "change_sex"
        /**
         * The last four entries, avatar_modify through account_loginkey, hold values identical to
         * their names.
         */
        const val account_loginkey="account_loginkey"
    }
}
