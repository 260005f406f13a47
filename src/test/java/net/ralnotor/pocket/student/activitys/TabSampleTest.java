package net.ralnotor.pocket.student.activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TabHost;

import java.io.File;
import java.nio.file.Files;

import net.ralnotor.pocket.student.ServerTestBase;
import net.ralnotor.pocket.student.TabHostShadows;
import net.ralnotor.pocket.student.appcenter.AppCenterActivity;
import net.ralnotor.pocket.student.group.DetailActivity;
import net.ralnotor.pocket.student.group.GroupActivity;
import net.ralnotor.pocket.student.utils.SharePreferenceSave;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@Config(shadows = { TabHostShadows.RealTabActivity.class, TabHostShadows.RealTabHost.class,
        TabHostShadows.RealTabSpec.class, TabHostShadows.TabActivities.class })
public class TabSampleTest extends ServerTestBase {

    private TabSample start() {
        signIn("student1");
        return Robolectric.buildActivity(TabSample.class).setup().get();
    }

    @Test
    public void showsFourTabsAndWarnsOnFirstBack() {
        TabSample tabs = start();
        TabHost host = tabs.getTabHost();
        assertEquals(4, host.getTabWidget().getTabCount());
        assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof AppCenterActivity);

        tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushedMessagesShowNotificationsThatOpenTheirScreens() {
        TabSample tabs = start();
        waitUntil(() -> "1001".equals(SharePreferenceSave.getInstance(tabs).getParameter("userId")));
        NotificationManager nm = (NotificationManager) tabs.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(() -> {
            if (shadowOf(nm).getAllNotifications().isEmpty()) {
                server.push.push("1001", 10, "501", "初二(3)班发布了新通知");
                return false;
            }
            return true;
        });
        Intent open = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(GroupActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(110, open.getIntExtra("myflag", 0));

        tabs.getSharedPreferences("saveGroupId", 0).edit().putString("groupid", "501").commit();
        waitUntil(() -> {
            Intent latest = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
            if (!DetailActivity.class.getName().equals(latest.getComponent().getClassName())) {
                server.push.push("1001", 1, "3001", "李小红回复了你的帖子");
                return false;
            }
            assertEquals(3001L, latest.getLongExtra("topicId", 0));
            assertEquals(501L, latest.getLongExtra("groupId", 0));
            return true;
        });
    }

    @Test
    public void newerVersionIsOfferedAndDownloaded() throws Exception {
        server.state.getJSONObject("version").put("version", "1.1");
        TabSample tabs = start();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本更新提示", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitUntil(() -> app.peekNextStartedActivity() != null);
        Intent install = app.getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(tabs.getCacheDir(), "student.apk");
        assertArrayEquals(server.files.get("app/student.apk"), Files.readAllBytes(apk.toPath()));
    }
}
