// Stand-in for the app's two servers, the channel's API (api.example) and its SMS gateway
// (sms.example), which can't be had here. The app reaches it as its HTTP proxy: set
// http.proxyHost=127.0.0.1 and http.proxyPort to the port it listens on. It keeps the viewers
// in memory and answers the URLs that Handler/SQLHandler calls, in the XML that XmlHandler reads.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInServer {

    public static class Viewer {
        public final int id;
        public final String msisdn, password;
        public volatile int points = 10;

        Viewer(int id, String msisdn, String password) {
            this.id = id;
            this.msisdn = msisdn;
            this.password = password;
        }
    }

    /** A message as the gateway received it, with the sender's number. */
    public record Message(String sender, String text) {
    }

    public final Map<String, Viewer> viewers = new ConcurrentHashMap<>();
    public final List<Message> messages = new CopyOnWriteArrayList<>();
    private final HttpServer http;

    public StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::answer);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized Viewer register(String msisdn, String password) {
        Viewer viewer = new Viewer(viewers.size() + 1, msisdn, password);
        viewers.put(msisdn, viewer);
        return viewer;
    }

    private synchronized void answer(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        Map<String, String> query = new HashMap<>();
        for (String pair : String.valueOf(uri.getRawQuery()).split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        String msisdn = query.containsKey("MSISDN") ? query.get("MSISDN") : query.get("msisdn");
        Viewer viewer = msisdn == null ? null : viewers.get(msisdn);
        String body;
        switch (uri.getHost() + uri.getPath()) {
            case "api.example/Tafa3oli/LoginVerfiy.aspx":
                if (viewer == null) {
                    register(msisdn, query.get("password"));
                    body = "<reply>OK</reply>";
                } else {
                    body = "<reply>Exists</reply>";
                }
                break;
            case "api.example/Tafa3oli/Login.aspx":
                boolean match = viewer != null && viewer.password.equals(query.get("password"));
                body = match ? "<reply>Exists</reply>" : "<reply>NotExists</reply>";
                break;
            case "api.example/Tafa3oli/Get_data.aspx":
                body = viewer == null ? "<Viewer></Viewer>"
                        : "<Viewer><ID>" + viewer.id + "</ID><MSISDN>" + viewer.msisdn + "</MSISDN><Password>"
                        + viewer.password + "</Password><Points>" + viewer.points + "</Points></Viewer>";
                break;
            case "api.example/Tafa3oli/AddPoints.aspx":
            case "api.example/Tafa3oli/LosePoints.aspx":
                int points = Integer.parseInt(query.get("Points"));
                if (viewer != null) {
                    viewer.points += uri.getPath().endsWith("AddPoints.aspx") ? points : -points;
                }
                body = "<reply>" + (viewer == null ? "NotExists" : "OK") + "</reply>";
                break;
            case "sms.example/NibrasTV/Get_SMS.aspx":
                messages.add(new Message(msisdn, query.get("Message")));
                System.out.println("SMS from " + msisdn + ": " + query.get("Message"));
                body = "OK";
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
