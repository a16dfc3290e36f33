/*
 * Holds one match's market data: team and tournament names, ids and status ints, a double price, a
 * SportBetMaxMinBean, the current market and a list of markets, each market carrying its own odds
 * list. Markets come in two shapes with the same fields: CurrentMarketBean with its nested
 * MarketOddsListBean, and MarketListBean with MarketOddsListBeanX. The top-level marketOddsList
 * reuses MarketOddsListBeanX. All members are plain accessors over fields that start null, 0 or
 * 0.0. Unlike its nested classes, the outer class does not implement Serializable.
 */
package com.sd02.dobhallv.xj.pm.data;

import java.io.Serializable;
import java.util.List;

/**
 * @description 赔率搜索对象
 */
public class SportMatchLastBean  {

    /**
     * A double, so arithmetic or display can show binary rounding errors unless the value is
     * rounded first.
     */
    private double betPrice;
    private SportBetMaxMinBean sportBetMaxMinBean;
    private String away;
    /**
     * Its odds entries are MarketOddsListBean, not the MarketOddsListBeanX used in marketList, so
     * moving an entry from one to the other means copying it field by field.
     */
    private CurrentMarketBean currentMarket;
    private String home;
    /**
     * No empty default; stays null until set.
     */
    private List<MarketListBean> marketList;
    /**
     * These int status and id fields read 0 when never set, so here a missing value cannot be told
     * apart from a real 0.
     */
    private int matchHandicapStatus;
    private String matchInfoId;
    private int matchOver;
    private int matchPeriodId;
    /**
     * Same element type as each MarketListBean's own odds list, so one entry object can sit in
     * both lists by reference.
     */
    private List<MarketListBean.MarketOddsListBeanX> marketOddsList;
    private int matchStatus;
    private int playId;
    private String playName;
    private String tournamentName;

    public String getTournamentName() {
        return tournamentName;
    }

    public void setTournamentName(String tournamentName) {
        this.tournamentName = tournamentName;
    }

    public double getBetPrice() {
        return betPrice;
    }

    public void setBetPrice(double betPrice) {
        this.betPrice = betPrice;
    }

    public SportBetMaxMinBean getSportBetMaxMinBean() {
        return sportBetMaxMinBean;
    }

    public void setSportBetMaxMinBean(SportBetMaxMinBean sportBetMaxMinBean) {
        this.sportBetMaxMinBean = sportBetMaxMinBean;
    }

    public String getAway() {
        return away;
    }

    public void setAway(String away) {
        this.away = away;
    }

    /**
     * Returns the list reference itself, not a copy.
     */
    public List<MarketListBean.MarketOddsListBeanX> getMarketOddsList() {
        return marketOddsList;
    }

    public void setMarketOddsList(List<MarketListBean.MarketOddsListBeanX> marketOddsList) {
        this.marketOddsList = marketOddsList;
    }

    public CurrentMarketBean getCurrentMarket() {
        return currentMarket;
    }

    public void setCurrentMarket(CurrentMarketBean currentMarket) {
        this.currentMarket = currentMarket;
    }

    public String getHome() {
        return home;
    }

    public void setHome(String home) {
        this.home = home;
    }

    public int getMatchHandicapStatus() {
        return matchHandicapStatus;
    }

    public void setMatchHandicapStatus(int matchHandicapStatus) {
        this.matchHandicapStatus = matchHandicapStatus;
    }

    public String getMatchInfoId() {
        return matchInfoId;
    }

    public void setMatchInfoId(String matchInfoId) {
        this.matchInfoId = matchInfoId;
    }

    public int getMatchOver() {
        return matchOver;
    }

    public void setMatchOver(int matchOver) {
        this.matchOver = matchOver;
    }

    public int getMatchPeriodId() {
        return matchPeriodId;
    }

    public void setMatchPeriodId(int matchPeriodId) {
        this.matchPeriodId = matchPeriodId;
    }

    public int getMatchStatus() {
        return matchStatus;
    }

    public void setMatchStatus(int matchStatus) {
        this.matchStatus = matchStatus;
    }

    public int getPlayId() {
        return playId;
    }

    public void setPlayId(int playId) {
        this.playId = playId;
    }

    public String getPlayName() {
        return playName;
    }

    public void setPlayName(String playName) {
        this.playName = playName;
    }

    public List<MarketListBean> getMarketList() {
        return marketList;
    }

