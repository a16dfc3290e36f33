/*
 * Request body holding a list of BetMoney items. Each item carries ids for match, market, play and
 * option, odds as strings, and user, tenant and device details. Only accessors exist, so no value
 * is checked, defaulted or converted. Most fields are Strings, while deviceType, tournamentLevel
 * and matchType are ints that read 0 when never set.
 */
package com.sd02.dobhallv.xj.pm.data;

import java.util.List;

public class SportBetMaxRequestBean {

    /**
     * Stays null until set; the request carries nothing besides this list.
     */
    private List<BetMoney> orderMaxBetMoney;

    public List<BetMoney> getOrderMaxBetMoney() {
        return orderMaxBetMoney;
    }

    public void setOrderMaxBetMoney(List<BetMoney> orderMaxBetMoney) {
        this.orderMaxBetMoney = orderMaxBetMoney;
    }

    /**
     * Static nested, so items are built without an outer request. matchId and tournamentId carry
     * the same field comment yet are separate fields, each set on its own.
     */
    public static class BetMoney{
        /**
         * An int that reads 0 when never set, which cannot be told apart from an explicit 0.
         */
        private int deviceType; //设备类型
        private String marketId; //盘口编号
        private String matchProcessId; //赛程编号
        /**
         * Odds are kept as Strings rather than numbers, so their text form, such as the number of
         * decimal places, reaches the request unchanged.
         */
        private String oddsFinally; //赔率
        private String oddsValue; //赔率信息
        /**
         * marketValue and scoreBenchmark are free-form strings; this class enforces no format on
         * them.
         */
        private String marketValue; //盘口附加值
        private String matchId; //赛事编号
        private String playId; //玩法编号
        private String playOptionId; //玩法选项编号
        private String playOptions; //玩法选项名称
        private String scoreBenchmark; //比分基准
        private String seriesType; //赛制
        /**
         * sportId is a String here, while C103Bean.CdBean keeps its sport number as an int, so
         * moving a value between them needs a parse or toString.
         */
        private String sportId; //体育种类
        private String tenantId; //租户编号
        private String userId; //客户端用户编号
        private int tournamentLevel; //赛事等级
        private String tournamentId; //赛事编号
        private String dataSource; //数据源供应商编号
        /**
         * setMatchType accepts any int; the comment documents only 0 and 1.
         */
        private int matchType; //滚球种类 0 早盘 1 即时盘

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(int deviceType) {
            this.deviceType = deviceType;
        }

        public String getMarketId() {
            return marketId;
        }

        public void setMarketId(String marketId) {
            this.marketId = marketId;
        }

        public String getMatchProcessId() {
            return matchProcessId;
        }

        public void setMatchProcessId(String matchProcessId) {
            this.matchProcessId = matchProcessId;
        }

        public String getOddsFinally() {
            return oddsFinally;
        }

        public void setOddsFinally(String oddsFinally) {
            this.oddsFinally = oddsFinally;
        }

        public String getOddsValue() {
            return oddsValue;
        }

        public void setOddsValue(String oddsValue) {
            this.oddsValue = oddsValue;
        }

        public String getMarketValue() {
            return marketValue;
        }

        public void setMarketValue(String marketValue) {
            this.marketValue = marketValue;
        }

        public String getMatchId() {
            return matchId;
        }

        public void setMatchId(String matchId) {
            this.matchId = matchId;
        }

        public String getPlayId() {
            return playId;
        }

        public void setPlayId(String playId) {
            this.playId = playId;
        }

        public String getPlayOptionId() {
            return playOptionId;
        }

        public void setPlayOptionId(String playOptionId) {
            this.playOptionId = playOptionId;
        }

        public String getPlayOptions() {
            return playOptions;
        }

        public void setPlayOptions(String playOptions) {
            this.playOptions = playOptions;
        }

        public String getScoreBenchmark() {
            return scoreBenchmark;
        }

        public void setScoreBenchmark(String scoreBenchmark) {
            this.scoreBenchmark = scoreBenchmark;
        }

        public String getSeriesType() {
            return seriesType;
        }

        public void setSeriesType(String seriesType) {
            this.seriesType = seriesType;
        }

        public String getSportId() {
            return sportId;
        }

        public void setSportId(String sportId) {
            this.sportId = sportId;
        }

        public String getTenantId() {
            return tenantId;
        }

        public void setTenantId(String tenantId) {
            this.tenantId = tenantId;
        }

        public int getTournamentLevel() {
            return tournamentLevel;
        }

        public void setTournamentLevel(int tournamentLevel) {
            this.tournamentLevel = tournamentLevel;
        }

        public String getTournamentId() {
            return tournamentId;
        }

        public void setTournamentId(String tournamentId) {
            this.tournamentId = tournamentId;
        }

        public String getDataSource() {
            return dataSource;
        }

        public void setDataSource(String dataSource) {
            this.dataSource = dataSource;
        }

        public int getMatchType() {
            return matchType;
        }

        public void setMatchType(int matchType) {
            this.matchType = matchType;
        }
    }
}
