/*
 * Shows a side-by-side parameter comparison of the car models in modelBeanList inside a
 * VHTableView whose first row and first column stay fixed. Once the presenter loader finishes,
 * parameters are requested one model at a time through onData until every model has an answer.
 * mergeData then aligns the answers into groups of rows with one value per column, and processData
 * turns those into title cells and row lists for VHTableAdapter. modelBeanList, paramBeanList and
 * columnIndexList are shared by the request chain, the merge and the delete button, and they must
 * stay index-aligned. A model posted with event code 1007 is appended and merged as soon as its
 * answer arrives; the corner switch hides rows whose values all match, and a sticky group header
 * with a popup jumps between groups.
 */
package com.lorvaria.app.uinew.car;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvaria.app.R;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.db.CarModelHelper;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.uinew.car.bean.CarModelBean;
import com.lorvaria.app.uinew.car.bean.CarModelParamBean;
import com.lorvaria.app.uinew.car.bean.CarSeriesParamBean;
import com.lorvaria.app.uinew.car.bean.ComparisonCarItem;
import com.lorvaria.app.uinew.car.popup.CarParamTitlePopup;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.widget.TitleBarView;
import com.lorvaria.app.widget.vhtableview.VHBaseAdapter;
import com.lorvaria.app.widget.vhtableview.VHTableView;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own IApiView, so the presenter built in onCreateLoader delivers its results to
 * onData.
 */
public class CarModelParamContrastActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel> implements ApiConstact.IApiView {
    private Unbinder unbinder;

    @BindView(R.id.title_bar)
    TitleBarView mTitleBarView;
    /**
     * Legend text placed in the subtitle of the sticky header and of every group-header row;
     * getTableRowTitleView compares against it so the text is only reset when it differs.
     */
    public String CC = "● 标配  ○ 选配  -无";

    @BindView(R.id.vht_table)
    VHTableView vht_table;

    /**
     * Models to compare, loaded in onCreate and extended by onGetMessage; entry k here belongs
     * with entry k of paramBeanList.
     */
    private List<CarModelBean> modelBeanList;
    /**
     * Keeps loaderFinish from starting the request chain more than once if the loader reports
     * again.
     */
    private boolean loadFinished;
    /**
     * Index of the next model in modelBeanList to request; once it reaches the list size, the
     * chain ends and mergeData runs.
     */
    private int num = 0;
    /**
     * Parameter answers in arrival order; mergeData rebuilds the table from this list every time,
     * so it is the only source of the shown values.
     */
    private final List<CarModelParamBean> paramBeanList = new ArrayList<>();
    /**
     * Maps each value column to the index in paramBeanList and modelBeanList it came from; answers
     * without usable data get no column, so the two can differ. Example: if answer 1 of answers
     * 0..2 is empty, this holds [0, 2], and deleting the second column removes index 2.
     */
    private final List<Integer> columnIndexList = new ArrayList<>();
    /**
     * Group names in table order, handed to the popup so it can list every group.
     */
    private List<String> titleList;
    /**
     * Full row set from the last merge; toggleData filters from it and restores it.
     */
    private ArrayList<ArrayList<ComparisonCarItem>> contentAllData;
    /**
     * When true, the table shows only rows whose values differ between models; the corner switch
     * reads it to show its state.
     */
    private boolean isSame;//默认位不相同

    /**
     * Name of the group shown in the sticky header; the popup opens with it selected, and onScroll
     * keeps it in step with the list.
     */
    private String title;

