/*
 * Acts as one row of a BaseRecyclerViewAdapterHelper multi-type list. getItemType returns whatever
 * type the caller set, and the row carries an FBBetMatchBean.BmsBean and an
 * FBBetMatchBean.SosBean, either of which may stay null.
 */
package com.sd02.dobhallv.xj.fb.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class FBSeriesMutiBean implements MultiItemEntity, Serializable {
    /**
     * Stays at Java's default of 0 until setItemType is called, so an unset row reports type 0 to
     * the adapter.
     */
    private int itemType;
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
    private FBBetMatchBean.BmsBean bms;
    private FBBetMatchBean.SosBean sos;

    public FBBetMatchBean.BmsBean getBms() {
        return bms;
    }

    public void setBms(FBBetMatchBean.BmsBean bms) {
        this.bms = bms;
    }

    public FBBetMatchBean.SosBean getSos() {
        return sos;
    }

    public void setSos(FBBetMatchBean.SosBean sos) {
        this.sos = sos;
    }
}
