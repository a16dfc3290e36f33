/*
 * Wraps one list of IdListBean entries, each grouping market, match, odds, play and sport ids with
 * an odds type, a place number and a match type. The outer class is not Serializable, while each
 * entry is. The list stays null until setIdList is called.
 */
package com.sd02.dobhallv.xj.pm.data;

import java.io.Serializable;
import java.util.List;

public class SportMatchLastRequest {
    private List<IdListBean> idList;

    public List<IdListBean> getIdList() {
        return idList;
    }

    public void setIdList(List<IdListBean> idList) {
        this.idList = idList;
    }

    public static class IdListBean implements Serializable {
        private String marketId;
        private String matchInfoId;
        private String oddsId;
        /**
         * A String here, while SportMatchLastBean keeps playId as an int, so values need
         * converting between the two.
         */
        private String playId;
        private String oddsType;
        /**
         * Typed Object, unlike the int placeNum in SportMatchLastBean's markets, so it can hold
         * any value, null included, and readers must check its type.
         */
        private Object placeNum;
        private int matchType;
        private String sportId;

        public String getSportId() {
            return sportId;
        }

        public void setSportId(String sportId) {
            this.sportId = sportId;
        }

        public String getMarketId() {
            return marketId;
        }

        public void setMarketId(String marketId) {
            this.marketId = marketId;
        }

        public String getMatchInfoId() {
            return matchInfoId;
        }

        public void setMatchInfoId(String matchInfoId) {
            this.matchInfoId = matchInfoId;
        }

        public String getOddsId() {
            return oddsId;
        }

        public void setOddsId(String oddsId) {
            this.oddsId = oddsId;
        }

        public String getPlayId() {
            return playId;
        }

        public void setPlayId(String playId) {
            this.playId = playId;
        }

        public String getOddsType() {
            return oddsType;
        }

        public void setOddsType(String oddsType) {
            this.oddsType = oddsType;
        }

        public Object getPlaceNum() {
            return placeNum;
        }

        public void setPlaceNum(Object placeNum) {
            this.placeNum = placeNum;
        }

        public int getMatchType() {
            return matchType;
        }

        public void setMatchType(int matchType) {
            this.matchType = matchType;
        }
    }
}
