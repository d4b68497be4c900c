/*
 * Stand-in for AnyLayer 3.x's DialogLayer (com.github.goweii:AnyLayer, served only by JitPack): a
 * dialog drawn as a layer on the activity's decor view: a dimmed full-screen background with the
 * content layout centred on it, closed by dismiss(), the back key or a tap outside the content when
 * those are allowed. onAttach() runs once the content is on screen, so getView finds its views
 * there. Only the members the app calls.
 */
package per.goweii.anylayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

public class DialogLayer {
    private static final int DIM_COLOR = 0x99000000;

    private final Activity activity;
    private int contentLayoutId;
    private FrameLayout layerView;
    private View contentView;
    private OnBackPressedCallback backCallback;
    private boolean cancelableOnTouchOutside = true;
    private boolean cancelableOnClickKeyBack = true;
    private boolean avoidStatusBar = false;

    public DialogLayer(Context context) {
        Context c = context;
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (!(c instanceof Activity)) {
            throw new IllegalArgumentException("DialogLayer needs an Activity context");
        }
        this.activity = (Activity) c;
    }

    public DialogLayer contentView(int layoutId) {
        this.contentLayoutId = layoutId;
        return this;
    }

    public DialogLayer cancelableOnTouchOutside(boolean cancelable) {
        this.cancelableOnTouchOutside = cancelable;
        return this;
    }

    public DialogLayer cancelableOnClickKeyBack(boolean cancelable) {
        this.cancelableOnClickKeyBack = cancelable;
        return this;
    }

    /** Keeps the content below the status bar (the layer takes the window's insets as padding). */
    public DialogLayer avoidStatusBar(boolean avoid) {
        this.avoidStatusBar = avoid;
        if (layerView != null) {
            layerView.setFitsSystemWindows(avoid);
            layerView.requestApplyInsets();
        }
        return this;
    }

    public void show() {
        if (isShow()) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        layerView = new FrameLayout(activity);
        layerView.setBackgroundColor(DIM_COLOR);
        layerView.setFitsSystemWindows(avoidStatusBar);
        layerView.setClickable(true);
        layerView.setOnClickListener(v -> {
            if (cancelableOnTouchOutside) {
                dismiss();
            }
        });
        if (activity instanceof ComponentActivity) {
            // the back key closes the layer (when allowed) instead of the screen, wherever the focus is
            backCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    if (cancelableOnClickKeyBack) {
                        dismiss();
                    }
                }
            };
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backCallback);
        }
        contentView = LayoutInflater.from(activity).inflate(contentLayoutId, layerView, false);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        if (lp.gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
            lp.gravity = Gravity.CENTER;
        }
        // taps on the content itself are not taps outside it
        contentView.setClickable(true);
        layerView.addView(contentView, lp);
        decor.addView(layerView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        onAttach();
    }

    /** Called when the content has been added; its views can be looked up from here on. */
    protected void onAttach() {
    }

    /**
     * The layer is removed at once in this stub, whereas AnyLayer by default animates the dialog
     * out before removing it.
     */
    public void dismiss() {
        if (!isShow()) {
            return;
        }
        ((ViewGroup) layerView.getParent()).removeView(layerView);
        layerView = null;
        if (backCallback != null) {
            backCallback.remove();
            backCallback = null;
        }
    }

    public boolean isShow() {
        return layerView != null && layerView.getParent() != null;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        return contentView == null ? null : (V) contentView.findViewById(id);
    }
}
