/*
 * Part of the stand-in for the app's REST backend, which can't be had here (see Backend).
 * The backend's state and rules, in memory: accounts, SMS codes and login tokens, projects and
 * technicians (from backend-data.json), orders and their statuses, coupons, addresses, profiles,
 * comments, postpartum records and technicians' leave. Backend calls it under one lock, after
 * tick(). A refused call throws ApiError (HTTP status and the message the app shows).
 */
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.backend.Shapes.Address;
import stub.backend.Shapes.Comment;
import stub.backend.Shapes.CommentData;
import stub.backend.Shapes.Coupon;
import stub.backend.Shapes.CouponData;
import stub.backend.Shapes.DayCalendar;
import stub.backend.Shapes.District;
import stub.backend.Shapes.LoginBean;
import stub.backend.Shapes.MonthCalendar;
import stub.backend.Shapes.MyInfo;
import stub.backend.Shapes.Order;
import stub.backend.Shapes.ProjectData;
import stub.backend.Shapes.ProjectInfo;
import stub.backend.Shapes.RankingList;
import stub.backend.Shapes.TechData;
import stub.backend.Shapes.Worker;

final class Store {

    /** An unpaid order expires this long after booking. */
    static final long PAY_SECONDS = 5 * 60;

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final Pattern SLOT = Pattern.compile("(\\d{2}):00-(\\d{2}):00");

    /** A refused call: HTTP status and the message shown to the user. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A customer ("1") or technician ("2") account. */
    static final class Account {
        String kind;
        String id;
        String phone;
        String password;
        MyInfo info = new MyInfo();
        List<Address> addresses = new ArrayList<Address>();
    }

    private static final class Session {
        Account account;
        boolean expired;
    }

    final Shapes.Data data;
    private final Map<String, ProjectData> projects = new LinkedHashMap<String, ProjectData>();
    private final Map<String, TechData> techs = new LinkedHashMap<String, TechData>();
    private final Map<String, District> districts = new LinkedHashMap<String, District>();
    private final Map<String, List<Comment>> comments = new HashMap<String, List<Comment>>();
    private final Map<String, Account> customers = new LinkedHashMap<String, Account>();
    private final Map<String, Account> techAccounts = new LinkedHashMap<String, Account>();
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final List<Order> orders = new ArrayList<Order>();
    private final Map<String, Coupon> coupons = new LinkedHashMap<String, Coupon>();
    /** Technician id to whole-day leave days (yyyyMMdd). */
    private final Map<String, TreeSet<String>> dayLeave = new HashMap<String, TreeSet<String>>();
    /** Technician id to day (yyyyMMdd) to hourly leave slots as the app sent them. */
    private final Map<String, TreeMap<String, TreeSet<String>>> hourLeave =
            new HashMap<String, TreeMap<String, TreeSet<String>>>();
    /** Uploaded files served under /static: name to content type and bytes. */
    final Map<String, String> fileTypes = new HashMap<String, String>();
    final Map<String, byte[]> files = new HashMap<String, byte[]>();
    final List<String> feedbacks = new ArrayList<String>();
    final List<String> firstDownloads = new ArrayList<String>();
    final List<Map<String, String>> recovers = new ArrayList<Map<String, String>>();

    private final SecureRandom random = new SecureRandom();
    private int seq;

    Store(Shapes.Data data) {
        this.data = data;
        long now = now();
        for (ProjectData p : data.projects) {
            projects.put(p.id, p);
        }
        for (District d : data.districts) {
            districts.put(d.id, d);
        }
        for (TechData t : data.technicians) {
            techs.put(t.id, t);
            List<Comment> list = new ArrayList<Comment>();
            for (CommentData cd : t.comments) {
                Comment c = new Comment();
                c.phone = cd.phone;
                c.praise = cd.praise;
                c.content = cd.content;
                c.createdAt = now - cd.days_ago * 86400L;
                c.create_time = String.valueOf(c.createdAt);
                list.add(c);
            }
            list.sort(Comparator.comparingLong((Comment c) -> c.createdAt).reversed());
            comments.put(t.id, list);
            Account a = new Account();
            a.kind = "2";
            a.id = t.id;
            a.phone = t.phone;
            a.password = t.password;
            a.info.username = t.technician_name;
            a.info.sex = t.sex;
            a.info.card = t.card;
            a.info.myphoto = t.myphoto;
            techAccounts.put(t.id, a);
        }
    }

    // ---- helpers ----

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static ApiError bad(String message) {
        return new ApiError(400, message);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private String nextId() {
        return String.valueOf(++seq);
    }

    private static String day(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).format(DAY);
    }

    private static LocalDate parseDay(String s) {
        try {
            return LocalDate.parse(s == null ? "" : s.trim(), DAY);
        } catch (DateTimeParseException e) {
            throw bad("日期格式不正确");
        }
    }

    /** Unix seconds of hour h on day d. */
    private static long at(LocalDate d, int h) {
        return d.atStartOfDay(ZoneId.systemDefault()).plusHours(h).toEpochSecond();
    }

    private static String slot(int h) {
        return String.format("%02d:00-%02d:00", h, h + 1);
    }

    private static String plain(BigDecimal d) {
        return d.stripTrailingZeros().toPlainString();
    }

