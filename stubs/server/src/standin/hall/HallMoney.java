/* Stand-in for the hall server (not available here): the money tags. Recharge orders (an order raises
 * the balance once it is paid on its pay page), withdrawals, bound withdraw accounts, the safe box and
 * the fund records, all computed from the account's own state in HallState. */
package standin.hall;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.hall.HallState.*;

final class HallMoney {
    /** Returned by handle() for a tag it does not own. */
    static final Object NONE = new Object();

    static final class Order {
        int serial;
        String orderNum, payType, name, time;
        double money, endMoney;   // endMoney: the balance once it was paid
        int state;            // 0 waiting, 1 paid, 2 failed, -1 cancelled
        boolean announced;    // already reported once by get_real_data
        long ts;
    }

    static final class Withdrawal {
        String orderNum, account, bankName, owner, time;
        double money;
        int status, exchangeType;   // 0 waiting (nothing here approves it), as the records screen shows
        long ts;
    }

    /** Ids 1.. in this order: exchange_type 1 is Alipay and 2 a bank card, as the withdraw records read them. */
    static final String[] BIND_TYPES = {"支付宝", "银行卡", "微信"};
    static final String[] CRYPTO_TYPES = {"USDT-TRC20", "USDT-ERC20"};
    static final double MIN_WITHDRAW = 10, MIN_RECHARGE = 10, MAX_RECHARGE = 50000;

    private final HallState st;

    HallMoney(HallState st) {
        this.st = st;
    }

    Object handle(HallState.Account a, String tag, JsonObject b) {
        switch (tag) {
            case "bank_record_json_v2": return bankRecords(a, b);
            case "agent_charge_history_new": return chargeHistory(a, b);
            case "get_zfg_charge_record": return withdrawRecords(a, b);
            case "withdraw_check": return withdrawCheck(a);
            case "get_exchange_zfb_args": return m("bankList", l("中国工商银行", "中国建设银行", "中国农业银行", "中国银行", "招商银行", "交通银行"),
                    "bank_charge_tax_rate", 0, "max_card_money", 50000, "max_zfb_money", 50000, "min_bank_money", (int) MIN_WITHDRAW,
                    "min_card_money", (int) MIN_WITHDRAW, "min_zfb_money", (int) MIN_WITHDRAW, "treasure_complete_time", 30, "zfb_charge_tax_rate", 0);
            case "get_bind_account_list": return bindList(a);
            case "bind_pay_account_mult_sdv2": return bind(a, b);
            case "un_bind_pay_account_mult": return unbind(a, need(b, "bind_account", "请选择账户"));
            case "get_zfb_account_mult_sdv2": return accountMult(a);
            case "get_user_payment_list_sort_new_icon": return paymentList();
            case "recharge_bank_merchant_order_new": case "recharge_bank_merchant_order_v2": return newOrder(a, b);
            case "continue_bank_merchant_order": return continueOrder(a, need(b, "orderNo", "订单不存在"));
            case "again_bank_merchant_order": // type 2: a VIP withdrawal order
                return i(b, "type") == 2 ? againWithdrawal(a, need(b, "orderNo", "订单不存在")) : againOrder(a, need(b, "orderNo", "订单不存在"));
            case "cancel_deliver_bank_merchant_order": return cancelOrder(a, need(b, "order_num", "订单不存在"));
            case "deliver_bank_merchant_pay_record": return payRecord(a);
            case "deliver_bank_merchant_withdrawal_record": return merchantWithdrawRecord(a);
            case "check_deliver_bank_merchant_order_bag": return merchantWithdraw(a, d(b, "money"));
            case "treasure_to_zfb_fare_mult_bag": return withdraw(a, need(b, "bind_account", "请选择提现账户"), i(b, "exchange_type"), d(b, "zfb_money"));
            case "get_user_withdraw_limit": // the turnover still needed, as withdraw_check counts it
                return m("withdrawLimit", (int) Math.ceil(Math.max(0, rechargedTotal(a) - st.rewards.turnover(a))), "withdrawStatus", 1);
            case "withdraw_bank_record_sdv2": return withdrawBankRecord(a, b);
            case "withdraw_userDealCheck_record_sdv2": return dealCheckRecord(a, b);
            case "bag2bank": return transfer(a, d(b, "amount"), true);
            case "bank2bag": return transfer(a, d(b, "amount"), false);
            case "logout_thirdplat_game": return m("money", round(a.bag), "msg", "已返回大厅");
            case "logout_thirdplat_hand": return m("money", round(a.bag));
            default: return NONE;
        }
    }

