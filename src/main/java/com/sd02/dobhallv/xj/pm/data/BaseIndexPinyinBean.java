package com.sd02.dobhallv.xj.pm.data;

import com.sd02.dobhallv.xj.indexbar.BaseIndexBean;

/**
 * A row indexed by the pinyin of getTarget().
 */
public abstract class BaseIndexPinyinBean extends BaseIndexBean {
    private String baseIndexPinyin;

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public BaseIndexPinyinBean setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
        return this;
    }

    /** Whether getTarget() still needs converting to pinyin. */
    public boolean isNeedToPinyin() {
        return true;
    }

    /** The text the index letter is taken from. */
    public abstract String getTarget();
}
