/*
 * Robolectric tests for the me tab of HomeActivity, run against the harness backend. Each test
 * starts the app, registers a customer and opens the tab through openMe, then clicks into the
 * profile editor, coupon list, address and password rows, and checks views, toasts, started
 * intents and the profile held by MiscModel. Picture flows are played out on the activity's
 * ShadowActivity: a gallery pick or a camera file is answered first, then a crop request is
 * answered with a solid-colour bitmap. The upload is checked by fetching the served image and
 * comparing its centre pixel with that colour. Each test must set home before openMe, because
 * openMe clicks through it.
 */
package com.dorvivex.yh.ui.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvivex.yh.AppHarness;
import com.dorvivex.yh.R;
import com.dorvivex.yh.common.Constants;
import com.dorvivex.yh.model.MiscModel;
import com.dorvivex.yh.pojo.MyInfo;
import com.dorvivex.yh.ui.HomeActivity;
import com.dorvivex.yh.ui.address.AddressCommonFragment;
import com.dorvivex.yh.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** M1-M3: the me tab, the profile editor and the coupon list. */
public class MeTest extends AppHarness {
    /**
     * Set by each test, either directly or through registerAndOpenMe, before openMe or any click
     * on the home window.
     */
    private HomeActivity home;

    /** Opens the me tab and waits for its profile (the avatar drawn) to be loaded. */
    private AboutMeFragment openMe() throws Exception {
        click(home.getWindow().getDecorView(), R.id.btn_home_me);
        AboutMeFragment me = waitForFragment(home, R.id.firstlevel_fragment_container, AboutMeFragment.class);
        ImageView icon = (ImageView) me.getView().findViewById(R.id.fragment_about_me_icon);
        // The expected colour is read from the image the server serves for the profile's current
        // myphoto, so the wait below ends only when the view shows that image.
        int expected = servedPixel(MiscModel.getInstance().getMyinfo().myphoto);
        // Each poll goes through centre, which advances the main looper's clock, so the delayed
        // image load can finish while waiting.
        waitFor("the avatar", () -> centre(icon) == expected);
        return me;
    }

    private AboutMeFragment registerAndOpenMe() throws Exception {
        // The app must be started before registering, and registration must come before openMe,
        // which reads the registered profile's photo.
        home = startApp();
        registerCustomer();
        return openMe();
    }

    /**
     * Turns alternating key and value arguments into a map, for example profile("username", "a",
     * "sex", "2") gives {username=a, sex=2}. With an odd count, the last key reads pairs[i + 1]
     * past the end and throws ArrayIndexOutOfBoundsException.
     */
    private static Map<String, String> profile(String... pairs) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** The centre pixel the image view shows once Picasso (which waits on the clock) has drawn it. */
    private static int centre(ImageView iv) {
        // Moves the main looper 200 ms forward, which runs work the image loader has posted with a
        // delay. Without this the drawable can still be the old one.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The cast needs the view to hold a BitmapDrawable. The pixel read is the centre, for
        // example (16, 16) on a 32 by 32 bitmap.
        Bitmap b = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static int servedPixel(String name) throws Exception {
        // Downloads the named file from the picture base URL over a real connection. If the body
        // can't be decoded, decodeStream returns null and getPixel throws.
        try (InputStream in = new URL(Constants.URL_PIC_BASE + "/" + name).openStream()) {
            Bitmap b = BitmapFactory.decodeStream(in);
            return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        }
    }

    private static AlertDialog dialog() {
        // Returns the most recent dialog shown in the run, so callers read it straight after the
        // click that opens it.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Answers the crop request with a square of colour, as the crop screen would. */
    private void crop(ShadowActivity sa, int colour) {
        // Takes the next unread for-result request, so the crop request must be the first one not
        // yet consumed. Callers that checked it used peek for that reason.
        ShadowActivity.IntentForResult crop = sa.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // A 32 by 32 bitmap filled with one colour, returned in the "data" extra, so any pixel of
        // the uploaded image should equal that colour.
        Bitmap bm = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        bm.eraseColor(colour);
        sa.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", bm));
        // Lets the fragment handle the result before the caller goes on.
        idle();
    }

    @Test
    public void meShowsProfileAndOpensItsRows() throws Exception {
        home = startApp();
        String phone = registerCustomer();
        AboutMeFragment me = openMe();
        TextView nick = (TextView) me.getView().findViewById(R.id.fragment_about_me_nikename);
        // Before any profile upload, the name field shows the phone number used to register.
        assertEquals(phone, nick.getText().toString()); // no nickname yet

        // Uploads a name and sex through the model without a picture. Switching to the home tab
        // and opening me again makes openMe find the fragment after the change.
        MiscModel.getInstance().uploadPic(profile("username", "李梅", "sex", "2"), null);
        click(home.getWindow().getDecorView(), R.id.btn_home_home);
        AboutMeFragment again = openMe();
        assertEquals("李梅", ((TextView) again.getView().findViewById(R.id.fragment_about_me_nikename)).getText().toString());

        // Each row is opened in turn, and back presses return to me between them. Each
        // waitForFragment confirms the row opened its own screen in the second-level container.
        click(again.getView(), R.id.fragment_about_me_info_rl);
        MyInfoFragment info = waitForFragment(home, R.id.secondlevel_fragment_container, MyInfoFragment.class);
        assertEquals("李梅", ((TextView) info.getView().findViewById(R.id.my_info_name)).getText().toString());
        home.onBackPressed();
        click(again.getView(), R.id.fragment_about_me_address_rl);
        waitForFragment(home, R.id.secondlevel_fragment_container, AddressCommonFragment.class);
        home.onBackPressed();
        click(again.getView(), R.id.update_pwd_area);
        // The password row starts LoginActivity instead of a fragment, with the update-password
        // flag set to true.
        Intent pwd = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), pwd.getComponent().getClassName());
        assertTrue(pwd.getBooleanExtra("KEY_IS_UPDATE_PWD", false));
    }

