/*
 * Request body carrying the chosen markets as (marketId, matchId, type) entries plus an
 * isSelectSeries flag. Field-based serializers such as Gson write the flag under the key
 * isSelectSeries. Bean-property tools would instead see a property named selectSeries from the
 * isSelectSeries/setSelectSeries pair.
 */
package com.sd02.dobhallv.xj.fb.data;

import java.util.List;

public class FBBetMatchRequest {

    private List<BetMatchMarketListBean> betMatchMarketList;
    private boolean isSelectSeries;

    public List<BetMatchMarketListBean> getBetMatchMarketList() {
        return betMatchMarketList;
    }

    public void setBetMatchMarketList(List<BetMatchMarketListBean> betMatchMarketList) {
        this.betMatchMarketList = betMatchMarketList;
    }

    public boolean isSelectSeries() {
        return isSelectSeries;
    }

    public void setSelectSeries(boolean isSelectSeries) {
        this.isSelectSeries = isSelectSeries;
    }

    /**
     * Static nesting lets each entry be built and serialized without an outer instance. Its int
     * fields read 0 when unset.
     */
    public static class BetMatchMarketListBean {
        private int marketId;
        private int matchId;
        private int type;

        public int getMarketId() {
            return marketId;
        }

        public void setMarketId(int marketId) {
            this.marketId = marketId;
        }

        public int getMatchId() {
            return matchId;
        }

        public void setMatchId(int matchId) {
            this.matchId = matchId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
