/*
 * Turns each screen request into a one-way message on the hall socket. Every public method packs
 * its arguments into a params object, or null when the request has none, and send wraps it with a
 * tag and the AccountService type in a BaseBean for SocketHelper.send. Nothing is returned.
 * SocketHelper.dispatch later matches the reply by the same tag and posts a bus event, or an
 * ErrorEvent when the reply's result is present and not "ok". Calls go out in call order on
 * SocketHelper's single sender thread. They are dropped while no current socket exists.
 */
package com.sd02.dobhallv.net

import com.sd02.dobhallv.models.*

/**
 * Holds no state. Each call builds a BaseBean, sends it on the hall socket and returns without
 * waiting; the reply arrives as a bus event (see SocketHelper).
 */
object Api {

    // Every request from this object carries this type; SocketHelper's own cms_info_for_web and
    // re-login messages use the same value.
    private const val SERVICE = "AccountService"

    // The tag passed here is what SocketHelper.dispatch switches on, so a request and its reply
    // event are paired only through this string; with null params the first slot of BaseBean is
    // simply left null.
    private fun <T> send(params: T?, tag: String) {
        SocketHelper.send(BaseBean(params, tag, SERVICE))
    }

    //大厅登陆请求
    fun accountLogin(
        username: String?,
        password: String?,
        machineCode: String,
        deviceId: String,
        isEncoded: Int,
        clientType: Int,
        isVerify: Int,
        verifyCode: String,
        isNew: Int,
        mainAgentId: String,
        openIdName: String
    ) {
        // The order must match the AccountLoginParams constructor.
        val params = AccountLoginParams(
            clientType,
            deviceId,
            isEncoded,
            isNew,
            isVerify,
            machineCode,
            mainAgentId,
            openIdName,
            password,
            username,
            verifyCode
        )
        // The login reply skips the result check in dispatch: a LoginEvent is posted whatever the
        // result, and only an "ok" reply stores the user id as cur_user_id, so screens must read
        // the result themselves.
        send(params, Tag.account_login)
    }

    //注册
    fun register(
        username: String,
        password: String,
        account: String,
        agent_id: String,
        main_agent_id: String,
        open_agent: String,
        code: String,
        type: String,
        channel: Int,
        phone: String,
        realName: String
    ) {
        // RegisterParams takes its arguments in a different order from this method's parameters
        // (agent_id, code, main_agent_id, account, ...), so a change on either side must keep this
        // positional mapping. A successful reply stores the new user's id as cur_user_id before
        // RegisterEvent is posted.
        send(
            RegisterParams(
                agent_id, code, main_agent_id, account, open_agent, password, type, channel,
                username, phone, realName
            ), Tag.account_register
        )
    }

    //推广开户
    fun registerNew(
        username: String,
        password: String,
        nickname: String,
        agentId: String,
        mainAgentId: String,
        openIdName: String,
        did: String,
        promoId: String,
        realName: String?
    ) {
        // Unlike register, realName may be null here; the reply is posted as OpenAccountEvent.
        send(
            RegisterNewParams(
                username, nickname, password, agentId, promoId, did, mainAgentId, openIdName, realName
            ), Tag.account_register_new
        )
    }

    //获取账户信息
    fun getAccountInfo() = send(null, Tag.get_account)

    // Besides RealDataEvent, a reply whose body has block_user set first posts
    // AccountProhibitedEvent.
    fun getRealData() = send(null, Tag.get_real_data)

    fun getWechatWeb(agentId: Int) = send(WechatWebParams(agentId), Tag.get_wechat_web)

    // Both variants send the same LoginThirdplatGameParams; only the tag differs, and dispatch
    // maps each tag to its own parse type and event class.
    fun loginThirdplatGame(gameCategory: Int) =
        send(LoginThirdplatGameParams(gameCategory), Tag.login_thirdplat_game_app)

    fun loginThirdplatGameV2(gameCategory: Int) =
        send(LoginThirdplatGameParams(gameCategory), Tag.login_thirdplat_game_v2)

    fun logoutThirdplatGame() = send(null, Tag.logout_thirdplat_game)

    fun logoutThirdplatHand() = send(null, Tag.logout_thirdplat_hand)

    //邮件列表 type 1系统 2个人, status -1全部 0未读 1已读
    fun getMessages(type: Int, status: Int, pageIndex: Int, pageSize: Int, box: String) =
        send(MailListParams(box, pageIndex, pageSize, status, type), Tag.mail_list)

    fun readMail(mid: Long) = send(ReadMailParams(mid), Tag.mail_read_new)