    /**
     * Starts the screen with no extras; the models come from CarModelHelper.findIsSelect(1) in
     * onCreate.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CarModelParamContrastActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bindings are released only if onCreate got as far as binding them.
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_model_param);
        // Binding must happen before mTitleBarView and vht_table are used below.
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        mTitleBarView.setTitle("参数对比");

        // Only read here; the request chain starts in loaderFinish, because mPresenter comes from
        // the loader and may not exist yet.
        modelBeanList = CarModelHelper.findIsSelect(1);
    }

    @Override
    public Loader<ApiPresenter> onCreateLoader(int id, Bundle args) {
        // PresenterLoader calls this factory; the activity is passed in as the view, so results
        // come back to onData.
        return new PresenterLoader<>(this, () -> new ApiPresenter(this, new ApiConstact.ApiModel()));
    }

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        if (!loadFinished) {
            if (!ListUtil.isNullOrEmpty(modelBeanList)) {
                // Only the first model is requested here; each answer in onData asks for the next
                // one, so paramBeanList stays in the same order as modelBeanList. The delete
                // button relies on that order when it removes the same index from both lists.
                mPresenter.getModelParam(modelBeanList.get(num).getModel_id());
                num += 1;
            }
            // Set even when the list is empty, so no later call starts a chain; with an empty list
            // nothing is requested and the table stays empty.
            loadFinished = true;
        }
    }

    /**
     * Becomes true once a model is added through onGetMessage; from then on every answer triggers
     * a merge instead of a further request in the chain.
     */
    private boolean flag;

    @Override
    public void onData(int code, Object obj) {
        // Only results with code 82 are handled; they carry a CarModelParamBean, and other codes
        // are ignored here.
        if (code == 82) {
            CarModelParamBean carModelParamBean = (CarModelParamBean) obj;
            if (carModelParamBean != null) {
                // Appended in arrival order, which follows modelBeanList because the chain keeps
                // only one request in flight at a time.
                paramBeanList.add(carModelParamBean);
                if (!flag) {
                    // Example with three models: loaderFinish asks for model 0 and sets num to 1,
                    // the next two answers ask for models 1 and 2 and leave num at 3, and the
                    // third answer finds num equal to the size 3 and merges.
                    if (num != modelBeanList.size()) {
                        mPresenter.getModelParam(modelBeanList.get(num).getModel_id());
                        num += 1;
                    } else {
                        mergeData();
                    }
                } else {
                    // An added model's answer is merged at once, and the whole table is rebuilt
                    // from paramBeanList.
                    mergeData();
                }

            }

        }
    }