    // ---- records ----

    private Object bankRecords(HallState.Account a, JsonObject b) {
        String category = str(b, "category");
        long[] range = dayRange(str(b, "start_date"), str(b, "end_date"));
        List<Map<String, Object>> rows = new ArrayList<>();
        Map<String, Double> sums = new LinkedHashMap<>();
        for (Map<String, Object> r : a.records) {
            long ts = (Long) r.get("ts");
            if (ts < range[0] || ts > range[1]) continue;
            if (category != null && !category.isEmpty() && !category.equals(r.get("category"))) continue;
            Map<String, Object> row = new LinkedHashMap<>(r);
            row.remove("ts");
            row.remove("category");
            rows.add(row);
            sums.merge((String) r.get("action_type"), (Double) r.get("action_money"), Double::sum);
        }
        int[] p = page(rows.size(), i(b, "pageindex"), i(b, "pagesize"));
        List<Object> sumData = new ArrayList<>();
        sums.forEach((k, v) -> sumData.add(l(k, round(v))));
        return m("data", rows.subList(p[0], p[1]), "page", pageBean(rows.size(), p[2], b), "sum_data", sumData);
    }

    static Map<String, Object> pageBean(int total, int pageCount, JsonObject b) {
        return m("total", total, "pagecount", pageCount, "pagesize", i(b, "pagesize"), "pageindex", Math.max(1, i(b, "pageindex")));
    }

    private Object chargeHistory(HallState.Account a, JsonObject b) {
        long[] range = dayRange(str(b, "start_date"), str(b, "end_date"));
        List<Object> rows = new ArrayList<>();
        for (int k = a.orders.size() - 1; k >= 0; k--) {
            Order o = a.orders.get(k);
            if (o.ts < range[0] || o.ts > range[1]) continue;
            rows.add(m("agent_uid", a.agentId, "charge_type", o.name, "kxlFlag", 0, "order_account", a.username,
                    "order_amount", round(o.money), "order_id", o.orderNum, "order_picture", "", "order_state", o.state,
                    "order_time", o.time, "user_id", a.id));
        }
        return m("history", rows);
    }

    private Object withdrawRecords(HallState.Account a, JsonObject b) {
        long[] range = dayRange(str(b, "start_time"), str(b, "end_time"));
        List<Object> rows = new ArrayList<>();
        for (int k = a.withdrawals.size() - 1; k >= 0; k--) {
            Withdrawal w = a.withdrawals.get(k);
            if (w.ts < range[0] || w.ts > range[1]) continue;
            rows.add(m("actionTypeName", "提现", "bankname", w.bankName, "cardNo", w.account, "cardType", w.exchangeType,
                    "currency", "CNY", "dollar", (int) Math.round(w.money), "exchange_type", w.exchangeType, "kxlId", "", "name", w.account,
                    "nickname", a.nickname, "order_num", w.orderNum, "rate", "1", "remark", "等待审核", "status", w.status,
                    "tableFlag", 0, "time", w.time, "toUid", String.valueOf(a.id), "uid", a.id, "zfb_rmb", round(w.money),
                    "zfbname", w.owner, "tax", 0.0));
        }
        return m("records", rows);
    }

    /** Flow check: each completed deposit needs its amount in turnover before withdrawing. */
    private Object withdrawCheck(HallState.Account a) {
        List<Object> rows = new ArrayList<>();
        double turnover = st.rewards.turnover(a);
        for (Order o : a.orders) {
            if (o.state != 1) continue;
            boolean done = turnover >= o.money;
            turnover = Math.max(0, turnover - o.money);
            rows.add(m("flowType", "充值", "actionMoney", fmt(o.money), "actionTime", o.time, "bagEndMoney", fmt(o.endMoney),
                    "realMoney", fmt(o.money), "payStatus", done ? "已完成" : "未完成"));
        }
        return m("data", rows);
    }

