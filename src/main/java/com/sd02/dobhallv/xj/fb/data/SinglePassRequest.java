/*
 * Request body for placing single bets: a list of bet entries, each with a stake, an odds-change
 * value and the options it covers. HomeFBFragment builds it with one entry holding one option and
 * passes it to the presenter's singlePass call.
 */
package com.sd02.dobhallv.xj.fb.data;

import java.util.List;

public class SinglePassRequest {

    private List<SingleBetListBean> singleBetList;

    public List<SingleBetListBean> getSingleBetList() {
        return singleBetList;
    }

    public void setSingleBetList(List<SingleBetListBean> singleBetList) {
        this.singleBetList = singleBetList;
    }

    public static class SingleBetListBean {
        /**
         * Boxed, so it stays null until set; the fragment fills it from the typed amount as a
         * Double.
         */
        private Double unitStake;
        /**
         * The fragment always sends 1 here.
         */
        private Integer oddsChange;
        private List<BetOptionListBean> betOptionList;

        public Double getUnitStake() {
            return unitStake;
        }

        public void setUnitStake(Double unitStake) {
            this.unitStake = unitStake;
        }

        public Integer getOddsChange() {
            return oddsChange;
        }

        public void setOddsChange(Integer oddsChange) {
            this.oddsChange = oddsChange;
        }

        public List<BetOptionListBean> getBetOptionList() {
            return betOptionList;
        }

        public void setBetOptionList(List<BetOptionListBean> betOptionList) {
            this.betOptionList = betOptionList;
        }

        /**
         * Unlike the outer bean, these fields are primitives, so an unset value is 0 rather than
         * null.
         */
        public static class BetOptionListBean {
            private int marketId;
            private int optionType;
            private int oddsFormat;
            /**
             * Taken from the quote's first bms entry when the fragment builds the request.
             */
            private double odds;

            public int getMarketId() {
                return marketId;
            }

            public void setMarketId(int marketId) {
                this.marketId = marketId;
            }

            public int getOptionType() {
                return optionType;
            }

            public void setOptionType(int optionType) {
                this.optionType = optionType;
            }

            public int getOddsFormat() {
                return oddsFormat;
            }

            public void setOddsFormat(int oddsFormat) {
                this.oddsFormat = oddsFormat;
            }

            public double getOdds() {
                return odds;
            }

            public void setOdds(double odds) {
                this.odds = odds;
            }
        }
    }
}
