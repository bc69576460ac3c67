/*
 * Stand-in for the indulge service that the real-name dialog asks (a game server that can't be had
 * here): a small HTTPS server on 127.0.0.1:8081, with the key and certificate that the JVM's
 * javax.net.ssl.keyStore names (the tests' src/test/indulge.p12, which their trust store also
 * names). POST /indulge takes the dialog's JSON and answers
 * {"code":200,"data":{"indulge_ip":…,"indulge_btn":…,"reward":[{"icon":url,"tips":text},…]}} when
 * appid and channel are there, else {"code":400,"message":…}; GET /icons/N.png serves the N-th
 * reward's icon, a plain placeholder image. What it answers is set when it starts.
 */
package com.u8.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;
import javax.net.ssl.SSLContext;

public class IndulgeServer {

    public static final int PORT = 8081;

    private static IndulgeServer running;

    private final HttpsServer https;
    private final int indulgeIp;
    private final int indulgeBtn;
    private final String[] rewardTips;

    private IndulgeServer(int indulgeIp, int indulgeBtn, String[] rewardTips) throws Exception {
        this.indulgeIp = indulgeIp;
        this.indulgeBtn = indulgeBtn;
        this.rewardTips = rewardTips;
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        https.createContext("/indulge", this::indulge);
        https.createContext("/icons/", this::icon);
        https.start();
    }

    /** Starts a new server (stopping a running one) that answers these values, one reward per tip. */
    public static synchronized void start(int indulgeIp, int indulgeBtn, String... rewardTips) throws Exception {
        stop();
        running = new IndulgeServer(indulgeIp, indulgeBtn, rewardTips);
    }

    public static synchronized void stop() {
        if (running != null) {
            running.https.stop(0);
            running = null;
        }
    }

    private void indulge(HttpExchange exchange) {
        try {
            JSONObject asked = new JSONObject(U8Server.read(exchange.getRequestBody()));
            JSONObject answer = new JSONObject();
            if (asked.optString("appid").isEmpty() || asked.optString("channel").isEmpty()) {
                answer.put("code", 400).put("message", "appid and channel are needed");
            } else {
                JSONArray rewards = new JSONArray();
                for (int i = 0; i < rewardTips.length; i++) {
                    String icon = "https://" + exchange.getRequestHeaders().getFirst("Host") + "/icons/" + i + ".png";
                    rewards.put(new JSONObject().put("icon", icon).put("tips", rewardTips[i]));
                }
                answer.put("code", 200).put("data", new JSONObject().put("indulge_ip", indulgeIp)
                        .put("indulge_btn", indulgeBtn).put("reward", rewards));
            }
            U8Server.send(exchange, answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            exchange.close();
        }
    }

    private void icon(HttpExchange exchange) {
        try {
            BufferedImage image = new BufferedImage(66, 34, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < image.getWidth(); x++) {
                for (int y = 0; y < image.getHeight(); y++) {
                    image.setRGB(x, y, 0xF5B800);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            U8Server.send(exchange, png.toByteArray());
        } catch (Exception e) {
            exchange.close();
        }
    }
}
