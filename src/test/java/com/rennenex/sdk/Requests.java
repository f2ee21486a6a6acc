package com.rennenex.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;

import server.StubServer;

/** The program's requests to the server, seen from a test of either program. */
public final class Requests {
    private Requests() {
    }

    /**
     * Lets the requests still under way end, and their answers reach the screens that asked, before the next test
     * starts: an answer handled after the test would reach into the next test (its dialogs, its content provider,
     * its saved login).
     */
    public static void letEnd() throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 700 && System.currentTimeMillis() < end) {
            if (underWay()) {
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** From now on the server's answers to this command leave out this key. */
    public static void answerWithout(String command, String key) {
        StubServer.Command answer = StubServer.current().command(command);
        StubServer.current().register(command, call -> {
            JSONObject data = answer.run(call);
            data.remove(key);
            return data;
        });
    }

    private static boolean underWay() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith("com.rennenex.sdk.netdata.")
                        && (frame.getMethodName().equals("processRequest") || frame.getMethodName().equals("fetchImage"))) {
                    return true;
                }
            }
        }
        return false;
    }
}