    public void setMarketList(List<MarketListBean> marketList) {
        this.marketList = marketList;
    }


    /**
     * Serializable market entry; its odds element type, MarketOddsListBeanX, is nested inside it
     * and is also used by the outer class.
     */
    public static class MarketListBean implements Serializable {
        private String id;
        private int marketType;
        /**
         * Held as text, like score; nothing here parses either value.
         */
        private String marketValue;
        private int placeNum;
        private String score;
        private int status;
        private List<MarketOddsListBeanX> marketOddsList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getMarketType() {
            return marketType;
        }

        public void setMarketType(int marketType) {
            this.marketType = marketType;
        }

        public String getMarketValue() {
            return marketValue;
        }

        public void setMarketValue(String marketValue) {
            this.marketValue = marketValue;
        }

        public int getPlaceNum() {
            return placeNum;
        }

        public void setPlaceNum(int placeNum) {
            this.placeNum = placeNum;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<MarketOddsListBeanX> getMarketOddsList() {
            return marketOddsList;
        }

        public void setMarketOddsList(List<MarketOddsListBeanX> marketOddsList) {
            this.marketOddsList = marketOddsList;
        }


        /**
         * Has the same fields as CurrentMarketBean.MarketOddsListBean but is a separate type, so
         * neither can be assigned or cast to the other.
         */
        public static class MarketOddsListBeanX implements Serializable {
            private String id;
            private int oddsStatus;
            private String oddsType;
            /**
             * An int, unlike the outer betPrice double, so this field stores no fractional part.
             */
            private int oddsValue;
            private String playOptions;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getOddsStatus() {
                return oddsStatus;
            }

            public void setOddsStatus(int oddsStatus) {
                this.oddsStatus = oddsStatus;
            }

            public String getOddsType() {
                return oddsType;
            }

            public void setOddsType(String oddsType) {
                this.oddsType = oddsType;
            }

            public int getOddsValue() {
                return oddsValue;
            }

            public void setOddsValue(int oddsValue) {
                this.oddsValue = oddsValue;
            }

            public String getPlayOptions() {
                return playOptions;
            }

            public void setPlayOptions(String playOptions) {
                this.playOptions = playOptions;
            }
        }
    }


    /**
     * Same fields as MarketListBean but a distinct class with its own nested odds type; code
     * written for one does not accept the other.
     */
    public static class CurrentMarketBean implements Serializable {
        private String id;
        private int marketType;
        private String marketValue;
        private int placeNum;
        private String score;
        private int status;
        /**
         * Its element type is the nested MarketOddsListBean below, not MarketOddsListBeanX.
         */
        private List<MarketOddsListBean> marketOddsList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getMarketType() {
            return marketType;
        }

        public void setMarketType(int marketType) {
            this.marketType = marketType;
        }

        public String getMarketValue() {
            return marketValue;
        }

        public void setMarketValue(String marketValue) {
            this.marketValue = marketValue;
        }

        public int getPlaceNum() {
            return placeNum;
        }

        public void setPlaceNum(int placeNum) {
            this.placeNum = placeNum;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<MarketOddsListBean> getMarketOddsList() {
            return marketOddsList;
        }

        /**
         * Stores the list by reference.
         */
        public void setMarketOddsList(List<MarketOddsListBean> marketOddsList) {
            this.marketOddsList = marketOddsList;
        }

        /**
         * Nothing links this type to MarketOddsListBeanX, so a field added to one does not appear
         * in the other.
         */
        public static class MarketOddsListBean implements Serializable {
            private String id;
            private int oddsStatus;
            private String oddsType;
            private int oddsValue;
            private String playOptions;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getOddsStatus() {
                return oddsStatus;
            }

            public void setOddsStatus(int oddsStatus) {
                this.oddsStatus = oddsStatus;
            }

            public String getOddsType() {
                return oddsType;
            }

            public void setOddsType(String oddsType) {
                this.oddsType = oddsType;
            }

            /**
             * Returns 0 when never set, the same as a real value of 0.
             */
            public int getOddsValue() {
                return oddsValue;
            }

            public void setOddsValue(int oddsValue) {
                this.oddsValue = oddsValue;
            }

            public String getPlayOptions() {
                return playOptions;
            }

            public void setPlayOptions(String playOptions) {
                this.playOptions = playOptions;
            }
        }
    }


}
