/*
 * Represents a league entry in an alphabetically indexed, selectable list. getTarget derives an
 * index key from the first character of na using TinyPinyin and caches it in letter. compareTo
 * orders entries by that key, so sorting a list also fills each entry's cache.
 */
package com.sd02.dobhallv.xj.fb.data;

import android.text.TextUtils;

import com.github.promeg.pinyinhelper.Pinyin;
import com.sd02.dobhallv.xj.pm.data.BaseIndexPinyinBean;

import java.io.Serializable;

public class FBSportLegueBean extends BaseIndexPinyinBean implements Serializable,Comparable<FBSportLegueBean> {
    private int mt;

    private String na;

    private int id;

    private int or;

    private String lurl;

    private int sid;

    private int rid;

    private String rnm;

    /**
     * Defaults to false, so a new league starts unselected.
     */
    private boolean isSelected;

    /**
     * Caches the key computed by getTarget; once it is non-empty it is not recomputed, so a later
     * setNa leaves the old key unless na becomes null or empty.
     */
    private String letter;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getMt() {
        return mt;
    }

    public void setMt(int mt) {
        this.mt = mt;
    }

    public String getNa() {
        return na;
    }

    public void setNa(String na) {
        this.na = na;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOr() {
        return or;
    }

    public void setOr(int or) {
        this.or = or;
    }

    public String getLurl() {
        return lurl;
    }

    public void setLurl(String lurl) {
        this.lurl = lurl;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public String getRnm() {
        return rnm;
    }

    public void setRnm(String rnm) {
        this.rnm = rnm;
    }

    /**
     * A null or empty na always yields "#". Otherwise only the first character of na is converted,
     * and the key is computed only while letter is still empty. For a Chinese character the key is
     * its whole pinyin syllable, not a single letter.
     */
    @Override
    public String getTarget() {

        if(na == null || na.length() < 1){
            //如果没有数据，指定#
            letter = "#";

        }else{
            if(letter == null || TextUtils.isEmpty(letter)){
                letter = Pinyin.toPinyin(na.toCharArray()[0]);
            }

        }

        return letter;
    }

    /**
     * Compares the full key strings with String.compareTo, so "#" (code 35) sorts before any
     * uppercase letter (code 65 and up).
     */
    @Override
    public int compareTo(FBSportLegueBean o) {
        return this.getTarget().compareTo(o.getTarget());
    }
}