    /**
     * Aligns all answers into one list of groups whose rows each hold one value per usable answer,
     * then passes that list to processData with one series id per column.
     */
    private void mergeData() {
        if (!ListUtil.isNullOrEmpty(paramBeanList)) {
            List<String> series_ids = new ArrayList<>();
            // Cleared because columns are recounted on every merge, including after a delete.
            columnIndexList.clear();
            List<CarSeriesParamBean.Group> groupList = new ArrayList<>();
            for (int i = 0; i < paramBeanList.size(); i++) {
                CarModelParamBean carModelParamBean = paramBeanList.get(i);
                // The first answer defines which groups and rows exist and in what order; later
                // answers can only fill those rows.
                if (i == 0) {
                    if (!ListUtil.isNullOrEmpty(carModelParamBean.getData())) {
                        // Only the first Data entry of each answer is used.
                        CarModelParamBean.Data data = carModelParamBean.getData().get(0);
                        if (data != null && !ListUtil.isNullOrEmpty(data.getParam())) {
                            series_ids.add(data.getSeries_id());
                            columnIndexList.add(i);
                            for (CarModelParamBean.Group group : data.getParam()) {
                                CarSeriesParamBean.Group groupSeries = new CarSeriesParamBean.Group();
                                groupSeries.setName(group.getName());
                                for (CarModelParamBean.Child child : group.getParamlist()) {
                                    CarSeriesParamBean.Child childChild = new CarSeriesParamBean.Child();
                                    childChild.setName(child.getName());
                                    // For the row whose name equals this literal, the stored value
                                    // is the series name, a space and the row's own value.
                                    if (TextUtils.equals("车型名称", child.getName())) {
                                        childChild.getValue_item().add(data.getSeries_name() + " " + child.getValue());
                                    } else {
                                        childChild.getValue_item().add(child.getValue());
                                    }

                                    groupSeries.getPk_item().add(childChild);
                                }
                                groupList.add(groupSeries);
                            }
                        }
                    }
                } else {
                    if (!ListUtil.isNullOrEmpty(carModelParamBean.getData())) {
                        CarModelParamBean.Data data = carModelParamBean.getData().get(0);
                        if (data != null && !ListUtil.isNullOrEmpty(data.getParam())) {
                            series_ids.add(data.getSeries_id());
                            columnIndexList.add(i);
                            for (CarSeriesParamBean.Group groupSeries : groupList) {
                                for (CarSeriesParamBean.Child childChild : groupSeries.getPk_item()) {
                                    // Pads every row to the current column count minus one, so
                                    // this answer's value lands at its own column index even when
                                    // an earlier answer lacked that row. Example: with series_ids
                                    // now of size 3, a row that only got a value from the first
                                    // answer is padded to two entries, and this answer's value
                                    // becomes entry 2.
                                    while (childChild.getValue_item().size() < series_ids.size() - 1) {
                                        childChild.getValue_item().add("");
                                    }
                                }
                            }
                            // Matches first by group name and then by row name; rows that only
                            // this answer has are dropped, and rows it lacks keep a shorter list
                            // until the next padding or processData.
                            for (CarModelParamBean.Group group : data.getParam()) {
                                for (CarSeriesParamBean.Group groupSeries : groupList) {
                                    if (TextUtils.equals(group.getName(), groupSeries.getName())) {
                                        for (CarModelParamBean.Child child : group.getParamlist()) {
                                            for (CarSeriesParamBean.Child childChild : groupSeries.getPk_item()) {
                                                if (TextUtils.equals(child.getName(), childChild.getName())) {
                                                    if (TextUtils.equals("车型名称", child.getName())) {
                                                        childChild.getValue_item().add(data.getSeries_name() + " " + child.getValue());
                                                    } else {
                                                        childChild.getValue_item().add(child.getValue());
                                                    }

                                                }

                                            }
                                        }
                                    }
                                }

                            }

                        }
                    }
                }


            }
            // Called even if no answer had data; processData then does nothing because series_ids
            // is empty.
            processData(groupList, series_ids);
        }
    }

