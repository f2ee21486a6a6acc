package com.rennenex.sdk.netdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.rennenex.sdk.netdata.message.CmdNetdata;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.utils.StorageManager;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/** A command travels NetdataDispatcher -> NetdataWorker -> HTTP (or the cache provider) -> the requester's Handler. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetdataDispatcherTest {
    /**
     * An empty service, just something for the dispatcher to be built on.
     */
    public static class HostService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    private HttpServer server;
    /**
     * These are volatile because the server writes lastBody on its own thread, and the test sets
     * status and answer before a send.
     */
    private volatile int status = 200;
    private volatile String answer = "";
    private volatile String lastBody;
    private final AtomicInteger hits = new AtomicInteger();
    private NetdataDispatcher dispatcher;
    private CmdNetdataResp received;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port. send() reads it back into the command's URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            // Body and query joined by "|" so one assertion checks both, e.g.
            // "<REQ>...</REQ>|uid=u&sid=s".
            lastBody = body.toString(StandardCharsets.UTF_8) + "|" + exchange.getRequestURI().getQuery();
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        StorageManager.getInstance().resolveFilesPath(RuntimeEnvironment.getApplication());
        dispatcher = new NetdataDispatcher(Robolectric.setupService(HostService.class));
        dispatcher.startLooper();
    }

    @After
    public void tearDown() {
        dispatcher.shutdown();
        // 0 closes the server at once, without waiting for exchanges still under way.
        server.stop(0);
    }

    private static String envelope(String type, String json) {
        // TYPE, then the JSON in Base64 inside DATA. Base64.DEFAULT wraps lines at 76 characters
        // and ends with a newline.
        return "<RESP><TYPE>" + type + "</TYPE><DATA>"
                + Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT) + "</DATA></RESP>";
    }

    private CmdNetdataResp send(String dataId, boolean readCache, boolean saveCache) throws Exception {
        received = null;
        CmdNetdata cmd = new CmdNetdata();
        // The answer has to carry this value back. It is checked after the wait.
        cmd.seqId = 7;
        cmd.userId = "u1";
        cmd.dataId = dataId;
        cmd.cacheGroup = "cmd";
        cmd.cmdId = "Cs2/guard/getlocklist";
        cmd.cmdUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/Cs2/guard/getlocklist?uid=u&sid=s";
        cmd.cmdData = "{\"cmd\":\"Cs2/guard/getlocklist\"}";
        cmd.readCache = readCache;
        cmd.saveCache = saveCache;
        cmd.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only a message with this what is taken as the answer. Anything else sent to the
                // handler is ignored.
                if (msg.what == 32770) {
                    // This runs on the main looper, which only the test thread drives through
                    // idle(), so the polling loop sees the value without volatile.
                    received = (CmdNetdataResp) msg.obj;
                }
            }
        };
        Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = cmd;
        assertTrue(dispatcher.post(msg));
        // Waits in real time because the worker and the server run on their own threads. Each turn
        // idles the main looper so a posted answer is delivered. After 10 s without one the test
        // fails.
        long end = System.currentTimeMillis() + 10000;
        while (received == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer reached the requester's handler", received);
        assertEquals(7, received.seqId);
        return received;
    }

    @Test
    public void commandReachesTheHandlerDecoded() throws Exception {
        answer = envelope("2", "{\"respcode\":0,\"errorcause\":\"\",\"total\":3}");
        CmdNetdataResp resp = send("list1", false, false);
        assertEquals(0, resp.error);
        JSONObject json = new JSONObject(new String(resp.byteData, StandardCharsets.UTF_8));
        assertEquals(0, json.getInt("respcode"));
        assertEquals(3, json.getInt("total"));
        // The command data goes out as the body wrapped in REQ, and the query of the command's URL
        // reaches the server unchanged.
        assertEquals("<REQ>{\"cmd\":\"Cs2/guard/getlocklist\"}</REQ>|uid=u&sid=s", lastBody);
    }

    @Test
    public void malformedAnswersGiveTheirErrorCodes() throws Exception {
        // Each malformed answer has its own code. A TYPE with no DATA gives 2, TYPE 1 instead of 2
        // gives 1, and HTTP 500 gives 3 even with a well-formed envelope.
        answer = "<TYPE>2</TYPE>";
        assertEquals(2, send("bad1", false, false).error);
        answer = envelope("1", "{\"respcode\":0}");
        assertEquals(1, send("bad2", false, false).error);
        // status stays 500 for the rest of this test. JUnit makes a new instance for each test, so
        // the others start at 200.
        status = 500;
        answer = envelope("2", "{\"respcode\":0}");
        assertEquals(3, send("bad3", false, false).error);
    }

    @Test
    public void savedAnswerIsReadBackFromTheCache() throws Exception {
        answer = envelope("2", "{\"respcode\":0,\"errorcause\":\"\",\"name\":\"first\"}");
        CmdNetdataResp saved = send("cached1", false, true);
        assertTrue(saved.saveCache);
        answer = envelope("2", "{\"respcode\":0,\"errorcause\":\"\",\"name\":\"second\"}");
        // Counted after the save, so any request during the second send would show up.
        int before = hits.get();
        CmdNetdataResp cached = send("cached1", true, false);
        assertEquals(0, cached.error);
        assertTrue(cached.readCache);
        // The server was not asked again, and the body is the first answer although the server now
        // sends the second.
        assertEquals(before, hits.get());
        assertEquals("first", new JSONObject(new String(cached.byteData, StandardCharsets.UTF_8)).getString("name"));
    }
}
