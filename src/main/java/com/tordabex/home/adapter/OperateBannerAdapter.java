/*
 * Binds DemonstrationItem banners. Each bind copies the item's two selection flags, sets the
 * background, icon, title and content, wires the whole row and the voice icon to
 * BannerActionListener, and builds a four-column grid holding a single add entry whose callbacks
 * do nothing. View references sit in fields that each bind overwrites, so updateOriginalIcon acts
 * on the banner bound last. Both effect icons use one drawable for selected and another for
 * unselected.
 */
package com.tordabex.home.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordabex.home.bean.DemonstrationItem;
import com.tordabex.home.bean.ImportApplicationBean;
import com.tordabex.widgets.MarqueeTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ptxnj.qx.android.R;

import java.util.ArrayList;
import java.util.List;

// 操作横幅适配器
public class OperateBannerAdapter extends BaseQuickAdapter<DemonstrationItem, BaseViewHolder> {

    /**
     * 横幅点击事件接口;
     */
    public interface BannerActionListener{
        // 语音图标被点击
        void onVoiceIconClick(DemonstrationItem item, int position);
        // 横幅被点击
        void onBannerClick(DemonstrationItem item, int position);
    }
    // 横幅背景视图
    private View bannerView;
    
    // 默认原声模式图标
    private ImageView defaultEffectsIcon;
    
    // 变声模式图标
    private ImageView voiceEffectsIcon;
    
    // 中间图标
    private ImageView iconView;
    
    // 标题文本
    private TextView titleStringView;
    
    // 内容文本
    private MarqueeTextView titleContentView;
    
    // 原始声音模式是否被选中
    private boolean originalSelected=false;
    
    // 变声模式是否被选中
    private boolean voiceSelected = false;

    /**
     * Used for the grid's layout manager and for the inner adapter.
     */
    private Activity activity;

    // 点击;
    private BannerActionListener listener;
    
    // 需要添加应用列表
    private RecyclerView appListView;
    
    // 添加应用适配器
    private HomeAppLicationAdapter appAdapter;


    /**
     * Creates a new inner adapter on each bind and attaches it to the grid held in appListView,
     * which convert assigns just before calling this.
     */
    private void setupAppList() {
        // 创建应用数据列表
        List<ImportApplicationBean> appDataList = new ArrayList<>();
        // The list holds one entry only, so the grid shows a single tile.
        appDataList.add(new ImportApplicationBean("添加"));

        // 初始化应用列表适配器
        appAdapter = new HomeAppLicationAdapter(R.layout.import_app_item_layout,activity);
        appListView.setHasFixedSize(true);
        // 设置为网格显示模式，显示4列
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
        appListView.setLayoutManager(layoutManager);
        // 设置适配器
        appListView.setAdapter(appAdapter);
        
        // 设置应用点击事件监听器
        appAdapter.setListener(new HomeAppLicationAdapter.OnAppItemClickListener() {
            // Every callback in this listener is empty, so taps on the inner grid have no effect.
            @Override
            public void onVirusScanClick(ImportApplicationBean app, int position) {

            }

            @Override
            public void onWatermarkCameraClick(ImportApplicationBean app, int position) {

            }

            @Override
            public void onAppAnalysisClick(ImportApplicationBean app, int position) {

            }

            @Override
            public void onSportsHealthClick(ImportApplicationBean app, int position) {

            }

            @Override
            public void onAppClick(ImportApplicationBean item, int position) {

            }

            @Override
            public void onLocationIpClick(ImportApplicationBean app, int position) {
                
            }

            @Override
            public void onAddClick(ImportApplicationBean app, int position) {
                
            }
        });
        // 设置数据到适配器
        appAdapter.setNewData(appDataList);
    }

    /**
     * Selected gives bg_1b202d_7 and unselected gives bg_3c9cff_16, the same pair
     * updateOriginalIcon uses for the other icon.
     */
    private void updateVoiceIcon(boolean voiceSelected) {
        if (voiceSelected){
            voiceEffectsIcon.setImageResource(R.drawable.bg_1b202d_7);
        }else {
            voiceEffectsIcon.setImageResource(R.drawable.bg_3c9cff_16);
        }
    }

    /**
     * 绑定横幅数据到视图
     * @param holder 视图持有者
     * @param item 横幅数据对象
     */
    @Override
    protected void convert(BaseViewHolder holder, DemonstrationItem item) {
        // The flags are copied from the item on every bind, so the icons follow the bean. The
        // fields hold only the values of the item bound last.
        originalSelected = item.isOriginalSelect();
        voiceSelected = item.isVoiceSelect();
        // 获取视图组件引用
        bannerView=holder.getView(R.id.demonstrion_bg_view);
        defaultEffectsIcon = holder.getView(R.id.default_effects_file_iv);
        voiceEffectsIcon = holder.getView(R.id.voice_effects_file_file_iv);
        iconView = holder.getView(R.id.icon_id_iv);
        titleStringView = holder.getView(R.id.title_string_tv);
        titleContentView = holder.getView(R.id.title_content_tv);
        // Must be set before setupAppList runs at the end of this method.
        appListView = holder.getView(R.id.app_list_install_ry);
        
        // 设置横幅背景、图标、标题和内容
        bannerView.setBackgroundResource(item.getBackgroundId());
        iconView.setImageResource(item.getIconId());
        titleStringView.setText(item.getTitleString());
        titleContentView.setText(item.getTitleContent());

        // 横幅点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item and the click-time position go to the listener. Only the row and the
                // voice icon get click handlers here.
                listener.onBannerClick(item, holder.getAdapterPosition());
            }
        });
        voiceEffectsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the voice-icon tap without changing the icon. A new drawable appears
                // only after the listener updates the bean and the row is rebound.
                listener.onVoiceIconClick(item, holder.getAdapterPosition());
            }
        });

        updateOriginalIcon(originalSelected);

        updateVoiceIcon(voiceSelected);

        // 设置应用列表
        setupAppList();
    }

    /**
     * 更新原始模式图标选中状态
     * @param selected 是否被选中
     */
    public void updateOriginalIcon(boolean selected) {
        // Public, but it writes to defaultEffectsIcon from the last bind. That field is null until
        // a row has been bound, so it must not be called before then.
        if (selected) {
            defaultEffectsIcon.setImageResource(R.drawable.bg_1b202d_7);
        } else {
            defaultEffectsIcon.setImageResource(R.drawable.bg_3c9cff_16);
        }
    }

    /**
     * Passes 0 as the layout id. The constructor is protected, so only this package or subclasses
     * can create the adapter.
     */
    protected OperateBannerAdapter() {
        super(0);
    }

    public void setListener(BannerActionListener listener) {
        // Called directly from both click handlers, so set it before rows can be tapped.
        this.listener = listener;
    }
}
