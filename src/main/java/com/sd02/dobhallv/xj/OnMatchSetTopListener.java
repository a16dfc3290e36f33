package com.sd02.dobhallv.xj;

/**
 * @ClassName OnMatchSetTopListener
 * @Description 更多联赛点击切换top
 */
public interface OnMatchSetTopListener {
    /**
     * Receives the position of the entry to move to the top.
     */
    void onTop(int positon);
}
