package net.ralnotor.pocket.student.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.braroto.sdk.play.storage.DatabaseManager;
import com.lecloud.download.control.DownloadCenter;
import com.lecloud.download.control.LeDownloadService;
import com.lecloud.download.info.LeDownloadInfo;
import com.lecloud.skin.quality.QualityMapper;
import com.lecloud.skin.widget.LeCloudNoticeView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import net.ralnotor.pocket.student.R;
import net.ralnotor.pocket.student.ServerTestBase;
import net.ralnotor.pocket.student.appcenter.LeshiMoocApplyedActivity;
import net.ralnotor.pocket.student.domain.RecordVideoItemBean;
import net.ralnotor.pocket.student.utils.Tools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LeCloudTest extends ServerTestBase {

    @Test
    public void leCloudPlayerPlaysAndKeepsTheLocalRecord() {
        signIn("student1");
        Intent mooc = new Intent().putExtra("playType", 2).putExtra("moocId", "mc1");
        LeshiMoocApplyedActivity player = Robolectric.buildActivity(LeshiMoocApplyedActivity.class, mooc).setup().get();
        waitUntil(() -> server.requests.contains("/api/m/mooc/play.html"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        player.findViewById(R.id.iv_video_play).performClick();
        waitUntil(() -> Tools.getObjFromHardDisk() != null);
        boolean recorded = false;
        for (RecordVideoItemBean record : Tools.getObjFromHardDisk()) {
            recorded |= "mc1_1".equals(record.getVideoId());
        }
        assertTrue(recorded);
    }

    @Test
    public void aVideoIsDownloadedOnceThroughThePlayInfoAndTheLink() throws Exception {
        signIn("student1");
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "downloads");
        DownloadCenter center = DownloadCenter.getInstances(RuntimeEnvironment.getApplication());
        center.setDownloadSavePath(folder.getPath() + "/");
        center.downloadVideo("userKey", "uu", "le_v701_1");
        waitUntil(() -> center.isDownloadCompleted("le_v701_1"));
        LeDownloadInfo info = center.findDownloadInfo("le_v701_1");
        assertArrayEquals(server.files.get("video/le_v701_1_low.mp4"), Files.readAllBytes(new File(info.getFileSavePath()).toPath()));
        assertTrue(server.requests.contains("/gpc.php") && server.requests.contains("/linkshell"));

        center.downloadVideo("userKey", "uu", "le_v701_1");
        assertEquals("一次函数的定义.mp4 已经下载完成", ShadowToast.getTextOfLatestToast());
        center.cancelDownload(info, true);
        assertTrue(!new File(info.getFileSavePath()).exists());
    }

    @Test
    public void sdkStoresAndWidgetsDoTheirWork() {
        DatabaseManager db = DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
        db.setVideoConfig("user1", "vu1", 120, "high");
        assertEquals("vu1", db.getVideoConfig("user1", "vu1").getVideoUnique());

        assertEquals("高清", QualityMapper.getInstance().getLabel("16"));

        LeCloudNoticeView notice = new LeCloudNoticeView(RuntimeEnvironment.getApplication(), null);
        notice.showError(12);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals("错误代码: 12", ((android.widget.TextView) notice.findViewById(R.id.tv_error_code)).getText().toString());
    }
}