    /** The price of project p for a technician of level. */
    private static String price(ProjectData p, String level) {
        return "2".equals(level) && !empty(p.middle_price) ? p.middle_price : p.primary_cost;
    }

    private static String oldPrice(ProjectData p, String level) {
        return "2".equals(level) && !empty(p.middle_price) ? p.middle_oldprice : p.primary_oldcost;
    }

    /** Unpaid orders past their deadline become expired. Runs before every call. */
    void tick() {
        long now = now();
        for (Order o : orders) {
            if ("1".equals(o.status) && now >= o.payDeadline) {
                o.status = "4";
                o.update_time = String.valueOf(o.payDeadline);
            }
        }
    }

    // ---- accounts and tokens ----

    /** The account of token; 401 when missing, unknown or expired. */
    Account account(String token) {
        Session s = token == null ? null : sessions.get(token);
        if (s == null) {
            throw new ApiError(401, "请先登录");
        }
        if (s.expired) {
            throw new ApiError(401, "登录已过期，请重新登录");
        }
        return s.account;
    }

    /** The account of token, or null when there is no valid one. */
    Account accountOrNull(String token) {
        Session s = token == null ? null : sessions.get(token);
        return s == null || s.expired ? null : s.account;
    }

    Account customer(String token) {
        Account a = account(token);
        if (!"1".equals(a.kind)) {
            throw bad("请使用客户账号登录");
        }
        return a;
    }

    Account technician(String token) {
        Account a = account(token);
        if (!"2".equals(a.kind)) {
            throw bad("请使用技师账号登录");
        }
        return a;
    }

    void expireTokens() {
        for (Session s : sessions.values()) {
            s.expired = true;
        }
    }

    String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    private LoginBean login(Account a, String token) {
        if (token == null) {
            byte[] b = new byte[16];
            random.nextBytes(b);
            StringBuilder sb = new StringBuilder();
            for (byte x : b) {
                sb.append(String.format("%02x", x & 0xff));
            }
            token = sb.toString();
            Session s = new Session();
            s.account = a;
            sessions.put(token, s);
        }
        LoginBean bean = new LoginBean();
        bean.id = a.id;
        bean.phone = a.phone;
        bean.token = token;
        return bean;
    }

