/*
 * Binds each device record to a home-screen card. convert fills the status labels from the device
 * bean and stored config, wires each tappable area to a DeviceActionListener callback, and builds
 * a four-column shortcut grid through setupAppList. During a bind it may show an experience tip
 * dialog and then calls showNoviceGuide, which highlights the run button after a 200 ms delay, at
 * most once per adapter and only while the stored flag noviceguidehomesate is still true. The
 * fields runIcon, openModeView, auditModeView and appListView are overwritten on every bind, so
 * they point at the card bound last. updateSuperuserState and updateAntiCleaningState let the
 * listener rewrite one card's labels through the holder it was handed.
 */
package com.tordabex.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.custom.utils.FileUtils;
import com.tordabex.AssistantApp;
import com.tordabex.helper.DeviceBrandUtils;
import com.tordabex.home.Utils.DeviceConfigStore;
import com.tordabex.home.Utils.UserStatusUtils;
import com.tordabex.home.View.CircularProgressView;
import com.tordabex.home.View.GuideStepManager;
import com.tordabex.home.bean.DeviceinforMationBean;
import com.tordabex.home.bean.ImportApplicationBean;
import com.tordabex.home.dialog.ExperienceTipDialog;
import com.binioter.guideview.Guide;
import com.binioter.guideview.GuideBuilder;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ptxnj.qx.android.R;

import java.util.List;

// 首页设备列表适配器，负责渲染首页设备卡片及其快捷应用区
public class HomeMihexunjiAdapter extends BaseQuickAdapter<DeviceinforMationBean, BaseViewHolder> {

    /**
     * 设备卡片交互回调
     */
    public interface DeviceActionListener {
        // 设置入口被点击
        void onSettingClick(DeviceinforMationBean device);
        // 运行入口被点击
        void onRunClick(DeviceinforMationBean device);
        // 清理空间入口被点击
        void onClearSpaceClick(DeviceinforMationBean device);
        // Superuser 模式入口被点击
        void onSuperuserClick(DeviceinforMationBean device,BaseViewHolder holder);
        // Google 服务入口被点击
        void onGoogleServicesClick(DeviceinforMationBean device,BaseViewHolder holder);
        // 定位信息入口被点击
        void onLocationTitleClick(DeviceinforMationBean device);
        // 清理反示教入口被点击
        void onCleaningDemoClick(DeviceinforMationBean device,BaseViewHolder holder);
        // 设备信息入口被点击
        void onInformationClick(DeviceinforMationBean device);
        // 开机密码入口被点击
        void onPasswordClick(DeviceinforMationBean device);
        // 遮罩层入口被点击
        void onMaskingViewClick(DeviceinforMationBean device);
        // 显示应用入口被点击
        void onAppShowClick(DeviceinforMationBean device);
        // 删除应用入口被点击
        void onAppDeleteClick(DeviceinforMationBean device);
        // 隐藏应用入口被点击
        void onAppRemoveClick(DeviceinforMationBean device);
        // 添加应用入口被点击
        void onAppAddClick(DeviceinforMationBean device);
        // 关闭应用入口被点击
        void onAppCloseClick(DeviceinforMationBean device);
        // 启动应用入口被点击
        void onAppLaunchClick (DeviceinforMationBean device);
        // 选择应用入口被点击
        void onAppItemClick(DeviceinforMationBean device, String packageName);
        // 预设置相片入口被点击
        void onPresetPhotoClick(DeviceinforMationBean device);
        // 运动数据入口被点击
        void onSportsDataClick(DeviceinforMationBean device);
        // 手机卡设置入口被点击
        void onMobileCardClick(DeviceinforMationBean device);
        // 区域设置入口被点击
        void onRegionSettingClick(DeviceinforMationBean device);
        // 水印相机入口被点击
        void onWatermarkCameraClick(DeviceinforMationBean device);
    }

