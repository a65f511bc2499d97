/*
 * Serves every exchange inside the synchronized handle method, so the group, session and token
 * maps and the short-identifier counter change for one request at a time. Each exchange is closed
 * in the finally block, whichever branch replied. All state lives only in this object. Start must
 * follow construction, and stop(0) ends the server without waiting for exchanges in progress.
 */
package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * A plain stand-in for the payment gateway, not the real one: an HTTP server on 127.0.0.1 that
 * speaks the protocol of AsyncRequests and AsyncResponses, keeps its transaction groups, sessions
 * and issued tokens in memory, and computes each answer from the request.
 * <ul>
 * <li>POST /transactions registers a new group and session (201), 400 without the required fields;
 * <li>POST /transactions/{id} registers a capture for a group last preauthorized (201), else 404;
 * <li>POST /frontend/ExecutePayment;jsessionid={session} executes a session once and answers with
 * the redirect page that carries the result;
 * <li>GET /transactions/{id}/successful/last gives the group's last successful transaction type.
 * </ul>
 * A token payment succeeds only with a token that a successful registration (RG) here issued.
 */
public class GatewayStandIn {

    static final String RESULT_URL = "https://api.gateway.example/transactions/async/";
    static final String NOT_FOUND_URL = RESULT_URL + "transactionnotfound/result/failure/?";
    public static final String UNKNOWN_TOKEN_CODE = "100.150.101";
    public static final String UNKNOWN_TOKEN_MESSAGE = "Unknown registration token";

    private static class Session {
        String group;
        String type;
        String customIdentifier;
        boolean executed;
    }

    private final HttpServer _server;
    /** group identifier to its last successful transaction type, null until one succeeds */
    private final Map<String, String> _groups = new HashMap<>();
    private final Map<String, Session> _sessions = new HashMap<>();
    private final Set<String> _tokens = new HashSet<>();
    private long _shortIdentifier = 1000;

    public GatewayStandIn(int port) throws IOException {
        _server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        _server.createContext("/", this::handle);
    }

    public void start() {
        _server.start();
    }

    public void stop() {
        _server.stop(0);
    }

    /** The address to give the SDK's mobile.connect.gateway setting. */
    public String url() {
        return "http://127.0.0.1:" + _server.getAddress().getPort();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String method = exchange.getRequestMethod();
        try {
            if (method.equals("POST") && path.equals("/transactions")) {
                register(exchange, readForm(exchange));
            } else if (method.equals("POST") && path.startsWith("/transactions/")) {
                registerCapture(exchange, path.substring("/transactions/".length()), readForm(exchange));
            } else if (method.equals("POST") && path.startsWith("/frontend/ExecutePayment;jsessionid=")) {
                execute(exchange, path.substring(path.indexOf('=') + 1), readForm(exchange));
            } else if (method.equals("GET") && path.startsWith("/transactions/") && path.endsWith("/successful/last")) {
                lastSuccessful(exchange, path.substring("/transactions/".length(), path.length() - "/successful/last".length()));
            } else {
                reply(exchange, 404, "");
            }
        } finally {
            exchange.close();
        }
    }

    private void register(HttpExchange exchange, Map<String, String> form) throws IOException {
        for (String field : new String[] { "applicationIdentifier", "profileToken", "transactionAmount",
                "transactionCurrency", "transactionType" }) {
            if (form.get(field) == null || form.get(field).isEmpty()) {
                reply(exchange, 400, "{\"status\":\"error\",\"message\":\"" + field + " is missing\"}");
                return;
            }
        }
        String group = newIdentifier();
        _groups.put(group, null);
        replySession(exchange, group, form);
    }

    private void registerCapture(HttpExchange exchange, String group, Map<String, String> form) throws IOException {
        if (!"PA".equals(_groups.get(group))) {
            reply(exchange, 404, "{\"status\":\"error\",\"message\":\"no preauthorization " + group + "\"}");
            return;
        }
        replySession(exchange, group, form);
    }

    private void replySession(HttpExchange exchange, String group, Map<String, String> form) throws IOException {
        Session session = new Session();
        session.group = group;
        session.type = form.get("transactionType");
        session.customIdentifier = form.get("customIdentifier") == null ? "" : form.get("customIdentifier");
        String sessionIdentifier = newIdentifier();
        _sessions.put(sessionIdentifier, session);
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        reply(exchange, 201, "{\"status\":\"ok\",\"data\":{\"transactionGroupIdentifier\":\"" + group
                + "\",\"processorSessionIdentifier\":\"" + sessionIdentifier + "\",\"processorSessionDate\":\"" + date
                + "\",\"processingType\":\"test\"}}");
    }

    private void execute(HttpExchange exchange, String sessionIdentifier, Map<String, String> form) throws IOException {
        Session session = _sessions.get(sessionIdentifier);
        if (session == null || session.executed) {
            reply(exchange, 200, redirectPage(NOT_FOUND_URL));
            return;
        }
        session.executed = true;
        String token = form.get("ACCOUNT.REGISTRATION");
        boolean success = token == null || _tokens.contains(token);
        String uniqueIdentifier = newIdentifier();
        if (success) {
            _groups.put(session.group, session.type);
            if ("RG".equals(session.type)) {
                _tokens.add(uniqueIdentifier);
            }
        }
        long shortIdentifier = ++_shortIdentifier;
        String timestamp = new SimpleDateFormat("yyyy-MM-dd'+'HH'%3A'mm'%3A'ss").format(new Date());
        String url = RESULT_URL + session.group + "/result/" + (success ? "success" : "failure")
                + "?processorReturnCode=" + (success ? "000.000.000" : UNKNOWN_TOKEN_CODE)
                + "&processorUniqueIdentifier=" + uniqueIdentifier
                + "&processorShortIdentifier=" + shortIdentifier / 1000 + "." + shortIdentifier % 1000
                + "&processorTimestamp=" + timestamp
                + "&processorCustomIdentifier=" + session.customIdentifier
                + "&processorReturnMessage="
                + URLEncoder.encode(success ? "Transaction succeeded" : UNKNOWN_TOKEN_MESSAGE, StandardCharsets.UTF_8);
        reply(exchange, 200, redirectPage(url));
    }

    private void lastSuccessful(HttpExchange exchange, String group) throws IOException {
        if (!_groups.containsKey(group)) {
            reply(exchange, 404, "{\"status\":\"error\",\"message\":\"unknown group\"}");
            return;
        }
        String type = _groups.get(group);
        reply(exchange, 200, "{\"status\":\"ok\",\"data\":{\"transactionGroupIdentifier\":\"" + group
                + "\",\"processingType\":\"test\",\"transactionType\":" + (type == null ? "null" : "\"" + type + "\"") + "}}");
    }

    private static String redirectPage(String url) {
        return "<html><head><script>document.location.href=\"" + url + "\";</script></head><body></body></html>";
    }

    private static String newIdentifier() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                form.put(key, eq < 0 ? null : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body.startsWith("{") ? "application/json" : "text/html");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