    fun mailDelete(mids: List<Int>) = send(MailDeleteParams(mids), Tag.mail_delete_new)

    // mail_write has no case in dispatch, so a successful reply posts no event and only a failed
    // result surfaces as ErrorEvent; mail_delete_new, receive_task_new and change_sex behave the
    // same way.
    fun writeMail(toNickname: String, title: String, content: String, mailType: Int) =
        send(WriteMailParams(toNickname, title, content, mailType), Tag.mail_write)

    fun modifyPlayerInfo(params: ModifyPlayerInfoParams) = send(params, Tag.modify_player_info)

    // The first field of BindPhoneParams is always null from here. A successful reply posts
    // BindPhoneEvent, which carries no data, so the caller must keep the phone it asked for.
    fun bindPhone(phone: String, type: Int) = send(BindPhoneParams(null, phone, type), Tag.bind_phone)

    // newPwd fills two fields of ChangePwdParams with the same value; the request goes out under
    // the reset_password tag and is answered with ChangePwdEvent.
    fun changePwd(
        phone: String,
        username: String,
        oldPwd: String,
        newPwd: String,
        mainAgentId: String,
        openIdName: String
    ) = send(
        ChangePwdParams(phone, username, oldPwd, newPwd, newPwd, mainAgentId, openIdName),
        Tag.reset_password
    )

    fun getActivityList() = send(null, Tag.get_activity_new_list)

    //每日签到
    fun everyDaySinIn(ruleId: Int, activityId: Int) =
        send(EveryDaySignInParams(ruleId, activityId), Tag.sign_activity_new)

    fun rechargeVipRewardInfo() = send(null, Tag.recharge_vip_reward_info_xpj)

    //领取vip奖励 atype 1晋级 2周 3月
    fun rechargeVipReward(atype: Int, level: Int) =
        send(RechargeVipRewardParams(atype, level), Tag.recharge_vip_reward)

    fun selfHelpXiMa() = send(null, Tag.thirdplatform_backmoney_info)

    fun getXiMaMoney() = send(null, Tag.thirdplatform_backmoney)

    fun bankRecord(category: String?, startDate: String, endDate: String, pageIndex: Int, pageSize: Int) =
        send(BankRecordParams(category, startDate, endDate, pageIndex, pageSize), Tag.bank_record_json)

    fun chargeHistory(startDate: String, endDate: String) =
        send(RechargeRecordParams(startDate, endDate), Tag.agent_charge_history_new)

    fun getWithdrawRecords(startTime: String, endTime: String) =
        send(WithdrawRecordParams(startTime, endTime), Tag.get_zfg_charge_record)

    fun withdrawCheck() = send(null, Tag.withdraw_check)

    fun getBanks() = send(null, Tag.get_exchange_zfb_args)

    fun getBindAccountList() = send(null, Tag.get_bind_account_list)

    fun bindAccount(params: BindAccountParams) = send(params, Tag.bind_pay_account_mult)

    // The second field of UnBindPhoneParams is always an empty string here.
    fun unBindPayAccountMult(bindAccount: String) =
        send(UnBindPhoneParams(bindAccount, ""), Tag.un_bind_pay_account_mult)

    fun getAddressList() = send(null, Tag.goods_address_list)

    fun getMyExtension() = send(null, Tag.my_extension)

    fun agentreward(money: Double) = send(AgentrewardParams(money), Tag.agentreward)

    fun teamManage(params: TeamManagePrams) = send(params, Tag.team_manage)

    fun getPromotion(dateType: Int, promotionType: String) =
        send(PromotionParams(dateType, promotionType), Tag.get_promotion)

    fun promotionSource(params: ExtensionSourceParams) = send(params, Tag.promotion_source)

    fun gameRecordCategory(dateType: String) =
        send(GameRecordCategoryParams(dateType), Tag.game_record_category)

    fun gameRecord(gameType: String, startTime: String, endTime: String, pageIndex: Int, pageSize: Int) =
        send(GameRecordParams(gameType, startTime, endTime, pageIndex, pageSize), Tag.game_record)

    fun getCollectGames(cid: Int?, pCode: String?, maid: Int) =
        send(GetCollectGamesParams(cid, pCode, maid), Tag.get_games_collect)

    fun getRooms(params: GetRoomsParams) = send(params, Tag.get_rooms)

    fun getBetmatchInfos(rids: List<Int>) = send(BetmatchInfosParams(rids), Tag.get_betmatch_infos)

    fun getNNPool() = send(null, Tag.get_nnpool_infos)

    // ---- requests of the screens listed in /tmp/api-extra.md ----

