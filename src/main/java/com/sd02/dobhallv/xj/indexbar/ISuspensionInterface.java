/*
 * Lets list items request a sticky header and supply its text.
 */
package com.sd02.dobhallv.xj.indexbar;

public interface ISuspensionInterface {

    /**
     * 是否需要展现悬停title
     */
    boolean isShowSuspension();

    /**
     * 获取悬浮的TAG（title）
     */
    String getSuspensionTag();

}