    private Object withdrawBankRecord(HallState.Account a, JsonObject b) {
        long[] range = dayRange(str(b, "start_date"), str(b, "end_date"));
        List<Object> rows = new ArrayList<>();
        for (int k = a.withdrawals.size() - 1; k >= 0; k--) {
            Withdrawal w = a.withdrawals.get(k);
            if (w.ts >= range[0] && w.ts <= range[1])
                rows.add(m("action_money", round(w.money), "action_time", w.time, "action_type", "提现"));
        }
        int[] p = page(rows.size(), i(b, "pageindex"), i(b, "pagesize"));
        return m("data", rows.subList(p[0], p[1]), "page", pageBean(rows.size(), p[2], b));
    }

    private Object dealCheckRecord(HallState.Account a, JsonObject b) {
        long[] range = dayRange(str(b, "start_date"), str(b, "end_date"));
        List<Object> rows = new ArrayList<>();
        double turnover = st.rewards.turnover(a);
        for (Order o : a.orders) {
            if (o.state != 1 || o.ts < range[0] || o.ts > range[1]) continue;
            double real = Math.min(turnover, o.money);
            turnover -= real;
            rows.add(m("ctime", o.time, "need_deal", round(o.money), "real_deal", round(real), "cstatus", real >= o.money ? "已完成" : "未完成"));
        }
        int[] p = page(rows.size(), i(b, "pageindex"), i(b, "pagesize"));
        return m("data", rows.subList(p[0], p[1]), "page", pageBean(rows.size(), p[2], b));
    }

    // ---- bound withdraw accounts ----

    private Object bindList(HallState.Account a) {
        List<Object> types = new ArrayList<>(), crypto = new ArrayList<>(), data = new ArrayList<>(), dataCrypto = new ArrayList<>();
        for (int t = 1; t <= BIND_TYPES.length; t++) {
            types.add(l(t, BIND_TYPES[t - 1]));
            data.add(l(t, a.bound.getOrDefault(t, new ArrayList<>())));
        }
        for (int k = 0; k < CRYPTO_TYPES.length; k++) {
            int t = 11 + k;
            crypto.add(l(t, CRYPTO_TYPES[k]));
            dataCrypto.add(l(t, a.bound.getOrDefault(t, new ArrayList<>())));
        }
        return m("bind_list", types, "bind_list_crypto", crypto, "data", data, "data_crypto", dataCrypto,
                "url", st.server.httpBase() + "img/crypto/");
    }

    private static String typeName(int t) {
        if (t >= 1 && t <= BIND_TYPES.length) return BIND_TYPES[t - 1];
        if (t >= 11 && t < 11 + CRYPTO_TYPES.length) return CRYPTO_TYPES[t - 11];
        return null;
    }

    private Object bind(HallState.Account a, JsonObject b) {
        int type = i(b, "bind_type");
        String account = need(b, "bind_account", "请输入账号");
        String owner = str(b, "owner_name");
        if (typeName(type) == null) throw new Refusal("不支持的账户类型");
        if (findBound(a, account) != null) throw new Refusal("该账户已绑定");
        if (type < 11 && (owner == null || owner.trim().isEmpty())) throw new Refusal("请输入真实姓名");
        String bankName = str(b, "bank_name");
        a.bound.computeIfAbsent(type, t -> new ArrayList<>()).add(m("bank_name", bankName == null ? typeName(type) : bankName,
                "bind_account", account, "bind_type", type, "owner_name", owner, "remark", str(b, "remark")));
        if (owner != null && !owner.isEmpty() && (a.realname == null || a.realname.isEmpty())) a.realname = owner;
        return null;
    }

    private Object unbind(HallState.Account a, String account) {
        for (List<Map<String, Object>> list : a.bound.values())
            if (list.removeIf(x -> account.equals(x.get("bind_account")))) return account;
        throw new Refusal("账户不存在");
    }

    private static Map<String, Object> findBound(HallState.Account a, String account) {
        for (List<Map<String, Object>> list : a.bound.values())
            for (Map<String, Object> x : list) if (account.equals(x.get("bind_account"))) return x;
        return null;
    }

    private Object accountMult(HallState.Account a) {
        return m("yhk", rowsOf(a, 2), "zfb", rowsOf(a, 1), "wx", rowsOf(a, 3), "usdt", rowsOf(a, 11), "okpay", new ArrayList<>());
    }