    fun getGamesconctrlTypesinfoV2(maid: Int) =
        send(GamesconctrlTypesinfoParams(maid), Tag.get_gamesconctrl_typesinfo)

    // The reply event also carries the cid of the first item in the returned list, or null when
    // the list is empty or missing.
    fun getGamesconctrlPlatsinfoV2(cid: Int, maid: Int) =
        send(GamesconctrlPlatsinfoParams(cid, maid), Tag.get_gamesconctrl_platsinfo)

    fun getGamesconctrlGamesinfoNewV2(cid: Int, maid: Int, pCode: String?) =
        send(GamesconctrlGamesinfoNewParams(cid, maid, pCode), Tag.get_gamesconctrl_gamesinfo_new)

    // dispatch posts UpdateGamesCollectEvent only when the reply has a body; an "ok" reply without
    // one produces no event.
    fun updateGamesCollect(gT: String, type: Int) =
        send(CollectGameParams(gT, type), Tag.update_games_collect)

    fun getGamesinfoGlobalSearch(content: String, maid: Int) =
        send(SearchGameParams(content, maid), Tag.get_gamesinfo_global_search)

    fun platCodeList() = send(null, Tag.plat_code_list)

    fun rechargeWayList() = send(null, Tag.recharge_way_list)

    fun getUserPaymentListSortNewIcon() = send(null, Tag.get_user_payment_list_sort_new_icon)

    // This request and its V2 variant are answered with the same RechargeBankMerchantOrderEvent,
    // so a screen cannot tell them apart by event type.
    fun rechargeBankMerchantOrderNew(money: Double, phone: String, orderSource: String, projectCategory: Int) =
        send(
            RechargeBankMerchantOrderParams(money, phone, orderSource, projectCategory),
            Tag.recharge_bank_merchant_order_new
        )

    fun rechargeBankMerchantOrderV2(
        money: Double,
        phone: String,
        orderSource: String,
        projectCategory: Int,
        payType: String
    ) = send(
        RechargeBankMerchantOrderV2Params(money, phone, orderSource, projectCategory, payType),
        Tag.recharge_bank_merchant_order_v2
    )

    fun continueBankMerchantOrder(
        orderNo: String,
        orderSource: String,
        projectCategory: Int,
        phone: String,
        type: Int
    ) = send(
        ContinueBankMerchantOrderPrams(orderNo, orderSource, projectCategory, phone, type),
        Tag.continue_bank_merchant_order
    )

    fun againBankMerchantOrder(orderNo: String, orderSource: String, type: Int) =
        send(AgainBankMerchantOrderParams(orderNo, orderSource, type), Tag.again_bank_merchant_order)

    fun cancelDeliverBankMerchantOrder(orderNum: String) =
        send(CancelDeliverBankMerchantOrderParams(orderNum), Tag.cancel_deliver_bank_merchant_order)

    fun deliverBankMerchantPayRecord() = send(null, Tag.deliver_bank_merchant_pay_record)

    fun deliverBankMerchantWithdrawalRecord() = send(null, Tag.deliver_bank_merchant_withdrawal_record)

    fun checkDeliverBankMerchantOrderBag(money: Double, uid: String, orderSource: String) =
        send(VipWithdrawParams(money, uid, orderSource), Tag.check_deliver_bank_merchant_order_bag)

    fun treasureToZfbFareMultBag(bindAccount: String, exchangeType: Int, zfbMoney: Double) =
        send(WithDrawParams(bindAccount, exchangeType, zfbMoney), Tag.treasure_to_zfb_fare_mult_bag)

    // A reply with a body first posts RechargeUSDTRateEvent with its rPrice, then CoinRateEvent.
    fun getCoinRate(coin: String) = send(CoinRateParams(coin), Tag.get_coin_rate)

    fun getUserWithdrawLimit() = send(null, Tag.get_user_withdraw_limit)

    fun getZfbAccountMultSdv2() = send(null, Tag.get_account_mult)

    // Sends the same PageParams2 as the next method; only the tag, and so the reply event,
    // differs.
    fun withdrawBankRecordSdv2(pageindex: Int, pagesize: Int, startDate: String, endDate: String) =
        send(PageParams2(pageindex, pagesize, startDate, endDate), Tag.withdraw_bank_record_sdv2)

    fun withdrawUserDealCheckRecordSdv2(pageindex: Int, pagesize: Int, startDate: String, endDate: String) =
        send(PageParams2(pageindex, pagesize, startDate, endDate), Tag.withdraw_userDealCheck_record_sdv2)