    /**
     * Starts true and is cleared the first time showNoviceGuide schedules the guide. So one
     * adapter instance shows the guide at most once, even though convert calls it on every bind.
     */
    private boolean noviceGuideShown = true;
    /**
     * Run button of the card bound last. The delayed guide uses it as its highlight target, so
     * with several cards the guide lands on the latest bound one.
     */
    private ImageView runIcon;
    // 开启模式
    private View openModeView;
    // 审核模式
    private View auditModeView;
    // 快捷应用列表
    private RecyclerView appListView;
    /**
     * Replaced with a new instance on every setupAppList call; it belongs to the grid of the card
     * bound last.
     */
    private HomeAppLicationAdapter appAdapter;
    /**
     * Used for string resources, the tip dialog, the guide, the preferences and the grid layout
     * manager.
     */
    private Activity activity;
    /**
     * Receives every card and shortcut action. It is public and is also set through setListener.
     * It is called without a null check, so it must be assigned before the first click.
     */
    public DeviceActionListener listener;

    /**
     * 构造方法
     * @param layoutResId 布局ID
     * @param activity 活动上下文
     */
    public HomeMihexunjiAdapter(int layoutResId, Activity activity) {
        // Every card inflates the single layout id given here.
        super(layoutResId);
        this.activity = activity;
    }


    /**
     * 初始化应用列表
     * @param device 设备信息
     */
    private void setupAppList(DeviceinforMationBean device) {
        // 获取导入的应用数据，并在其后追加固定入口
        List<ImportApplicationBean> appDataList = DeviceConfigStore.getFastStartApps(device.getUniqueName());

        // 添加特殊应用到列表
        appDataList.add(new ImportApplicationBean(activity.getString(R.string.function_watermark_camera)));
        // The three fixed entries and the add entry are appended after the imported apps. With 3
        // imported apps the grid therefore holds 3 + 3 + 1 = 7 items, and the add tile is always
        // last.
        appDataList.add(new ImportApplicationBean(activity.getString(R.string.function_sports_health)));
        appDataList.add(new ImportApplicationBean(activity.getString(R.string.location_ip_title)));
        // 添加默认的添加应用数据
        appDataList.add(new ImportApplicationBean("添加"));

        // 初始化导入应用Rcy适配器
        appAdapter = new HomeAppLicationAdapter(R.layout.import_app_item_layout, activity);

        // Tells RecyclerView that item changes do not resize the grid itself, so it can skip a
        // full relayout when the data changes.
        appListView.setHasFixedSize(true);
        // 设置为网格显示模式，显示4列
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
        appListView.setLayoutManager(layoutManager);
        // 设置适配器
        appListView.setAdapter(appAdapter);

        // 设置应用点击事件监听器
        appAdapter.setListener(new HomeAppLicationAdapter.OnAppItemClickListener() {
            // Each override captures the device passed to this call, so a tap reports the card it
            // belongs to rather than the latest bound one. The names map across: virus scan goes
            // to onAppDeleteClick, analysis to onAppShowClick, sports health to onAppLaunchClick,
            // and location IP to onAppCloseClick.
            @Override
            public void onVirusScanClick(ImportApplicationBean app, int position) {
                // 删除应用
                listener.onAppDeleteClick(device);
            }

            @Override
            public void onWatermarkCameraClick(ImportApplicationBean app, int position) {
                // 水印相机
                listener.onWatermarkCameraClick(device);
            }

            @Override
            public void onAppAnalysisClick(ImportApplicationBean app, int position) {
                // 显示应用
                listener.onAppShowClick(device);
            }

            @Override
            public void onSportsHealthClick(ImportApplicationBean app, int position) {
                // 启动应用
                listener.onAppLaunchClick(device);
            }

            // Only this callback passes data from the tapped entry onward, namely the package name
            // of the imported app. The other callbacks drop the app and the position.
            @Override
            public void onAppClick(ImportApplicationBean app, int position) {
                // 选择应用
                listener.onAppItemClick(device, app.getPackageName());
            }

            @Override
            public void onLocationIpClick(ImportApplicationBean app, int position) {
                // 关闭应用
                listener.onAppCloseClick(device);
            }

            @Override
            public void onAddClick(ImportApplicationBean app, int position) {
                // 添加应用
                listener.onAppAddClick(device);
            }
        });
        // 设置数据到适配器
        appAdapter.setNewData(appDataList);
    }

