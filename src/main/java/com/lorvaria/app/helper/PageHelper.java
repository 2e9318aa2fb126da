/*
 * Tracks the page number for a paged list and applies each page of results to a BaseQuickAdapter,
 * a SmartRefreshLayout and an empty-data view. Callers read getCurPage for the request, then pass
 * the response to success, which replaces or appends the adapter data, ends the load-more state
 * and advances the page. Because only page 1 replaces data, a full refresh needs setCurPage(1)
 * before requesting again.
 */
package com.lorvaria.app.helper;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvaria.app.bean.base.PageResponse;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.widget.NoDataView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

public class PageHelper {
    private int curPage = 1; //当前页码
    private int pageSize = 30; //一页显示数量

    /**
     * 创建新实例
     *
     * @return PageHelper
     */
    public static PageHelper getNewInstance() {
        return new PageHelper();
    }

    /**
     * 处理返回的列表数据
     *
     * @param result           列表数据
     * @param layout           刷新的对象
     * @param noDataView       若没有数据显示空数据的提示界面
     * @param baseQuickAdapter 为适配器
     */
    public <T> void success(BaseQuickAdapter<T, BaseViewHolder> baseQuickAdapter, PageResponse<T> result, SmartRefreshLayout layout, NoDataView noDataView) {
        List<T> data = result.getList();
        if (!ListUtil.isNullOrEmpty(data)) { //判断内容是否有数据返回
            if (curPage == 1) { //判断是第一页
                baseQuickAdapter.setNewData(data);
            } else {
                baseQuickAdapter.addData(data);
            }
            // Example: pageIndex 2 of totalPage 3 keeps load-more open, while pageIndex 3 of 3
            // shows the no-more-data state.
            if (result.getPageIndex() < result.getTotalPage()) { //判断是否还有下一页
                layout.finishLoadMore();
            } else {
                layout.finishLoadMoreWithNoMoreData();
            }

            layout.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        } else {
            // An empty later page changes nothing on screen and does not finish load-more, yet the
            // counter below still advances.
            if (curPage == 1) { //判断是第一页
                baseQuickAdapter.getData().clear();
                baseQuickAdapter.notifyDataSetChanged();

                layout.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            }
        }
        // Runs for every response, empty or not, so handling page 1 moves curPage to 2.
        curPage++;
    }

    public int getCurPage() {
        return curPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

}
