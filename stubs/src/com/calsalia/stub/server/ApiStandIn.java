/*
 * Stand-in for the app's API server (the backend at NetUrl.DEV_URL, ".../turbo-biz-edge-prod/biz/"): a small
 * loopback HTTP server (JDK HttpServer on 127.0.0.1, free port) answering every path the app calls in the envelope
 * the app parses (ApiResponse: code "200" = success, message, data). Data comes from the data file
 * stubs/resources/api-standin.json (one entry per path, matched by path suffix); a handful of stateful handlers keep
 * in memory what the app changes (SMS codes, login and tokens, chosen role, registration, invitations, schedules,
 * statements, notices, device sign-in/out, push reports). start() sets the system property "turbo.baseUrl".
 */
package com.calsalia.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class ApiStandIn {

    /** The base path of NetUrl.DEV_URL; relative paths live under it, paths with a leading '/' at the host root. */
    public static final String BASE_PATH = "/turbo-biz-edge-prod/biz/";
    public static final String SUCCESS_CODE = "200";
    public static final String BASE_URL_PROPERTY = "turbo.baseUrl";
    private static final String DATA_RESOURCE = "api-standin.json";

    /** One request as received: method, path with query, body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String body;
        public final String authorization;

        Request(String method, String path, String body, String authorization) {
            this.method = method;
            this.path = path;
            this.body = body;
            this.authorization = authorization;
        }

        @Override
        public String toString() {
            return method + " " + path + (body.isEmpty() ? "" : " " + body);
        }
    }

    private static final Object LOCK = new Object();
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static HttpServer server;
    private static ExecutorService executor;
    private static String root;
    private static String baseUrl;

    // ---- data file and state (guarded by LOCK) ----
    private static JsonObject data;
    private static final List<Request> requests = new ArrayList<>();
    private static final Map<String, JsonObject> users = new LinkedHashMap<>();          // mobile -> user
    private static final Map<String, Sms> smsById = new HashMap<>();
    private static final Map<String, Session> byAccess = new HashMap<>();
    private static final Map<String, Session> byRefresh = new HashMap<>();
    private static final Map<String, String> oneKeyNumbers = new HashMap<>();           // carrier token -> mobile
    private static final List<JsonObject> invitations = new ArrayList<>();
    private static final List<JsonObject> schedules = new ArrayList<>();
    private static final Map<String, JsonObject> statements = new LinkedHashMap<>();    // reconciliationNo -> statement
    private static final List<JsonObject> notices = new ArrayList<>();
    private static final List<JsonObject> deviceEvents = new ArrayList<>();
    private static final List<JsonObject> pushRegistrations = new ArrayList<>();
    private static final List<JsonObject> pushReadReports = new ArrayList<>();
    private static final Map<String, String[]> failures = new HashMap<>();              // path suffix -> code, message
    private static Session lastSession;
    private static Integer unreadCountOverride;
    private static String fixedSmsCode;
    private static String lastSmsCode;
    private static String lastSmsId;
    private static boolean requireAuth;
    private static int nextUserId;
    private static int nextInvitationId;
    private static int statementSeq;

    private static final class Sms {
        String mobile;
        String code;
        int failures;
    }

    private static final class Session {
        String mobile;
        String role;
        String access;
        String refresh;
    }

    private static final class ApiError extends RuntimeException {
        final String code;

        ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private ApiStandIn() {
    }

    // =====================================================================================================
    // Static API for the start and the tests
    // =====================================================================================================

    /** Starts the server (once) and returns the base URL; also sets the system property turbo.baseUrl. */
    public static String start() {
        synchronized (LOCK) {
            if (server == null) {
                try {
                    server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
                    server.createContext("/", ApiStandIn::serve);
                    executor = Executors.newSingleThreadExecutor(r -> {
                        Thread t = new Thread(r, "api-standin");
                        t.setDaemon(true);
                        return t;
                    });
                    server.setExecutor(executor);
                    server.start();
                } catch (IOException e) {
                    throw new IllegalStateException("API stand-in could not start", e);
                }
                root = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
                baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + BASE_PATH;
                load();
            }
            System.setProperty(BASE_URL_PROPERTY, baseUrl);
            return baseUrl;
        }
    }

    /** Stops the server; the state is kept until reset(). */
    public static void stop() {
        synchronized (LOCK) {
            if (server != null) {
                server.stop(0);
                executor.shutdownNow();
                server = null;
                executor = null;
            }
        }
    }

    public static String baseUrl() {
        synchronized (LOCK) {
            return baseUrl;
        }
    }

    /** The host root URL, e.g. http://127.0.0.1:PORT/ (paths with a leading '/' resolve against it). */
    public static String rootUrl() {
        synchronized (LOCK) {
            return root;
        }
    }

    /** Requests received so far, in order. */
    public static List<Request> requests() {
        synchronized (LOCK) {
            return new ArrayList<>(requests);
        }
    }

    /** Requests whose path (without query) ends with the given suffix. */
    public static List<Request> requests(String pathSuffix) {
        List<Request> out = new ArrayList<>();
        String s = trimSlashes(pathSuffix);
        for (Request r : requests()) {
            String p = r.path.contains("?") ? r.path.substring(0, r.path.indexOf('?')) : r.path;
            if (trimSlashes(p).endsWith(s)) {
                out.add(r);
            }
        }
        return out;
    }

    /** Back to the data file's state: no sessions, no issued codes, no records. */
    public static void reset() {
        synchronized (LOCK) {
            load();
        }
    }

    /** Every SMS code issued from now on is this one (null: random six digits again). */
    public static void setSmsCode(String code) {
        synchronized (LOCK) {
            fixedSmsCode = code;
        }
    }

    public static String lastSmsCode() {
        synchronized (LOCK) {
            return lastSmsCode;
        }
    }

    public static String lastSmsId() {
        synchronized (LOCK) {
            return lastSmsId;
        }
    }

    /** Makes refreshToken a valid refresh token of the user with this mobile (created if new), with role roleCode. */
    public static void seedRefreshToken(String refreshToken, String mobile, String roleCode) {
        synchronized (LOCK) {
            Session s = newSession(user(mobile, true), roleCode);
            byRefresh.remove(s.refresh);
            s.refresh = refreshToken;
            byRefresh.put(refreshToken, s);
        }
    }

    /** Makes accessToken a valid access token of the user with this mobile (created if new), with role roleCode. */
    public static void seedAccessToken(String accessToken, String mobile, String roleCode) {
        synchronized (LOCK) {
            Session s = newSession(user(mobile, true), roleCode);
            byAccess.remove(s.access);
            s.access = accessToken;
            byAccess.put(accessToken, s);
        }
    }

    /** Total unread message count answered to the app (null: counted from the notices). */
    public static void setUnreadCount(Integer count) {
        synchronized (LOCK) {
            unreadCountOverride = count;
        }
    }

    /** Adds a pending invitation for the mobile into role roleCode; returns its id. */
    public static int addPendingInvitation(String mobile, String roleCode) {
        synchronized (LOCK) {
            JsonObject inv = template(data.get("invitationTemplate"), new Call()).getAsJsonObject();
            JsonObject role = roleTemplate(roleCode);
            int id = nextInvitationId++;
            inv.addProperty("id", id);
            inv.addProperty("mobile", mobile);
            inv.addProperty("acceptStatus", false);
            inv.addProperty("roleCode", roleCode);
            inv.addProperty("roleId", role.get("roleId").getAsInt());
            inv.addProperty("roleName", str(role, "roleName"));
            invitations.add(inv);
            return id;
        }
    }

    /** The carrier one-key login token that stands for this mobile (the carrier stand-in hands out the token). */
    public static void setOneKeyNumber(String carrierToken, String mobile) {
        synchronized (LOCK) {
            oneKeyNumbers.put(carrierToken, mobile);
        }
    }

    /** When on, calls that need a user answer code "401" unless they carry a known "Bearer" access token. */
    public static void setRequireAuth(boolean on) {
        synchronized (LOCK) {
            requireAuth = on;
        }
    }

    /** Answers the given code and message for every path ending with pathSuffix (code null: clear). */
    public static void setFailure(String pathSuffix, String code, String message) {
        synchronized (LOCK) {
            if (code == null) {
                failures.remove(trimSlashes(pathSuffix));
            } else {
                failures.put(trimSlashes(pathSuffix), new String[]{code, message});
            }
        }
    }

    /** The role code of the latest session of the user with this mobile (null if none chosen). */
    public static String chosenRole(String mobile) {
        synchronized (LOCK) {
            return lastSession != null && lastSession.mobile.equals(mobile) ? lastSession.role : null;
        }
    }

    /** The user as the server keeps it (userId, mobile, realName, roles, registration, ...), or null. */
    public static JsonObject user(String mobile) {
        synchronized (LOCK) {
            JsonObject u = users.get(mobile);
            return u == null ? null : u.deepCopy();
        }
    }

    /** The CP schedule with this processScheduleId, or null. */
    public static JsonObject schedule(int processScheduleId) {
        synchronized (LOCK) {
            JsonObject s = findSchedule(processScheduleId);
            return s == null ? null : s.deepCopy();
        }
    }

    /** The statement with this reconciliationNo (accountStatus, workerUserId, cpUserId), or null. */
    public static JsonObject statement(String reconciliationNo) {
        synchronized (LOCK) {
            JsonObject s = statements.get(reconciliationNo);
            return s == null ? null : s.deepCopy();
        }
    }

    /** Adds an open notice of messageKind (1 待办任务, 2 风险, 3 通知) with this title and content; returns its id. */
    public static int addNotice(int messageKind, String title, String content) {
        synchronized (LOCK) {
            int id = 900;
            for (JsonObject n : notices) {
                id = Math.max(id, n.get("id").getAsInt() + 1);
            }
            JsonObject n = new JsonObject();
            n.addProperty("id", id);
            n.addProperty("messageKind", messageKind);
            n.addProperty("readStatus", 0);
            n.addProperty("dealStatus", 0);
            n.addProperty("title", title);
            n.addProperty("content", content);
            n.addProperty("createTime", LocalDateTime.now().format(TIME));
            n.add("extMap", new JsonObject());
            n.add("extCfg", new JsonArray());
            notices.add(n);
            return id;
        }
    }

    /** Removes every notice of messageKind (1 待办任务, 2 风险, 3 通知). */
    public static void clearNotices(int messageKind) {
        synchronized (LOCK) {
            notices.removeIf(n -> n.get("messageKind").getAsInt() == messageKind);
        }
    }

    /** The notice with this id (readStatus, dealStatus, ...), or null. */
    public static JsonObject notice(int id) {
        synchronized (LOCK) {
            JsonObject n = findNotice(id);
            return n == null ? null : n.deepCopy();
        }
    }

    /** Device sign-in/sign-out events: {action: "signIn"|"signOut", userId, deviceId, ...}. */
    public static List<JsonObject> deviceEvents() {
        return copies(deviceEvents);
    }

    /** Push registration reports (loginStatus "1" login, "2" logout). */
    public static List<JsonObject> pushRegistrations() {
        return copies(pushRegistrations);
    }

    /** Push message read reports (messagePushId, viewStatus, ...). */
    public static List<JsonObject> pushReadReports() {
        return copies(pushReadReports);
    }

    // =====================================================================================================
    // Data file
    // =====================================================================================================

    private static void load() {
        data = JsonParser.parseString(readDataFile()).getAsJsonObject();
        Call now = new Call();
        requests.clear();
        users.clear();
        smsById.clear();
        byAccess.clear();
        byRefresh.clear();
        oneKeyNumbers.clear();
        invitations.clear();
        schedules.clear();
        statements.clear();
        notices.clear();
        deviceEvents.clear();
        pushRegistrations.clear();
        pushReadReports.clear();
        failures.clear();
        lastSession = null;
        unreadCountOverride = null;
        fixedSmsCode = null;
        lastSmsCode = null;
        lastSmsId = null;
        requireAuth = false;
        nextUserId = 10100;
        nextInvitationId = 9001;
        statementSeq = 1;
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            users.put(str(u, "mobile"), u);
        }
        for (JsonElement e : data.getAsJsonArray("invitations")) {
            invitations.add(template(e, now).getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("processSchedules")) {
            schedules.add(template(e, now).getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("statements")) {
            JsonObject s = template(e, now).getAsJsonObject();
            statements.put(str(s, "reconciliationNo"), s);
        }
        for (JsonElement e : data.getAsJsonArray("notices")) {
            notices.add(template(e, now).getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("oneKeyNumbers").entrySet()) {
            oneKeyNumbers.put(e.getKey(), e.getValue().getAsString());
        }
    }

    private static String readDataFile() {
        try {
            String path = System.getProperty("turbo.apiStandIn.data");
            if (path != null) {
                return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
            }
            InputStream in = ApiStandIn.class.getClassLoader().getResourceAsStream(DATA_RESOURCE);
            if (in == null) {
                File f = new File("stubs/resources/" + DATA_RESOURCE);
                return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            }
            try (InputStream s = in) {
                return new String(readAll(s), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException("API stand-in data file not found: " + DATA_RESOURCE, e);
        }
    }

    // =====================================================================================================
    // HTTP
    // =====================================================================================================

    private static final class Call {
        String method;
        String path;                       // relative to the base path (or the host root), no leading '/'
        String[] segs;
        Map<String, String> query = new HashMap<>();
        Map<String, String> form = new HashMap<>();
        JsonObject json = new JsonObject();
        String token;                      // bearer token or null
        Map<String, String> vars = new HashMap<>();

        String param(String k) {
            if (query.containsKey(k)) {
                return query.get(k);
            }
            if (form.containsKey(k)) {
                return form.get(k);
            }
            JsonElement e = json.get(k);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        String rawPath = ex.getRequestURI().getRawPath();
        String rawQuery = ex.getRequestURI().getRawQuery();
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        int status = 200;
        String out;
        byte[] bytes = null;
        String type = "application/json; charset=utf-8";
        synchronized (LOCK) {
            requests.add(new Request(ex.getRequestMethod(), rawPath + (rawQuery == null ? "" : "?" + rawQuery), body, auth));
            String path = decode(rawPath);
            if (path.startsWith("/h5/")) {
                type = "text/html; charset=utf-8";
                out = page(path);
            } else if (path.startsWith("/static/")) {
                type = "image/png";
                out = "";
                bytes = image(path);
            } else {
                Call c = new Call();
                c.method = ex.getRequestMethod();
                c.path = path.startsWith(BASE_PATH) ? path.substring(BASE_PATH.length()) : trimSlashes(path);
                c.path = trimSlashes(c.path);
                c.segs = c.path.split("/");
                c.query = parseForm(rawQuery);
                String ct = ex.getRequestHeaders().getFirst("Content-Type");
                if (ct != null && ct.contains("x-www-form-urlencoded")) {
                    c.form = parseForm(body);
                } else if (body.trim().startsWith("{")) {
                    try {
                        c.json = JsonParser.parseString(body).getAsJsonObject();
                    } catch (RuntimeException ignored) {
                        c.json = new JsonObject();
                    }
                }
                if (auth != null && auth.startsWith("Bearer ") && auth.length() > 7) {
                    c.token = auth.substring(7).trim();
                }
                try {
                    out = envelope(SUCCESS_CODE, "success", dispatch(c));
                } catch (ApiError e) {
                    if ("404".equals(e.code)) {
                        status = 404;
                    }
                    out = envelope(e.code, e.getMessage(), JsonNull.INSTANCE);
                } catch (RuntimeException e) {
                    status = 500;
                    out = envelope("500", "服务器内部错误: " + e, JsonNull.INSTANCE);
                }
            }
        }
        if (bytes == null) {
            bytes = out.getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String envelope(String code, String message, JsonElement payload) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", payload == null ? JsonNull.INSTANCE : payload);
        o.add("extraCode", JsonNull.INSTANCE);
        o.add("extraMessage", JsonNull.INSTANCE);
        return GSON.toJson(o);
    }

    /** A plain page for the H5 links the data file names (${root}h5/...). */
    private static String page(String path) {
        String name = path.substring("/h5/".length());
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h3>"
                + name + "</h3><p>友工有钱 H5</p></body></html>";
    }

    /** A plain one-colour picture for the image links the data file names (${root}static/...). */
    private static byte[] image(String path) {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x3A7BD5 ^ (path.hashCode() & 0x3F3F3F);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // =====================================================================================================
    // Routing: stateful handlers first, then the data file; both matched by path suffix
    // =====================================================================================================

    private interface Handler {
        JsonElement handle(Call c, JsonElement fileData);
    }

    private static final Map<String, Handler> HANDLERS = new LinkedHashMap<>();

    static {
        HANDLERS.put("v1/login/action/sendAuthCode", ApiStandIn::sendAuthCode);
        HANDLERS.put("v1/login/authentication/mobile", ApiStandIn::loginByAuthCode);
        HANDLERS.put("v1/login/action/oneClickLogin", ApiStandIn::oneClickLogin);
        HANDLERS.put("v1/login/authentication/userpass", ApiStandIn::loginByPassword);
        HANDLERS.put("v1/login/refreshAccessToken", ApiStandIn::refreshToken);
        HANDLERS.put("v1/roles/action/findRolesWithoutTenants", ApiStandIn::roles);
        HANDLERS.put("v1/roles/action/generateTokenForRole", ApiStandIn::selectRole);
        HANDLERS.put("v1/register/action/registerForC", ApiStandIn::register);
        HANDLERS.put("v1/register/action/cPlusAuth", (c, d) -> new JsonPrimitive(hasRole(currentUser(c), "CP")));
        HANDLERS.put("v1/users/action/getCurrentUser", ApiStandIn::currentUserInfo);
        HANDLERS.put("v1/devices/actions/signIn", ApiStandIn::deviceSign);
        HANDLERS.put("v1/devices/actions/signin", ApiStandIn::deviceSign);
        HANDLERS.put("v1/messagePush/saveOrUpdateMessagePushDevice", (c, d) -> record(pushRegistrations, c));
        HANDLERS.put("v1/messagePush/updateMessagePushRecord", (c, d) -> record(pushReadReports, c));
        HANDLERS.put("v1/addressBook/getInvitationByMobile", ApiStandIn::invitation);
        HANDLERS.put("v1/addressBook/action/acceptInvitation/byApp", ApiStandIn::acceptInvitation);
        HANDLERS.put("v1/processSchedule/queryProcessScheduleList4Cp", ApiStandIn::scheduleList);
        HANDLERS.put("v1/processSchedule/confirmProcessSchedule", ApiStandIn::confirmSchedule);
        HANDLERS.put("v1/workSchedule/workerScheduleCalendar", ApiStandIn::workerCalendar);
        HANDLERS.put("v1/workSchedule/workerSchedules4GivenDay", ApiStandIn::workerDay);
        HANDLERS.put("v1/accountBook/action/getAccountBookStatisticsForCPlus", ApiStandIn::cpAccountBook);
        HANDLERS.put("v1/accountBook/action/getAccountBookStatisticsQueryConditionForCPlus", ApiStandIn::cpAccountFilter);
        HANDLERS.put("v1/accountBook/action/getAccountBookStatisticsForC", ApiStandIn::cAccountBook);
        HANDLERS.put("v1/accountBook/action/sendReconciliationThenReconcileForCPlus", ApiStandIn::cpSendOrCheck);
        HANDLERS.put("v1/accountBook/action/withdrawSendForCPlus", ApiStandIn::cpWithdraw);
        HANDLERS.put("v1/accountBook/action/sendReconciliationThenReconcileForC", ApiStandIn::cSend);
        HANDLERS.put("v1/noticeCenter/action/getNoticeTotalCountByCurrUser", ApiStandIn::unreadTotal);
        HANDLERS.put("v1/noticeCenter/action/getNoticeCountByCurrUser", ApiStandIn::noticeCount);
        HANDLERS.put("v1/noticeCenter/action/paginateNotices/{messageKind}/{earliestUnreadFlag}", ApiStandIn::noticePage);
        HANDLERS.put("v1/noticeCenter/action/getNoticeById/{id}", ApiStandIn::noticeById);
        HANDLERS.put("v1/noticeCenter/action/batchUpdNoticeRecords", ApiStandIn::updateNotices);
    }

    private static JsonElement dispatch(Call c) {
        for (Map.Entry<String, String[]> f : failures.entrySet()) {
            if (c.path.endsWith(f.getKey())) {
                throw new ApiError(f.getValue()[0], f.getValue()[1]);
            }
        }
        JsonObject routes = data.getAsJsonObject("routes");
        String routeKey = best(routes.keySet(), c.segs);
        String handlerKey = best(HANDLERS.keySet(), c.segs);
        if (routeKey == null && handlerKey == null) {
            throw new ApiError("404", "接口不存在: " + c.path);
        }
        JsonElement fileData = null;
        if (routeKey != null) {
            c.vars.putAll(match(routeKey, c.segs));
            fileData = template(byRole(routes.get(routeKey), c), c);
        }
        if (handlerKey != null) {
            c.vars.putAll(match(handlerKey, c.segs));
            return HANDLERS.get(handlerKey).handle(c, fileData);
        }
        return fileData;
    }

    /** The longest key whose segments match the end of the request's segments ({name} matches any segment). */
    private static String best(Iterable<String> keys, String[] segs) {
        String best = null;
        int bestLen = -1;
        for (String k : keys) {
            Map<String, String> m = match(k, segs);
            int len = trimSlashes(k).split("/").length;
            if (m != null && len > bestLen) {
                best = k;
                bestLen = len;
            }
        }
        return best;
    }

    private static Map<String, String> match(String key, String[] segs) {
        String[] ks = trimSlashes(key).split("/");
        if (ks.length > segs.length) {
            return null;
        }
        int off = segs.length - ks.length;
        Map<String, String> vars = new HashMap<>();
        for (int i = 0; i < ks.length; i++) {
            if (ks[i].startsWith("{") && ks[i].endsWith("}")) {
                vars.put(ks[i].substring(1, ks[i].length() - 1), segs[off + i]);
            } else if (!ks[i].equals(segs[off + i])) {
                return null;
            }
        }
        return vars;
    }

    /** An entry {"$byRole": {"C": .., "CP": .., "*": ..}} answers by the caller's chosen role. */
    private static JsonElement byRole(JsonElement e, Call c) {
        if (e != null && e.isJsonObject() && e.getAsJsonObject().has("$byRole")) {
            JsonObject m = e.getAsJsonObject().getAsJsonObject("$byRole");
            Session s = session(c);
            String role = s == null ? null : s.role;
            return role != null && m.has(role) ? m.get(role) : m.get("*");
        }
        return e;
    }

    /** Fills ${today}, ${now}, ${ym}, ${year}, ${month}, ${date}, ${root} in the data file's text. */
    private static JsonElement template(JsonElement e, Call c) {
        if (e == null) {
            return null;
        }
        String s = e.toString();
        if (!s.contains("${")) {
            return e.deepCopy();
        }
        YearMonth ym = yearMonth(c);
        String date = c.param("date");
        s = s.replace("${today}", LocalDate.now().format(DAY))
                .replace("${yesterday}", LocalDate.now().minusDays(1).format(DAY))
                .replace("${now}", LocalDateTime.now().format(TIME))
                .replace("${ym}", ym.toString())
                .replace("${year}", String.valueOf(ym.getYear()))
                .replace("${month}", String.valueOf(ym.getMonthValue()))
                .replace("${date}", date == null || date.isEmpty() ? LocalDate.now().format(DAY) : date)
                .replace("${root}", root == null ? "" : root);
        return JsonParser.parseString(s);
    }

    private static YearMonth yearMonth(Call c) {
        for (String k : new String[]{"yearMonth", "ym"}) {
            String v = c.param(k);
            if (v != null && v.length() >= 7) {
                try {
                    return YearMonth.parse(v.substring(0, 7).replace('.', '-'));
                } catch (RuntimeException ignored) {
                    // fall through
                }
            }
        }
        return YearMonth.now();
    }

    // =====================================================================================================
    // Login, tokens, roles, registration
    // =====================================================================================================

    private static JsonElement sendAuthCode(Call c, JsonElement d) {
        String field = c.param("mobile");
        if (field == null || field.isEmpty()) {
            throw new ApiError("10001", "手机号不能为空");
        }
        String mobile = decryptMobile(field);
        if (mobile != null && !mobile.matches("1\\d{10}")) {
            throw new ApiError("10001", "请输入正确的手机号码");
        }
        Sms sms = new Sms();
        sms.mobile = mobile;
        sms.code = fixedSmsCode != null ? fixedSmsCode : String.format("%06d", RANDOM.nextInt(1000000));
        String smsId = "sms" + hex(8);
        smsById.put(smsId, sms);
        lastSmsCode = sms.code;
        lastSmsId = smsId;
        System.out.println("[api-standin] 短信验证码 " + (mobile == null ? "" : mobile) + ": " + sms.code);
        return new JsonPrimitive(smsId);
    }

    private static JsonElement loginByAuthCode(Call c, JsonElement d) {
        String mobile = c.param("mobile");
        String code = c.param("authCode");
        Sms sms = smsById.get(c.param("smsId"));
        if (sms == null) {
            throw new ApiError("10001", "验证码已失效，请重新获取");
        }
        if (sms.failures >= 5) {
            throw new ApiError("429", "验证码错误次数过多，您的账户已锁定，请1小时后重试");
        }
        if (mobile == null || !mobile.matches("1\\d{10}") || (sms.mobile != null && !sms.mobile.equals(mobile))) {
            throw new ApiError("10001", "手机号与验证码不匹配");
        }
        if (code == null || !code.equals(sms.code)) {
            sms.failures++;
            if (sms.failures >= 5) {
                throw new ApiError("429", "验证码错误次数过多，您的账户已锁定，请1小时后重试");
            }
            throw new ApiError("10001", "验证码错误");
        }
        smsById.remove(c.param("smsId"));
        return login(mobile);
    }

    private static JsonElement oneClickLogin(Call c, JsonElement d) {
        String mobile = oneKeyNumbers.get(c.param("accessToken"));
        if (mobile == null) {
            throw new ApiError("10002", "一键登录失败，请使用验证码登录");
        }
        return login(mobile);
    }

    private static JsonElement loginByPassword(Call c, JsonElement d) {
        String name = c.param("username") != null ? c.param("username") : c.param("mobile");
        String password = c.param("password");
        for (JsonObject u : users.values()) {
            if ((str(u, "mobile").equals(name) || str(u, "username").equals(name))
                    && u.has("password") && str(u, "password").equals(password)) {
                return login(str(u, "mobile"));
            }
        }
        throw new ApiError("10003", "用户名或密码错误");
    }

    private static JsonElement login(String mobile) {
        JsonObject u = user(mobile, true);
        boolean first = u.getAsJsonArray("roles").size() == 0;
        Session s = newSession(u, null);
        return loginInfo(u, s, first);
    }

    private static JsonElement refreshToken(Call c, JsonElement d) {
        Session s = byRefresh.remove(c.param("refreshToken") == null ? "" : c.param("refreshToken"));
        if (s == null) {
            throw new ApiError("401", "登录已过期，请重新登录");
        }
        byAccess.remove(s.access);
        Session n = newSession(users.get(s.mobile), s.role);
        return loginInfo(users.get(s.mobile), n, false);
    }

    private static JsonElement roles(Call c, JsonElement d) {
        Session s = requireSession(c);
        JsonArray out = new JsonArray();
        for (JsonElement r : users.get(s.mobile).getAsJsonArray("roles")) {
            JsonObject role = roleTemplate(r.getAsString());
            role.addProperty("selected", r.getAsString().equals(s.role));
            out.add(role);
        }
        return out;
    }

    private static JsonElement selectRole(Call c, JsonElement d) {
        Session s = requireSession(c);
        JsonObject u = users.get(s.mobile);
        String roleId = c.param("roleId");
        String tenantId = c.param("tenantId");
        for (JsonElement r : u.getAsJsonArray("roles")) {
            JsonObject role = roleTemplate(r.getAsString());
            if (str(role, "roleId").equals(roleId) && (tenantId == null || str(role, "tenantId").equals(tenantId))) {
                endSession(s);
                return loginInfo(u, newSession(u, r.getAsString()), false);
            }
        }
        throw new ApiError("10004", "您没有该角色的权限");
    }

    private static JsonElement register(Call c, JsonElement d) {
        Session s = requireSession(c);
        JsonObject u = users.get(s.mobile);
        String role = c.param("generalRoleEnum");
        if (role == null || !data.getAsJsonObject("roles").has(role)) {
            throw new ApiError("10005", "请选择用户角色");
        }
        String realName = c.param("realName");
        if (realName == null || realName.trim().isEmpty()) {
            throw new ApiError("10006", "请填写真实姓名");
        }
        u.addProperty("realName", realName.trim());
        if (!hasRole(u, role)) {
            u.getAsJsonArray("roles").add(role);
        }
        JsonObject reg = u.has("registration") ? u.getAsJsonObject("registration") : new JsonObject();
        reg.add(role, c.json.deepCopy());
        u.add("registration", reg);
        endSession(s);
        return loginInfo(u, newSession(u, role), false);
    }

    private static JsonElement currentUserInfo(Call c, JsonElement d) {
        JsonObject u = currentUser(c);
        JsonObject o = new JsonObject();
        o.addProperty("id", u.get("userId").getAsInt());
        o.addProperty("mobile", str(u, "mobile"));
        o.addProperty("username", str(u, "username"));
        o.addProperty("realName", str(u, "realName"));
        o.addProperty("userType", str(u, "userType"));
        o.addProperty("verifiedFlag", u.has("verifiedFlag") ? u.get("verifiedFlag").getAsInt() : 0);
        return o;
    }

    /** With a bearer token this is a sign-in; without one (the app clears its token first) a sign-out. */
    private static JsonElement deviceSign(Call c, JsonElement d) {
        JsonObject ev = c.json.deepCopy();
        Session s = c.token == null ? null : byAccess.get(c.token);
        ev.addProperty("action", c.token == null ? "signOut" : "signIn");
        if (s != null) {
            ev.addProperty("userId", users.get(s.mobile).get("userId").getAsInt());
        }
        ev.addProperty("time", LocalDateTime.now().format(TIME));
        deviceEvents.add(ev);
        if (c.token == null && lastSession != null) {
            endSession(lastSession);
        }
        return ok(c.token == null ? "设备已退出" : "设备签到成功");
    }

    private static JsonElement record(List<JsonObject> list, Call c) {
        JsonObject o = c.json.deepCopy();
        o.addProperty("time", LocalDateTime.now().format(TIME));
        list.add(o);
        return ok("success");
    }

    /** The app parses these answers as ApiResponse<Any>, so the payload is itself an envelope. */
    private static JsonElement ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", SUCCESS_CODE);
        o.addProperty("message", message);
        o.add("data", JsonNull.INSTANCE);
        return o;
    }

    // ---- invitations ----

    private static JsonElement invitation(Call c, JsonElement d) {
        String mobile = c.param("mobile");
        if (mobile == null || mobile.isEmpty()) {
            mobile = currentUser(c).get("mobile").getAsString();
        }
        for (JsonObject inv : invitations) {
            if (mobile.equals(str(inv, "mobile")) && !inv.get("acceptStatus").getAsBoolean() && !inv.has("handled")) {
                return inv.deepCopy();
            }
        }
        return JsonNull.INSTANCE;
    }

    private static JsonElement acceptInvitation(Call c, JsonElement d) {
        Session s = requireSession(c);
        String id = c.param("invitationId");
        for (JsonObject inv : invitations) {
            if (str(inv, "id").equals(id) && str(inv, "mobile").equals(s.mobile)) {
                if (inv.has("handled")) {
                    throw new ApiError("10011", "该邀请已处理");
                }
                boolean accept = "true".equals(c.param("acceptStatus"));
                inv.addProperty("handled", accept ? "accepted" : "rejected");
                inv.addProperty("acceptStatus", accept);
                if (!accept) {
                    return JsonNull.INSTANCE;
                }
                JsonObject u = users.get(s.mobile);
                String role = str(inv, "roleCode");
                if (!hasRole(u, role)) {
                    u.getAsJsonArray("roles").add(role);
                }
                endSession(s);
                return loginInfo(u, newSession(u, role), false);
            }
        }
        throw new ApiError("10010", "邀请不存在");
    }

    // ---- sessions ----

    private static JsonObject user(String mobile, boolean create) {
        JsonObject u = users.get(mobile);
        if (u == null && create) {
            u = new JsonObject();
            u.addProperty("userId", nextUserId++);
            u.addProperty("mobile", mobile);
            u.addProperty("username", mobile);
            u.addProperty("realName", "");
            u.addProperty("userType", "C");
            u.addProperty("verifiedFlag", 0);
            u.add("roles", new JsonArray());
            users.put(mobile, u);
        }
        return u;
    }

    private static Session newSession(JsonObject u, String role) {
        Session s = new Session();
        s.mobile = str(u, "mobile");
        s.role = role;
        s.access = "at" + hex(16);
        s.refresh = "rt" + hex(16);
        byAccess.put(s.access, s);
        byRefresh.put(s.refresh, s);
        lastSession = s;
        return s;
    }

    private static void endSession(Session s) {
        byAccess.remove(s.access);
        byRefresh.remove(s.refresh);
        if (lastSession == s) {
            lastSession = null;
        }
    }

    /** The caller's session: by bearer token; without one (and unless auth is required) the latest login. */
    private static Session session(Call c) {
        if (c.token != null && byAccess.containsKey(c.token)) {
            return byAccess.get(c.token);
        }
        return requireAuth ? null : lastSession;
    }

    private static Session requireSession(Call c) {
        Session s = session(c);
        if (s == null) {
            throw new ApiError("401", "请先登录");
        }
        return s;
    }

    private static JsonObject currentUser(Call c) {
        return users.get(requireSession(c).mobile);
    }

    private static boolean hasRole(JsonObject u, String role) {
        for (JsonElement r : u.getAsJsonArray("roles")) {
            if (r.getAsString().equals(role)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject roleTemplate(String code) {
        JsonObject r = data.getAsJsonObject("roles").getAsJsonObject(code);
        if (r == null) {
            throw new ApiError("10005", "角色不存在: " + code);
        }
        return r.deepCopy();
    }

    /** LoginUserInfo as the app's bean names it. */
    private static JsonObject loginInfo(JsonObject u, Session s, boolean firstLogin) {
        JsonObject o = new JsonObject();
        o.addProperty("accessToken", s.access);
        o.addProperty("refreshToken", s.refresh);
        o.addProperty("firstLogin", firstLogin);
        o.addProperty("mobile", str(u, "mobile"));
        o.addProperty("userId", u.get("userId").getAsInt());
        o.addProperty("username", str(u, "username"));
        o.addProperty("realName", str(u, "realName"));
        JsonObject role = s.role == null ? null : roleTemplate(s.role);
        o.addProperty("roleCode", role == null ? "" : str(role, "roleCode"));
        o.addProperty("roleId", role == null ? 0 : role.get("roleId").getAsInt());
        o.addProperty("roleName", role == null ? "" : str(role, "roleName"));
        o.addProperty("tenantId", role == null ? 0 : role.get("tenantId").getAsInt());
        o.addProperty("tenantName", role == null ? "" : str(role, "tenantName"));
        o.addProperty("selectedRoleId", role == null ? 0 : role.get("roleId").getAsInt());
        o.addProperty("selectedTenantId", role == null ? 0 : role.get("tenantId").getAsInt());
        return o;
    }

    // =====================================================================================================
    // Schedules
    // =====================================================================================================

    private static JsonElement scheduleList(Call c, JsonElement d) {
        requireSession(c);
        return page(schedules, intParam(c, "pageNum", 1), intParam(c, "pageSize", 10));
    }

    /** confirmStatus 4 accepts (then "未开始"), 3 rejects with a reason; only status 1 (待确认) can change. */
    private static JsonElement confirmSchedule(Call c, JsonElement d) {
        requireSession(c);
        JsonObject s = findSchedule(intParam(c, "processScheduleId", -1));
        if (s == null) {
            throw new ApiError("10020", "档期不存在");
        }
        if (s.get("scheduleStatus").getAsInt() != 1) {
            throw new ApiError("10021", "该档期已处理");
        }
        int status = intParam(c, "confirmStatus", 0);
        String reason = c.param("rejectReason");
        if (status == 3) {
            if (reason == null || reason.trim().isEmpty()) {
                throw new ApiError("10022", "请填写拒绝理由");
            }
            s.addProperty("scheduleStatus", 3);
            s.addProperty("scheduleStatusDesc", "已驳回");
            s.addProperty("scheduleStatusEnum", "REJECTED");
            s.addProperty("rejectReason", reason.trim());
            s.addProperty("rejectTime", LocalDateTime.now().format(TIME));
        } else if (status == 4) {
            s.addProperty("scheduleStatus", 4);
            s.addProperty("scheduleStatusDesc", "未开始");
            s.addProperty("scheduleStatusEnum", "NOT_STARTED");
        } else {
            throw new ApiError("10023", "确认状态不正确");
        }
        s.add("processScheduleButtonEnumList", new JsonArray());
        return new JsonPrimitive(true);
    }

    private static JsonObject findSchedule(int id) {
        for (JsonObject s : schedules) {
            if (s.get("processScheduleId").getAsInt() == id) {
                return s;
            }
        }
        return null;
    }

    private static boolean isWorkDay(LocalDate day) {
        for (JsonElement w : data.getAsJsonArray("workerScheduleWeekdays")) {
            if (w.getAsInt() == day.getDayOfWeek().getValue()) {
                return true;
            }
        }
        return false;
    }

    /** Every day of the month; schedule days are the data file's weekdays, clocked in up to today. */
    private static JsonElement workerCalendar(Call c, JsonElement d) {
        requireSession(c);
        YearMonth ym = yearMonth(c);
        LocalDate today = LocalDate.now();
        JsonArray days = new JsonArray();
        for (int i = 1; i <= ym.lengthOfMonth(); i++) {
            LocalDate day = ym.atDay(i);
            JsonObject o = new JsonObject();
            o.addProperty("date", day.format(DAY));
            o.addProperty("ifScheduleDay", isWorkDay(day));
            o.addProperty("ifClockIn", isWorkDay(day) && !day.isAfter(today) ? 1 : 0);
            o.addProperty("currentDate", today.format(DAY));
            days.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("currentDate", today.format(DAY));
        o.add("scheduleStatuses", days);
        return o;
    }

    private static JsonElement workerDay(Call c, JsonElement d) {
        requireSession(c);
        String date = c.param("date");
        LocalDate day;
        try {
            day = LocalDate.parse(date);
        } catch (RuntimeException e) {
            throw new ApiError("10024", "日期格式不正确");
        }
        JsonArray out = new JsonArray();
        if (isWorkDay(day)) {
            for (JsonElement e : data.getAsJsonArray("workerSchedules")) {
                JsonObject o = template(e, c).getAsJsonObject();
                o.addProperty("date", day.format(DAY));
                o.addProperty("clockInStatus", day.isAfter(LocalDate.now()) ? 0 : o.get("clockInStatus").getAsInt());
                out.add(o);
            }
        }
        return out;
    }

    // =====================================================================================================
    // Account book statements: 1 待发送 -> (CP sends) 3 -> (worker sends) 4 -> (CP reconciles); withdraw 3 -> 1
    // =====================================================================================================

    private static JsonObject latestStatementOf(String key, String value) {
        JsonObject found = null;
        for (JsonObject s : statements.values()) {
            if (value != null && value.equals(str(s, key))) {
                found = s;
            }
        }
        return found;
    }

    private static JsonElement cpAccountBook(Call c, JsonElement d) {
        requireSession(c);
        JsonObject o = d.getAsJsonObject();
        String onlyUser = c.param("userId");
        JsonArray kept = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("workmateStatistics")) {
            JsonObject w = e.getAsJsonObject();
            if (onlyUser != null && !onlyUser.isEmpty() && !onlyUser.equals(str(w, "userId"))) {
                continue;
            }
            JsonObject s = latestStatementOf("workerUserId", str(w, "userId"));
            if (s != null) {
                w.addProperty("accountStatus", str(s, "accountStatus"));
                w.addProperty("reconciliationNo", str(s, "reconciliationNo"));
            }
            kept.add(w);
        }
        o.add("workmateStatistics", kept);
        return o;
    }

    /** The filter options of the data file for the asked range (startDate/endDate as sent), else the file's range. */
    private static JsonElement cpAccountFilter(Call c, JsonElement d) {
        requireSession(c);
        JsonObject o = d.getAsJsonObject();
        String start = c.param("startDate");
        String end = c.param("endDate");
        if (start != null && !start.isEmpty() && end != null && !end.isEmpty()) {
            o.addProperty("startDate", start);
            o.addProperty("endDate", end);
        }
        return o;
    }

    private static JsonElement cAccountBook(Call c, JsonElement d) {
        requireSession(c);
        JsonObject o = d.getAsJsonObject();
        for (JsonElement e : o.getAsJsonArray("cPlusUserList")) {
            JsonObject cp = e.getAsJsonObject();
            JsonObject s = statements.get(str(cp, "reconciliationNo"));
            if (s != null) {
                cp.addProperty("accountStatus", str(s, "accountStatus"));
            }
        }
        return o;
    }

    private static JsonObject result(JsonObject s, boolean redirect) {
        JsonObject r = new JsonObject();
        r.addProperty("accountStatus", str(s, "accountStatus"));
        r.addProperty("reconciliationNo", str(s, "reconciliationNo"));
        if (redirect) {
            r.addProperty("reconcileRedirectUrl", root + "h5/reconcile?reconciliationNo=" + str(s, "reconciliationNo"));
        } else {
            r.add("reconcileRedirectUrl", JsonNull.INSTANCE);
        }
        return r;
    }

    private static JsonElement cpSendOrCheck(Call c, JsonElement d) {
        JsonObject me = currentUser(c);
        String no = c.param("reconciliationNo");
        if (no != null && !no.isEmpty()) {
            JsonObject s = statements.get(no);
            if (s == null) {
                throw new ApiError("10030", "对账单不存在");
            }
            if (!"4".equals(str(s, "accountStatus"))) {
                throw new ApiError("10031", "工友尚未发送，暂不能对账");
            }
            return result(s, true);
        }
        String worker = c.param("userId");
        String endDate = c.param("endDate");
        if (worker == null || endDate == null || endDate.isEmpty()) {
            throw new ApiError("10032", "请选择对账截止日期");
        }
        JsonObject current = latestStatementOf("workerUserId", worker);
        if (current != null && !"1".equals(str(current, "accountStatus"))) {
            throw new ApiError("10033", "当前状态不可发送对账单");
        }
        JsonObject s = new JsonObject();
        String newNo = "RC" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%04d", statementSeq++);
        s.addProperty("reconciliationNo", newNo);
        s.addProperty("workerUserId", worker);
        s.addProperty("cpUserId", str(me, "userId"));
        s.addProperty("endDate", endDate);
        s.addProperty("accountStatus", "3");
        if (current != null) {
            statements.remove(str(current, "reconciliationNo"));
        }
        statements.put(newNo, s);
        return result(s, false);
    }

    private static JsonElement cpWithdraw(Call c, JsonElement d) {
        requireSession(c);
        JsonObject s = statements.get(c.param("reconciliationNo") == null ? "" : c.param("reconciliationNo"));
        if (s == null) {
            throw new ApiError("10030", "对账单不存在");
        }
        if (!"3".equals(str(s, "accountStatus"))) {
            throw new ApiError("10034", "对账单已被工友发送，不能撤回");
        }
        s.addProperty("accountStatus", "1");
        return result(s, false);
    }

    private static JsonElement cSend(Call c, JsonElement d) {
        requireSession(c);
        JsonObject s = statements.get(c.param("reconciliationNo") == null ? "" : c.param("reconciliationNo"));
        if (s == null) {
            throw new ApiError("10030", "对账单不存在");
        }
        String st = str(s, "accountStatus");
        if (!"3".equals(st) && !"4".equals(st)) {
            throw new ApiError("10035", "班组长尚未发送对账单");
        }
        s.addProperty("accountStatus", "4");
        return result(s, true);
    }

    // =====================================================================================================
    // Notices: messageKind 1 待办任务, 2 风险, 3 通知; readStatus 0/1; dealStatus 0 待处理, 2 已忽略
    // =====================================================================================================

    private static JsonObject findNotice(int id) {
        for (JsonObject n : notices) {
            if (n.get("id").getAsInt() == id) {
                return n;
            }
        }
        return null;
    }

    private static boolean open(JsonObject n) {
        return n.get("messageKind").getAsInt() == 1 ? n.get("dealStatus").getAsInt() == 0 : n.get("readStatus").getAsInt() == 0;
    }

    private static JsonElement unreadTotal(Call c, JsonElement d) {
        requireSession(c);
        if (unreadCountOverride != null) {
            return new JsonPrimitive(unreadCountOverride);
        }
        int n = 0;
        for (JsonObject o : notices) {
            n += open(o) ? 1 : 0;
        }
        return new JsonPrimitive(n);
    }

    private static JsonElement noticeCount(Call c, JsonElement d) {
        requireSession(c);
        int[] counts = new int[4];
        for (JsonObject o : notices) {
            if (open(o)) {
                counts[o.get("messageKind").getAsInt()]++;
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("taskCount", counts[1]);
        r.addProperty("riskCount", counts[2]);
        r.addProperty("noticeCount", counts[3]);
        return r;
    }

    private static JsonElement noticePage(Call c, JsonElement d) {
        requireSession(c);
        int kind = Integer.parseInt(c.vars.get("messageKind"));
        boolean unreadFirst = "1".equals(c.vars.get("earliestUnreadFlag"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : notices) {
            if (n.get("messageKind").getAsInt() == kind && (kind != 1 || n.get("dealStatus").getAsInt() == 0)) {
                list.add(n);
            }
        }
        if (unreadFirst) {
            list.sort((a, b) -> Integer.compare(a.get("readStatus").getAsInt(), b.get("readStatus").getAsInt()));
        }
        return page(list, intParam(c, "pageNum", 1), intParam(c, "pageSize", 10));
    }

    private static JsonElement noticeById(Call c, JsonElement d) {
        requireSession(c);
        JsonObject n = findNotice(Integer.parseInt(c.vars.get("id")));
        if (n == null) {
            throw new ApiError("10040", "消息不存在");
        }
        n.addProperty("readStatus", 1);
        return n.deepCopy();
    }

    private static JsonElement updateNotices(Call c, JsonElement d) {
        requireSession(c);
        int deal = intParam(c, "dealStatus", 2);
        JsonArray ids = c.json.getAsJsonArray("ids");
        if (ids == null) {
            throw new ApiError("10041", "参数错误");
        }
        for (JsonElement id : ids) {
            JsonObject n = findNotice(id.getAsInt());
            if (n != null) {
                n.addProperty("dealStatus", deal);
                n.addProperty("readStatus", 1);
                // a dealt task offers its buttons no more
                for (JsonElement b : n.getAsJsonArray("extCfg")) {
                    b.getAsJsonObject().addProperty("enable", false);
                }
            }
        }
        return new JsonPrimitive(true);
    }

    // =====================================================================================================
    // Helpers
    // =====================================================================================================

    /** A page in the shape of ApiPagerResponse / ScheduleBean (pageNum from 1). */
    private static JsonObject page(List<JsonObject> all, int pageNum, int pageSize) {
        pageNum = Math.max(pageNum, 1);
        pageSize = Math.max(pageSize, 1);
        int from = Math.min((pageNum - 1) * pageSize, all.size());
        int to = Math.min(from + pageSize, all.size());
        JsonArray list = new JsonArray();
        for (JsonObject o : all.subList(from, to)) {
            list.add(o.deepCopy());
        }
        int pages = (all.size() + pageSize - 1) / pageSize;
        JsonObject p = new JsonObject();
        p.add("list", list);
        p.addProperty("pageNum", pageNum);
        p.addProperty("pageSize", pageSize);
        p.addProperty("size", list.size());
        p.addProperty("total", all.size());
        p.addProperty("pages", pages);
        p.addProperty("startRow", list.size() == 0 ? 0 : from + 1);
        p.addProperty("endRow", to);
        p.addProperty("prePage", pageNum > 1 ? pageNum - 1 : 0);
        p.addProperty("nextPage", pageNum < pages ? pageNum + 1 : 0);
        p.addProperty("isFirstPage", pageNum == 1);
        p.addProperty("isLastPage", pageNum >= pages);
        p.addProperty("hasPreviousPage", pageNum > 1);
        p.addProperty("hasNextPage", pageNum < pages);
        return p;
    }

    /** The mobile in the form field: plain, or AES/CBC + Base64 of "mobile|millis" (key, IV as the data file says). */
    private static String decryptMobile(String field) {
        if (field.matches("1\\d{10}")) {
            return field;
        }
        JsonObject aes = data.getAsJsonObject("aes");
        byte[] key = str(aes, "key").getBytes(StandardCharsets.UTF_8);
        byte[] iv = str(aes, "iv").getBytes(StandardCharsets.UTF_8);
        int bits = aes.get("keyBits").getAsInt();
        for (byte[] k : Arrays.asList(Arrays.copyOf(key, bits / 8), key)) {
            try {
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(Arrays.copyOf(iv, 16)));
                String plain = new String(cipher.doFinal(Base64.getMimeDecoder().decode(field)), StandardCharsets.UTF_8);
                return plain.contains("|") ? plain.substring(0, plain.indexOf('|')) : plain;
            } catch (Exception ignored) {
                // try the next key form
            }
        }
        return null;
    }

    private static int intParam(Call c, String k, int dflt) {
        try {
            String v = c.param(k);
            return v == null ? dflt : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static List<JsonObject> copies(List<JsonObject> list) {
        synchronized (LOCK) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : list) {
                out.add(o.deepCopy());
            }
            return Collections.unmodifiableList(out);
        }
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String trimSlashes(String s) {
        int a = 0;
        int b = s.length();
        while (a < b && s.charAt(a) == '/') {
            a++;
        }
        while (b > a && s.charAt(b - 1) == '/') {
            b--;
        }
        return s.substring(a, b);
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = decode(i < 0 ? pair : pair.substring(0, i));
            m.put(k, i < 0 ? "" : decode(pair.substring(i + 1)));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
