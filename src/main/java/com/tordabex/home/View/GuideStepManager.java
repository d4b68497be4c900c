/*
 * A guide-library Component that inflates the guide step layout and forwards taps on its next
 * button to the listener given through setListener.
 */
package com.tordabex.home.View;

import android.view.LayoutInflater;
import android.view.View;

import com.binioter.guideview.Component;
import com.ptxnj.qx.android.R;

/**
 * 首页新手引导的提示（放在运行按钮下方），点“下一步”时通知监听者。
 */
public class GuideStepManager implements Component {
    public interface GuideStepListener {
        void onNext();
    }

    private GuideStepListener listener;

    public void setListener(GuideStepListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // Inflating with no parent means the root's layout params from the XML are not applied.
        View view = inflater.inflate(R.layout.guide_step_layout, null);
        view.findViewById(R.id.guide_next_tv).setOnClickListener(v -> {
            // A tap made before any listener is set does nothing.
            if (listener != null) {
                listener.onNext();
            }
        });
        return view;
    }
}
