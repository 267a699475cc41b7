package com.dorvivex.yh.model;

import com.dorvivex.yh.pojo.AddressInfo;
import com.dorvivex.yh.pojo.Banner;
import com.dorvivex.yh.pojo.CommentsForJishi;
import com.dorvivex.yh.pojo.CouponInfo;
import com.dorvivex.yh.pojo.District;
import com.dorvivex.yh.pojo.JishiDayCalendar;
import com.dorvivex.yh.pojo.JishiMonthCalendar;
import com.dorvivex.yh.pojo.MyInfo;
import com.dorvivex.yh.pojo.PayBackInfo;
import com.dorvivex.yh.pojo.ProjectInfo;
import com.dorvivex.yh.pojo.RankingList;
import com.dorvivex.yh.pojo.Version;
import com.dorvivex.yh.pojo.Worker;
import com.google.gson.JsonElement;

import java.util.List;
import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.PartMap;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

/**
 * The backend's REST calls (Retrofit 1.9), relative to Constants.URL_BASE. Used only through
 * XzjService by the models. The logged-in account is told by the "token" header, which
 * XzjRequestInterceptor adds; calls marked "login" answer 401 without a valid token. Times are
 * Unix seconds as text; days are "yyyyMMdd"; hour slots are "HH:00-HH:00" (e.g. "09:00-10:00").
 * A String result is shown to the user as it is, so the backend answers those with a short
 * plain-text message. Errors: HTTP 4xx with {"error": "message"}.
 */
public interface XzjApi {

    // ---- account ----

    /**
     * Logs in. phone, password; user_type "1" customer app, "2" technician app (the account is
     * looked up among customers or technicians). Returns the login bean {id, phone, token}; for
     * a technician, id is the technician's id.
     */
    @FormUrlEncoded
    @POST("/login")
    LoginModel.LoginBean login(@Field("phone") String phone, @Field("password") String password,
            @Field("user_type") String userType);

    /** Sends an SMS code to phone (the backend records the code it "sent"). */
    @FormUrlEncoded
    @POST("/sms/apply")
    String applySmsCapacha(@Field("phone") String phone);

    /** Checks that code is the last code sent to phone; 4xx when it is not. */
    @FormUrlEncoded
    @POST("/sms/verify")
    String verifySmsCapacha(@Field("phone") String phone, @Field("code") String code);

    /**
     * Registers a customer: phone, password, code (the SMS code, checked again; refused when the
     * phone is taken). Returns the login bean of the new account (logged in).
     */
    @FormUrlEncoded
    @POST("/register")
    LoginModel.LoginBean registerUser(@Field("phone") String phone,
            @Field("password") String password, @Field("code") String code);

    /**
     * Forgotten password: phone, new password, code (SMS code), user_type as in /login. Returns
     * the login bean (logged in).
     */
    @FormUrlEncoded
    @POST("/password/forget")
    LoginModel.LoginBean forgetPwd(@Field("phone") String phone,
            @Field("password") String password, @Field("code") String code,
            @Field("user_type") String userType);

    /**
     * Login. Changes the logged-in account's password: phone (must be the account's), new
     * password, code (SMS code). Returns the login bean (same account).
     */
    @FormUrlEncoded
    @POST("/password/update")
    LoginModel.LoginBean updatePwd(@Field("phone") String phone,
            @Field("password") String password, @Field("code") String code);

    // ---- misc ----

    /** First start of a fresh install: type "1" customer app, "2" technician app. */
    @FormUrlEncoded
    @POST("/first_download")
    String firstDownload(@Field("type") String type);

    /** Home banners (possibly empty). */
    @GET("/banners")
    List<Banner> getBanners();

    /** Login. The account's profile. */
    @GET("/myinfo")
    MyInfo getMyinfo();

    /**
     * Login. Saves the profile: the parts of MyInfo.getMap() (username, sex, card, category, ps,
     * description, myphoto ...; a null value is not sent) and, when given, the picture file
     * in part "myphoto" (stored as a new static file, whose name becomes myphoto). Returns the
     * saved profile.
     */
    @Multipart
    @POST("/myinfo")
    MyInfo uploadPic(@PartMap Map<String, String> info, @Part("myphoto") TypedFile photo);

    /** Newest version: {user_version}. */
    @GET("/version")
    Version getNewVersion();

    /** Login. Feedback text; returns the reply shown to the user. */
    @FormUrlEncoded
    @POST("/feedback")
    String postFeedback(@Field("content") String content);

    /**
     * Login. The account's coupons. type "1": those usable for category "1" (postpartum)
     * projects, "2": for category "2" (healthcare), "3": all of them.
     */
    @GET("/coupons")
    List<CouponInfo> getCoupons(@Query("type") String type);

