/*
 * Holds the bet body in three levels: top-level currency, device and user fields, a list of series
 * orders, and in each series order a list of leg details. Every level is a plain holder filled by
 * setters and read by getters; nothing checks or converts values, so the caller sets each field
 * before the object is used. Lists are stored and returned as the very instances passed in, so
 * changing such a list later changes this bean's content.
 */
package com.sd02.dobhallv.xj.pm.data;

import java.util.List;

/**
 * Body of yewu13/v1/betOrder/bet: one SeriesOrdersBean per series tier, each with its legs.
 */
public class SportBetBean {

    /**
     * All five top-level fields stay null until their setters run.
     */
    private String currencyCode;
    private String deviceImei;
    private String deviceType;
    private String userId;
    /**
     * Stored by reference, so adding to the list after setSeriesOrders also adds to this body.
     */
    private List<SeriesOrdersBean> seriesOrders;

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getDeviceImei() {
        return deviceImei;
    }

    public void setDeviceImei(String deviceImei) {
        this.deviceImei = deviceImei;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<SeriesOrdersBean> getSeriesOrders() {
        return seriesOrders;
    }

    /**
     * Replaces the whole list; passing null leaves the body with no series orders at all.
     */
    public void setSeriesOrders(List<SeriesOrdersBean> seriesOrders) {
        this.seriesOrders = seriesOrders;
    }

    /**
     * One series order with its own legs; its three int fields read 0 until set, so an unset
     * seriesSum or fullBet cannot be told apart from a real 0.
     */
    public static class SeriesOrdersBean {
        private int seriesType;
        private int seriesSum;
        private int fullBet;
        /**
         * Legs of this series order, kept by reference like seriesOrders.
         */
        private List<OrderDetailListBean> orderDetailList;

        public int getSeriesType() {
            return seriesType;
        }

        public void setSeriesType(int seriesType) {
            this.seriesType = seriesType;
        }

        public int getSeriesSum() {
            return seriesSum;
        }

        public void setSeriesSum(int seriesSum) {
            this.seriesSum = seriesSum;
        }

        public int getFullBet() {
            return fullBet;
        }

        public void setFullBet(int fullBet) {
            this.fullBet = fullBet;
        }

        public List<OrderDetailListBean> getOrderDetailList() {
            return orderDetailList;
        }

        /**
         * Replaces this series order's legs with the given list instance.
         */
        public void setOrderDetailList(List<OrderDetailListBean> orderDetailList) {
            this.orderDetailList = orderDetailList;
        }

        /**
         * One leg, mixing text fields with int fields; the ints read 0 when unset and the strings
         * read null.
         */
        public static class OrderDetailListBean {
            /**
             * Held as text, so the amount's format, such as its decimal places, is whatever the
             * caller wrote.
             */
            private String betAmount;
            private String matchId;
            private String marketTypeFinally;
            private String marketId;
            private String matchInfo;
            private String playName;
            private String oddFinally;
            /**
             * An int, so it holds whole numbers only, unlike the text kept in oddFinally; a value
             * of 1.85 cast to int would be stored as 1.
             */
            private int odds;
            private String playId;
            private String playOptionsId;
            private String playOptions;
            private String playOptionName;
            /**
             * matchType, placeNum, matchProcessId and tournamentLevel are ints, so each reads 0
             * when never set.
             */
            private int matchType;
            /**
             * Text, like betAmount; any number in it is kept exactly as written.
             */
            private String scoreBenchmark;
            private int placeNum;
            private String matchName;
            private String sportName;
            /**
             * Like every id field in this leg, held as text, so it is never parsed or reformatted
             * here.
             */
            private String sportId;
            private int matchProcessId;
            private String tournamentId;
            private int tournamentLevel;
            private String dataSource;

            public String getBetAmount() {
                return betAmount;
            }

            public void setBetAmount(String betAmount) {
                this.betAmount = betAmount;
            }

            public String getMatchId() {
                return matchId;
            }

            public void setMatchId(String matchId) {
                this.matchId = matchId;
            }

            public String getMarketTypeFinally() {
                return marketTypeFinally;
            }

            public void setMarketTypeFinally(String marketTypeFinally) {
                this.marketTypeFinally = marketTypeFinally;
            }

            public String getMarketId() {
                return marketId;
            }

            public void setMarketId(String marketId) {
                this.marketId = marketId;
            }

            public String getMatchInfo() {
                return matchInfo;
            }

            public void setMatchInfo(String matchInfo) {
                this.matchInfo = matchInfo;
            }

            public String getPlayName() {
                return playName;
            }

            public void setPlayName(String playName) {
                this.playName = playName;
            }

            public String getOddFinally() {
                return oddFinally;
            }

            public void setOddFinally(String oddFinally) {
                this.oddFinally = oddFinally;
            }

            public int getOdds() {
                return odds;
            }

            public void setOdds(int odds) {
                this.odds = odds;
            }

            public String getPlayId() {
                return playId;
            }

            public void setPlayId(String playId) {
                this.playId = playId;
            }

            public String getPlayOptionsId() {
                return playOptionsId;
            }

            public void setPlayOptionsId(String playOptionsId) {
                this.playOptionsId = playOptionsId;
            }

            public String getPlayOptions() {
                return playOptions;
            }

            public void setPlayOptions(String playOptions) {
                this.playOptions = playOptions;
            }

            public String getPlayOptionName() {
                return playOptionName;
            }

            public void setPlayOptionName(String playOptionName) {
                this.playOptionName = playOptionName;
            }

            public int getMatchType() {
                return matchType;
            }

            public void setMatchType(int matchType) {
                this.matchType = matchType;
            }

            public String getScoreBenchmark() {
                return scoreBenchmark;
            }

            public void setScoreBenchmark(String scoreBenchmark) {
                this.scoreBenchmark = scoreBenchmark;
            }

            public int getPlaceNum() {
                return placeNum;
            }

            public void setPlaceNum(int placeNum) {
                this.placeNum = placeNum;
            }

            public String getMatchName() {
                return matchName;
            }

            public void setMatchName(String matchName) {
                this.matchName = matchName;
            }

            public String getSportName() {
                return sportName;
            }

            public void setSportName(String sportName) {
                this.sportName = sportName;
            }

            public String getSportId() {
                return sportId;
            }

            public void setSportId(String sportId) {
                this.sportId = sportId;
            }

            public int getMatchProcessId() {
                return matchProcessId;
            }

            public void setMatchProcessId(int matchProcessId) {
                this.matchProcessId = matchProcessId;
            }

            public String getTournamentId() {
                return tournamentId;
            }

            public void setTournamentId(String tournamentId) {
                this.tournamentId = tournamentId;
            }

            public int getTournamentLevel() {
                return tournamentLevel;
            }

            public void setTournamentLevel(int tournamentLevel) {
                this.tournamentLevel = tournamentLevel;
            }

            public String getDataSource() {
                return dataSource;
            }

            public void setDataSource(String dataSource) {
                this.dataSource = dataSource;
            }
        }
    }
}
