package com.sd02.dobhallv.xj.indexbar;

import com.sd02.dobhallv.xj.pm.data.BaseIndexPinyinBean;

import java.util.List;

/**
 * 索引数据操作处理器
 */
public interface IIndexBarDataHelper {

    /**
     * 功能：转化实体类为带拼音的实体类，并读取拼音的首字母
     */
    IIndexBarDataHelper convert(List<? extends BaseIndexPinyinBean> datas);

    /**
     * 功能：将原始数据排序
     */
    IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> datas);

    /**
     * 功能：从已排序的数据中获取索引数据
     */
    IIndexBarDataHelper getSortedIndexDatas(List<? extends BaseIndexPinyinBean> sortedDatas, List<String> mIndexDatas);

    /**
     * 功能：将原始数据进行索引标签填充
     */
    IIndexBarDataHelper fillInexTag(List<? extends BaseIndexPinyinBean> datas);
}
