/*
 * Holds one row of the series slip for a multi-type list adapter: getItemType returns the stored
 * itemType, which picks the row layout. A row carries a match selection, stake limits and an
 * entered amount. Nothing here checks that the filled fields fit the item type, so callers set
 * only the ones their row needs.
 */
package com.sd02.dobhallv.xj.pm.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the PM series slip: itemType 1 a selection, 2 a combination stake.
 */
public class SportSeriesMutiPopBean implements MultiItemEntity {

    private int itemType;
    private SportMatchLastBean sportMatchLastBean;
    private SportBetMaxMinBean sportBetMaxMinBean;
    private double betPrice;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public SportMatchLastBean getSportMatchLastBean() {
        return sportMatchLastBean;
    }

    public void setSportMatchLastBean(SportMatchLastBean sportMatchLastBean) {
        this.sportMatchLastBean = sportMatchLastBean;
    }

    public SportBetMaxMinBean getSportBetMaxMinBean() {
        return sportBetMaxMinBean;
    }

    public void setSportBetMaxMinBean(SportBetMaxMinBean sportBetMaxMinBean) {
        this.sportBetMaxMinBean = sportBetMaxMinBean;
    }

    public double getBetPrice() {
        return betPrice;
    }

    public void setBetPrice(double betPrice) {
        this.betPrice = betPrice;
    }
}
