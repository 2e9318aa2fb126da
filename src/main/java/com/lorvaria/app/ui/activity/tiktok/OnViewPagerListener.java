package com.lorvaria.app.ui.activity.tiktok;

/**
 * Callback contract for a vertically paged list: a page is released when it leaves view and
 * another is selected.
 */
public interface OnViewPagerListener {

    /**
     * 初始化完成
     */
    void onInitComplete();

    /**
     * 释放监听
     *
     * @param isNext   据上次是否向下滚动
     * @param position 释放的postion
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * 选中监听
     *
     * @param position 选中的postion
     * @param isBottom ture to bottom
     */
    void onPageSelected(int position, boolean isBottom);
}
