/*
 * Watermark overlay that shows day, time, date, address, coordinates, remark, weather and
 * user-defined rows over a fixed layout. The constructor inflates the layout, builds the custom
 * rows from saved preferences, then applies the saved sort order. That order matters because
 * sorting looks views up by id in viewMap, and custom rows only appear there once built. Callers
 * push content through the setters and show/hide toggles. Weather arrives later through the
 * WeatherManager callback that updateAddress starts, and the base class reaches this view's parts
 * through the overridden getters.
 */
package com.tordabex.home.View.watermark;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tordabex.databinding.CheckInFourBinding;
import com.tordabex.databinding.ItemCheckInBinding;
import com.tordabex.home.Utils.PrefsHelper;
import com.tordabex.home.Utils.ViewUtils;
import com.tordabex.home.Utils.WaterMarkViewFactory;
import com.tordabex.home.Utils.WeatherManager;
import com.tordabex.home.bean.watermark.CustomItem;
import com.tordabex.home.bean.watermark.MarkTimeFormat;
import com.tordabex.home.bean.watermark.SortEditItem;
import com.blankj.utilcode.util.TimeUtils;
import com.ptxnj.qx.android.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CheckInFour extends DragRelativeLayout2 implements View.OnClickListener, WeatherManager.WeatherCallback {

    private CheckInFourBinding binding;
    private View rootView;
    /**
     * Set through setOnCallBack and null until then; while it is null, onClick ignores close taps.
     */
    private DragView.OnCloseListener closeListener;
    /**
     * Maps sort ids to the views applySortedItems can move: the four fixed keys from registerViews
     * plus the id of each open custom row added by rebuildCustomItems.
     */
    private HashMap<String,View> viewMap=new HashMap<>();
    public CheckInFour(Context context) {
        this(context, null);
    }

    public CheckInFour(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckInFour(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated without a parent, so the layout root's own layout_ attributes are not applied
        // and addView gives it this view's default params until resetLayout sets wrap_content.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_check_in_special, null);
        binding = CheckInFourBinding.bind(rootView);
        addView(rootView);
        // Makes this view the close button's click handler so onClick can forward the tap to
        // closeListener.
        if (getCloseView() != null) {
            getCloseView().setOnClickListener(this);
        }
        // Custom rows must exist and be registered in viewMap before sorting, or their saved ids
        // would not resolve and they would stay unsorted.
        rebuildCustomItems();
        applySortedItems();
    }
    /**
     * Reorders rows by the ids saved for this watermark code. The first id that resolves to a view
     * goes into firstItemContainer via setupFirstItem, and each later one goes into
     * sortedItemContainer via setupSortedItem. Unknown ids are skipped and do not advance index,
     * so for ids [X, WEATHER, LALO] with X unregistered, WEATHER becomes the first item and LALO
     * goes below it.
     */
    private void applySortedItems() {
        SortEditItem sortItem = PrefsHelper.getWatermarkSortItem(WaterMarkViewFactory.getWaterMarkCode(this));
        // With no saved order, or an empty one, the rows keep the order of the inflated layout.
        if (sortItem == null || sortItem.getIds() == null || sortItem.getIds().isEmpty()) {
            return;
        }

        // Clear the existing container
        binding.sortedItemContainer.removeAllViews();

        // Put the sorted views into the containers: the first one goes on top, the rest below
        registerViews(binding);
        int index = 0;
        for (String id : sortItem.getIds()) {
            View child = viewMap.get(id);
            if (child == null) continue;

            // A view can have only one parent, and addView throws if it already has one, so the
            // view is first detached from wherever the layout or an earlier sort put it.
            if (child.getParent() != null) {
                ((ViewGroup)child.getParent()).removeView(child);
            }

            if (0 == index) {
                setupFirstItem(child, 0);
                binding.firstItemContainer.addView(child);
            } else {
                setupSortedItem(child);
                binding.sortedItemContainer.addView(child);
            }
            index++;
        }
    }



    /**
     * Keys for the built-in rows; saved sort ids are looked up against exactly these strings.
     */
    private void registerViews(CheckInFourBinding binding) {
        viewMap.put("WEATHER", binding.weatherText);
        viewMap.put("LALO", binding.laloText);
        viewMap.put("REMARKS", binding.remarkText);
        viewMap.put("TAKE_PIC_ADDR", binding.addressText);


    }
    /**
     * For example, "Site" becomes "Site:".
     */
    private String appendColon(String original) {
        if (!TextUtils.isEmpty(original)) {
            return original + ":";
        }
        return ""; // Return empty string if original string is empty or null
    }

    private void setWeather(String weather) {
        binding.weatherText.setText(weather);
    }
    /**
     * Rebuilds the custom rows from scratch on each call. Only entries whose isOpen is true get a
     * row, with title and content at 13sp, and each row is stored in viewMap under its data id so
     * the sort step can move it. An empty watermark code leaves the container empty. The container
     * itself is returned.
     */
    public View rebuildCustomItems() {
        binding.customItemContainer.removeAllViews();
        String watermarkCode = WaterMarkViewFactory.getWaterMarkCode(this);
        if (!TextUtils.isEmpty(watermarkCode)) {
            CustomItem customItem = PrefsHelper.getCustomItem(watermarkCode);
            List<CustomItem.Data> list = customItem.getList();
            if (list != null && list.size() > 0) {
                for (CustomItem.Data data : list) {
                    if (data != null && data.isOpen()) {
                        ItemCheckInBinding b=ItemCheckInBinding.inflate(LayoutInflater.from(getContext()));
                        b.getRoot().setGravity(Gravity.TOP);
                        b.titleText.setText(appendColon(data.getTitle()));
                        b.titleText.setTextSize(13.0f);
                        b.contentText.setText(data.getContent());
                        b.contentText.setTextSize(13.0f);
                        viewMap.put(data.getId(), b.getRoot());
                        binding.customItemContainer.addView(b.getRoot());
                    }
                }
            }
        }

        return binding.customItemContainer;
    }

    /**
     * Shows the address, or the getting-address tip while it is empty, then asks for weather for
     * the given code; the answer comes back later through onWeatherLoaded or onWeatherFailed.
     */
    public void updateAddress(String address, String code) {
        binding.addressText.setText(TextUtils.isEmpty(address) ?
                getContext().getString(R.string.tip_getting_address) : address);
        WeatherManager.getInstance().fetchWeather(code, this);
    }

    /**
     * Resets the root to wrap_content so it fits its current content, then has the base class
     * recompute where it sits.
     */
    public void resetLayout() {
        this.rootView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        updateLayoutPosition();
    }

    public void setLalgText(String longitude, String latitude) {
        // For example, "116.407°E" and "39.904°N" give "<lalo label>:  116.407°E,39.904°N".
        binding.laloText.setText(this.getContext().getString(R.string.lalo) + ":  " + longitude + "," + latitude);
    }

    @Override
    public void refreshAddress() {
        String location;
        // A saved offset position takes priority over the temporary location address; if both are
        // empty, the getting-address tip is shown.
        if (!TextUtils.isEmpty(PrefsHelper.getOffsetPosition())) {
            location = PrefsHelper.getOffsetPosition();
        } else {
            location = PrefsHelper.getTempLocationAddress();
        }

        // 设置位置信息
        binding.addressText.setText(TextUtils.isEmpty(location)
                ? this.getContext().getString(R.string.tip_getting_address)
                : location);
    }

    @Override
    public void hideCloseView() {
        ViewUtils.hideViews(getCloseView());
        // Lets the base class react once the close button is hidden; showCloseView mirrors this.
        afterCloseViewHidden();
    }

    @Override
    public void onWeatherLoaded(String weather) {
        // Empty results are ignored, so the weather text already shown stays.
        if (!TextUtils.isEmpty(weather)) {
            this.setWeather(weather);
        }
    }

    @Override
    public void showCloseView() {
        ViewUtils.showViews(getCloseView());
        afterCloseViewShown();
    }

    @Override
    public void onWeatherFailed(String errMsg) {
    }


    @Override
    public View getActualDisplayRootView() {
        return binding.displayRoot;
    }

    @Override
    public View getActualDisplaySubView() {
        // Returns the same view as getActualDisplayView.
        return binding.displayView;
    }

    @Override
    public int getLayoutGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public View getActualDisplayView() {
        return binding.displayView;
    }

    @Override
    public View getCloseView() {
        return binding.closeView;
    }

    /**
     * True while the time row is visible, which setShowDateTime toggles together with the date and
     * day rows.
     */
    @Override
    public boolean getCurTime() {
        return ViewUtils.isViewVisible(binding.timeText);
    }

    @Override
    public List<MarkTimeFormat> getTimeInfo() {
        // Pairs each time-bearing view with the pattern setDateTime writes into it, so callers can
        // refresh them in the same format. The day row is not listed, and a new list is built on
        // each call.
        List<MarkTimeFormat> timeFormatList = new ArrayList<>();
        timeFormatList.add(new MarkTimeFormat(binding.timeText, "HH:mm"));
        timeFormatList.add(new MarkTimeFormat(binding.dateText, "yyyy-MM-dd"));
        return timeFormatList;
    }

    @Override
    public void onClick(View v) {
        // Only taps on the close view are forwarded, and only after a listener has been set.
        if (v == getCloseView() && closeListener != null) {
            closeListener.onClose();
        }
    }

    // 设置日期时间
    public void setDateTime(long time) {
        // time is epoch milliseconds, written as a weekday name from TimeUtils.getChineseWeek, a
        // 24-hour HH:mm time and a yyyy-MM-dd date.
        binding.dayText.setText(TimeUtils.getChineseWeek(new Date(time)));
        binding.timeText.setText(TimeUtils.date2String(new Date(time), "HH:mm"));
        binding.dateText.setText(TimeUtils.date2String(new Date(time), "yyyy-MM-dd"));
    }

    // 设置关闭回调
    @Override
    public void setOnCallBack(DragView.OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }
    // 设置备注
    public void setRemark(String remark) {
        // The label and two spaces are always shown; an empty remark shows the fill-in tip
        // instead, so "Gate B" gives "<remarks label>:  Gate B".
        String remarkText = this.getContext().getString(R.string.remarks) + ":  " +
                (TextUtils.isEmpty(remark) ? this.getContext().getString(R.string.tip_fill_remark) : remark);
        binding.remarkText.setText(remarkText);
    }
    // 显示/隐藏地址
    public void setShowAdress(boolean visible) {
        binding.addressText.setVisibility(visible ? VISIBLE : GONE);
    }
    // 设置日期时间显示
    public void setShowDateTime(boolean visible) {
        // Date, time and day rows share one switch, and getCurTime reads the time row's visibility
        // back.
        binding.dateText.setVisibility(visible ? VISIBLE : GONE);
        binding.timeText.setVisibility(visible ? VISIBLE : GONE);
        binding.dayText.setVisibility(visible ?  VISIBLE:GONE );
    }
    // 显示/隐藏经纬度
    public void setShowLalg(boolean visible) {
        binding.laloText.setVisibility(visible ? VISIBLE : GONE);
    }

    // 显示/隐藏备注
    public void setShowRemark(boolean visible) {
        binding.remarkText.setVisibility(visible ? VISIBLE : GONE);
    }
    // 显示/隐藏天气
    public void setShowWeather(boolean visible) {
        binding.weatherText.setVisibility(visible ? VISIBLE : GONE);
    }


}
