package com.tordabex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ptxnj.qx.android.R;
import com.tordabex.home.Utils.UserStatusUtils;
import com.tordabex.home.mine.FreshTabs;

import backend.BackendRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NewMainActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    // both tabs are singletons: the screen that holds them must go before the next test builds its own
    private ActivityController<NewMainActivity> controller;

    @After
    public void destroy() {
        controller.pause().stop().destroy();
    }

    @Before
    public void freshTabs() throws ReflectiveOperationException {
        FreshTabs.reset();
    }

    private NewMainActivity openFromLauncher() throws InterruptedException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(NewMainActivity.class.getName(), launch.getComponent().getClassName());
        controller = Robolectric.buildActivity(NewMainActivity.class, launch).setup();
        // the pages are built once the remote config has answered
        ViewPager pager = controller.get().findViewById(R.id.main_view_pager);
        BackendRule.idleUntil(() -> pager.getAdapter() != null);
        return controller.get();
    }

    @Test
    public void launcherOpensTheDevicesTabThenTheMineTabShowsTheUsersId() throws Exception {
        NewMainActivity activity = openFromLauncher();
        ViewPager pager = activity.findViewById(R.id.main_view_pager);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.tab_devices).isSelected());

        activity.findViewById(R.id.tab_mine).performClick();
        assertEquals(1, pager.getCurrentItem());
        TextView userId = activity.findViewById(R.id.user_id);
        String expected = String.format("ID: %05d", Long.parseLong(backend.server.userData().getString("id")));
        BackendRule.idleUntil(() -> expected.contentEquals(userId.getText()));
    }

    @Test
    public void mineRowsOpenTheirScreensAndFeedbackIsSent() throws Exception {
        NewMainActivity activity = openFromLauncher();
        activity.findViewById(R.id.tab_mine).performClick();
        activity.findViewById(R.id.business_cooperation_view).performClick();
        assertEquals(BusinesSubmitActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // four stars: the market opens and the rating is submitted
        activity.findViewById(R.id.i_want_to_evaluate_view).performClick();
        ViewGroup stars = activity.findViewById(R.id.evaluate_view);
        stars.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 5; i++) {
            // the five stars split the row, and the first four are filled
            assertEquals(stars.getWidth() / 5f, stars.getChildAt(i).getWidth(), 1);
            ImageView star = stars.getChildAt(i).findViewById(R.id.star);
            assertEquals(i < 4 ? R.drawable.feedback_stat_icon_select : R.drawable.feedback_stat_icon_no_select,
                    shadowOf(star.getDrawable()).getCreatedFromResId());
        }
        activity.findViewById(R.id.submit_text).performClick();
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()),
                shadowOf(activity).getNextStartedActivity().getData());
        BackendRule.idleUntil(() -> !backend.server.received("submitFeedback").isEmpty());
        assertEquals(3, backend.server.received("submitFeedback").get(0).getIntValue("level"));
    }

    @Test
    public void helpCentreAndMemberGroupUseTheConfigServedAtLaunch() throws Exception {
        NewMainActivity activity = openFromLauncher();
        activity.findViewById(R.id.tab_mine).performClick();
        activity.findViewById(R.id.help_center_view).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(backend.server.config().getString("feedbackCenterUrl"), help.getStringExtra("URL"));

        TextView userId = activity.findViewById(R.id.user_id);
        BackendRule.idleUntil(() -> userId.getText().toString().startsWith("ID: "));
        UserStatusUtils.setVipState(1);
        activity.findViewById(R.id.join_a_membership_group_view).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString()
                .endsWith("%26k%3D" + backend.server.config().getString("joinQQKey")));
    }
}