    // Replies to bag2bank and bank2bag skip the result check. TransferEvent is posted with the
    // direction flag (true here, false for bank2bag) and the raw result string, or "" when it is
    // missing. All sends share one thread, so calling bankLogin first keeps that order on the
    // wire.
    fun bag2bank(amount: Double) = send(TransferParams(amount), Tag.bag2bank)

    fun bank2bag(amount: Double) = send(TransferParams(amount), Tag.bank2bag)

    // bank_login has no case in dispatch: an "ok" reply produces no event, and any other result
    // produces an ErrorEvent.
    fun bankLogin(deviceId: String, password: String, loginType: Int = 0) =
        send(BankLoginParams(deviceId, password, loginType), Tag.bank_login)

    // The defaults send empty strings and validateType 0 when no extra verification is supplied.
    fun changeBankPassword(
        oldPwd: String,
        password: String,
        answer: String = "",
        emailcode: String = "",
        phonecode: String = "",
        validateType: Int = 0
    ) = send(
        ChangeBankPwdParams(oldPwd, password, answer, emailcode, phonecode, validateType),
        Tag.change_bank_password
    )

    // SocketHelper also sends this request itself after each connection. An "ok" reply with a body
    // is cached as JSON under cms_info before CmsInfoEvent is posted.
    fun cmsInfoForWeb() = send(null, Tag.cms_info_for_web)

    fun getNoticeNewList() = send(null, Tag.get_notice_new_list)

    fun getTaskNewList() = send(null, Tag.get_task_new_list)

    fun receiveTaskNew(taskId: Int, recordId: Int) =
        send(ReceiveTaskParams(taskId, recordId), Tag.receive_task_new)

    fun receiveRecord(pageindex: Int, pagesize: Int) =
        send(PageParams(pageindex, pagesize), Tag.receive_record)

    fun sendPhoneCode1(mobile: String, type: Int) =
        send(SendPhoneCode1Params(mobile, type), Tag.send_phone_code1)

    fun avatarModify(aid: Int) = send(ChangeAvatarParams(aid), Tag.avatar_modify)

    fun bindRealName(realName: String) = send(BindRealNameParams(realName), Tag.bind_real_name)

    fun changeSex(sex: Int) = send(ChangeSexParams(sex), Tag.change_sex)

    // The AddressBean itself is the params object. Create, update and drop are all answered with
    // the same UpdateAddressListEvent.
    fun createGoodsAddress(address: AddressBean) = send(address, Tag.create_goods_address)

    fun updateGoodsAddress(address: AddressBean) = send(address, Tag.update_goods_address)

    fun dropGoodsAddress(aid: Int) = send(DeleteAddressParams(aid), Tag.drop_goods_address)

    // With the default, a page holds 10 rows.
    fun gameRecordDetail(
        dateType: String,
        gameCategory: String,
        plat: String,
        winType: String,
        pageIndex: Int,
        pageSize: Int = 10
    ) = send(
        GameRecordDetailParams(dateType, gameCategory, plat, winType, pageIndex, pageSize),
        Tag.game_record_detail
    )

    fun agentReportForms(reportType: String) =
        send(AgentReportFormsParams(reportType), Tag.agent_report_forms)

    fun commissionTableXpj() = send(null, Tag.commission_table)

    fun promotionMyPlayer(pageindex: Int, pagesize: Int) =
        send(PageParams(pageindex, pagesize), Tag.promotion_my_player)

    fun promotionUnderQuery(pageindex: Int, pagesize: Int) =
        send(PageParams(pageindex, pagesize), Tag.promotion_under_query)

    fun promotionManageAgent(pageindex: Int, pagesize: Int) =
        send(PageParams(pageindex, pagesize), Tag.promotion_manage_agent)

    fun underDetail(userId: String) = send(PlayerDetailParams(userId), Tag.under_detail)

    fun getUserWinsByday2() = send(null, Tag.get_user_wins_byday)

    fun thirdplatformBackmoneyRecordV2(pageindex: Int, pagesize: Int, dateType: String) =
        send(XiMaRecordParams(pageindex, pagesize, dateType), Tag.thirdplatform_backmoney_record)

    fun backmoneyRecordDetailXpj(backTime: String, gameCategory: String) =
        send(BackmoneyRecordDetailParams(backTime, gameCategory), Tag.backmoney_record_detail_xpj)

    fun thirdplatformVipAwardXpj() = send(null, Tag.thirdplatform_vip_award)

    // account_loginkey has no event case either, so an "ok" reply is only written to the log by
    // onReceive.
    fun accountLoginkey() = send(null, Tag.account_loginkey)
}
