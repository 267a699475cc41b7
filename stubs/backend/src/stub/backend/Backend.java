/*
 * Stand-in for the app's REST backend, which can't be had here. A small working replacement on
 * 127.0.0.1 (the JDK's HttpServer and Gson): the address service (GET /base_url), the REST API
 * of com.dorvivex.yh.model.XzjApi under /api (state and rules in Store, seeded from
 * backend-data.json), the payment service's notice (POST /api/pay_notify), banner pages, the
 * version update download, and pictures under /static (uploaded photos, else a placeholder PNG
 * whose colour follows the name). Started by the tests through start(port), or on its own by main.
 */
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class Backend {

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;
    private final String url;
    private final Gson gson = new Gson();

    private Backend(HttpServer server, ExecutorService executor, Store store) {
        this.server = server;
        this.executor = executor;
        this.store = store;
        this.url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts a backend with fresh state on port (0: a free one) of 127.0.0.1. */
    public static Backend start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-backend");
                t.setDaemon(true);
                return t;
            });
            Backend b = new Backend(server, executor, new Store(loadData()));
            server.createContext("/", b::handle);
            server.setExecutor(executor);
            server.start();
            return b;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:PORT"; the API is under url() + "/api". */
    public String url() {
        return url;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Runs a backend on port args[0] (default 8080) until killed. */
    public static void main(String[] args) throws InterruptedException {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in backend at " + b.url() + " (API " + b.url() + "/api)");
        Thread.currentThread().join();
    }

    // ---- test hooks ----

    /** The last SMS code "sent" to phone, or null. */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.lastSmsCode(phone);
        }
    }

    /** Every login token issued so far expires: the next call with one answers 401. */
    public void expireTokens() {
        synchronized (store) {
            store.expireTokens();
        }
    }

    /** Every unpaid order reaches its pay deadline now (becomes expired, status 4). */
    public void expireUnpaidOrders() {
        synchronized (store) {
            store.expireUnpaidOrders();
        }
    }

    /** Every refunding order (status 7) becomes refunded (8). */
    public void finishRefunds() {
        synchronized (store) {
            store.finishRefunds();
        }
    }

    /** Publishes version as the newest app version (GET /version); returns the one it replaces. */
    public String setVersion(String version) {
        synchronized (store) {
            String old = store.data.version;
            store.data.version = version;
            return old;
        }
    }

    /** Feedback texts received, oldest first ("phone：text" when sent logged in). */
    public List<String> feedbacks() {
        synchronized (store) {
            return new ArrayList<String>(store.feedbacks);
        }
    }

    /** Postpartum records received, oldest first: the form fields plus technician_id and project_name. */
    public List<Map<String, String>> recovers() {
        synchronized (store) {
            return new ArrayList<Map<String, String>>(store.recovers);
        }
    }

    /** The type fields of the /first_download calls received, oldest first. */
    public List<String> firstDownloads() {
        synchronized (store) {
            return new ArrayList<String>(store.firstDownloads);
        }
    }

    // ---- HTTP ----

    /** backend-data.json from the classpath (test resources), else from stubs/backend/data. */
    private static Shapes.Data loadData() throws IOException {
        Gson reader = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC).create();
        InputStream in = Backend.class.getResourceAsStream("/backend-data.json");
        if (in == null) {
            in = Files.newInputStream(Paths.get("stubs/backend/data/backend-data.json"));
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return reader.fromJson(r, Shapes.Data.class);
        }
    }

    /** An answer: status, content type and body. */
    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** An uploaded file part. */
    private static final class Part {
        String fileName;
        String type;
        byte[] bytes;
    }

    /** A request: method, path, query and form fields in one map, file parts, token header. */
    private static final class Request {
        String method;
        String path;
        final Map<String, String> p = new HashMap<String, String>();
        final Map<String, Part> files = new HashMap<String, Part>();
        String token;

        String p(String name) {
            return p.get(name);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Request r = read(ex);
            synchronized (store) {
                store.tick();
                reply = route(r);
            }
        } catch (Store.ApiError e) {
            reply = error(e.status, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = error(500, "服务器错误");
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Request read(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        r.token = ex.getRequestHeaders().getFirst("token");
        parseForm(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.p);
        } else if (type != null && type.startsWith("multipart/")) {
            parseMultipart(type, body, r);
        }
        return r;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Text parts go to r.p, parts with a file name to r.files. */
    private static void parseMultipart(String type, byte[] body, Request r) {
        String boundary = null;
        for (String param : type.split(";")) {
            param = param.trim();
            if (param.startsWith("boundary=")) {
                boundary = param.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentEnd = next - 2; // CRLF before the next delimiter
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, contentEnd));
            String name = null;
            String fileName = null;
            String partType = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = headerParam(line, "name");
                    fileName = headerParam(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    partType = line.substring(13).trim();
                }
            }
            if (name != null) {
                if (fileName != null) {
                    Part part = new Part();
                    part.fileName = fileName;
                    part.type = partType;
                    part.bytes = content;
                    r.files.put(name, part);
                } else {
                    r.p.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String header, String name) {
        for (String param : header.split(";")) {
            param = param.trim();
            if (param.startsWith(name + "=")) {
                return param.substring(name.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private Reply json(Object o) {
        return json(200, o);
    }

    private Reply json(int status, Object o) {
        return new Reply(status, "application/json; charset=UTF-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply text(String s) {
        return new Reply(200, "text/plain; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private Reply error(int status, String message) {
        Map<String, String> body = new HashMap<String, String>();
        body.put("error", message);
        return json(status, body);
    }

    private Reply route(Request r) {
        String path = r.path;
        boolean get = "GET".equals(r.method);
        if (get && path.equals("/base_url")) {
            Shapes.BaseUrl b = new Shapes.BaseUrl();
            b.app_api_host = url + "/api";
            b.static_file_host = url + "/static";
            return json(b);
        }
        if (get && path.startsWith("/static/")) {
            String name = path.substring("/static/".length());
            byte[] bytes = store.files.get(name);
            return bytes != null ? new Reply(200, store.fileTypes.get(name), bytes)
                    : new Reply(200, "image/png", png(name));
        }
        if (!path.startsWith("/api/")) {
            return error(404, "接口不存在");
        }
        String api = path.substring(4);
        if (get && api.startsWith("/banner/")) {
            return bannerPage(api.substring("/banner/".length()));
        }
        if (get && api.equals("/public/upload/package/xzj.apk")) {
            // An empty zip archive stands for the update package.
            byte[] apk = new byte[22];
            apk[0] = 'P';
            apk[1] = 'K';
            apk[2] = 5;
            apk[3] = 6;
            return new Reply(200, "application/vnd.android.package-archive", apk);
        }
        Store s = store;
        switch (r.method + " " + api) {
            // account
            case "POST /login":
                return json(s.login(r.p("phone"), r.p("password"), r.p("user_type")));
            case "POST /sms/apply":
                return text(s.applySms(r.p("phone")));
            case "POST /sms/verify":
                return text(s.verifySms(r.p("phone"), r.p("code")));
            case "POST /register":
                return json(s.register(r.p("phone"), r.p("password"), r.p("code")));
            case "POST /password/forget":
                return json(s.forgetPassword(r.p("phone"), r.p("password"), r.p("code"), r.p("user_type")));
            case "POST /password/update":
                return json(s.updatePassword(r.token, r.p("phone"), r.p("password"), r.p("code")));
            // misc
            case "POST /first_download":
                return text(s.firstDownload(r.p("type")));
            case "GET /banners":
                return json(s.data.banners);
            case "GET /myinfo":
                return json(s.account(r.token).info);
            case "POST /myinfo": {
                Store.Account a = s.account(r.token);
                Part photo = r.files.get("myphoto");
                String name = null;
                if (photo != null) {
                    name = s.photoName(a, photo.fileName);
                    s.files.put(name, photo.bytes);
                    s.fileTypes.put(name, photo.type == null ? "image/png" : photo.type);
                }
                return json(s.saveProfile(a, r.p, name));
            }
            case "GET /version": {
                Shapes.Version v = new Shapes.Version();
                v.user_version = s.data.version;
                return json(v);
            }
            case "POST /feedback":
                return text(s.feedback(s.accountOrNull(r.token), r.p("content")));
            case "GET /coupons":
                return json(s.coupons(s.account(r.token), r.p("type")));
            case "GET /districts":
                return json(s.districts(r.p("parent_id")));
            // projects and technicians
            case "GET /projects":
                return json(s.projects(r.p("category")));
            case "GET /projects/detail":
                return json(s.projectDetail(r.p("id"), s.accountOrNull(r.token)));
            case "GET /workers":
                return json(s.workers(r.p, s.accountOrNull(r.token)));
            case "GET /workers/detail":
                return json(s.workerDetail(r.p("id"), s.accountOrNull(r.token)));
            case "GET /workers/top":
                return json(s.ranking(r.p("category"), s.accountOrNull(r.token)));
            case "GET /workers/busy_time":
                return json(s.busyTime(r.p("id")));
            case "GET /comments":
                return json(s.comments(r.p("technician_id")));
            // orders
            case "GET /orders":
                return json(s.orders(s.account(r.token), r.p("type")));
            case "GET /orders/detail":
                return json(s.orderDetail(s.account(r.token), r.p("order_no")));
            case "POST /orders":
                return json(s.book(s.customer(r.token), r.p));
            case "POST /orders/pay":
                return json(s.pay(s.customer(r.token), r.p("order_id"), r.p("coupon_id")));
            case "POST /pay_notify":
                return text(s.payNotify(r.p("order_id")));
            case "POST /orders/cancel":
                return text(s.cancel(s.customer(r.token), r.p("order_no"), r.p("reason")));
            case "POST /orders/finish":
                return text(s.finish(s.customer(r.token), r.p("order_no")));
            case "POST /orders/delete":
                return text(s.delete(s.customer(r.token), r.p("order_no")));
            case "POST /orders/rate":
                return text(s.rate(s.customer(r.token), r.p));
            // technician app
            case "POST /jishi/orders/progress":
                return text(s.progress(s.technician(r.token), r.p("order_no"), r.p("progress")));
            case "GET /jishi/projects":
                return json(s.techProjects(s.technician(r.token), r.p("category")));
            case "GET /jishi/comments":
                return json(s.comments(s.technician(r.token).id));
            case "GET /jishi/user_projects":
                return json(s.servedProjects(s.technician(r.token), r.p("user_id")));
            case "POST /jishi/recovers":
                return text(s.saveRecovers(s.technician(r.token), r.p));
            case "GET /jishi/calendar/month":
                return json(s.monthCalendar(s.technician(r.token), r.p("month")));
            case "POST /jishi/vacation/add":
                return text(s.addVacation(s.technician(r.token), r.p("days")));
            case "POST /jishi/vacation/cancel":
                return text(s.cancelVacation(s.technician(r.token), r.p("days")));
            case "GET /jishi/calendar/day":
                return json(s.dayCalendar(s.technician(r.token), r.p("date")));
            case "POST /jishi/hour_vacation/add":
                return text(s.addHourVacation(s.technician(r.token), r.p("vacation")));
            case "POST /jishi/hour_vacation/cancel":
                return text(s.cancelHourVacation(s.technician(r.token), r.p("vacation")));
            // addresses
            case "GET /addresses":
                return json(s.account(r.token).addresses);
            case "POST /addresses/add":
                return json(s.addAddress(s.account(r.token), r.p("address")));
            case "POST /addresses/update":
                return json(s.updateAddress(s.account(r.token), r.p("id"), r.p("address")));
            case "POST /addresses/default":
                return json(s.defaultAddress(s.account(r.token), r.p("id")));
            case "POST /addresses/delete":
                return json(s.deleteAddress(s.account(r.token), r.p("id")));
            default:
                return error(404, "接口不存在");
        }
    }

    /** The page a banner opens (RecycleShowWebFragment loads /api/banner/<id>). */
    private Reply bannerPage(String id) {
        for (Shapes.Banner b : store.data.banners) {
            if (b.id.equals(id)) {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + b.title
                        + "</title></head><body><h2>" + b.title + "</h2><img src=\"" + url + "/static/"
                        + b.img_url + "\" width=\"100%\"><p>" + b.content + "</p></body></html>";
                return new Reply(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new Reply(404, "text/html; charset=UTF-8",
                "<html><body>页面不存在</body></html>".getBytes(StandardCharsets.UTF_8));
    }

    /** A 64x64 PNG of one colour, which follows name. */
    static byte[] png(String name) {
        int hash = name.hashCode();
        int red = 64 + (hash & 0x7f);
        int green = 64 + ((hash >> 8) & 0x7f);
        int blue = 64 + ((hash >> 16) & 0x7f);
        int size = 64;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < size; x++) {
                raw.write(red);
                raw.write(green);
                raw.write(blue);
            }
        }
        try {
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
                raw.writeTo(z);
            }
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(size);
            h.writeInt(size);
            h.write(new byte[] {8, 2, 0, 0, 0}); // 8 bits, RGB
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 137, 'P', 'N', 'G', '\r', '\n', 26, '\n'});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", idat.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