    /** Districts whose parent is parent_id; "0" gives the top level. */
    @GET("/districts")
    List<District> getDistricts(@Query("parent_id") String parentId);

    // ---- projects and technicians ----

    /** Projects of a category ("1" postpartum, "2" healthcare). */
    @GET("/projects")
    List<ProjectInfo> getProjectInfos(@Query("category") String category);

    /** One project, with its technicians. */
    @GET("/projects/detail")
    ProjectInfo getProjectDetail(@Query("id") String id);

    /**
     * Technicians of a category, one page: page from 1, page_size. Optional filters (absent when
     * not set): appointment_time (only technicians free at that hour: no order, no leave);
     * project_id (only those offering it; "all": any); technician_name (name contains it);
     * condition sorts: "praise", "av_price", "order_num" ("technicians" or absent: no particular
     * order), with sort "asc" or "desc"; sex "1"/"2"; level "1"/"2"; age "min,max" (e.g.
     * "20,30"); district (a district id, its sub-districts included). An empty list past the last page. With a token,
     * Worker.sevice is "服务过" for technicians who served that customer.
     */
    @GET("/workers")
    List<Worker> getWorkers(@Query("category") String category, @Query("page") int page,
            @Query("page_size") int pageSize, @Query("appointment_time") String appointmentTime,
            @Query("project_id") String projectId, @Query("technician_name") String name,
            @Query("condition") String condition, @Query("sort") String sort,
            @Query("sex") String sex, @Query("level") String level, @Query("age") String age,
            @Query("district") String district);

    /** One technician, with the projects he offers (Worker.project). */
    @GET("/workers/detail")
    Worker getWorkerDetail(@Query("id") String id);

    /**
     * Ranking of the technicians of a category: {list, myself}; myself is the logged-in
     * technician's own entry (or null), not repeated in list.
     */
    @GET("/workers/top")
    RankingList getWorkerTopList(@Query("category") String category);

    /**
     * Busy hours of technician id over the next 7 days: {"yyyyMMdd": [13, 14], ...} (hours of
     * day taken by orders or leave); an empty array [] when none.
     */
    @GET("/workers/busy_time")
    JsonElement getYuyueTime(@Query("id") String id);

    /** Comments on technician technician_id, newest first. */
    @GET("/comments")
    List<CommentsForJishi> getCommentsForJishi(@Query("technician_id") String technicianId);

    // ---- orders ----

    /**
     * Login. The account's orders (a customer's own, or those assigned to a technician), newest
     * first. type "0" all, "1" unpaid (status 1), "2" paid or in progress (status 2, 3), "3"
     * closed (status 4 to 8). Each has update_time: when its status or a phase last changed.
     */
    @GET("/orders")
    List<PayBackInfo> getOrders(@Query("type") String type);

    /** Login. One order by its order_no. */
    @GET("/orders/detail")
    PayBackInfo getJishiOrder(@Query("order_no") String orderNo);

    /**
     * Login. Books: project_id, technician_id, appointment_level (price tier "1"/"2", the
     * technician's level), appointment_time, appointment_address, appointment_contact,
     * appointment_mobile, is_delegate ("1" booked for someone else), is_append_order ("1" an
     * add-on to source_order_no). Refused when the technician is busy then. Returns the new
     * order, unpaid (status "1").
     */
    @FormUrlEncoded
    @POST("/orders")
    PayBackInfo postQueRenYuYue(@Field("project_id") String projectId,
            @Field("technician_id") String technicianId,
            @Field("appointment_level") String appointmentLevel,
            @Field("appointment_time") String appointmentTime,
            @Field("appointment_address") String appointmentAddress,
            @Field("appointment_contact") String appointmentContact,
            @Field("appointment_mobile") String appointmentMobile,
            @Field("is_delegate") String isDelegate,
            @Field("is_append_order") String isAppendOrder,
            @Field("source_order_no") String sourceOrderNo);

    /**
     * Login. Before paying order order_id: coupon_id (absent: none) is recorded on the order and
     * the amount to pay is computed. Returns the order (still unpaid until /pay_notify).
     */
    @FormUrlEncoded
    @POST("/orders/pay")
    PayBackInfo postPayOrder(@Field("order_id") String orderId, @Field("coupon_id") String couponId);

    /**
     * Login. Cancels order_no with reason: unpaid (status 1) becomes cancelled (5), paid (2, 3)
     * becomes refunding (7).
     */
    @FormUrlEncoded
    @POST("/orders/cancel")
    String postCancelOrders(@Field("order_no") String orderNo, @Field("reason") String reason);

    /** Login. The customer confirms order_no done: status 6 (finished). */
    @FormUrlEncoded
    @POST("/orders/finish")
    String postOrderFinished(@Field("order_no") String orderNo);