    @Test
    public void couponListFromMe() throws Exception {
        AboutMeFragment me = registerAndOpenMe();
        click(me.getView(), R.id.fragment_about_me_coupon_rl);
        CouponFragment coupons = waitForFragment(home, R.id.secondlevel_fragment_container, CouponFragment.class);
        ListView list = coupons.getListView();
        // Three coupons are expected for a newly registered customer.
        waitFor("the coupons", () -> list.getAdapter().getCount() == 3);
        // Builds row 2 straight from the adapter, so its fields can be read without the list
        // laying it out.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("10", ((TextView) row.findViewById(R.id.coupon_price)).getText().toString());
        assertEquals("全场适用", ((TextView) row.findViewById(R.id.coupon_type_tv)).getText().toString());
        list.performItemClick(row, 2, 2); // only a highlight from Me: the list stays
        assertTrue(shown(home, R.id.secondlevel_fragment_container) instanceof CouponFragment);
    }

    @Test
    public void editProfileWithGalleryPictureUpdatesMe() throws Exception {
        AboutMeFragment me = registerAndOpenMe();
        click(me.getView(), R.id.fragment_about_me_info_rl);
        MyInfoFragment info = waitForFragment(home, R.id.secondlevel_fragment_container, MyInfoFragment.class);
        View v = info.getView();
        type(v, R.id.my_info_name, "小王");
        click(v, R.id.my_info_sex);
        // The sex picker is a popup window, so it is reached through the application shadow's
        // latest popup and not through the editor's view.
        View popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.man).performClick();
        type(v, R.id.my_info_number, "110101199001011234");
        // These two rows and the "other" text are later stored as category "2", ps "3" and
        // description.
        click(v, R.id.xzj_myinfo_baojian);
        click(v, R.id.xzj_myinfo_health_other);
        type(v, R.id.et_myinfo_other, "腰疼");

        click(v, R.id.my_info_icon);
        // Item 0 of the picture dialog starts a gallery pick.
        Shadows.shadowOf(dialog()).clickOnItem(0); // 选择本地图片
        idle();
        ShadowActivity sa = Shadows.shadowOf(home);
        ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The pick is answered with a content URI. The fragment must then ask to crop that same
        // URI, which peek checks without consuming the request that crop() takes next.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
        ShadowActivity.IntentForResult cropRequest = sa.peekNextStartedActivityForResult();
        assertEquals(picked, cropRequest.intent.getData());
        crop(sa, 0xff3366cc);