    /**
     * Turns the aligned groups into the title cells and content rows that the table adapter draws,
     * replacing contentAllData and titleList.
     */
    private void processData(List<CarSeriesParamBean.Group> groupList, List<String> series_ids) {
        if (!ListUtil.isNullOrEmpty(groupList) && !ListUtil.isNullOrEmpty(series_ids)) {
            for (CarSeriesParamBean.Group group1 : groupList) {
                for (CarSeriesParamBean.Child child : group1.getPk_item()) {
                    List<String> value_item = child.getValue_item();
                    if (!ListUtil.isNullOrEmpty(value_item)) {
                        // Fills trailing gaps left by the last answers. Example: with three
                        // columns, the value list [x] becomes [x, "", ""].
                        if (value_item.size() < series_ids.size()) {
                            int missing = series_ids.size() - value_item.size();
                            for (int i = 0; i < missing; i++) {
                                value_item.add("");
                            }
                            child.setValue_item(value_item);
                        }
                    } else {
                        // A row with no value at all gets a full set of blanks, one per column.
                        List<String> value_itemList = new ArrayList<>();
                        for (int i = 0; i < series_ids.size(); i++) {
                            value_itemList.add("");
                        }
                        child.setValue_item(value_itemList);
                    }
                }
            }
            // Title row layout: one empty corner cell for the switch, one cell per column, then
            // one add cell, so its length is the column count plus two, the same as each content
            // row built below.
            ArrayList<ComparisonCarItem> comparisonCarItemsTitles = new ArrayList<>();
            ComparisonCarItem itemCar = new ComparisonCarItem();
            itemCar.setName("");
            comparisonCarItemsTitles.add(itemCar);
            // The first row of the first group supplies the column titles. It is removed from the
            // group further down so it does not also appear as a content row; this assumes the
            // first group has at least one row.
            List<String> value_itemBrands = groupList.get(0).getPk_item().get(0).getValue_item();
            for (String valueItem : value_itemBrands) {
                ComparisonCarItem item = new ComparisonCarItem();
                item.setName(valueItem);
                comparisonCarItemsTitles.add(item);
            }
            // With five or more columns, the add cell gets a different icon and add set to false,
            // so getTitleView attaches no click listener to it.
            if (!ListUtil.isNullOrEmpty(value_itemBrands) && value_itemBrands.size() >= 5) {
                ComparisonCarItem itemAdd = new ComparisonCarItem();
                itemAdd.setImgBackgroud(R.drawable.icon_notianjia);
                itemAdd.setAdd(false);
                comparisonCarItemsTitles.add(itemAdd);
            } else {
                ComparisonCarItem itemAdd = new ComparisonCarItem();
                itemAdd.setImgBackgroud(R.drawable.bank_add);
                itemAdd.setAdd(true);
                comparisonCarItemsTitles.add(itemAdd);
            }
            // Dropped here because its values have become the column titles.
            groupList.get(0).getPk_item().remove(0);
            titleList = new ArrayList<>();
            contentAllData = new ArrayList<>();
            for (int i = 0; i < groupList.size(); i++) {
                CarSeriesParamBean.Group group = groupList.get(i);
                if (i == 0) {
                    // The sticky header starts on the first group.
                    title = group.getName();
                }
                titleList.add(group.getName());
                for (CarSeriesParamBean.Child child : group.getPk_item()) {
                    ArrayList<ComparisonCarItem> itemArrayList = new ArrayList<>();
                    ComparisonCarItem comparisonCarItem = new ComparisonCarItem();
                    comparisonCarItem.setName(child.getName());
                    // A row counts as a group header when its group differs from the previous
                    // row's; the first row is left at the item's default header value.
                    if (!contentAllData.isEmpty()) {
                        comparisonCarItem.setHeader(!contentAllData.get(contentAllData.size() - 1).get(0).getRowTitle().equals(group.getName()));
                    }
                    comparisonCarItem.setRowTitle(group.getName());
                    itemArrayList.add(comparisonCarItem);
                    // This local flag hides the field of the same name.
                    boolean flag = true;
                    String beforeName = null;
                    // Compares each value with the previous one, skips the comparison while the
                    // previous value is empty, and stops at the first mismatch. Example: ["", "A",
                    // "A"] stays same, while ["A", "", "A"] is not same, because the empty second
                    // value is compared against "A".
                    for (String value : child.getValue_item()) {
                        ComparisonCarItem cell = new ComparisonCarItem();
                        cell.setName(value);
                        cell.setHeader(comparisonCarItem.isHeader());//从第一个取值
                        itemArrayList.add(cell);
                        if (flag) {
                            if (!TextUtils.isEmpty(beforeName)) {
                                flag = beforeName.equals(cell.getName());
                            }
                            beforeName = cell.getName();
                        }
                    }
                    comparisonCarItem.setSame(flag);//判断是否是相同，从第二个数据开始判断
                    // Trailing cell that lines up with the add column of the title row, so every
                    // row has as many cells as titleData has entries.
                    ComparisonCarItem add_del = new ComparisonCarItem();
                    add_del.setName("-");
                    itemArrayList.add(add_del);
                    contentAllData.add(itemArrayList);
                }
            }
            // A new adapter is built from the fresh data on each merge.
            setAdapter(comparisonCarItemsTitles, contentAllData);
        }
    }

