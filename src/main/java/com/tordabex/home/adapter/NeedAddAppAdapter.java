/*
 * Renders candidate apps to add. Each row shows an icon and a name looked up from the package
 * name, shows a selection background when isSelect is true, and reports taps with the current
 * adapter position through NeedAddItemClickListener. Selection is never toggled here; a row
 * changes only when it is rebound after the listener updates the bean.
 */
package com.tordabex.home.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tordabex.home.Utils.AppIconUtils;
import com.tordabex.home.bean.ImportApplicationBean;
import com.tordabex.widgets.MarqueeTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ptxnj.qx.android.R;

import me.jessyan.autosize.AutoSize;

// 需要添加应用适配器，用于选择要添加的应用
public class NeedAddAppAdapter extends BaseQuickAdapter<ImportApplicationBean, BaseViewHolder> {
    /**
     * 需要添加应用项点击接口
     */
    public interface NeedAddItemClickListener {
        // 项被选中
        void onItemSelected(ImportApplicationBean item, int position);
    }

    /**
     * Context for the icon and name lookups and for density adaptation.
     */
    Activity activity;
    private NeedAddItemClickListener listener;

    /**
     * 构造方法
     * @param layoutResId 布局ID
     * @param activity 上下文
     */
    public NeedAddAppAdapter(int layoutResId, Activity activity) {
        super(layoutResId);
        this.activity=activity;
    }

    /**
     * 绑定项数据到视图
     * @param holder 视图持有者
     * @param item 应用数据对象
     */
    @Override
    protected void convert(BaseViewHolder holder, ImportApplicationBean item) {
        // 获取视图组件引用
        ImageView appIcon = holder.getView(R.id.item_app_icon);
        MarqueeTextView appName = holder.getView(R.id.item_app_name);
        View selectBg = holder.getView(R.id.item_app_select);
        
        // 根据选中状态控制选中背景的显示
        if (item.isSelect){
            selectBg.setVisibility(View.VISIBLE);
        }else {
            selectBg.setVisibility(View.GONE);
        }
        
        // 设置选中图标
        ImageView selectIv = holder.getView(R.id.item_select_icon);
        // The icon inside the selection background is always select_app_yes, so the background's
        // visibility alone tells selected from unselected.
        selectIv.setImageResource(R.drawable.select_app_yes);
        
        // 加载应用图标和名称
        AppIconUtils.loadAppIcon(activity,item.getPackageName(), appIcon,android.R.drawable.sym_def_app_icon);
        appName.setText(AppIconUtils.getAppName(activity,item.getPackageName()));
        
        // 设置项点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            // The position is read when tapped, not when bound, so it stays correct after rows
            // move.
            @Override
            public void onClick(View view) {
                // 通知监听器项被点击
                listener.onItemSelected(item, holder.getAdapterPosition());
            }
        });

    }

    /**
     * 设置项点击监听器
     * @param listener 监听器
     */
    public  void setListener(NeedAddItemClickListener listener) {
        // Called directly in onClick, so it must be set before rows are tapped.
        this.listener = listener;
    }

    /**
     * 创建视图持有者
     * @param parent 父视图
     * @param viewType 视图类型
     * @return 新的视图持有者
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 设置自动适配屏幕大小
        AutoSize.autoConvertDensityOfGlobal(activity);
        // The global density is adapted before inflation, as in ImportAppLicationAdapter.
        return super.onCreateViewHolder(parent, viewType);
    }
}
