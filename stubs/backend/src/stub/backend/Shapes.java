/*
 * Part of the stand-in for the app's REST backend, which can't be had here (see Backend).
 * The JSON shapes it answers, field for field as the app's pojos read them (Gson writes fields by
 * name and leaves out nulls; transient fields are the stand-in's own and never sent, though the
 * data file may set them), and the shape of its data file backend-data.json.
 */
package stub.backend;

import java.util.ArrayList;
import java.util.List;

final class Shapes {

    private Shapes() {
    }

    /** LoginModel.LoginBean. */
    static class LoginBean {
        String id;
        String phone;
        String token;
    }

    /** BaseUrl. */
    static class BaseUrl {
        String app_api_host;
        String static_file_host;
    }

    /** Banner; title and content make the page at /api/banner/<id>. */
    static class Banner {
        String id;
        String img_url;
        transient String title;
        transient String content;
    }

    /** District; parent_id "0" is the top level. */
    static class District {
        String id;
        String name;
        transient String parent_id;
    }

    /** Version. */
    static class Version {
        String user_version;
    }

    /** MyInfo: sex "1"/"2", category "1"/"2", ps "1"/"2"/"3". */
    static class MyInfo {
        String username;
        String sex;
        String card;
        String category;
        String ps;
        String description;
        String myphoto;
    }

    /** AddressInfo: status "1" the default. */
    static class Address {
        String id;
        String address;
        String status;
    }

    /** CouponInfo: type "1" postpartum, "2" healthcare, "3" all; status "1" valid, "2" expired. */
    static class Coupon {
        String id;
        String price;
        String explain;
        String type;
        String status;
        String create_time;
        String failure_time;
        transient String ownerId;
        /** The paid order that used it, or null. */
        transient String usedBy;
    }

    /** CommentsForJishi: praise is the rating level, "3" good, "2" medium, "1" poor. */
    static class Comment {
        String phone;
        String myphoto;
        String praise;
        String content;
        String create_time;
        transient long createdAt;
    }

    /** ProjectInfo. */
    static class ProjectInfo {
        String id;
        String project_name;
        String project_img;
        String project_type;
        String service_time;
        String primary_cost;
        String primary_oldcost;
        String middle_price;
        String middle_oldprice;
        String operation_posture;
        String effect;
        String population;
        String project_features;
        String contraindication;
        String addservice;
        List<ProjectInfo> list;
        List<Worker> technicians;
    }

    /** Worker (a technician), as answered. */
    static class Worker {
        String id;
        String technician_name;
        String myphoto;
        String sex;
        String card;
        String level;
        String praise;
        String order_num;
        String av_price;
        String district;
        String qualification;
        String qualification_img;
        String health_certificate_num;
        String health_certificate_img;
        String working_life;
        String describe;
        String sevice;
        String sort;
        String account_balance;
        List<ProjectInfo> project;
    }

    /** RankingList. */
    static class RankingList {
        List<Worker> list;
        Worker myself;
    }

    /** JishiMonthCalendar (its date field is left to the app). */
    static class MonthCalendar {
        List<String> orderDays;
        List<String> vacationDays;
    }

    /** JishiDayCalendar. */
    static class DayCalendar {
        String date;
        List<String> orderHours;
        List<String> vacationHours;
        List<String> unCancelHours;
    }

    /**
     * PayBackInfo. Statuses: "1" unpaid, "2" paid, "3" in progress, "4" expired, "5" cancelled,
     * "6" finished, "7" refunding, "8" refunded. Times are Unix seconds as text.
     */
    static class Order {
        String order_id;
        String order_no;
        String user_id;
        String status;

        String project_id;
        String project_name;
        String project_img;
        String project_category;

        String technician_id;
        String technician_name;
        String technician_level;

        String appointment_contact;
        String appointment_mobile;
        String appointment_address;
        String appointment_time;
        String is_delegate;

        String order_amount;
        String order_origin_amount;
        String payment_amount;
        String payment_time;
        String finish_time;
        String coupon_id;
        String coupon_amount;

        String order_phase_begin;
        String order_phase_on_the_way;
        String order_phase_in_progress;
        String update_time;

        String is_append_order;
        Order append_order;

        transient long createdAt;
        transient long payDeadline;
        /** Appointment start and end, Unix seconds. */
        transient long start;
        transient long end;
        transient String sourceOrderNo;
        transient String cancelReason;
        transient boolean deleted;
        transient boolean rated;
    }

    /** One technician in the data file: the Worker fields plus what the stand-in keeps to itself. */
    static class TechData {
        String id;
        String technician_name;
        String myphoto;
        /** "1" male, "2" female. */
        String sex;
        int age;
        String level;
        /** The rating mark while there are no comments. */
        String praise;
        /** Orders served before the stand-in started. */
        int order_num;
        /** Income before the stand-in started. */
        String account_balance;
        /** A leaf district id. */
        String district_id;
        String card;
        String qualification;
        String qualification_img;
        String health_certificate_num;
        String health_certificate_img;
        String working_life;
        String describe;
        List<String> projects = new ArrayList<String>();
        /** Login of the technician app, for the few technicians that have one. */
        String phone;
        String password;
        List<CommentData> comments = new ArrayList<CommentData>();
    }

    /** A comment in the data file, dated days_ago days back. */
    static class CommentData {
        String phone;
        String praise;
        String content;
        int days_ago;
    }

    /** A coupon handed to each new customer, valid for days days. */
    static class CouponData {
        String price;
        String explain;
        String type;
        int days;
    }

    /** backend-data.json. */
    static class Data {
        String version;
        List<Banner> banners = new ArrayList<Banner>();
        List<District> districts = new ArrayList<District>();
        List<CouponData> coupons = new ArrayList<CouponData>();
        List<ProjectData> projects = new ArrayList<ProjectData>();
        List<TechData> technicians = new ArrayList<TechData>();
        /** Reply text of /feedback. */
        String feedback_reply;
    }

    /** A project in the data file: ProjectInfo plus category and package members. */
    static class ProjectData extends ProjectInfo {
        String category;
        List<String> members = new ArrayList<String>();
    }
}
