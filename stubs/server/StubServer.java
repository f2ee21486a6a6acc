// Stand-in for the programs' backend, which can't be had here: a small working replacement on the JDK's HTTP
// server, bound to loopback. It speaks the sdk's wire format (POST base + path + ?uid=&sid=, body <REQ>json</REQ>;
// answer <TYPE>2</TYPE><DATA>base64 of a flat JSON object</DATA>), keeps its state in memory, seeded from the
// data files beside it, and serves a GET for every file URL it hands out.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    /** One command: reads the request, changes the state, returns the data keys of the answer. */
    public interface Command {
        JSONObject run(Call call) throws Exception;
    }

    /** A refusal: a positive respcode with its errorcause. */
    public static class Refusal extends RuntimeException {
        public final int code;
        /** data keys sent beside respcode and errorcause (respcode 2 carries a new tokeninfo), or null */
        public final JSONObject data;

        public Refusal(int code, String cause) {
            this(code, cause, null);
        }

        public Refusal(int code, String cause, JSONObject data) {
            super(cause);
            this.code = code;
            this.data = data;
        }
    }

    /** One request: its JSON, and the uid/sid of the query. */
    public static class Call {
        public final JSONObject req;
        public final String uid;
        public final String sid;

        Call(JSONObject req, String uid, String sid) {
            this.req = req;
            this.uid = uid;
            this.sid = sid;
        }
    }

    private static final String GLOBAL = "ngj.stubserver";
    private static StubServer current;

    public final String baseUrl;
    private final HttpServer http;
    private final Map<String, Command> commands = new HashMap<String, Command>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    private int fileCount = 0;

    private StubServer(String baseUrl) throws IOException {
        this.baseUrl = baseUrl;
        URI uri = URI.create(baseUrl);
        // a server left by an earlier start (maybe from another class loader) gives its port up first
        Object old = System.getProperties().get(GLOBAL);
        if (old instanceof HttpServer) {
            ((HttpServer) old).stop(0);
        }
        http = bind(new InetSocketAddress(uri.getHost(), uri.getPort()));
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(8));
        System.getProperties().put(GLOBAL, http);
    }

    // the port may still be held by another process's server for a while: wait for it
    private static HttpServer bind(InetSocketAddress address) throws IOException {
        for (int i = 0; ; i++) {
            try {
                return HttpServer.create(address, 0);
            } catch (java.net.BindException e) {
                if (i == 600) {
                    throw e;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ie) {
                    throw e;
                }
            }
        }
    }

    /** Starts the server on the address of baseUrl with fresh state from the seed files. */
    public static synchronized StubServer start(String baseUrl) throws Exception {
        if (current != null) {
            current.http.stop(0);
        }
        current = new StubServer(baseUrl);
        CpmCommands.register(current);
        SppCommands.register(current);
        current.http.start();
        return current;
    }

    public static synchronized StubServer current() {
        return current;
    }

    /** The command registered on path, or null. */
    public Command command(String path) {
        return commands.get(path);
    }

    public void register(String path, Command command) {
        commands.put(path, command);
    }

    /** Keeps a file and returns the absolute URL it is served under. */
    public synchronized String publish(String ext, byte[] data) {
        String name = "f" + (++fileCount) + "." + ext;
        files.put(name, data);
        return baseUrl + "files/" + name;
    }

    /** Reads a seed file of this folder. */
    public static JSONObject seed(String name) throws Exception {
        File file = new File(System.getProperty("user.dir"), "stubs/server/" + name);
        return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if ("GET".equals(ex.getRequestMethod())) {
                byte[] data = files.get(path.startsWith("files/") ? path.substring(6) : path);
                if (path.endsWith(".html")) {
                    ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                }
                reply(ex, data == null ? 404 : 200, data == null ? new byte[0] : data);
                return;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(body);
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            JSONObject answer = answer(path, body.toString(StandardCharsets.UTF_8), query.get("uid"), query.get("sid"));
            String data = Base64.getEncoder().encodeToString(answer.toString().getBytes(StandardCharsets.UTF_8));
            reply(ex, 200, ("<TYPE>2</TYPE><DATA>" + data + "</DATA>").getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, new byte[0]);
        }
    }

    private JSONObject answer(String path, String body, String uid, String sid) throws Exception {
        JSONObject answer;
        try {
            Matcher m = Pattern.compile("<REQ>(.*)</REQ>", Pattern.DOTALL).matcher(body);
            JSONObject req = new JSONObject(m.find() ? m.group(1) : body);
            Command command = commands.get(path);
            if (command == null) {
                throw new Refusal(404, "未知的命令: " + path);
            }
            synchronized (this) {
                answer = command.run(new Call(req, uid, sid));
            }
            answer.put("respcode", 0);
            answer.put("errorcause", "");
        } catch (Refusal r) {
            answer = r.data != null ? r.data : new JSONObject();
            answer.put("respcode", r.code);
            answer.put("errorcause", r.getMessage());
        }
        return answer;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static void reply(HttpExchange ex, int status, byte[] data) throws IOException {
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    /** From the command line: the address of the server_url setting. */
    public static void main(String[] args) throws Exception {
        String xml = new String(Files.readAllBytes(new File(System.getProperty("user.dir"),
                "src/main/res/values/strings.xml").toPath()), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("name=\"server_url\">([^<]+)<").matcher(xml);
        m.find();
        start(m.group(1));
        System.out.println("server stand-in listening on " + m.group(1));
    }
}