    private Account byPhone(String userType, String phone) {
        for (Account a : ("2".equals(userType) ? techAccounts : customers).values()) {
            if (phone != null && phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    LoginBean login(String phone, String password, String userType) {
        Account a = byPhone(userType, phone);
        if (a == null) {
            throw bad("该账号不存在");
        }
        if (password == null || !password.equals(a.password)) {
            throw bad("密码错误");
        }
        return login(a, null);
    }

    String applySms(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw bad("手机号码格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        // No SMS is sent here. The code is only printed and kept for lastSmsCode, whereas the
        // app's backend sends it to the phone.
        System.out.println("[stand-in backend] SMS code for " + phone + ": " + code);
        return "验证码已发送";
    }

    private void checkCode(String phone, String code) {
        String sent = phone == null ? null : smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) {
            throw bad("验证码错误");
        }
    }

    String verifySms(String phone, String code) {
        checkCode(phone, code);
        return "验证成功";
    }

    private static void checkPassword(String password) {
        if (password == null || password.length() < 6) {
            throw bad("密码不能少于6位");
        }
    }

    LoginBean register(String phone, String password, String code) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw bad("手机号码格式不正确");
        }
        if (byPhone("1", phone) != null) {
            throw bad("该手机号已注册");
        }
        checkCode(phone, code);
        checkPassword(password);
        smsCodes.remove(phone);
        Account a = new Account();
        a.kind = "1";
        a.id = nextId();
        a.phone = phone;
        a.password = password;
        a.info.myphoto = "photo_default.png"; // every profile has a picture (a placeholder at first)
        customers.put(a.id, a);
        long now = now();
        for (CouponData cd : data.coupons) {
            Coupon c = new Coupon();
            c.id = nextId();
            c.price = cd.price;
            c.explain = cd.explain;
            c.type = cd.type;
            c.create_time = String.valueOf(now);
            c.failure_time = String.valueOf(now + cd.days * 86400L);
            c.ownerId = a.id;
            coupons.put(c.id, c);
        }
        return login(a, null);
    }

    LoginBean forgetPassword(String phone, String password, String code, String userType) {
        Account a = byPhone(userType, phone);
        if (a == null) {
            throw bad("该手机号未注册");
        }
        checkCode(phone, code);
        checkPassword(password);
        smsCodes.remove(phone);
        a.password = password;
        return login(a, null);
    }

    LoginBean updatePassword(String token, String phone, String password, String code) {
        Account a = account(token);
        if (phone == null || !phone.equals(a.phone)) {
            throw bad("手机号与当前账号不符");
        }
        checkCode(phone, code);
        checkPassword(password);
        smsCodes.remove(phone);
        a.password = password;
        return login(a, token);
    }

    // ---- misc ----

    String firstDownload(String type) {
        firstDownloads.add(type);
        return "ok";
    }

    MyInfo saveProfile(Account a, Map<String, String> fields, String photoName) {
        MyInfo i = a.info;
        if (fields.containsKey("username")) i.username = fields.get("username");
        if (fields.containsKey("sex")) i.sex = fields.get("sex");
        if (fields.containsKey("card")) i.card = fields.get("card");
        if (fields.containsKey("category")) i.category = fields.get("category");
        if (fields.containsKey("ps")) i.ps = fields.get("ps");
        if (fields.containsKey("description")) i.description = fields.get("description");
        if (photoName != null) i.myphoto = photoName;
        return i;
    }

    /** A name for a new uploaded photo of account a. */
    String photoName(Account a, String fileName) {
        String ext = "png";
        if (fileName != null && fileName.lastIndexOf('.') > 0) {
            ext = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
        }
        return "photo_" + a.kind + "_" + a.id + "_" + nextId() + "." + ext;
    }

    String feedback(Account a, String content) {
        if (empty(content == null ? null : content.trim())) {
            throw bad("反馈内容不能为空");
        }
        feedbacks.add((a == null ? "" : a.phone + "：") + content);
        return data.feedback_reply;
    }

    List<Coupon> coupons(Account a, String type) {
        List<Coupon> res = new ArrayList<Coupon>();
        long now = now();
        for (Coupon c : coupons.values()) {
            if (!a.id.equals(c.ownerId) || !"1".equals(a.kind) || c.usedBy != null) {
                continue;
            }
            if (("1".equals(type) || "2".equals(type)) && !type.equals(c.type) && !"3".equals(c.type)) {
                continue;
            }
            c.status = now >= Long.parseLong(c.failure_time) ? "2" : "1";
            res.add(c);
        }
        return res;
    }

    List<District> districts(String parentId) {
        List<District> res = new ArrayList<District>();
        for (District d : districts.values()) {
            if (d.parent_id != null && d.parent_id.equals(parentId)) {
                res.add(d);
            }
        }
        return res;
    }

    // ---- addresses ----

    List<Address> addAddress(Account a, String text) {
        if (empty(text == null ? null : text.trim())) {
            throw bad("请填写地址");
        }
        if (a.addresses.size() >= 3) {
            throw bad("最多只能保存3个地址");
        }
        Address ad = new Address();
        ad.id = nextId();
        ad.address = text;
        ad.status = a.addresses.isEmpty() ? "1" : "0";
        a.addresses.add(ad);
        return a.addresses;
    }

    private Address address(Account a, String id) {
        for (Address ad : a.addresses) {
            if (ad.id.equals(id)) {
                return ad;
            }
        }
        throw bad("地址不存在");
    }

    List<Address> updateAddress(Account a, String id, String text) {
        if (empty(text == null ? null : text.trim())) {
            throw bad("请填写地址");
        }
        address(a, id).address = text;
        return a.addresses;
    }

    List<Address> defaultAddress(Account a, String id) {
        Address chosen = address(a, id);
        for (Address ad : a.addresses) {
            ad.status = ad == chosen ? "1" : "0";
        }
        return a.addresses;
    }

    List<Address> deleteAddress(Account a, String id) {
        Address ad = address(a, id);
        a.addresses.remove(ad);
        if ("1".equals(ad.status) && !a.addresses.isEmpty()) {
            a.addresses.get(0).status = "1";
        }
        return a.addresses;
    }

    // ---- projects and technicians ----

    private ProjectData project(String id) {
        ProjectData p = id == null ? null : projects.get(id);
        if (p == null) {
            throw bad("项目不存在");
        }
        return p;
    }

    private TechData tech(String id) {
        TechData t = id == null ? null : techs.get(id);
        if (t == null) {
            throw bad("技师不存在");
        }
        return t;
    }

    private ProjectInfo projectInfo(ProjectData p) {
        // The answer is a copy of the project's ProjectInfo fields, without category and members.
        Gson gson = new Gson();
        ProjectInfo i = gson.fromJson(gson.toJsonTree(p), ProjectInfo.class);
        if ("2".equals(p.project_type)) {
            i.list = new ArrayList<ProjectInfo>();
            for (String m : p.members) {
                i.list.add(projectInfo(project(m)));
            }
        }
        return i;
    }

    private boolean inCategory(TechData t, String category) {
        for (String id : t.projects) {
            if (project(id).category.equals(category)) {
                return true;
            }
        }
        return false;
    }

    private List<Order> finished(TechData t) {
        List<Order> res = new ArrayList<Order>();
        for (Order o : orders) {
            if (t.id.equals(o.technician_id) && "6".equals(o.status)) {
                res.add(o);
            }
        }
        return res;
    }

    /** Rating mark 0-5: the mean of the comments (good 5, medium 3, poor 1), else the data's. */
    private int praise(TechData t) {
        List<Comment> list = comments.get(t.id);
        if (list.isEmpty()) {
            return Integer.parseInt(t.praise);
        }
        int sum = 0;
        for (Comment c : list) {
            sum += "3".equals(c.praise) ? 5 : "2".equals(c.praise) ? 3 : 1;
        }
        return Math.round((float) sum / list.size());
    }

    private int orderNum(TechData t) {
        return t.order_num + finished(t).size();
    }

    private BigDecimal balance(TechData t) {
        BigDecimal b = new BigDecimal(t.account_balance);
        for (Order o : finished(t)) {
            b = b.add(new BigDecimal(o.payment_amount));
        }
        return b;
    }

    private BigDecimal avPrice(TechData t) {
        BigDecimal sum = BigDecimal.ZERO;
        for (String id : t.projects) {
            sum = sum.add(new BigDecimal(price(project(id), t.level)));
        }
        return t.projects.isEmpty() ? sum
                : sum.divide(new BigDecimal(t.projects.size()), 0, RoundingMode.HALF_UP);
    }

    private String districtText(TechData t) {
        District d = districts.get(t.district_id);
        if (d == null) {
            return "";
        }
        District parent = districts.get(d.parent_id);
        return parent == null ? d.name : parent.name + " " + d.name;
    }

    /** Whether customer viewer had an order of t finished. */
    private boolean served(TechData t, Account viewer) {
        if (viewer == null || !"1".equals(viewer.kind)) {
            return false;
        }
        for (Order o : finished(t)) {
            if (viewer.id.equals(o.user_id)) {
                return true;
            }
        }
        return false;
    }

    private Worker worker(TechData t, Account viewer, boolean withProjects) {
        Worker w = new Worker();
        w.id = t.id;
        w.technician_name = t.technician_name;
        w.myphoto = t.myphoto;
        w.sex = "1".equals(t.sex) ? "男" : "女";
        w.card = t.card;
        w.level = t.level;
        w.praise = String.valueOf(praise(t));
        w.order_num = String.valueOf(orderNum(t));
        w.av_price = plain(avPrice(t));
        w.district = districtText(t);
        w.qualification = t.qualification;
        w.qualification_img = t.qualification_img;
        w.health_certificate_num = t.health_certificate_num;
        w.health_certificate_img = t.health_certificate_img;
        w.working_life = t.working_life;
        w.describe = t.describe;
        w.account_balance = plain(balance(t));
        if (served(t, viewer)) {
            w.sevice = "服务过";
        }
        if (withProjects) {
            w.project = new ArrayList<ProjectInfo>();
            for (String id : t.projects) {
                w.project.add(projectInfo(project(id)));
            }
        }
        return w;
    }

    List<ProjectInfo> projects(String category) {
        List<ProjectInfo> res = new ArrayList<ProjectInfo>();
        for (ProjectData p : projects.values()) {
            if (p.category.equals(category)) {
                res.add(projectInfo(p));
            }
        }
        return res;
    }

    ProjectInfo projectDetail(String id, Account viewer) {
        ProjectData p = project(id);
        ProjectInfo i = projectInfo(p);
        i.technicians = new ArrayList<Worker>();
        for (TechData t : techs.values()) {
            if (t.projects.contains(p.id)) {
                i.technicians.add(worker(t, viewer, false));
            }
        }
        return i;
    }

    Worker workerDetail(String id, Account viewer) {
        return worker(tech(id), viewer, true);
    }

    List<Worker> workers(Map<String, String> q, Account viewer) {
        String category = q.get("category");
        // "all" is what the project filter page sends when no project is picked.
        String projectId = "all".equals(q.get("project_id")) ? null : q.get("project_id");
        String name = q.get("technician_name");
        String sex = q.get("sex");
        String level = q.get("level");
        String age = q.get("age");
        String district = q.get("district");
        long from = empty(q.get("appointment_time")) ? -1
                : parseLong(q.get("appointment_time"), "预约时间不正确");
        long length = empty(projectId) ? 3600 : 60L * Integer.parseInt(project(projectId).service_time);
        int minAge = 0;
        int maxAge = Integer.MAX_VALUE;
        if (!empty(age)) {
            String[] parts = age.split(",");
            try {
                minAge = Integer.parseInt(parts[0].trim());
                maxAge = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : maxAge;
            } catch (NumberFormatException e) {
                throw bad("年龄范围不正确");
            }
        }
        List<TechData> list = new ArrayList<TechData>();
        for (TechData t : techs.values()) {
            if (!empty(category) && !inCategory(t, category)) continue;
            if (!empty(projectId) && !t.projects.contains(projectId)) continue;
            if (!empty(name) && !t.technician_name.contains(name.trim())) continue;
            if (!empty(sex) && !sex.equals(t.sex)) continue;
            if (!empty(level) && !level.equals(t.level)) continue;
            if (t.age < minAge || t.age > maxAge) continue;
            if (!empty(district) && !district.equals(t.district_id)) {
                District d = districts.get(t.district_id);
                if (d == null || !district.equals(d.parent_id)) continue;
            }
            if (from >= 0 && busy(t.id, from, from + length)) continue;
            list.add(t);
        }
        String condition = q.get("condition");
        Comparator<TechData> order = null;
        if ("praise".equals(condition)) {
            order = Comparator.comparingInt(this::praise);
        } else if ("av_price".equals(condition)) {
            order = Comparator.comparing(this::avPrice);
        } else if ("order_num".equals(condition)) {
            order = Comparator.comparingInt(this::orderNum);
        }
        if (order != null) {
            list.sort("asc".equalsIgnoreCase(q.get("sort")) ? order : order.reversed());
        }
        int page = Math.max(1, (int) parseLong(q.getOrDefault("page", "1"), "页码不正确"));
        int size = (int) parseLong(q.getOrDefault("page_size", "10"), "页码不正确");
        size = size > 0 ? size : 10;
        List<Worker> res = new ArrayList<Worker>();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            res.add(worker(list.get(i), viewer, false));
        }
        return res;
    }