    /** Login. Deletes order_no (only when expired, cancelled, finished or refunded). */
    @FormUrlEncoded
    @POST("/orders/delete")
    String postDeleteOrders(@Field("order_no") String orderNo);

    /**
     * Login. Rates finished order order_id: content (text, may be empty), technician_id, level
     * "3" good, "2" medium, "1" poor; type is "1" (a customer's rating of an order).
     */
    @FormUrlEncoded
    @POST("/orders/rate")
    String postRating(@Field("order_id") String orderId, @Field("content") String content,
            @Field("technician_id") String technicianId, @Field("level") String level,
            @Field("type") String type);

    // ---- technician app (login as a technician) ----

    /**
     * Marks a phase of the technician's order order_no: progress "begin", "on-the-way" or
     * "in-progress", in this order; sets order_phase_begin / _on_the_way / _in_progress to now,
     * "in-progress" also sets status 3.
     */
    @FormUrlEncoded
    @POST("/jishi/orders/progress")
    String postUpdataOrder(@Field("order_no") String orderNo, @Field("progress") String progress);

    /** The logged-in technician's projects of a category. */
    @GET("/jishi/projects")
    List<ProjectInfo> getWorkersProjectList(@Query("category") String category);

    /** Comments on the logged-in technician, newest first. */
    @GET("/jishi/comments")
    List<CommentsForJishi> getCommentsFormJishi();

    /** Projects the logged-in technician has served for customer user_id. */
    @GET("/jishi/user_projects")
    List<ProjectInfo> getProjectFromJishi(@Query("user_id") String userId);

    /**
     * Saves a postpartum record: the fields of Recovers.getMap() (user_id, username, birth,
     * delivery, delivery_date, motherhood, remarks, project_id).
     */
    @FormUrlEncoded
    @POST("/jishi/recovers")
    String postRecovers(@FieldMap Map<String, String> recovers);

    /**
     * The technician's month month ("yyyyMM"): {orderDays, vacationDays}, days "yyyyMMdd" with
     * an order, and whole-day leave days.
     */
    @GET("/jishi/calendar/month")
    JishiMonthCalendar getJishiMonthCalendar(@Query("month") String month);

    /**
     * Whole-day leave on days (comma-separated "yyyyMMdd"); refused for past days, days with an
     * order, or more than 7 leave days in a row.
     */
    @FormUrlEncoded
    @POST("/jishi/vacation/add")
    String jishiAddNewVacation(@Field("days") String days);

    /** Cancels whole-day leave on days (comma-separated "yyyyMMdd"). */
    @FormUrlEncoded
    @POST("/jishi/vacation/cancel")
    String jishiCancelVacation(@Field("days") String days);

    /**
     * The technician's hours from date ("yyyyMMdd"), one entry per day, for 7 days at least and
     * on through the last day with his hourly leave or an order: {date "yyyyMMdd", vacationHours
     * (hourly leave that can be cancelled), orderHours (slots with an order), unCancelHours
     * (leave that can no longer be cancelled, e.g. past)}.
     */
    @GET("/jishi/calendar/day")
    List<JishiDayCalendar> getJishiDayCalendar(@Query("date") String date);

    /**
     * Hourly leave: vacation is JSON {"yyyyMMdd": ["09:00-10:00", ...]}; refused for slots with
     * an order or in the past.
     */
    @FormUrlEncoded
    @POST("/jishi/hour_vacation/add")
    String jishiAddNewDayVacation(@Field("vacation") String vacation);

    /** Cancels hourly leave: vacation as in /jishi/hour_vacation/add. */
    @FormUrlEncoded
    @POST("/jishi/hour_vacation/cancel")
    String jishiCancelDayVacation(@Field("vacation") String vacation);

    // ---- addresses (login; each answers the account's whole new list) ----

    /** The account's addresses (at most 3); status "1" marks the default. */
    @GET("/addresses")
    List<AddressInfo> getAddressList();

    /** Adds address (refused when there are 3 already); the first one becomes the default. */
    @FormUrlEncoded
    @POST("/addresses/add")
    List<AddressInfo> addAddress(@Field("address") String address);

    /** Changes the text of address id. */
    @FormUrlEncoded
    @POST("/addresses/update")
    List<AddressInfo> updateAddress(@Field("id") String id, @Field("address") String address);

    /** Makes address id the default (status "1"; the others "0"). */
    @FormUrlEncoded
    @POST("/addresses/default")
    List<AddressInfo> setAddressDefault(@Field("id") String id);

    /** Deletes address id. */
    @FormUrlEncoded
    @POST("/addresses/delete")
    List<AddressInfo> deleteAddress(@Field("id") String id);
}
