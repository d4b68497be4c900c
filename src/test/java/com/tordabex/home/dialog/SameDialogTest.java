package com.tordabex.home.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ptxnj.qx.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SameDialogTest {
    @Test
    public void showsTextsOverTheScreenAndClosesWithTheAnswer() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        SameDialog dialog = new SameDialog(activity, "删除这台设备？", "删除", "取消");
        List<String> answers = new ArrayList<>();
        dialog.setListener(new SameDialog.SameListener() {
            @Override
            public void onYes() {
                answers.add("yes");
            }

            @Override
            public void onNo() {
                answers.add("no");
            }
        });
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        TextView content = activity.getWindow().getDecorView().findViewById(R.id.content_text);
        assertEquals("删除这台设备？", content.getText().toString());
        TextView yes = activity.getWindow().getDecorView().findViewById(R.id.yes);
        assertEquals("删除", yes.getText().toString());
        assertTrue(yes.isShown());

        yes.performClick();
        assertEquals("[yes]", answers.toString());
        assertFalse(dialog.isShow());
        assertNull(activity.getWindow().getDecorView().findViewById(R.id.content_text));

        // back closes the dialog, not the screen
        dialog.show();
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(dialog.isShow());
        assertFalse(activity.isFinishing());
    }
}