    /**
     * Flips isSame and then shows either only the rows whose label cell is not marked same, or the
     * full contentAllData again.
     */
    private void toggleData() {
        // Before the first merge there is no table to filter.
        if (tableAdapter == null) return;
        isSame = !isSame;
        if (isSame) {
            // Filtered from the adapter's current rows; the title row is reused unchanged in both
            // branches.
            ArrayList<ArrayList<ComparisonCarItem>> filterData = tableAdapter.getContentData();
            ArrayList<ArrayList<ComparisonCarItem>> filterAfaterData = new ArrayList<>();
            for (ArrayList<ComparisonCarItem> itemArrayList : filterData) {
                if (!itemArrayList.get(0).isSame()) {
                    filterAfaterData.add(itemArrayList);
                }
            }
            // The filtered list goes through CarModelParamActivity.resetHeaders before it is
            // shown, and so does the full list when it is restored.
            CarModelParamActivity.resetHeaders(filterAfaterData);
            setAdapter(tableAdapter.getTitleData(), filterAfaterData);
        } else {
            CarModelParamActivity.resetHeaders(contentAllData);
            setAdapter(tableAdapter.getTitleData(), contentAllData);
        }
    }

    /**
     * Replaces the adapter and, on every call, rebuilds the sticky group header with its popup and
     * scroll handling.
     */
    private void setAdapter(ArrayList<ComparisonCarItem> comparisonCarItemsTitles, ArrayList<ArrayList<ComparisonCarItem>> comparisonCarItemsAll) {
        tableAdapter = new VHTableAdapter(comparisonCarItemsTitles, comparisonCarItemsAll);
        vht_table.setAdapter(tableAdapter);
        vht_table.setCurrentTouchView(vht_table.getFirstHListViewScrollView());
        if (vht_table.getTitleLayout() != null) {
            // The sticky header reuses the group-header row layout so it looks like the row it
            // covers; its CheckBox shows the current group name, and checking it opens the popup.
            View cell_title_view = LayoutInflater.from(this).inflate(R.layout.layout_comparison_cell_header, null);
            cell_title_view.setMinimumHeight(DisplayUtil.dipToPx(50));
            TextView tv_subtitle = cell_title_view.findViewById(R.id.tv_subtitle);
            tv_subtitle.setText(CC);
            CheckBox tvSuspension = cell_title_view.findViewById(R.id.tv_title);

            Drawable drawable = getResources().getDrawable(R.drawable.selector_param_arrow);
            // setCompoundDrawables draws nothing without bounds, so the drawable's minimum size is
            // applied first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvSuspension.setCompoundDrawables(null, null, drawable, null);
            tvSuspension.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Any open popup is closed first, so unchecking only dismisses it and checking
                // never stacks two popups.
                hidePopupWindow(mCarParamTitlePopup);
                if (isChecked) {
                    mCarParamTitlePopup = new CarParamTitlePopup(this, titleList, title);
                    // However the popup is dismissed, the header is unchecked and the dimming
                    // layer shown below is hidden.
                    mCarParamTitlePopup.setOnDismissListener(() -> {
                        tvSuspension.setChecked(false);
                        vht_table.getBgLayout().setVisibility(View.GONE);
                    });
                    // When a group is chosen, the list scrolls to that group's first row in the
                    // adapter's current data, which may be the filtered list.
                    mCarParamTitlePopup.setOnSubmitInterface(title -> {
                        hidePopupWindow(mCarParamTitlePopup);
                        this.title = title;
                        ArrayList<ArrayList<ComparisonCarItem>> filterData = tableAdapter.getContentData();
                        // 找不到对应分组时停在最后一行
                        int position = 0;
                        for (int i = 0; i < filterData.size(); i++) {
                            position = i;
                            if (TextUtils.equals(title, filterData.get(i).get(0).getRowTitle())) {
                                break;
                            }
                        }
                        vht_table.getListView().setSelection(position);
                    });
                    // Anchored under the header view, with the background layer shown while the
                    // popup is open.
                    mCarParamTitlePopup.showAsDropDown(cell_title_view);
                    mCarParamTitlePopup.update();
                    vht_table.getBgLayout().setVisibility(View.VISIBLE);
                }
            });
            vht_table.addTitleLayout(cell_title_view);
            // Keeps the sticky header text on the group of the first visible row and pushes the
            // header up as the next group reaches it.
            vht_table.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Nothing to compare when the first visible row is the last one or the list is
                    // empty.
                    if (tableAdapter.getContentData().size() - 1 <= firstVisibleItem) {
                        return;
                    }
                    String currentRowTitle = tableAdapter.getContentData().get(firstVisibleItem).get(0).getRowTitle();//当前标题
                    String nextRowTitle = tableAdapter.getContentData().get(firstVisibleItem + 1).get(0).getRowTitle();//下一个标题
                    tvSuspension.setText(currentRowTitle);
                    title = currentRowTitle;
                    //相等部分归零
                    if (currentRowTitle.equals(nextRowTitle)) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) vht_table.getTitleLayout().getLayoutParams();
                        layoutParams.topMargin = 0;
                        vht_table.getTitleLayout().setLayoutParams(layoutParams);
                    }
                    if (!currentRowTitle.equals(nextRowTitle)) {
                        //第一个可见item
                        View itemViewNext = view.getChildAt(0);
                        if (itemViewNext != null) {
                            int height = vht_table.getTitleLayout().getHeight();
                            float bottom = itemViewNext.getBottom();
                            //悬浮标题被下一个分组顶起
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) vht_table.getTitleLayout().getLayoutParams();
                            // Example: a 50 px header and a first row ending at 30 px give a
                            // topMargin of -20, so the header slides up by the part the next
                            // group's row has taken.
                            if (bottom < height) {
                                float topMargin = bottom - height;
                                layoutParams.topMargin = (int) topMargin;
                                vht_table.getTitleLayout().setLayoutParams(layoutParams);//滚动效果
                            } else {//小范围滑动，距离不够，需要归0
                                // Reset only when needed, to avoid needless layout passes.
                                if (layoutParams.topMargin != 0) {
                                    layoutParams.topMargin = 0;
                                    vht_table.getTitleLayout().setLayoutParams(layoutParams);//滚动效果
                                }

                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Tolerates null and popups that are already closed; used before opening a new popup and after
     * a group is chosen.
     */
    private void hidePopupWindow(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private CarParamTitlePopup mCarParamTitlePopup;

    /**
     * Event 1007 carries a newly chosen model: it is marked selected, appended to modelBeanList
     * and its parameters are requested. Setting flag makes onData merge as soon as the answer
     * arrives, and that answer is appended at the same index in paramBeanList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventObj<Object> eventObj) {
        if (eventObj.getEventCode() == 1007) {
            CarModelBean carModelBean = (CarModelBean) eventObj.getO();
            if (carModelBean != null) {
                carModelBean.setSelect(true);
                modelBeanList.add(carModelBean);
                flag = true;
                mPresenter.getModelParam(carModelBean.getModel_id());
            }
        }
    }

    private VHTableAdapter tableAdapter;

    /**
     * Supplies VHTableView with the title row, the per-row group headers, the cells and the
     * footer, drawn from the two lists it is given; column j of each content row lines up with
     * title cell j.
     */
    private class VHTableAdapter implements VHBaseAdapter {
        private final ArrayList<ComparisonCarItem> titleData;
        private final ArrayList<ArrayList<ComparisonCarItem>> contentData;
        private final int title0Height;
        private final int titleWidth;
        private final int titleHeight;

        public ArrayList<ComparisonCarItem> getTitleData() {
            return titleData;
        }

        public ArrayList<ArrayList<ComparisonCarItem>> getContentData() {
            return contentData;
        }

        private final int cellHeight;

        public VHTableAdapter(ArrayList<ComparisonCarItem> comparisonCarItemsTitles, ArrayList<ArrayList<ComparisonCarItem>> comparisonCarItemsAll) {
            titleData = comparisonCarItemsTitles;
            contentData = comparisonCarItemsAll;
            // Pixel sizes are computed once from dp: corner cell height, column width, title
            // height and row height.
            this.title0Height = DisplayUtil.dipToPx(95);
            this.titleWidth = DisplayUtil.dipToPx(95);
            this.titleHeight = DisplayUtil.dipToPx(75);
            this.cellHeight = DisplayUtil.dipToPx(50);
        }

        @Override
        public View getTitleView(final int i, ViewGroup viewGroup) {
            final ComparisonCarItem comparisonCarItem = titleData.get(i);
            View view;
            if (i == 0) {//左上角用来开启或者关闭数据的控件
                view = LayoutInflater.from(CarModelParamContrastActivity.this).inflate(R.layout.layout_comparison_header_first, null);
                view.setMinimumWidth(titleWidth);
                view.setMinimumHeight(title0Height);
                SwitchCompat switch_compat = view.findViewById(R.id.switch_compat);
                // The state is set before the listener is attached, so rebuilding the view does
                // not trigger toggleData.
                switch_compat.setChecked(isSame);
                switch_compat.setOnCheckedChangeListener((buttonView, isChecked) -> toggleData());
            } else {
                view = LayoutInflater.from(CarModelParamContrastActivity.this).inflate(R.layout.layout_comparison_header_other, null);
                view.setMinimumWidth(titleHeight);
                TextView tv_title = view.findViewById(R.id.tv_title);
                ImageView img_del = view.findViewById(R.id.img_del);
                ImageView img_add = view.findViewById(R.id.img_add);
                tv_title.setTextColor(getResources().getColor(R.color.color_243356));
                tv_title.setHeight(titleHeight);
                // Columns with an empty name, such as the add column or a model column whose title
                // value was blank, show no delete icon.
                img_del.setVisibility(TextUtils.isEmpty(comparisonCarItem.getName()) ? View.GONE : View.VISIBLE);
                img_del.setOnClickListener(v -> {
                    // At least one model must remain; the check counts models, not visible
                    // columns.
                    if (modelBeanList.size() == 1) {
                        ToastUtils.showCustomToast("请保留一条对比数据");
                        return;
                    }

                    // i - 1 because title column 0 is the switch and not a model; the column is
                    // mapped back to its list index. Removing from both lists at the same index
                    // keeps them parallel before the table is rebuilt.
                    int index = columnIndexList.get(i - 1);
                    CarModelBean carModelBean = modelBeanList.get(index);
                    if (carModelBean != null) {
                        // Only a saved record is deleted, and event 1005 is then posted with it.
                        if (carModelBean.isSaved()) {
                            carModelBean.delete();
                            EventBus.getDefault().post(new EventObj<>(1005, carModelBean));
                        }
                        modelBeanList.remove(index);
                        paramBeanList.remove(index);
                        // The table is rebuilt from the remaining answers without any new
                        // requests.
                        mergeData();

                    }
                });

                tv_title.setWidth(titleWidth);
                tv_title.setText(comparisonCarItem.getName());
                // A value of -1 is taken as no add image; the add cell carries the icon set in
                // processData.
                if (comparisonCarItem.getImgBackgroud() == -1) {
                    img_add.setVisibility(View.GONE);
                    img_add.setEnabled(false);
                } else {
                    img_add.setVisibility(View.VISIBLE);
                    img_add.setImageResource(comparisonCarItem.getImgBackgroud());
                    // Only the add cell built with fewer than five columns opens the brand picker.
                    if (comparisonCarItem.isAdd()) {
                        img_add.setOnClickListener(v -> CarCommonBrandActivity.start(CarModelParamContrastActivity.this, 1));
                    }
                }
            }

            return view;
        }

        class TableRowTitleView {
            CheckBox tvTitle;
            TextView tvsubTitle;
        }

        @Override
        public Object getItem(int i) {
            return contentData.get(i);
        }

        @Override
        public View getTableRowTitleView(final int i, View view) {
            TableRowTitleView holder;
            if (view == null) {
                holder = new TableRowTitleView();
                view = LayoutInflater.from(CarModelParamContrastActivity.this).inflate(R.layout.layout_comparison_cell_header, null);
                view.setMinimumHeight(cellHeight);
                holder.tvTitle = view.findViewById(R.id.tv_title);
                holder.tvsubTitle = view.findViewById(R.id.tv_subtitle);
                view.setTag(holder);
            } else {
                holder = (TableRowTitleView) view.getTag();
            }
            ArrayList<ComparisonCarItem> content = contentData.get(i);
            ComparisonCarItem item = content.get(0);
            int visibility = item.isHeader() ? View.VISIBLE : View.GONE;
            // Views are recycled, so each property is set only when it differs from what the
            // reused view already shows.
            if (visibility != view.getVisibility()) {
                view.setVisibility(visibility);
            }
            if (!holder.tvTitle.getText().equals(item.getRowTitle())) {
                holder.tvTitle.setText(item.getRowTitle());
            }
            if (!holder.tvsubTitle.getText().equals(CC)) {
                holder.tvsubTitle.setText(CC);
            }
            return view;
        }

        class TableCellView {
            TextView tvTitle;
            FrameLayout flContent;
            ImageView img_del;
            ImageView img_add;
        }

        @Override
        public View getTableCellView(int i, int j, View view, ViewGroup viewGroup) {
            TableCellView holder;
            if (view == null) {
                holder = new TableCellView();
                view = LayoutInflater.from(CarModelParamContrastActivity.this).inflate(R.layout.layout_comparison_item, null);
                holder.flContent = view.findViewById(R.id.fl_content);
                holder.tvTitle = view.findViewById(R.id.tv_title);
                holder.img_add = view.findViewById(R.id.img_add);
                holder.img_del = view.findViewById(R.id.img_del);
                holder.img_add.setVisibility(View.GONE);
                holder.img_del.setVisibility(View.GONE);
                holder.tvTitle.setMinHeight(cellHeight);
                holder.tvTitle.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder.tvTitle.setGravity(Gravity.CENTER);
                view.setTag(holder);
            } else {
                holder = (TableCellView) view.getTag();
            }
            ArrayList<ComparisonCarItem> arrayList = contentData.get(i);
            ComparisonCarItem comparisonCarItem = arrayList.get(j);
            int size = arrayList.size();
            // Sameness is stored only on the row's label cell, so every cell reads it from entry
            // 0.
            boolean flag = arrayList.get(0).isSame();
            if (!holder.tvTitle.getText().equals(comparisonCarItem.getName())) {
                holder.tvTitle.setText(comparisonCarItem.getName());
            }
            boolean isFirstColumn = j == 0;
            boolean isLastColumn = j == size - 1;
            int textColor = getResources().getColor(R.color.color_243356);
            if (holder.tvTitle.getCurrentTextColor() != textColor) {
                holder.tvTitle.setTextColor(textColor);
            }
            if (isFirstColumn) {
                view.setBackgroundResource(R.drawable.bg_shape_dark);//最左
            } else if (isLastColumn) {
                view.setBackgroundResource(R.drawable.bg_shape_white);//最右
            } else {
                // Rows whose values all match get the white background, and rows that differ get
                // the gray one.
                int backgroudId = flag ? R.drawable.bg_shape_white : R.drawable.bg_shape_gray;
                if (view.getTag() == null || view.getTag() != (Integer) backgroudId) {
                    view.setBackgroundResource(backgroudId);
                    view.setTag(R.layout.layout_comparison_item, backgroudId);
                }
            }
            return view;
        }

        @Override
        public int getContentRows() {
            // One list row per parameter row after merging or filtering.
            return contentData.size();
        }

        @Override
        public int getContentColumn() {
            // The column count comes from the title row, which has the same length as every
            // content row.
            return titleData.size();
        }

        @Override
        public View getFooterView(ListView listView) {
            View footer_view = LayoutInflater.from(CarModelParamContrastActivity.this).inflate(R.layout.layout_comparison_cell_footer, null);
            TextView tv_title = footer_view.findViewById(R.id.tv_title);
            TextView tv_subtitle = footer_view.findViewById(R.id.tv_subtitle);
            tv_title.setText("注:以上仅供参考,请以店内实车为准");
            tv_title.setPadding(20, 20, 20, 20);
            tv_title.setTextColor(getResources().getColor(R.color.color_3663FD));
            tv_subtitle.setText(null);
            return footer_view;
        }

        @Override
        public void OnClickContentRowItem(int i, View view) {

        }
    }
}
