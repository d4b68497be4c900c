/*
 * Shows the signed-in user's account page: each time it resumes or is unhidden it fetches the user
 * record from the server, stores it through AppConfig2 and UserStatusUtils, and fills in the ID
 * and membership text. It also reloads the avatar from a stored head-image URL and shows the
 * logout row only while a login flag in SPUtils is set. onCreateView reads the app config once,
 * and initViews binds the views and sends row taps to onClick, which opens a web page, dialog or
 * activity for each row. The loaders write into the fields bound in initViews, so they rely on the
 * view having been created first.
 */
package com.tordabex.home.mine;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tordabex.bean.ConfigBean;
import com.tordabex.bean.UserBean;
import com.tordabex.core.AppConfig2;
import com.tordabex.common.http.ApiResponse;
import com.tordabex.common.http.HttpClient;
import com.tordabex.common.http.JsonCallback;
import com.tordabex.info.AppInfo;
import com.tordabex.helper.StringUtils;
import com.tordabex.helper.ToastUtils;
import com.tordabex.home.AccountDeleteActivity;
import com.tordabex.home.BusinesSubmitActivity;
import com.tordabex.home.RechargeActivity;
import com.tordabex.home.SetMineCenterActivity;
import com.tordabex.home.Utils.AppConstants;
import com.tordabex.home.Utils.DateFormatUtils;
import com.tordabex.home.Utils.UserStatusUtils;
import com.tordabex.home.WebActivity;
import com.tordabex.home.dialog.FeedBackDialog;
import com.tordabex.home.dialog.LogoutDialog;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ptxnj.qx.android.R;

import lib.json.core.JsonUtils;

import per.goweii.actionbarex.common.ActionBarCommon;
import per.goweii.actionbarex.common.OnActionBarChildClickListener;

public class MineFragment extends Fragment implements View.OnClickListener {

    private View memberCenterView;
    private ActionBarCommon actionBar;
    private RelativeLayout logoutView;
    private RoundedImageView userIconView;
    private TextView userIdView, vipStateView;
    private ConfigBean config;
    private TextView versionView;


    /**
     * Returns one shared fragment, created on the first call and kept in the static field
     * instance, so later calls get the same object.
     */
    public static MineFragment getInstance() {
        if (instance == null) {
            instance = new MineFragment();
        }
        return instance;
    }

