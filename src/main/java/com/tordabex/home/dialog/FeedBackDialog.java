/*
 * Shows a rating dialog with five tappable stars and a list of selectable feedback reasons, then
 * posts the rating and the chosen reasons as JSON. onAttach looks up the views, builds the reason
 * list through initFeedBackList, inflates the stars and wires the buttons. The star handler stores
 * a zero-based level in selectedLevel and swaps the adapter data between the full list (one to
 * three stars) and the short list (four or five stars). The submit handler reads selectedLevel and
 * each item's selection flag, and on either server outcome dismisses the dialog and calls the
 * SuccessCallback.
 */
package com.tordabex.home.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordabex.AssistantApp;
import com.tordabex.bean.ConfigBean;
import com.tordabex.core.AppConfig2;
import com.tordabex.common.http.ApiResponse;
import com.tordabex.common.http.HttpClient;
import com.tordabex.common.http.JsonCallback;
import com.tordabex.helper.ToastUtils;
import com.tordabex.home.Utils.AppMarketHelper;
import com.tordabex.home.Utils.ConfigPrefs;
import com.tordabex.home.adapter.FeedBackAdapter;
import com.tordabex.home.bean.FeedBackBean;
import com.tordabex.home.mine.MineFragment;
import com.ptxnj.qx.android.R;

import lib.json.core.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 反馈框
 */
public class FeedBackDialog extends per.goweii.anylayer.DialogLayer {
    private FeedBackDialog.SuccessCallback successCallback;
    private RecyclerView recyclerView;
    private FeedBackAdapter feedBackAdapter;
    private EditText otherEditText;
    private TextView submitText;
    private Context context;
    private View otherInputView;
    /**
     * Zero-based index of the tapped star, so 0 means one star and 4 means five; -1 means no star
     * has been tapped yet, which blocks submission.
     */
    private int selectedLevel = -1;

    private TextView cancelText;
    private View rootView;


    public FeedBackDialog(Context context) {
        super(context);
        this.context = context;
        contentView(R.layout.feedback_dialog_layout);
    }

    /**
     * Reasons offered for levels 0 to 2; the last item, "其他", reveals the free-text input when
     * selected.
     */
    private List<FeedBackBean> getFullFeedBackList() {
        List<FeedBackBean> feedBackBeans = new ArrayList<>();
        feedBackBeans.add(new FeedBackBean("强大的虚拟机，赞"));
        feedBackBeans.add(new FeedBackBean("特别推荐很好用"));
        feedBackBeans.add(new FeedBackBean("其他"));
        return feedBackBeans;
    }

    /**
     * Reasons offered for levels 3 and 4; without the "其他" item, the free-text input cannot be
     * opened from this list.
     */
    private List<FeedBackBean> getShortFeedBackList() {
        List<FeedBackBean> feedBackBeans = new ArrayList<>();
        feedBackBeans.add(new FeedBackBean("强大的虚拟机，赞"));
        feedBackBeans.add(new FeedBackBean("特别推荐很好用"));
        return feedBackBeans;
    }