    /**
     * 绑定设备数据到视图
     * @param holder 视图持有者
     * @param item 设备数据对象
     */
    @Override
    protected void convert(BaseViewHolder holder, DeviceinforMationBean item) {
        // The mask's click reports this card's device to onMaskingViewClick.
        View maskingView = holder.getView(R.id.masking_view);

        if (DeviceConfigStore.getUserIsVip() == 1) {
            maskingView.setVisibility(View.GONE);
        } else {
            if (UserStatusUtils.isPaymentModel()) {
                maskingView.setVisibility(View.GONE);
            } else {
                maskingView.setVisibility(View.GONE);
            }
        }

        // Android delivers no touches to a GONE view, so this callback fires only while the mask
        // is shown.
        maskingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMaskingViewClick(item);
            }
        });

        // 设置存储空间占用数值
        TextView fileStorageNum = holder.getView(R.id.storage_occupancy_num);
        // The storage text here and the progress percentage below come from FileUtils calls
        // without arguments, not from the device bean, so every card shows the same figures.
        fileStorageNum.setText(FileUtils.getAppStorageSpace());

        // 获取视图组件引用
        TextView deviceName = holder.getView(R.id.item_device_tv);
        ImageView setIcon = holder.getView(R.id.item_set_iv);

        // Stored in a field rather than a local so that showNoviceGuide's delayed task can target
        // it.
        runIcon = holder.getView(R.id.item_run_iv);
        TextView clearSpaceTv = holder.getView(R.id.clear_space_tv);
        TextView superuserState = holder.getView(R.id.superuser_state_tv);
        TextView googleServicesState = holder.getView(R.id.google_services_state_tv);
        TextView locationServiceTitle = holder.getView(R.id.need_look_tv);
        TextView lastRuntime = holder.getView(R.id.last_run_time);
        TextView powerConsumption = holder.getView(R.id.power_last_operation_tv);
        // Both mode panels are fields. They are toggled later in this method from the audit-mode
        // flag.
        openModeView = holder.getView(R.id.openmode_view);
        auditModeView = holder.getView(R.id.auditmode_view);
        // 定位服务标题
        TextView locationServiceTitleTv = holder.getView(R.id.location_service_title_tv);
        locationServiceTitleTv.setText(activity.getString(R.string.location_service_title_marke));
        // The clear-space entry is hidden only when audit mode is on and the brand string equals
        // vivo exactly. equals is case-sensitive, so any other spelling keeps the entry visible.
        if (UserStatusUtils.isAuditMode() && DeviceBrandUtils.getBrand().equals("vivo")) {
            clearSpaceTv.setVisibility(View.GONE);
        } else {
            clearSpaceTv.setVisibility(View.VISIBLE);
        }
        TextView cleaningDemoTv = holder.getView(R.id.cleaning_hsa_been_demo_tv);
        TextView powerOnPasswordTv = holder.getView(R.id.power_on_password_tv);
        // 上次运行时间
        lastRuntime.setText(DeviceConfigStore.getFormattedRunTime());
        // 获取续航的数据
        powerConsumption.setText(DeviceConfigStore.getPowerConsumption());

        // Must be assigned before setupAppList runs at the end of convert, because that method
        // configures whichever grid this field holds.
        appListView = holder.getView(R.id.app_list_install_ry);

        // 设置设备名称
        deviceName.setText(item.getUniqueName());

        // 设置圆形进度条进度
        CircularProgressView circularProgressView = holder.getView(R.id.circularprogressview);
        circularProgressView.setProgress(FileUtils.getAppStorageSpacePercent(), 1000L);

        // The flag defaults to true, so without a stored value the dialog path is taken whenever
        // the audit model state is 1. This method only reads the flag.
        boolean audioModeFirstOpen = SPUtils.getInstance().getBoolean("audio_mode_first_open", true);
        // Both branches end in showNoviceGuide. With the dialog, the guide waits for onConfirm;
        // otherwise it is requested directly.
        if (DeviceConfigStore.getAuditModelState() == 1 && audioModeFirstOpen) {
            ExperienceTipDialog dialog = new ExperienceTipDialog(activity);
            dialog.setListener(new ExperienceTipDialog.TipListener() {
                @Override
                public void onConfirm() {
                    showNoviceGuide(item);
                }
            });
            dialog.show();
        }else {
            showNoviceGuide(item);
        }

        // Exactly one of the two mode panels is visible: the audit panel in audit mode, the open
        // panel otherwise.
        if (UserStatusUtils.isAuditMode()) {
            openModeView.setVisibility(View.GONE);
            auditModeView.setVisibility(View.VISIBLE);
        } else {
            openModeView.setVisibility(View.VISIBLE);
            auditModeView.setVisibility(View.GONE);
        }

        // 显示用户状态
        if (item.isSuperuser()){
            // The on state here is the literal 已开启, while updateSuperuserState later uses the
            // string resource cleaning_hsa_been_demo_2 for the on state.
            superuserState.setText("已开启");
        }else {
            superuserState.setText("已关闭");
        }

        if (item.isGoogleServices()){
            googleServicesState.setText("已开启");
        }else {
            googleServicesState.setText("已关闭");
        }

        // 定位服务状态
        if (item.getLocationServiceInfoBeans().isOpen()) {
            // Location and power-on password use 已设置/未设置 (set/not set) rather than the on/off
            // wording used for the other states.
            locationServiceTitle.setText("已设置");
        } else {
            locationServiceTitle.setText("未设置");
        }


        // 后台防清理状态
        if (item.isBackgroundAntiCleaning()) {
            cleaningDemoTv.setText("已开启");
        } else {
            cleaningDemoTv.setText("已关闭");
        }

        // 获取后台防清理功能是否开启
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //如果是6.0以上的手机

            if (!isBatteryOptimizationIgnored()) {
                // 没有该权限,改变权限开关
                item.setBackgroundAntiCleaning(false);
                // This runs after the bean-based label above, so on Android 6.0 and later a
                // missing battery-optimization exemption wins. The bean is also set to false, and
                // the label shows off even if the bean said on.
                cleaningDemoTv.setText("已关闭");
            }
        }

        // 开机密码状态
        if (item.getPasswordInfoBeans().isOPenPassword()) {
            powerOnPasswordTv.setText("已设置");
        } else {
            powerOnPasswordTv.setText("未设置");
        }

        // 设置设置按钮点击事件
        setIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click handler captures item, and where passed holder, from this bind, so
                // each callback reports the card that was tapped.
                listener.onSettingClick(item);
            }
        });

        // 设置运行按钮点击事件
        runIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRunClick(item);
            }
        });
        clearSpaceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClearSpaceClick(item);
            }
        });
        // 点击开启超级用户
        holder.getView(R.id.superuser_state_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder is passed along so the listener can later call updateSuperuserState
                // for this same card.
                listener.onSuperuserClick(item,holder);
            }
        });

        // 点击开启google服务
        holder.getView(R.id.google_services_state_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGoogleServicesClick(item,holder);
            }
        });

        // 点击定位服务
        holder.getView(R.id.location_title_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLocationTitleClick(item);
            }
        });

        // 清理反示教
        holder.getView(R.id.cleaning_hsa_been_demo_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gets the holder so the listener can call updateAntiCleaningState, which takes
                // one.
                listener.onCleaningDemoClick(item,holder);
            }
        });

        // 设备信息
        holder.getView(R.id.information_title_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onInformationClick(item);
            }
        });

        // 开机密码
        holder.getView(R.id.power_on_password_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPasswordClick(item);
            }
        });

        // 预设照片
        holder.getView(R.id.preset_photo_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPresetPhotoClick(item);
            }
        });

        // 运动数据
        holder.getView(R.id.sports_data_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSportsDataClick(item);
            }
        });

        // 手机卡设置
        holder.getView(R.id.mobile_card_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMobileCardClick(item);
            }
        });

        // 区域设置
        holder.getView(R.id.region_setting_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRegionSettingClick(item);
            }
        });

        // 设置应用列表
        setupAppList(item);
    }
    /**
     * Asks PowerManager, through the application context, whether this app's package is exempt
     * from battery optimization. isIgnoringBatteryOptimizations exists from API 23, which is why
     * convert calls this only behind its SDK check.
     */
    public boolean isBatteryOptimizationIgnored() {
        // 检查是否已忽略电池优化

        PowerManager powerManager = (PowerManager) AssistantApp.getApp().getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            return powerManager.isIgnoringBatteryOptimizations(AssistantApp.getApp().getPackageName());
        }
        // A missing PowerManager counts as not exempt, which turns the anti-cleaning label off in
        // convert.
        return false;
    }
    /**
     * Assigns the same field as the public listener.
     */
    public void setListener(DeviceActionListener listener) {
        this.listener = listener;
    }

    /**
     * Schedules the guide only when three conditions hold: this adapter has not shown it yet, the
     * preference noviceguidehomesate is still true (its default), and either payment mode is off
     * or the VIP flag equals 1. The field and the preference are both cleared before the guide is
     * scheduled. In payment mode with a VIP flag of 0 it returns without touching either, so the
     * guide can still appear after the flag becomes 1.
     */
    public void showNoviceGuide(DeviceinforMationBean item) {
        // 读取用户是否已经看过新手引导的引导
        Boolean state = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("noviceguidehomesate", true);
        if (noviceGuideShown && state && !UserStatusUtils.isPaymentModel()) {
            noviceGuideShown = false;
            // 存储新手引导已经看过
            PreferenceManager.getDefaultSharedPreferences(activity)
                    .edit().putBoolean("noviceguidehomesate", false).apply();

        } else {
            // 开启了付费模式，必须是特权版
            if (noviceGuideShown && state && UserStatusUtils.isPaymentModel()) {
                if (DeviceConfigStore.getUserIsVip() == 1) {
                    noviceGuideShown = false;
                    // 存储新手引导已经看过
                    PreferenceManager.getDefaultSharedPreferences(activity)
                            .edit().putBoolean("noviceguidehomesate", false).apply();
                } else {
                    // Non-VIP in payment mode: nothing is stored, so the guide stays pending.
                    return;
                }
            } else {
                // Reached when this adapter has already shown the guide or the preference is
                // already false.
                return;
            }
        }
        GuideStepManager guideManager = new GuideStepManager();
        // The guide is built 200 ms later on the calling thread's looper, after convert has
        // returned. It reads runIcon at that moment, so it targets whichever card was bound last
        // by then.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                GuideBuilder builder = new GuideBuilder();
                builder.setTargetView(runIcon);
                builder.setAlpha(150);
                builder.setHighTargetCorner(20);
                builder.setOutsideTouchable(false);
                builder.setOverlayTarget(false);
                builder.setHighTargetGraphStyle(0);
                // With auto-dismiss and outside touches both off, the only way out is the step
                // component's onNext, wired below.
                builder.setAutoDismiss(false);
                builder.setHighTargetPadding(10);
                builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                    @Override
                    public void onShown() {

                    }

                    @Override
                    public void onDismiss() {

                    }
                });
                builder.addComponent(guideManager);
                Guide guide = builder.createGuide();
                guide.setShouldCheckLocInWindow(true);
                guide.show(activity);
                // The listener is attached after show. guide is effectively final, so the callback
                // can dismiss it.
                guideManager.setListener(new GuideStepManager.GuideStepListener() {
                    @Override
                    public void onNext() {
                        guide.dismiss();
                    }
                });
            }
        }, 200);
    }



    /**
     * 更新超级用户状态显示
     * @param superuserState 是否开启超级用户
     */
    public void updateSuperuserState(boolean superuserState, BaseViewHolder holder, int code) {
        TextView superuserStateTv;
        // 10303 对应 Google 服务状态
        if (code == 10303){
            superuserStateTv = holder.getView(R.id.google_services_state_tv);
        }else {
            superuserStateTv = holder.getView(R.id.superuser_state_tv);
        }

        if (superuserState) {
            superuserStateTv.setText(activity.getString(R.string.cleaning_hsa_been_demo_2));
        } else {
            superuserStateTv.setText("已关闭");
        }
    }

    /**
     * 更新防被清理状态显示
     * @param antiCleaning 是否开启防被清理
     */
    public void updateAntiCleaningState(boolean antiCleaning, BaseViewHolder holder) {
        // Writes only the label. Unlike convert, it leaves the bean's backgroundAntiCleaning flag
        // untouched, and its on text comes from the same resource that updateSuperuserState uses.
        TextView cleaningDemoTv = holder.getView(R.id.cleaning_hsa_been_demo_tv);
        if (antiCleaning) {
            cleaningDemoTv.setText(activity.getString(R.string.cleaning_hsa_been_demo_2));
        } else {
            cleaningDemoTv.setText("已关闭");
        }
    }
}