    private static MineFragment instance;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_mine, container, false);
        // The config is read once per view creation; the help-center and join-group branches of
        // onClick check it for null before use.
        config = AppConfig2.getConfig();
        initViews(view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a fragment with a show/hide transaction does not call onResume, so the same
        // three refreshes are repeated here when it becomes visible again.
        if (!hidden) {
            loadUserInfo();
            loadUserIcon();
            updateLogoutVisibility();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        loadUserInfo();
        updateLogoutVisibility();
        loadUserIcon();
    }

    private void loadUserInfo() {
        // Posts with an empty body. onError is empty, so a failed request leaves the previous ID
        // and membership text on screen.
        HttpClient.request("https://api.service.example/user/info", "", new JsonCallback(new JsonCallback.JsonCallbackListener() {
            @Override
            public void onSuccess(ApiResponse response) {
                // An empty data payload skips every update, including the cached user in
                // AppConfig2.
                if (StringUtils.isNotEmpty(response.getData())) {
                    UserBean bean = JsonUtils.fromJson(response.getData(), UserBean.class);
                    AppConfig2.setUser(bean);
                    UserStatusUtils.setVipState(bean.getIsVip());
                    // The ID is zero-padded to at least five digits: an id of "42" is shown as
                    // "ID: 00042", while "123456" is shown unchanged.
                    userIdView.setText("ID: " + String.format("%05d", Long.parseLong(bean.getId())));
                    // An audit state of 1 selects the stored text read under record_event_time;
                    // any other state shows the expiry time or the default text, based on isVip.
                    int auditState = UserStatusUtils.getAuditState();
                    String defaultStr = "您还未开通会员";
                    if (auditState == 1) {
                        // In this state the stored text is shown instead of the VIP expiry
                        String vipExpire = SPUtils.getInstance().getString("record_event_time", defaultStr);
                        vipStateView.setText(vipExpire);
                    } else {
                        // getEtm is divided by 1000 and turned into a string before formatting, so
                        // 5000 becomes "5"; any isVip value other than 1 shows the default text.
                        vipStateView.setText(bean.getIsVip() == 1 ? "会员到期时间：" + DateFormatUtils.formatTimestamp(bean.getEtm() / 1000 + "", "yyyy-MM-dd HH:mm") : defaultStr);
                    }
                }
            }

            @Override
            public void onError(int status, String msg) {
            }
        }));
    }


    private void updateLogoutVisibility() {
        boolean isLogin = SPUtils.getInstance().getBoolean("sms_login", false);
        boolean isWeiXinLogin = SPUtils.getInstance().getBoolean("weixin_login_state", false);
        // The row is hidden only when both flags are false; either the SMS or the
        // weixin_login_state flag is enough to show it.
        if (!isLogin && !isWeiXinLogin) {
            logoutView.setVisibility(View.GONE);
        } else {
            logoutView.setVisibility(View.VISIBLE);
        }
    }

    private void logout() {
        // Clearing this key makes later calls to loadUserIcon fall back to the bundled user_icon
        // drawable.
        SPUtils.getInstance().put(AppConstants.weixinHeadImgUrlKey, "");
        // Resets the avatar at once instead of waiting for the next loadUserIcon call.
        Glide.with(getContext()).load(getActivity().getDrawable(R.drawable.user_icon)).into(userIconView);
        // Both login flags must be cleared here, or updateLogoutVisibility at the end would keep
        // the logout row visible.
        SPUtils.getInstance().put("sms_login", false);
        SPUtils.getInstance().put("weixin_login_state", false);
        SPUtils.getInstance().put("", "");
        ToastUtils.show("退出成功");
        updateLogoutVisibility();
    }

    private void initViews(View view) {
        vipStateView = view.findViewById(R.id.user_vip_state);
        userIdView = view.findViewById(R.id.user_id);
        actionBar = view.findViewById(R.id.action_bar);
        logoutView = view.findViewById(R.id.setting_logout_view);
        userIconView = view.findViewById(R.id.user_icon);
        memberCenterView = view.findViewById(R.id.member_center_view);
        versionView = view.findViewById(R.id.version_num);
        // Each listener set here is handled by the switch in onClick; an id with no case there
        // falls into default and does nothing.
        view.findViewById(R.id.app_protocol_title_view).setOnClickListener(this);
        view.findViewById(R.id.people_protocol_title_view).setOnClickListener(this);
        view.findViewById(R.id.i_want_to_evaluate_view).setOnClickListener(this);
        view.findViewById(R.id.cancellation_view).setOnClickListener(this);
        view.findViewById(R.id.help_center_view).setOnClickListener(this);
        view.findViewById(R.id.join_a_membership_group_view).setOnClickListener(this);
        view.findViewById(R.id.business_cooperation_view).setOnClickListener(this);
        view.findViewById(R.id.part_view1).setOnClickListener(this);
        memberCenterView.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        // The action bar's right icon bypasses onClick and opens the settings screen directly.
        actionBar.setOnRightIconClickListener(new OnActionBarChildClickListener() {
            @Override
            public void onClick(View view) {
                SetMineCenterActivity.start(getContext());
            }
        });

        versionView.setText("v" + AppInfo.getInstance().AppVersionName);
    }

    private void loadUserIcon() {
        // A missing key yields "", which takes the default-drawable branch.
        String headImgUrl = SPUtils.getInstance().getString(AppConstants.weixinHeadImgUrlKey, "");
        if (!TextUtils.isEmpty(headImgUrl)) {
            Glide.with(getContext()).load(headImgUrl).into(userIconView);
        } else {
            userIconView.setImageResource(R.drawable.user_icon);
        }
    }

    // Opens the QQ group join page for the given key
    public static boolean openQqChat(Context context, String key) {
        // The key is appended unencoded to the already URL-encoded inner link. The intent carries
        // only data, so the system resolves it by the URI scheme; if no app handles that scheme,
        // the exception is caught, a toast is shown, and false is returned.
        try {
            String url = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key;
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            ToastUtils.show("您尚未安装QQ");
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_protocol_title_view:
                WebActivity.start(getActivity(), getString(R.string.app_protocol_title), "https://www.service.example/UserProtocol.html");
                break;
            case R.id.people_protocol_title_view:
                WebActivity.start(getActivity(), getString(R.string.people_protocol_title), "https://www.service.example/yinsi.html");
                break;
            case R.id.i_want_to_evaluate_view:
                // The success callback is empty, so nothing on this page is refreshed after
                // feedback is sent.
                FeedBackDialog.showFeedBack(getContext(), new FeedBackDialog.SuccessCallback() {
                    @Override
                    public void onSuccess() {
                    }
                });
                break;
            // Both this row and the member-center row open the recharge screen.
            case R.id.part_view1:
            case R.id.member_center_view:
                RechargeActivity.startForResult(getActivity());
                break;
            case R.id.cancellation_view:
                AccountDeleteActivity.launch(getContext());
                break;
            case R.id.help_center_view:
                // Does nothing when the config or its feedback URL is missing.
                if (config != null && !TextUtils.isEmpty(config.getFeedbackCenterUrl())) {
                    WebActivity.start(getActivity(), getString(R.string.help_center), config.getFeedbackCenterUrl());
                }
                break;
            case R.id.business_cooperation_view:
                BusinesSubmitActivity.launch(getContext());
                break;
            case R.id.setting_logout_view:
                // logout only runs once the user confirms in the dialog; dismissing it leaves the
                // stored login state unchanged.
                LogoutDialog logoutDialog = new LogoutDialog(getContext());
                logoutDialog.setListener(new LogoutDialog.LogoutListener() {
                    @Override
                    public void onConfirm() {
                        logout();
                    }
                });
                logoutDialog.show();
                break;
            case R.id.join_a_membership_group_view:
                // Only a VIP status of 1 leads to the group-join link, which also needs a
                // non-empty join key in the config; any other status opens the recharge screen
                // instead.
                if (UserStatusUtils.getVipStatus() == 1) {
                    if (config != null && !TextUtils.isEmpty(config.getJoinQQKey())) {
                        openQqChat(getContext(), config.getJoinQQKey());
                    } else
                        ToastUtils.show("暂无群加入");
                } else {
                    RechargeActivity.startForResult(getActivity());
                }
                break;
            default:
                break;
        }
    }
}