        // Submitting uploads the form and the cropped picture. On success it shows the toast and
        // closes the editor, leaving the second-level container empty.
        click(v, R.id.xzj_my_info_complete);
        waitFor("提交成功", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("back on me", () -> shown(home, R.id.secondlevel_fragment_container) == null);
        MyInfo saved = MiscModel.getInstance().getMyinfo();
        assertEquals("小王", saved.username);
        assertEquals("1", saved.sex);
        assertEquals("110101199001011234", saved.card);
        assertEquals("2", saved.category);
        assertEquals("3", saved.ps);
        assertEquals("腰疼", saved.description);
        // The server's stored photo has the crop colour at its centre, which shows the cropped
        // bitmap itself was uploaded.
        assertEquals(0xff3366cc, servedPixel(saved.myphoto));
        assertEquals("小王", ((TextView) me.getView().findViewById(R.id.fragment_about_me_nikename)).getText().toString());
        ImageView icon = (ImageView) me.getView().findViewById(R.id.fragment_about_me_icon);
        // The me tab redraws its avatar from the new photo without being reopened.
        waitFor("the new avatar", () -> centre(icon) == 0xff3366cc);

        // The editor opened again is filled from the saved profile. Changing only the "other" text
        // must still count as a change and be sent.
        click(me.getView(), R.id.fragment_about_me_info_rl); // only the "other" health text changed
        View again = waitForFragment(home, R.id.secondlevel_fragment_container, MyInfoFragment.class).getView();
        assertEquals("腰疼", ((TextView) again.findViewById(R.id.et_myinfo_other)).getText().toString());
        type(again, R.id.et_myinfo_other, "经常失眠");
        // Clears earlier toasts so waitForToast can only return the one from this submit.
        ShadowToast.reset();
        click(again, R.id.xzj_my_info_complete);
        assertEquals("提交成功", waitForToast("the text sent"));
        assertEquals("经常失眠", MiscModel.getInstance().getMyinfo().description);
    }

    @Test
    public void unchangedProfileIsNotSentAndChangesAskBeforeDiscard() throws Exception {
        home = startApp();
        registerCustomer();
        // Seeds every field the editor shows, so opening and submitting it unchanged is refused
        // below. The photo name is kept to prove later that a discarded picture is never uploaded.
        MiscModel.getInstance().uploadPic(profile("username", "小李", "sex", "2", "category", "1", "ps", "1"), null);
        String photo = MiscModel.getInstance().getMyinfo().myphoto;
        AboutMeFragment me = openMe();
        click(me.getView(), R.id.fragment_about_me_info_rl);
        MyInfoFragment info = waitForFragment(home, R.id.secondlevel_fragment_container, MyInfoFragment.class);
        click(info.getView(), R.id.xzj_my_info_complete);
        assertEquals("没有更改", waitForToast("the refusal"));
        // With nothing changed, back closes the editor at once, without any dialog.
        click(info.getView(), R.id.xzj_back_iv); // nothing changed: leaves without asking
        waitFor("back on me", () -> shown(home, R.id.secondlevel_fragment_container) == null);

        click(me.getView(), R.id.fragment_about_me_info_rl);
        MyInfoFragment again = waitForFragment(home, R.id.secondlevel_fragment_container, MyInfoFragment.class);
        // Reports external storage as mounted before the camera item is chosen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(again.getView(), R.id.my_info_icon);
        Shadows.shadowOf(dialog()).clickOnItem(1); // 拍照
        idle();
        ShadowActivity sa = Shadows.shadowOf(home);
        ShadowActivity.IntentForResult camera = sa.getNextStartedActivityForResult();
        // The camera request carries the file URI it expects the picture in. The test writes a PNG
        // there itself, because the result intent is null and the image comes only from that file.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap shot = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        sa.receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();
        // The crop request must name the same file URI that the camera wrote.
        assertEquals(output, sa.peekNextStartedActivityForResult().intent.getData());
        crop(sa, 0xffcc3333);

        click(again.getView(), R.id.xzj_back_iv);
        // A cropped but unsubmitted picture counts as a change, so back now asks before
        // discarding. The positive button keeps editing, and the negative one discards.
        AlertDialog ask = dialog();
        assertEquals("是否放弃对资料的修改？", Shadows.shadowOf(ask).getTitle().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 继续编辑
        idle();
        assertTrue(shown(home, R.id.secondlevel_fragment_container) instanceof MyInfoFragment);
        click(again.getView(), R.id.xzj_back_iv);
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 放弃
        idle();
        assertNull(shown(home, R.id.secondlevel_fragment_container));
        // After discarding, the profile still has its old photo, so nothing was uploaded.
        assertEquals(photo, MiscModel.getInstance().getMyinfo().myphoto);

        // A name change alone, with no new picture, must still be submitted and saved.
        click(me.getView(), R.id.fragment_about_me_info_rl); // a change without a new picture
        MyInfoFragment third = waitForFragment(home, R.id.secondlevel_fragment_container, MyInfoFragment.class);
        type(third.getView(), R.id.my_info_name, "小张");
        click(third.getView(), R.id.xzj_my_info_complete);
        waitFor("提交成功", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("小张", MiscModel.getInstance().getMyinfo().username);
    }
}
