/*
 * Robolectric tests for the more tab. They cover the version check with its download and install,
 * the employment application, the about-us page and the feedback form. Each test starts the app
 * and opens MoreFragment through openMore. It then checks toasts, dialogs, the DownloadManager
 * shadow and the feedback texts recorded by the harness backend.
 */
package com.dorvivex.yh.ui.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvivex.yh.AppHarness;
import com.dorvivex.yh.R;
import com.dorvivex.yh.common.Constants;
import com.dorvivex.yh.ui.EmployFragment;
import com.dorvivex.yh.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** M5-M8: the more tab's version check, employment application, about us and feedback. */
public class MoreTest extends AppHarness {
    /**
     * The container the more tab's rows open their screens in, and the one checked for null to
     * confirm a screen has closed.
     */
    private static final int SECOND = R.id.secondlevel_fragment_container;
    private HomeActivity home;

    private MoreFragment openMore() {
        // The more tab is opened through the btn_home_new button.
        click(home.getWindow().getDecorView(), R.id.btn_home_new);
        return waitForFragment(home, R.id.firstlevel_fragment_container, MoreFragment.class);
    }

    @Test
    public void versionCheckUpToDateOrDownloadAndInstall() {
        home = startApp();
        MoreFragment more = openMore();
        click(more.getView(), R.id.xzj_fragment_more_setting);
        // At the backend's default version, the check only shows a toast and opens no dialog.
        assertEquals("当前是最新版本", waitForToast("the answer"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // setVersion returns the previous value, and the finally block puts it back even when an
        // assertion fails, so later tests see the default version.
        String old = backend.setVersion("1.1");
        try {
            click(more.getView(), R.id.xzj_fragment_more_setting);
            // waitFor returns the dialog once one exists, and the message must name the newer
            // version.
            AlertDialog ask = waitFor("the update dialog", ShadowAlertDialog::getLatestAlertDialog);
            assertTrue(Shadows.shadowOf(ask).getMessage().toString().contains("最新版本(1.1)"));
            ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        } finally {
            backend.setVersion(old);
        }
        ShadowDownloadManager downloads = Shadows.shadowOf(
                (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE));
        // Confirming enqueues exactly one download, of the package under the upload path of
        // URL_BASE.
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0); // the first download of the run
        assertEquals(Constants.URL_BASE + "/public/upload/package/xzj.apk",
                Shadows.shadowOf(request).getUri().toString());

        // Marks the request as finished, then broadcasts completion with id 0, the id this test
        // takes for the first download.
        Shadows.shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL); // the download is done
        home.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        idle();
        // The completion must start a view intent for the downloaded file, with the
        // package-archive type, in the public downloads directory.
        Intent install = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "xzj.apk").getPath(), install.getData().getPath());
        // Only one install intent is started for the one broadcast.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // once
    }

    @Test
    public void employmentApplicationIsSent() {
        home = startApp();
        click(openMore().getView(), R.id.xzj_fragment_more_employment);
        EmployFragment employ = waitForFragment(home, SECOND, EmployFragment.class);
        type(employ.getView(), R.id.xzj_employ_phone_et, "13812345678");
        click(employ.getView(), R.id.xzj_employ_submit_bt);
        // Submitting without choosing a job type is refused, even with a phone number entered.
        assertEquals("请选择工种", waitForToast("the refusal"));
        ListView types = (ListView) employ.getView().findViewById(R.id.xzj_employ_type_lv);
        // Clicks the type list at position 1 without a row view, and the chosen type is shown
        // above the list.
        types.performItemClick(null, 1, 1);
        assertEquals("育婴师", ((TextView) employ.getView().findViewById(R.id.xzj_employ_type_tv)).getText().toString());
        // Counts the feedbacks already recorded, so get(sent) reads this submission whatever
        // earlier tests stored.
        int sent = backend.feedbacks().size();
        click(employ.getView(), R.id.xzj_employ_submit_bt);
        waitFor("back on more", () -> shown(home, SECOND) == null);
        assertEquals("感谢您的反馈，我们已收到，客服会尽快与您联系！", ShadowToast.getTextOfLatestToast());
        // The application is sent as a feedback text that combines the chosen type and the phone
        // number.
        assertEquals("用工申请：育婴师；电话：13812345678", backend.feedbacks().get(sent));
    }

    @Test
    public void aboutUs() {
        home = startApp();
        click(openMore().getView(), R.id.xzj_fragment_more_aboutme);
        AboutUsFragment about = waitForFragment(home, SECOND, AboutUsFragment.class);
        click(about.getView(), R.id.xzj_aboutus_back);
        // The about-us back button empties the second-level container.
        assertNull(shown(home, SECOND));
    }

    @Test
    public void feedbackRefusesEmptyTextAndShowsTheReply() {
        home = startApp();
        String phone = registerCustomer();
        click(openMore().getView(), R.id.xzj_fragment_more_feekback);
        FeedbackFragment feedback = waitForFragment(home, SECOND, FeedbackFragment.class);
        int sent = backend.feedbacks().size();
        click(feedback.getView(), R.id.btn_commit_feedback);
        // An empty text is refused with a toast, and nothing is sent.
        assertEquals("没有填写任何内容！", waitForToast("the refusal"));
        type(feedback.getView(), R.id.et_context_feedback, "技师很专业");
        click(feedback.getView(), R.id.btn_commit_feedback);
        waitFor("back on more", () -> shown(home, SECOND) == null);
        assertEquals("感谢您的反馈，我们已收到，客服会尽快与您联系！", ShadowToast.getTextOfLatestToast());
        // The stored feedback is the customer's phone, a full-width colon and the text.
        assertEquals(phone + "：技师很专业", backend.feedbacks().get(sent));
    }
}
