/*
 * Turns each bean's target text into upper-case pinyin, takes its first letter as an index tag,
 * and sorts the list in place, ordering lettered beans before "#" beans. sortSourceDatas runs
 * convert and then fillInexTag before sorting, and getSortedIndexDatas afterwards gathers the
 * distinct tags in list order. Each method returns early on a null or empty list and returns this
 * so calls can be chained.
 */
package com.sd02.dobhallv.xj.indexbar;

import android.text.TextUtils;

import com.github.promeg.pinyinhelper.Pinyin;
import com.sd02.dobhallv.xj.pm.data.BaseIndexPinyinBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Pinyin via TinyPinyin; tags are the upper-case first letter, "#" for anything else.
 */
public class IndexBarDataHelperImpl implements IIndexBarDataHelper {

    @Override
    public IIndexBarDataHelper convert(List<? extends BaseIndexPinyinBean> datas) {
        if (datas == null || datas.isEmpty()) {
            return this;
        }
        for (BaseIndexPinyinBean bean : datas) {
            if (bean.isNeedToPinyin()) {
                String target = bean.getTarget();
                StringBuilder pySb = new StringBuilder();
                if (target != null) {
                    for (int i = 0; i < target.length(); i++) {
                        // The pinyin of each character is appended in turn, so a target of 北京
                        // gives "BEIJING".
                        pySb.append(Pinyin.toPinyin(target.charAt(i)).toUpperCase(Locale.ROOT));
                    }
                }
                // A null target leaves an empty string here, which fillInexTag later tags as "#".
                bean.setBaseIndexPinyin(pySb.toString());
            } else {
                bean.setBaseIndexPinyin(bean.getTarget());
            }
        }
        return this;
    }

    @Override
    public IIndexBarDataHelper fillInexTag(List<? extends BaseIndexPinyinBean> datas) {
        if (datas == null || datas.isEmpty()) {
            return this;
        }
        for (BaseIndexPinyinBean bean : datas) {
            String pinyin = bean.getBaseIndexPinyin();
            String tag = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase(Locale.ROOT);
            // Only a single A–Z letter is kept as a tag: pinyin "1ABC" yields "1" and so becomes
            // "#".
            bean.setBaseIndexTag(tag.matches("[A-Z]") ? tag : "#");
        }
        return this;
    }

    @Override
    public IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> datas) {
        if (datas == null || datas.isEmpty()) {
            return this;
        }
        // The comparator below reads the tags and pinyin that these two calls set, so they have to
        // run first.
        convert(datas);
        fillInexTag(datas);
        Collections.sort(datas, new Comparator<BaseIndexPinyinBean>() {
            @Override
            public int compare(BaseIndexPinyinBean lhs, BaseIndexPinyinBean rhs) {
                if (!lhs.isNeedToPinyin()) {
                    return 0;
                }
                if (!rhs.isNeedToPinyin()) {
                    return 0;
                }
                // A "#" bean sorts after a lettered bean; two lettered beans or two "#" beans fall
                // through to the pinyin compare, where "BEIHAI" comes before "BEIJING".
                if (lhs.getBaseIndexTag().equals("#") && !rhs.getBaseIndexTag().equals("#")) {
                    return 1;
                } else if (!lhs.getBaseIndexTag().equals("#") && rhs.getBaseIndexTag().equals("#")) {
                    return -1;
                }
                return lhs.getBaseIndexPinyin().compareTo(rhs.getBaseIndexPinyin());
            }
        });
        return this;
    }

    @Override
    public IIndexBarDataHelper getSortedIndexDatas(List<? extends BaseIndexPinyinBean> sourceDatas, List<String> indexDatas) {
        if (sourceDatas == null || sourceDatas.isEmpty()) {
            return this;
        }
        for (BaseIndexPinyinBean bean : sourceDatas) {
            String tag = bean.getBaseIndexTag();
            // Entries already in indexDatas are kept and not repeated; after sorting, tags B, B,
            // S, # add [B, S, #].
            if (!indexDatas.contains(tag)) {
                indexDatas.add(tag);
            }
        }
        return this;
    }
}
