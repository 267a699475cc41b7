package com.dorvivex.yh.model;

import com.dorvivex.lib.BootstrapApplication;
import com.dorvivex.yh.pojo.Banner;
import com.dorvivex.yh.pojo.CouponInfo;
import com.dorvivex.yh.pojo.District;
import com.dorvivex.yh.pojo.JishiDayCalendar;
import com.dorvivex.yh.pojo.JishiMonthCalendar;
import com.dorvivex.yh.pojo.MyInfo;
import com.dorvivex.yh.pojo.ProjectInfo;
import com.dorvivex.yh.pojo.Recovers;
import com.dorvivex.yh.pojo.Version;
import com.dorvivex.yh.pojo.XzjBusEvent;
import com.google.gson.Gson;
import com.squareup.otto.Bus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.inject.Inject;

import retrofit.mime.TypedFile;

/**
 * Everything else the screens ask the backend for: banners, profile, version, feedback, coupons,
 * districts, and the technician's postpartum records and leave calendar. Also holds state shared
 * between screens (the profile, the record's dates, the picked leave day).
 */
public class MiscModel extends BaseModel {

    /** Coupon lists: ONE for postpartum projects, TWO for healthcare projects, THREE all. */
    public enum CouponType {
        /**
         * Sent as ordinal() + 1, so the order must stay ONE, TWO, THREE to give "1", "2", "3".
         */
        ONE, TWO, THREE
    }

    /** The account's profile as last fetched or saved; empty until then. */
    public static MyInfo mGlobalInfo = new MyInfo();

    /** The postpartum record's dates, kept while the technician picks a project. */
    public static Recovers recovers = new Recovers();

    /** The day picked on the hourly leave screen, kept while its slots are picked. */
    public static String mSelecttime = "";

    private static MiscModel sInstance;

    /**
     * Set by the injection in api(), so it is read only after an api() call, as getBanners does.
     */
    @Inject
    protected Bus mBus;

    /** Districts by parent id, as fetched. */
    private final Map<String, List<District>> mDistricts = new HashMap<String, List<District>>();

    MiscModel() {
    }

    public static synchronized MiscModel getInstance() {
        if (sInstance == null) {
            sInstance = new MiscModel();
        }
        return sInstance;
    }

    public String firstDownload() {
        // Same codes as user_type in LoginModel: "2" technician app, "1" customer app.
        return api().firstDownload(BootstrapApplication.isJishiApp() ? "2" : "1");
    }

    public List<Banner> getBanners() {
        List<Banner> banners = api().getBanners();
        // Posted only after a successful fetch; a failure throws before it.
        mBus.post(new XzjBusEvent.BannersUpdated());
        return banners;
    }

    public MyInfo getMyinfo() {
        MyInfo info = api().getMyinfo();
        // The shared profile is replaced only on success; a failure throws and keeps the old one.
        mGlobalInfo = info;
        return info;
    }

    /** Saves the profile fields of map and, when not null, the new picture. */
    public MyInfo uploadPic(Map<String, String> map, TypedFile file) {
        MyInfo info = api().uploadPic(map, file);
        mGlobalInfo = info;
        return info;
    }

    public Version getNewVersion() {
        return api().getNewVersion();
    }

    public String postFeedback(String content) {
        return api().postFeedback(content);
    }

    public List<CouponInfo> getCoupons(CouponType type) {
        // For example, TWO has ordinal 1 and so sends "2".
        return api().getCoupons(String.valueOf(type.ordinal() + 1));
    }

    /**
     * The districts under parentId ("0" for the top level), fetched once. The screens ask on the
     * main thread, so the request runs on its own thread while this one waits; on failure the
     * list is empty (and asked again next time).
     */
    public List<District> getDistricts(final String parentId) {
        // Checked under the lock but fetched outside it, so two callers may both fetch one parent;
        // the later put wins.
        synchronized (mDistricts) {
            List<District> res = mDistricts.get(parentId);
            if (res != null) {
                return res;
            }
        }
        FutureTask<List<District>> task = new FutureTask<List<District>>(new Callable<List<District>>() {
            @Override
            public List<District> call() throws Exception {
                return api().getDistricts(parentId);
            }
        });
        // A new thread for each parent not yet cached; this caller blocks in get() until it ends.
        new Thread(task).start();
        List<District> res;
        try {
            res = task.get();
        } catch (Exception e) {
            // A failure is not cached, so the next call asks again.
            return new ArrayList<District>();
        }
        if (res == null) {
            // A null answer is stored as empty, so it is never fetched again.
            res = new ArrayList<District>();
        }
        synchronized (mDistricts) {
            mDistricts.put(parentId, res);
        }
        return res;
    }

    public String postRecovers(Map<String, String> map) {
        return api().postRecovers(map);
    }

    /** Projects this technician has served for the customer userId. */
    public List<ProjectInfo> getProjectFromJishi(String userId) {
        return api().getProjectFromJishi(userId);
    }

    /** Whole-day leave on the given "yyyyMMdd" days. */
    public String jishiAddNewVacation(List<String> days) {
        return api().jishiAddNewVacation(join(days));
    }

    /** Cancels whole-day leave on the given "yyyyMMdd" days. */
    public String jishiCancelVacation(List<String> days) {
        return api().jishiCancelVacation(join(days));
    }

    /** The order and leave days of the month that date falls in. */
    public JishiMonthCalendar getJishiMonthCalendar(Date date) {
        // A new formatter each call, since SimpleDateFormat is not safe to share between threads.
        // It uses the device's time zone, so the month is the local one.
        return api().getJishiMonthCalendar(new SimpleDateFormat("yyyyMM").format(date));
    }

    /** The hours of the days from date ("yyyyMMdd") on. */
    public List<JishiDayCalendar> getJishiDayCalendar(String date) {
        return api().getJishiDayCalendar(date);
    }

    /** Hourly leave: "yyyyMMdd" to its slots, e.g. "09:00-10:00". */
    public String jishiAddNewDayVacation(Map<String, List<String>> vacation) {
        // Gson writes the map as a JSON object, e.g. {"yyyyMMdd":["09:00-10:00","10:00-11:00"]},
        // sent as one form field.
        return api().jishiAddNewDayVacation(new Gson().toJson(vacation));
    }

    public String jishiCancelDayVacation(Map<String, List<String>> vacation) {
        return api().jishiCancelDayVacation(new Gson().toJson(vacation));
    }

    /**
     * Comma-joined with no spaces: [a, b, c] gives "a,b,c"; an empty list gives "".
     */
    private static String join(List<String> values) {
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(value);
        }
        return sb.toString();
    }
}
