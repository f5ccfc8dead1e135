// Replacement for the content server at content-api.sdkhost.example, which can't be had here. It
// answers POST /constellation/fortune (form fields consName and appKey) with that sign's fortune
// for today, worked out from the sign and the date, and an error for a name that is no sign.
// Start it with: java stubs/contentapi/ContentServer.java 18089
package contentapi;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Serves fortunes on the loopback address: start answers POST requests to the fortune path with
 * JSON from fortune and any other method with 405. fortune seeds Random with the day and the
 * sign's index, so a sign keeps the same four scores (40 to 100), colour and number (1 to 9) all
 * day; an unknown name gives code 1.
 */
public class ContentServer {

    static final String[] SIGNS = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
            "天秤座", "天蝎座", "射手座", "魔羯座", "水瓶座", "双鱼座"};
    static final String[] COLORS = {"红色", "橙色", "黄色", "绿色", "青色", "蓝色", "紫色", "白色", "金色"};

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/constellation/fortune", exchange -> {
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                exchange.close();
                return;
            }
            Map<String, String> form = new HashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            byte[] answer = fortune(form.get("consName"), LocalDate.now()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** The answer for one sign on one day, the same all that day. */
    public static String fortune(String name, LocalDate date) {
        int sign = Arrays.asList(SIGNS).indexOf(name);
        if (sign < 0) {
            return "{\"code\":1,\"msg\":\"没有这个星座\"}";
        }
        Random random = new Random(date.toEpochDay() * SIGNS.length + sign);
        int all = 40 + random.nextInt(61);
        int work = 40 + random.nextInt(61);
        int money = 40 + random.nextInt(61);
        int love = 40 + random.nextInt(61);
        String color = COLORS[random.nextInt(COLORS.length)];
        int number = 1 + random.nextInt(9);
        String best = work >= money && work >= love ? "工作" : money >= love ? "财运" : "爱情";
        String summary = name + "今天" + (all >= 80 ? "运势很好" : all >= 60 ? "运势平稳" : "宜静不宜动")
                + "，" + best + "最顺。";
        return String.format("{\"code\":0,\"data\":{\"allRatio\":\"%d\",\"workRatio\":\"%d\","
                        + "\"moneyRatio\":\"%d\",\"loveRatio\":\"%d\",\"color\":\"%s\",\"summary\":\"%s\","
                        + "\"number\":%d}}", all, work, money, love, color, summary, number);
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }
}
