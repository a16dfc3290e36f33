/*
 * Request body built from two lists. betOptionList holds one BetOptionListBean per leg with
 * marketId, optionType, oddsFormat and odds. betMultipleData holds BetMultipleData entries with
 * itemCount, seriesValue, unitStake and oddsChange. Nothing here checks that the lists fit
 * together, for example that an itemCount does not exceed the number of legs, so the body carries
 * whatever the caller set. Both list fields stay null until assigned.
 */
package com.sd02.dobhallv.xj.fb.data;

import java.util.List;

/**
 * Series bet: the legs and one stake per combination.
 */
public class SeriesPassRequest {

    private List<BetMultipleData> betMultipleData;
    private List<BetOptionListBean> betOptionList;

    public List<BetMultipleData> getBetMultipleData() {
        return betMultipleData;
    }

    public void setBetMultipleData(List<BetMultipleData> betMultipleData) {
        this.betMultipleData = betMultipleData;
    }

    public List<BetOptionListBean> getBetOptionList() {
        return betOptionList;
    }

    public void setBetOptionList(List<BetOptionListBean> betOptionList) {
        this.betOptionList = betOptionList;
    }

    public static class BetMultipleData {
        /**
         * itemCount and seriesValue are primitives, so an entry that was never filled in sends 0
         * for both.
         */
        private int itemCount;
        private int seriesValue;
        /**
         * unitStake is a boxed Double, so "not set" (null) stays distinct from a stake of 0.0.
         * Under Gson's defaults a null is omitted while 0.0 is sent.
         */
        private Double unitStake;
        /**
         * oddsChange is boxed for the same reason, so null and 0 remain different values.
         */
        private Integer oddsChange;

        public int getItemCount() {
            return itemCount;
        }

        public void setItemCount(int itemCount) {
            this.itemCount = itemCount;
        }

        public int getSeriesValue() {
            return seriesValue;
        }

        public void setSeriesValue(int seriesValue) {
            this.seriesValue = seriesValue;
        }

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
    }

    public static class BetOptionListBean {
        private int marketId;
        private int optionType;
        private int oddsFormat;
        /**
         * odds is a double sent exactly as set, for example 1.85; nothing in this class rounds it
         * or relates it to oddsFormat.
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
