/*
 * Renders a selectable list of apps. Each row loads its icon and name from the package name, shows
 * a check mark when the bean's isSelect flag is true, and reports taps through
 * ImportItemClickListener. The adapter never changes isSelect itself, so the mark changes only
 * when the row is bound again after the listener updates the bean.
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

// 导入应用列表适配器，用于选择要导入的应用
public class ImportAppLicationAdapter extends BaseQuickAdapter<ImportApplicationBean, BaseViewHolder> {
    /**
     * 导入项点击接口
     */
    public interface ImportItemClickListener {
        // 项被选中
        void onItemSelected(ImportApplicationBean item, int position);
    }

    /**
     * Context for the icon and name lookups and for AutoSize density adaptation.
     */
    Activity activity;
    // 选中项监听器；
    private ImportItemClickListener listener;

    /**
     * 构造方法
     * @param layoutResId 布局ID
     * @param activity 上下文
     */
    public ImportAppLicationAdapter(int layoutResId,Activity activity) {
        super(layoutResId);
        this.activity=activity;
    }
    /**
     * 绑定项数据到视图
     * @param holder 视图持有者
     * @param item 导入应用数据对象
     */
    @Override
    protected void convert(BaseViewHolder holder, ImportApplicationBean item) {
        // 获取视图组件引用
        ImageView appIcon = holder.getView(R.id.item_app_icon);
        // Only its visibility varies per item.
        View appSelect = holder.getView(R.id.item_app_select);
        // The name and the icon are both resolved from the package name; the icon lookup is given
        // Android's default app icon as its default drawable.
        MarqueeTextView appName = holder.getView(R.id.item_app_name);
        
        // 加载应用图标
        AppIconUtils.loadAppIcon(activity,item.getPackageName(), appIcon,android.R.drawable.sym_def_app_icon);

        // 设置应用名称
        appName.setText(AppIconUtils.getAppName(activity,item.getPackageName()));

        // 根据选中状态控制选中图标的显示
        if (item.isSelect){
            appSelect.setVisibility(View.VISIBLE);
        }else {
            appSelect.setVisibility(View.GONE);
        }
        
        // 设置项点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            // The position is read at click time with getAdapterPosition, so it reflects moves
            // since binding. It can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed.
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
    public void setListener(ImportItemClickListener listener) {
        // Must be set before the first tap, since onClick calls it directly.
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
        // AutoSize adjusts the global density before each inflation, so the row layout is sized
        // for the adapted screen.
        return super.onCreateViewHolder(parent, viewType);
    }
}