    private static long parseLong(String s, String message) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            throw bad(message);
        }
    }

    /** Technicians of the category (all without one) by income, then order count. */
    RankingList ranking(String category, Account viewer) {
        List<TechData> list = new ArrayList<TechData>();
        for (TechData t : techs.values()) {
            if (empty(category) || inCategory(t, category)) {
                list.add(t);
            }
        }
        list.sort(Comparator.comparing(this::balance).thenComparingInt(this::orderNum).reversed());
        RankingList r = new RankingList();
        r.list = new ArrayList<Worker>();
        for (int i = 0; i < list.size(); i++) {
            Worker w = worker(list.get(i), null, false);
            w.sort = String.valueOf(i + 1);
            if (viewer != null && "2".equals(viewer.kind) && viewer.id.equals(w.id)) {
                r.myself = w;
            } else {
                r.list.add(w);
            }
        }
        return r;
    }

    List<Comment> comments(String technicianId) {
        return comments.get(tech(technicianId).id);
    }

    // ---- busy times and leave ----

    /** Orders that hold their technician's time: unpaid (not expired), paid, in progress, finished. */
    private static boolean holdsTime(Order o) {
        return "1".equals(o.status) || "2".equals(o.status) || "3".equals(o.status) || "6".equals(o.status);
    }

    private boolean ordersOverlap(String techId, long from, long to) {
        for (Order o : orders) {
            if (techId.equals(o.technician_id) && holdsTime(o) && o.start < to && o.end > from) {
                return true;
            }
        }
        return false;
    }

    private static int slotHour(String slot) {
        Matcher m = SLOT.matcher(slot == null ? "" : slot.trim());
        if (!m.matches() || Integer.parseInt(m.group(2)) != Integer.parseInt(m.group(1)) + 1
                || Integer.parseInt(m.group(1)) > 23) {
            throw bad("时间段格式不正确");
        }
        return Integer.parseInt(m.group(1));
    }

    private boolean onLeave(String techId, long from, long to) {
        Set<String> days = dayLeave.getOrDefault(techId, new TreeSet<String>());
        for (long t = from; t < to; t += 3600) {
            if (days.contains(day(t)) || days.contains(day(Math.min(t + 3599, to - 1)))) {
                return true;
            }
        }
        for (Map.Entry<String, TreeSet<String>> e : hourLeave.getOrDefault(techId,
                new TreeMap<String, TreeSet<String>>()).entrySet()) {
            LocalDate d = LocalDate.parse(e.getKey(), DAY);
            for (String s : e.getValue()) {
                long start = at(d, slotHour(s));
                if (start < to && start + 3600 > from) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean busy(String techId, long from, long to) {
        return ordersOverlap(techId, from, to) || onLeave(techId, from, to);
    }

    /** Busy hours (8 to 22) of technician id over the next 7 days, or [] when none. */
    Object busyTime(String id) {
        TechData t = tech(id);
        Map<String, List<Integer>> res = new LinkedHashMap<String, List<Integer>>();
        LocalDate today = LocalDate.now();
        for (int i = 0; i < 7; i++) {
            LocalDate d = today.plusDays(i);
            List<Integer> hours = new ArrayList<Integer>();
            for (int h = 8; h <= 22; h++) {
                if (busy(t.id, at(d, h), at(d, h) + 3600)) {
                    hours.add(h);
                }
            }
            if (!hours.isEmpty()) {
                res.put(d.format(DAY), hours);
            }
        }
        return res.isEmpty() ? new ArrayList<Object>() : res;
    }

    MonthCalendar monthCalendar(Account a, String month) {
        LocalDate first;
        try {
            first = LocalDate.parse(month + "01", DAY);
        } catch (RuntimeException e) {
            throw bad("月份格式不正确");
        }
        MonthCalendar c = new MonthCalendar();
        c.orderDays = new ArrayList<String>();
        c.vacationDays = new ArrayList<String>();
        for (LocalDate d = first; d.getMonth() == first.getMonth(); d = d.plusDays(1)) {
            String key = d.format(DAY);
            if (ordersOverlap(a.id, at(d, 0), at(d.plusDays(1), 0))) {
                c.orderDays.add(key);
            }
            if (dayLeave.getOrDefault(a.id, new TreeSet<String>()).contains(key)) {
                c.vacationDays.add(key);
            }
        }
        return c;
    }

    private List<LocalDate> days(String days) {
        List<LocalDate> res = new ArrayList<LocalDate>();
        for (String s : (days == null ? "" : days).split(",")) {
            if (!s.trim().isEmpty()) {
                res.add(parseDay(s));
            }
        }
        if (res.isEmpty()) {
            throw bad("请选择日期");
        }
        return res;
    }

    String addVacation(Account a, String daysText) {
        List<LocalDate> list = days(daysText);
        TreeSet<String> all = new TreeSet<String>(dayLeave.getOrDefault(a.id, new TreeSet<String>()));
        for (LocalDate d : list) {
            if (d.isBefore(LocalDate.now())) {
                throw bad("不能为过去的日期请假");
            }
            if (ordersOverlap(a.id, at(d, 0), at(d.plusDays(1), 0))) {
                throw bad(d.getMonthValue() + "月" + d.getDayOfMonth() + "日已有订单，不能请假");
            }
            all.add(d.format(DAY));
        }
        int run = 0;
        LocalDate last = null;
        for (String s : all) {
            LocalDate d = LocalDate.parse(s, DAY);
            run = last != null && last.plusDays(1).equals(d) ? run + 1 : 1;
            if (run > 7) {
                throw bad("连续请假不能超过7天");
            }
            last = d;
        }
        dayLeave.put(a.id, all);
        return "请假成功";
    }

    String cancelVacation(Account a, String daysText) {
        List<LocalDate> list = days(daysText);
        for (LocalDate d : list) {
            if (d.isBefore(LocalDate.now())) {
                throw bad("过去的请假不能取消");
            }
        }
        for (LocalDate d : list) {
            dayLeave.getOrDefault(a.id, new TreeSet<String>()).remove(d.format(DAY));
        }
        return "取消请假成功";
    }

    /**
     * The hourly calendar from date: seven days at least, and on through the last day that holds
     * this technician's hourly leave or one of his orders.
     */
    List<DayCalendar> dayCalendar(Account a, String date) {
        LocalDate first = parseDay(date);
        long now = now();
        String last = first.plusDays(6).format(DAY);
        TreeMap<String, TreeSet<String>> leave = hourLeave.get(a.id);
        if (leave != null && !leave.isEmpty() && leave.lastKey().compareTo(last) > 0) {
            last = leave.lastKey();
        }
        for (Order o : orders) {
            if (a.id.equals(o.technician_id) && holdsTime(o) && day(o.end - 1).compareTo(last) > 0) {
                last = day(o.end - 1);
            }
        }
        List<DayCalendar> res = new ArrayList<DayCalendar>();
        for (LocalDate d = first; d.format(DAY).compareTo(last) <= 0; d = d.plusDays(1)) {
            DayCalendar c = new DayCalendar();
            c.date = d.format(DAY);
            c.orderHours = new ArrayList<String>();
            c.vacationHours = new ArrayList<String>();
            c.unCancelHours = new ArrayList<String>();
            for (int h = 0; h < 24; h++) {
                if (ordersOverlap(a.id, at(d, h), at(d, h) + 3600)) {
                    c.orderHours.add(slot(h));
                }
            }
            if (leave != null && leave.containsKey(c.date)) {
                for (String s : leave.get(c.date)) {
                    (at(d, slotHour(s)) > now ? c.vacationHours : c.unCancelHours).add(s);
                }
            }
            res.add(c);
        }
        return res;
    }

    private Map<String, List<String>> slots(String json) {
        Map<String, List<String>> map;
        try {
            map = new Gson().fromJson(json, new TypeToken<Map<String, List<String>>>() {
            }.getType());
        } catch (RuntimeException e) {
            throw bad("请假数据格式不正确");
        }
        if (map == null) {
            throw bad("请选择请假时段");
        }
        int n = 0;
        for (Map.Entry<String, List<String>> e : map.entrySet()) {
            parseDay(e.getKey());
            for (String s : e.getValue()) {
                slotHour(s);
                n++;
            }
        }
        if (n == 0) {
            throw bad("请选择请假时段");
        }
        return map;
    }

    String addHourVacation(Account a, String json) {
        Map<String, List<String>> map = slots(json);
        long now = now();
        for (Map.Entry<String, List<String>> e : map.entrySet()) {
            LocalDate d = parseDay(e.getKey());
            for (String s : e.getValue()) {
                long start = at(d, slotHour(s));
                if (start <= now) {
                    throw bad("不能为已过去的时段请假");
                }
                if (ordersOverlap(a.id, start, start + 3600)) {
                    throw bad(s.trim() + " 已有订单，不能请假");
                }
            }
        }
        TreeMap<String, TreeSet<String>> leave = hourLeave.computeIfAbsent(a.id,
                k -> new TreeMap<String, TreeSet<String>>());
        for (Map.Entry<String, List<String>> e : map.entrySet()) {
            for (String s : e.getValue()) {
                String key = parseDay(e.getKey()).format(DAY);
                leave.computeIfAbsent(key, k -> new TreeSet<String>()).add(s.trim());
            }
        }
        return "请假成功";
    }

    String cancelHourVacation(Account a, String json) {
        Map<String, List<String>> map = slots(json);
        long now = now();
        for (Map.Entry<String, List<String>> e : map.entrySet()) {
            LocalDate d = parseDay(e.getKey());
            for (String s : e.getValue()) {
                if (at(d, slotHour(s)) <= now) {
                    throw bad("已过去的时段不能取消");
                }
            }
        }
        TreeMap<String, TreeSet<String>> leave = hourLeave.get(a.id);
        for (Map.Entry<String, List<String>> e : map.entrySet()) {
            String key = parseDay(e.getKey()).format(DAY);
            if (leave != null && leave.containsKey(key)) {
                for (String s : e.getValue()) {
                    leave.get(key).remove(s.trim());
                }
            }
        }
        return "取消请假成功";
    }

    // ---- orders ----

    private Order order(Account a, String key, boolean byNo) {
        for (Order o : orders) {
            if (!o.deleted && key != null && key.equals(byNo ? o.order_no : o.order_id)
                    && a.id.equals("2".equals(a.kind) ? o.technician_id : o.user_id)) {
                return o;
            }
        }
        throw bad("订单不存在");
    }

    List<Order> orders(Account a, String type) {
        List<String> statuses = "1".equals(type) ? Arrays.asList("1")
                : "2".equals(type) ? Arrays.asList("2", "3")
                : "3".equals(type) ? Arrays.asList("4", "5", "6", "7", "8")
                : Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8");
        List<Order> res = new ArrayList<Order>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (!o.deleted && statuses.contains(o.status)
                    && a.id.equals("2".equals(a.kind) ? o.technician_id : o.user_id)) {
                res.add(o);
            }
        }
        return res;
    }

    Order orderDetail(Account a, String orderNo) {
        return order(a, orderNo, true);
    }

    Order book(Account a, Map<String, String> f) {
        if (empty(f.get("project_id"))) {
            throw bad("请选择项目");
        }
        if (empty(f.get("technician_id"))) {
            throw bad("请选择技师");
        }
        ProjectData p = project(f.get("project_id"));
        TechData t = tech(f.get("technician_id"));
        if (!t.projects.contains(p.id)) {
            throw bad("该技师不提供此项目");
        }
        if (empty(f.get("appointment_time"))) {
            throw bad("请选择预约时间");
        }
        long start = parseLong(f.get("appointment_time"), "预约时间不正确");
        if (empty(f.get("appointment_address") == null ? null : f.get("appointment_address").trim())) {
            throw bad("请填写服务地址");
        }
        boolean append = "1".equals(f.get("is_append_order"));
        Order source = null;
        if (append) {
            source = order(a, f.get("source_order_no"), true);
            if (!"2".equals(source.status) && !"3".equals(source.status)) {
                throw bad("只有已支付或进行中的订单可以加单");
            }
            if (!t.id.equals(source.technician_id)) {
                throw bad("加单须由原订单的技师服务");
            }
        } else if (start < now()) {
            throw bad("预约时间已过，请重新选择");
        }
        long end = start + 60L * Integer.parseInt(p.service_time);
        if (busy(t.id, start, end)) {
            throw bad("该技师在此时间已有安排，请选择其他时间");
        }
        long now = now();
        Order o = new Order();
        o.order_id = nextId();
        o.order_no = day(now) + String.format("%06d", Integer.parseInt(o.order_id));
        o.user_id = a.id;
        o.status = "1";
        o.project_id = p.id;
        o.project_name = p.project_name;
        o.project_img = p.project_img;
        o.project_category = p.category;
        o.technician_id = t.id;
        o.technician_name = t.technician_name;
        o.technician_level = t.level;
        o.appointment_contact = !empty(f.get("appointment_contact")) ? f.get("appointment_contact")
                : a.info.username != null ? a.info.username : "";
        o.appointment_mobile = empty(f.get("appointment_mobile")) ? a.phone : f.get("appointment_mobile");
        o.appointment_address = f.get("appointment_address");
        o.appointment_time = String.valueOf(start);
        o.is_delegate = "1".equals(f.get("is_delegate")) ? "1" : "0";
        o.order_amount = price(p, t.level);
        o.order_origin_amount = oldPrice(p, t.level);
        o.payment_amount = o.order_amount;
        o.finish_time = String.valueOf(end);
        o.update_time = String.valueOf(now);
        o.is_append_order = append ? "1" : "0";
        o.createdAt = now;
        o.payDeadline = now + PAY_SECONDS;
        o.start = start;
        o.end = end;
        if (append) {
            o.sourceOrderNo = source.order_no;
            source.append_order = o;
        }
        orders.add(o);
        return o;
    }

    Order pay(Account a, String orderId, String couponId) {
        Order o = order(a, orderId, false);
        if ("4".equals(o.status)) {
            throw bad("订单已过期，请重新预约");
        }
        if (!"1".equals(o.status)) {
            throw bad("该订单不是待付款订单");
        }
        BigDecimal amount = new BigDecimal(o.order_amount);
        if (empty(couponId)) {
            o.coupon_id = null;
            o.coupon_amount = null;
            o.payment_amount = o.order_amount;
            return o;
        }
        Coupon c = coupons.get(couponId);
        if (c == null || !a.id.equals(c.ownerId)) {
            throw bad("优惠券不存在");
        }
        if (c.usedBy != null) {
            throw bad("优惠券已使用");
        }
        if (now() >= Long.parseLong(c.failure_time)) {
            throw bad("优惠券已过期");
        }
        if (!"3".equals(c.type) && !c.type.equals(o.project_category)) {
            throw bad("该优惠券不适用于此项目");
        }
        for (Order other : orders) {
            if (other != o && "1".equals(other.status) && c.id.equals(other.coupon_id)) {
                throw bad("该优惠券已用于其他订单");
            }
        }
        BigDecimal price = new BigDecimal(c.price);
        if (price.compareTo(amount) >= 0) {
            throw bad("优惠券金额须小于订单金额");
        }
        o.coupon_id = c.id;
        o.coupon_amount = c.price;
        o.payment_amount = plain(amount.subtract(price));
        return o;
    }

    /** The payment service says order orderId was paid. */
    String payNotify(String orderId) {
        for (Order o : orders) {
            if (o.order_id.equals(orderId)) {
                if ("2".equals(o.status)) {
                    return "success";
                }
                if ("4".equals(o.status)) {
                    throw bad("订单已过期");
                }
                if (!"1".equals(o.status)) {
                    throw bad("该订单不是待付款订单");
                }
                long now = now();
                o.status = "2";
                o.payment_time = String.valueOf(now);
                o.update_time = String.valueOf(now);
                if (o.coupon_id != null) {
                    coupons.get(o.coupon_id).usedBy = o.order_id;
                }
                return "success";
            }
        }
        throw bad("订单不存在");
    }

    String cancel(Account a, String orderNo, String reason) {
        Order o = order(a, orderNo, true);
        String message;
        if ("1".equals(o.status)) {
            o.status = "5";
            message = "取消成功";
        } else if ("2".equals(o.status) || "3".equals(o.status)) {
            o.status = "7";
            message = "退款申请已提交";
        } else {
            throw bad("该订单不能取消");
        }
        o.cancelReason = reason;
        o.update_time = String.valueOf(now());
        return message;
    }

    String finish(Account a, String orderNo) {
        Order o = order(a, orderNo, true);
        if (!"2".equals(o.status) && !"3".equals(o.status)) {
            throw bad("该订单不能确认完成");
        }
        o.status = "6";
        o.update_time = String.valueOf(now());
        return "订单已完成";
    }

    String delete(Account a, String orderNo) {
        Order o = order(a, orderNo, true);
        if (!Arrays.asList("4", "5", "6", "8").contains(o.status)) {
            throw bad("该订单不能删除");
        }
        o.deleted = true;
        return "删除成功";
    }

    String rate(Account a, Map<String, String> f) {
        Order o = order(a, f.get("order_id"), false);
        if (!"6".equals(o.status)) {
            throw bad("订单完成后才能评价");
        }
        if (o.rated) {
            throw bad("该订单已评价");
        }
        if (!empty(f.get("technician_id")) && !f.get("technician_id").equals(o.technician_id)) {
            throw bad("技师与订单不符");
        }
        String level = f.get("level");
        if (!"1".equals(level) && !"2".equals(level) && !"3".equals(level)) {
            throw bad("请选择评价");
        }
        Comment c = new Comment();
        c.phone = a.phone;
        c.myphoto = a.info.myphoto;
        c.praise = level;
        c.content = f.get("content") == null ? "" : f.get("content");
        c.createdAt = now();
        c.create_time = String.valueOf(c.createdAt);
        comments.get(o.technician_id).add(0, c);
        o.rated = true;
        return "评价成功";
    }

    /** Test hook: every unpaid order reaches its pay deadline now. */
    void expireUnpaidOrders() {
        for (Order o : orders) {
            if ("1".equals(o.status)) {
                o.payDeadline = now();
            }
        }
        tick();
    }

    /** Test hook: every refunding order is refunded. */
    void finishRefunds() {
        for (Order o : orders) {
            if ("7".equals(o.status)) {
                o.status = "8";
                o.update_time = String.valueOf(now());
            }
        }
    }

    // ---- technician app ----

    String progress(Account a, String orderNo, String progress) {
        Order o = order(a, orderNo, true);
        if (!"2".equals(o.status) && !"3".equals(o.status)) {
            throw bad("订单未支付或已结束");
        }
        String now = String.valueOf(now());
        if ("begin".equals(progress)) {
            if (!empty(o.order_phase_begin)) throw bad("该步骤已完成");
            o.order_phase_begin = now;
        } else if ("on-the-way".equals(progress)) {
            if (empty(o.order_phase_begin)) throw bad("请先完成上一步");
            if (!empty(o.order_phase_on_the_way)) throw bad("该步骤已完成");
            o.order_phase_on_the_way = now;
        } else if ("in-progress".equals(progress)) {
            if (empty(o.order_phase_on_the_way)) throw bad("请先完成上一步");
            if (!empty(o.order_phase_in_progress)) throw bad("该步骤已完成");
            o.order_phase_in_progress = now;
            o.status = "3";
        } else {
            throw bad("未知的服务步骤");
        }
        o.update_time = now;
        return "操作成功";
    }

    List<ProjectInfo> techProjects(Account a, String category) {
        List<ProjectInfo> res = new ArrayList<ProjectInfo>();
        for (String id : tech(a.id).projects) {
            ProjectData p = project(id);
            if (empty(category) || p.category.equals(category)) {
                res.add(projectInfo(p));
            }
        }
        return res;
    }

    List<ProjectInfo> servedProjects(Account a, String userId) {
        Set<String> ids = new LinkedHashSet<String>();
        for (Order o : orders) {
            if (a.id.equals(o.technician_id) && o.user_id.equals(userId)
                    && ("3".equals(o.status) || "6".equals(o.status))) {
                ids.add(o.project_id);
            }
        }
        List<ProjectInfo> res = new ArrayList<ProjectInfo>();
        for (String id : ids) {
            res.add(projectInfo(project(id)));
        }
        return res;
    }

    String saveRecovers(Account a, Map<String, String> f) {
        if (empty(f.get("user_id"))) {
            throw bad("缺少客户");
        }
        if (empty(f.get("username"))) {
            throw bad("名字不能为空");
        }
        Map<String, String> r = new LinkedHashMap<String, String>();
        for (String k : new String[] {"user_id", "username", "birth", "delivery", "delivery_date",
                "motherhood", "remarks", "project_id"}) {
            if (f.containsKey(k)) {
                r.put(k, f.get(k));
            }
        }
        r.put("technician_id", a.id);
        ProjectData p = projects.get(f.get("project_id"));
        if (p != null) {
            r.put("project_name", p.project_name);
        }
        recovers.add(r);
        return "提交成功";
    }
}
