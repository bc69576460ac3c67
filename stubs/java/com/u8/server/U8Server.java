/*
 * Stand-in for the game's U8 server (a game server that can't be had here): a small HTTP server on
 * 127.0.0.1:18081 (the developer config's U8_SERVER_URL) that keeps its state in memory. It checks the
 * sign of each form post and answers the real-name and online protocols as {"state":1,"data":{...}};
 * a bad request, a refused real name or an online session for a user with no real name on record gets
 * state 0. The month's paid total, the daily play allowance and the night hours are set when it starts.
 */
package com.u8.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.u8.sdk.realname.utils.RNUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class U8Server {

    public static final int PORT = 18081;
    /** The app's key: U8_APPKEY of the developer config. */
    public static final String APP_KEY = "gpnzc_app_key";

    private static U8Server running;

    private final HttpServer http;
    private final int monthTotalPay;
    private final int dailyAllowanceSecs;
    private final int nightFromHour;
    private final int nightToHour;

    private final Map<Long, JSONObject> realNames = new HashMap<>();
    private final Map<String, long[]> openSessions = new HashMap<>(); // sessionID -> {userID, start millis}
    private final Map<Long, Long> playedSecs = new HashMap<>();
    private String playedDay = today();

    private U8Server(int monthTotalPay, int dailyAllowanceSecs, int nightFromHour, int nightToHour) throws Exception {
        this.monthTotalPay = monthTotalPay;
        this.dailyAllowanceSecs = dailyAllowanceSecs;
        this.nightFromHour = nightFromHour;
        this.nightToHour = nightToHour;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext("/user/", this::handle);
        http.start();
    }

    /**
     * Starts a new server with empty state (stopping a running one). Night is the hours from
     * nightFromHour up to nightToHour (across midnight when from > to; none when they are equal).
     */
    public static synchronized void start(int monthTotalPay, int dailyAllowanceSecs, int nightFromHour, int nightToHour) throws Exception {
        stop();
        running = new U8Server(monthTotalPay, dailyAllowanceSecs, nightFromHour, nightToHour);
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    /** For tests: how many online sessions of the user are open now. */
    public static synchronized int openSessions(long userID) {
        int count = 0;
        if (running != null) {
            synchronized (running) {
                for (long[] session : running.openSessions.values()) {
                    count += session[0] == userID ? 1 : 0;
                }
            }
        }
        return count;
    }

    private synchronized void handle(HttpExchange exchange) {
        JSONObject answer = new JSONObject();
        try {
            Map<String, String> params = readForm(exchange.getRequestBody());
            String sign = params.remove("sign");
            JSONObject data = null;
            if (params.containsKey("userID") && RNUtils.generateSign(params, APP_KEY).equals(sign)) {
                data = answer(exchange.getRequestURI().getPath(), Long.parseLong(params.get("userID")), params);
            }
            if (data != null) {
                answer.put("state", 1).put("data", data);
            } else {
                answer.put("state", 0).put("msg", "bad request or refused");
            }
            send(exchange, answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            exchange.close();
        }
    }

    private JSONObject answer(String path, long userID, Map<String, String> params) throws Exception {
        switch (path) {
            case "/user/realname/query":
                JSONObject known = realNames.get(userID);
                return known != null ? known : new JSONObject().put("userID", userID).put("realNameState", 0);
            case "/user/realname/verify":
                String name = params.get("realName");
                String idCard = params.get("idCard");
                if (name == null || name.trim().isEmpty() || !isIdCard(idCard)) {
                    return null;
                }
                JSONObject info = new JSONObject().put("userID", userID).put("realNameState", 1)
                        .put("realName", name).put("idCard", idCard).put("pi", "pi" + UUID.randomUUID().toString().replace("-", ""));
                realNames.put(userID, info);
                return info;
            default:
                return realNames.containsKey(userID) ? online(path, userID, params.get("sessionID")) : null;
        }
    }

    /** Online sessions are kept for users whose real name is on record only. */
    private JSONObject online(String path, long userID, String sessionID) throws Exception {
        switch (path) {
            case "/user/online/start":
                String newSessionID = UUID.randomUUID().toString();
                openSessions.put(newSessionID, new long[]{userID, System.currentTimeMillis()});
                return onlineInfo(userID, newSessionID);
            case "/user/online/query":
                return onlineInfo(userID, sessionID);
            case "/user/online/stop":
                long[] session = openSessions.get(sessionID);
                if (session != null && session[0] == userID) {
                    openSessions.remove(sessionID);
                    playedSecs.put(userID, played(userID) + (System.currentTimeMillis() - session[1]) / 1000);
                }
                return onlineInfo(userID, sessionID);
            default:
                return null;
        }
    }

    private JSONObject onlineInfo(long userID, String sessionID) throws Exception {
        long secs = played(userID);
        for (long[] session : openSessions.values()) {
            if (session[0] == userID) {
                secs += (System.currentTimeMillis() - session[1]) / 1000;
            }
        }
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        boolean night = nightFromHour <= nightToHour ? hour >= nightFromHour && hour < nightToHour
                : hour >= nightFromHour || hour < nightToHour;
        return new JSONObject().put("userID", userID).put("sessionID", sessionID == null ? "" : sessionID)
                .put("dayTotalTime", secs).put("dayTotalPay", 0).put("monthTotalPay", monthTotalPay)
                .put("currTimeStamp", System.currentTimeMillis() / 1000).put("isNight", night ? 1 : 0)
                .put("limitLeftTimeSecs", Math.max(0, dailyAllowanceSecs - secs)).put("isHoliday", 0);
    }

    private long played(long userID) {
        if (!today().equals(playedDay)) {
            playedDay = today();
            playedSecs.clear();
        }
        Long secs = playedSecs.get(userID);
        return secs == null ? 0 : secs;
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new java.util.Date());
    }

    private static boolean isIdCard(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        try {
            return !format.parse(idCard.substring(6, 14)).after(new java.util.Date());
        } catch (Exception e) {
            return false;
        }
    }

    static void send(HttpExchange exchange, byte[] body) throws Exception {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> readForm(InputStream in) throws Exception {
        Map<String, String> params = new HashMap<>();
        for (String pair : read(in).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