    /**
     * Runs from onAttach after recyclerView has been looked up. The listener toggles the tapped
     * item first, so every branch below tests the new selection state.
     */
    private void initFeedBackList() {
        FeedBackBean qqItem = new FeedBackBean("【点我加qq群】咨询群友如何处理网络IP问题");
        feedBackAdapter = new FeedBackAdapter();
        feedBackAdapter.setListener(new FeedBackAdapter.OnFeedBackListener() {
            @Override
            public void onFeedBackSelected(FeedBackBean feedBackBean) {
                feedBackBean.setSelect(!feedBackBean.isSelect());
                // While an item containing "网络IP总有问题" is selected, qqItem is inserted at index 1,
                // right below the first item. The adapter's selectable flag records the insertion,
                // so repeated selects add it once and a deselect removes it only if present.
                if (feedBackBean.isSelect() && (feedBackBean.getText().contains("网络IP总有问题"))) {
                    if (!feedBackAdapter.selectable) {
                        feedBackAdapter.getData().add(1, qqItem);
                        feedBackAdapter.selectable = true;
                    }
                } else if (!feedBackBean.isSelect() && (feedBackBean.getText().contains("网络IP总有问题"))) {
                    if (feedBackAdapter.selectable) {
                        feedBackAdapter.getData().remove(qqItem);
                        feedBackAdapter.selectable = false;
                    }
                } else if (feedBackBean.getText().contains("qq群")) {
                    ConfigBean configBean = AppConfig2.getConfig();
                    if (!TextUtils.isEmpty(configBean.getJoinQQKey())) {
                        MineFragment.openQqChat(context, configBean.getJoinQQKey());
                    } else {
                        ToastUtils.show("暂无群加入");
                    }
                } else if (feedBackBean.isSelect() && feedBackBean.getText().equals("其他")) {
                    otherEditText.setVisibility(View.VISIBLE);
                    otherInputView.setVisibility(View.VISIBLE);
                } else if (!feedBackBean.isSelect() && feedBackBean.getText().equals("其他")) {
                    otherEditText.setVisibility(View.GONE);
                    otherInputView.setVisibility(View.GONE);
                }
                // A full refresh, because an item may have been inserted or removed as well as
                // toggled.
                feedBackAdapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(feedBackAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Builds the dialog, attaches the callback and shows it; this callback is the one invoked once
     * a submission is answered.
     */
    public static void showFeedBack(Context context, FeedBackDialog.SuccessCallback back) {
        FeedBackDialog feedBackDialog = new FeedBackDialog(context);
        feedBackDialog.setSuccessCallback(back);
        feedBackDialog.show();
    }

    public void setSuccessCallback(FeedBackDialog.SuccessCallback successCallback) {
        this.successCallback = successCallback;
    }

    /**
     * Back key and outside touch both cancel the dialog. The view lookups below must come before
     * initFeedBackList and the star wiring, which use these fields.
     */
    @Override
    public void onAttach() {
        super.onAttach();
        avoidStatusBar(true);
        cancelableOnClickKeyBack(true);
        cancelableOnTouchOutside(true);
        LinearLayout layout = getView(R.id.evaluate_view);
        recyclerView = getView(R.id.feedback_rv);
        otherEditText = getView(R.id.other_et);
        submitText = getView(R.id.submit_text);
        otherInputView = getView(R.id.input_other_view);
        cancelText = getView(R.id.cancel_tv);
        rootView = getView(R.id.root);

        initFeedBackList();
        // Adds five star items to the evaluate_view container; inflating with a parent attaches
        // each new view to it.
        for (int i = 0; i < 5; i++) {
            LayoutInflater.from(context).inflate(R.layout.evaluate_start_item, layout);
        }

        for (int i = 0; i < layout.getChildCount(); i++) {
            // Copied into an effectively final local so that each click listener captures its own
            // index.
            int position = i;
            View starItem = layout.getChildAt(i);
            //每颗星平分父布局的宽度
            ViewGroup.LayoutParams params = starItem.getLayoutParams();
            // Splits the container width evenly: a 500-pixel container with five stars gives each
            // star 100 pixels.
            params.width = layout.getWidth() / layout.getChildCount();
            starItem.setLayoutParams(params);

            starItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets every star to the unselected icon, then fills stars 0 through the
                    // tapped index. Tapping the fourth star (position 3) lights four stars.
                    selectedLevel = position;
                    for (int j = 0; j < layout.getChildCount(); j++) {
                        ImageView imageView = layout.getChildAt(j).findViewById(R.id.star);
                        imageView.setImageResource(R.drawable.feedback_stat_icon_no_select);
                    }
                    for (int j = 0; j <= selectedLevel; j++) {
                        ImageView imageView = layout.getChildAt(j).findViewById(R.id.star);
                        imageView.setImageResource(R.drawable.feedback_stat_icon_select);
                    }
                    // Each call builds a new list, so changing the level drops any reasons that
                    // were selected before.
                    if (selectedLevel <= 2) {
                        feedBackAdapter.setNewData(getFullFeedBackList());
                    } else {
                        feedBackAdapter.setNewData(getShortFeedBackList());
                    }
                }
            });
        }

        //提交反馈
        submitText.setOnClickListener(v -> {
            // With no star chosen, a toast asks for a rating and nothing is sent.
            if (selectedLevel == -1) {
                ToastUtils.show("您的建议对我们很重要，请点击星星表达您的态度吧");
                return;
            }
            //四颗星及以上跳转应用商店并记录时间
            if (selectedLevel > 2) {
                // Levels 3 and 4 also open the app market page for this package and store the
                // current time under "save_feed_back_key"; the post below still happens.
                AppMarketHelper.openAppMarket(context, context.getPackageName());
                ConfigPrefs.putConfigLong(AssistantApp.getApp(), "save_feed_back_key", System.currentTimeMillis());
            }
            String des = "";
            Map<String, Object> map = new HashMap<>();
            // "level" carries the zero-based index, so a five-star rating is sent as 4.
            map.put("level", selectedLevel);
            // Builds des by prefixing each selected item's text with "/". Selecting the first item
            // and "其他" yields "/强大的虚拟机，赞/其他". The "other" field is sent only when the input is not
            // empty; a selected "其他" with empty input still reaches des through the second branch.
            for (int i = 0; i < feedBackAdapter.getData().size(); i++) {
                FeedBackBean bean = feedBackAdapter.getData().get(i);

                if (bean.isSelect() && bean.getText().equals("其他") && !TextUtils.isEmpty(otherEditText.getText().toString())) {
                    des = des + "/" + bean.getText();
                    map.put("other", otherEditText.getText().toString());
                } else if (bean.isSelect()) {
                    des = des + "/" + bean.getText();
                }
            }
            map.put("question", des);
            //提交反馈
            HttpClient.postJson("https://api.service.example/app/user/submitFeedback", JsonUtils.toJsonString(map), new JsonCallback(
                    new JsonCallback.JsonCallbackListener() {
                        @Override
                        public void onSuccess(ApiResponse response) {
                            // The success and error handlers do the same thing, so the caller's
                            // callback runs whether or not the post succeeded.
                            FeedBackDialog.this.dismiss();
                            successCallback.onSuccess();
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            FeedBackDialog.this.dismiss();
                            successCallback.onSuccess();
                        }
                    }));
        });
        //取消反馈
        cancelText.setOnClickListener(v -> {
            // cancel_tv and the root view both close the dialog without sending anything.
            dismiss();
        });

        //取消反馈
        rootView.setOnClickListener(v -> {
            dismiss();
        });
    }


    /**
     * Implemented by callers to react once a submission has been answered, successfully or not.
     */
    public interface SuccessCallback {
        void onSuccess();
    }

}