    private static List<Object> rowsOf(HallState.Account a, int type) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> x : a.bound.getOrDefault(type, new ArrayList<>()))
            rows.add(l(x.get("bind_account"), String.valueOf(x.get("owner_name")), String.valueOf(x.get("bank_name"))));
        return rows;
    }

    // ---- recharge orders ----

    Object rechargeWays() {
        List<Object> rows = new ArrayList<>();
        for (Object[] w : PAY_WAYS)
            if ((Integer) w[2] > 0) rows.add(l(String.valueOf(w[2]), w[1], String.valueOf((int) MIN_RECHARGE), String.valueOf((int) MAX_RECHARGE)));
        return m("info", rows);
    }

    /** Pay types: code, name, projectCategory of a merchant way (recharge_way_list; 0: a payment way, ordered by its code). */
    static final Object[][] PAY_WAYS = {{"bank", "银行卡转账", 1}, {"zfb", "支付宝", 0}, {"wx", "微信支付", 0}, {"usdt", "USDT", 0}};

    private Object paymentList() {
        List<Object> rows = new ArrayList<>();
        int sort = 1;
        for (Object[] w : PAY_WAYS)
            if ((Integer) w[2] == 0) rows.add(l(w[0], w[1], st.server.httpBase() + "img/pay_" + w[0] + ".png", (int) MIN_RECHARGE, (int) MAX_RECHARGE, sort++));
        return rows;
    }

    Object coinRate(String coin) {
        if (coin == null || coin.isEmpty()) coin = "USDT";
        return m("coin", coin, "rPrice", 7.2);
    }

    private Object newOrder(HallState.Account a, JsonObject b) {
        double money = d(b, "money");
        if (money < MIN_RECHARGE || money > MAX_RECHARGE)
            throw new Refusal("充值金额需在" + (int) MIN_RECHARGE + "到" + (int) MAX_RECHARGE + "之间");
        for (Order o : a.orders)
            if (o.state == 0) return m("orederNum", null, "para", null, "lastOrderInfo", l("1|" + o.orderNum, fmt(o.money)));
        String payType = str(b, "payType");
        if (payType == null || payType.isEmpty()) payType = "bank";
        Order o = new Order();
        o.serial = st.nextSerial.incrementAndGet();
        o.orderNum = st.serial("CZ");
        o.money = round(money);
        o.payType = payType;
        o.name = payName(payType);
        o.ts = System.currentTimeMillis();
        o.time = now();
        a.orders.add(o);
        return m("orederNum", o.orderNum, "para", payUrl(o), "lastOrderInfo", null);
    }

    private static String payName(String payType) {
        for (Object[] w : PAY_WAYS) if (w[0].equals(payType)) return (String) w[1];
        return "在线支付";
    }

    String payUrl(Order o) {
        return st.server.httpBase() + "pay?order=" + o.orderNum;
    }

    private Order order(HallState.Account a, String orderNum) {
        for (Order o : a.orders) if (o.orderNum.equals(orderNum)) return o;
        throw new Refusal("订单不存在");
    }

    private Object continueOrder(HallState.Account a, String orderNum) {
        Order o = order(a, orderNum);
        if (o.state != 0) throw new Refusal("订单已结束");
        return m("orederNum", o.orderNum, "para", payUrl(o), "lastOrderInfo", null);
    }

    private Object againOrder(HallState.Account a, String orderNum) {
        Order old = order(a, orderNum);
        for (Order o : a.orders) if (o.state == 0) o.state = -1;
        Order o = new Order();
        o.serial = st.nextSerial.incrementAndGet();
        o.orderNum = st.serial("CZ");
        o.money = old.money;
        o.payType = old.payType;
        o.name = old.name;
        o.ts = System.currentTimeMillis();
        o.time = now();
        a.orders.add(o);
        return m("para", payUrl(o));
    }

    /** Opens a VIP withdrawal order's page again. */
    private Object againWithdrawal(HallState.Account a, String orderNum) {
        for (Withdrawal w : a.withdrawals)
            if (w.account == null && w.orderNum.equals(orderNum)) return m("para", st.server.httpBase() + "withdraw?order=" + w.orderNum);
        throw new Refusal("订单不存在");
    }

    private Object cancelOrder(HallState.Account a, String orderNum) {
        Order o = order(a, orderNum);
        if (o.state != 0) throw new Refusal("订单已结束，无法取消");
        o.state = -1;
        return null;
    }

    /** Completes a waiting order (the pay page, or a test): the balance rises once. */
    boolean completeOrder(String orderNum) {
        synchronized (st) {
            for (HallState.Account a : st.accounts.values())
                for (Order o : a.orders)
                    if (o.orderNum.equals(orderNum)) {
                        if (o.state != 0) return false;
                        o.state = 1;
                        st.book(a, "recharge", "存款", o.money, o.name + "充值", o.orderNum);
                        o.endMoney = a.bag;
                        return true;
                    }
            return false;
        }
    }

    /** Orders by number for the pay page: {account, order} or null. */
    Object[] findOrder(String orderNum) {
        synchronized (st) {
            for (HallState.Account a : st.accounts.values())
                for (Order o : a.orders) if (o.orderNum.equals(orderNum)) return new Object[]{a, o};
            return null;
        }
    }

    double rechargedTotal(HallState.Account a) {
        double sum = 0;
        for (Order o : a.orders) if (o.state == 1) sum += o.money;
        return sum;
    }

    private Object payRecord(HallState.Account a) {
        List<Object> open = new ArrayList<>(), done = new ArrayList<>();
        for (int k = a.orders.size() - 1; k >= 0; k--) {
            Order o = a.orders.get(k);
            List<Object> row = l(o.orderNum, o.time, fmt(o.money), o.payType, o.name, String.valueOf(o.state));
            (o.state == 0 ? open : done).add(row);
        }
        return m("pay_order", open, "pay_record", done);
    }

    // ---- withdrawals and safe box ----

    private Object withdraw(HallState.Account a, String account, int exchangeType, double money) {
        Map<String, Object> bound = findBound(a, account);
        if (bound == null) throw new Refusal("提现账户不存在，请先绑定");
        Withdrawal w = takeMoney(a, money);
        w.account = account;
        w.exchangeType = exchangeType;
        w.bankName = String.valueOf(bound.get("bank_name"));
        w.owner = String.valueOf(bound.get("owner_name"));
        return round(a.bag);
    }

    private Object merchantWithdraw(HallState.Account a, double money) {
        Withdrawal w = takeMoney(a, money);
        w.bankName = "会员出款";
        w.owner = a.realname;
        return m("para", st.server.httpBase() + "withdraw?order=" + w.orderNum);
    }

    private Withdrawal takeMoney(HallState.Account a, double money) {
        if (money <= 0) throw new Refusal("请输入提现金额");
        if (money < MIN_WITHDRAW) throw new Refusal("单笔提现金额不能低于" + (int) MIN_WITHDRAW + "元");
        if (money > a.bag + 1e-9) throw new Refusal("余额不足");
        Withdrawal w = new Withdrawal();
        w.orderNum = st.serial("TX");
        w.money = round(money);
        w.ts = System.currentTimeMillis();
        w.time = now();
        a.withdrawals.add(w);
        st.book(a, "withdraw", "提现", -w.money, "提现申请", w.orderNum);
        return w;
    }

    private Object merchantWithdrawRecord(HallState.Account a) {
        List<Object> open = new ArrayList<>(), done = new ArrayList<>();
        for (int k = a.withdrawals.size() - 1; k >= 0; k--) {
            Withdrawal w = a.withdrawals.get(k);
            if (w.account != null) continue;   // an ordinary withdrawal to a bound account
            List<Object> row = l(w.orderNum, w.time, fmt(w.money), "提现", w.bankName, w.status);
            (w.status == 0 ? open : done).add(row);
        }
        return m("withdrawal_order", open, "withdrawal_record", done);
    }

    private Object transfer(HallState.Account a, double amount, boolean bagToBank) {
        if (amount <= 0) throw new Refusal("请输入金额");
        if (amount > (bagToBank ? a.bag : a.bank) + 1e-9) throw new Refusal(bagToBank ? "余额不足" : "保险箱余额不足");
        double delta = bagToBank ? -amount : amount;
        a.bank = round(a.bank - delta);
        st.book(a, "safe", bagToBank ? "存入保险箱" : "取出保险箱", delta, "保险箱", null);
        return m("bag_money", round(a.bag), "bank_money", round(a.bank));
    }

    static String fmt(double v) {
        return String.format("%.2f", v);
    }
}
