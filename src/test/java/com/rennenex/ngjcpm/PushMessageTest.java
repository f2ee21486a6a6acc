/*
 * A Robolectric test that follows one push message from the server to a notification and back into
 * the program. After startToMain, the started-service queue is read until the push service's
 * intent appears, and that service is then created and started by hand.
 */
package com.rennenex.ngjcpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;

import com.rennenex.ngjcpm.provider.PushMsgColumns;
import com.rennenex.ngjcpm.service.PushmsgService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * Push messages: the service the start starts polls the server, keeps the message and shows it as a notification;
 * tapping it opens the program.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest extends NgjCPMTestBase {

    @Test
    public void aPushMessageBecomesANotificationThatOpensTheProgram() throws Exception {
        startToMain();
        // the push service as the start started it
        Intent started;
        // Services started before the push service are skipped; the loop stops only once it finds
        // a PushmsgService intent.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(PushmsgService.class.getName()));
        ServiceController<PushmsgService> service = Robolectric.buildService(PushmsgService.class, started).create()
                .startCommand(0, 1);

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Once the service's polling posts a notification, its title and text must match the first
        // seeded push message, and that message's text must also be stored through
        // PushMsgColumns.CONTENT_URI.
        waitFor("the notification", () -> shadowOf(notifications).size() > 0);
        JSONObject pushed = seed.getJSONArray("pushmsgs").getJSONObject(0);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(pushed.getString("msgtitle"), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(pushed.getString("msgtext"), notification.extras.getString(Notification.EXTRA_TEXT));
        try (Cursor kept = app.getContentResolver().query(PushMsgColumns.CONTENT_URI, null, null, null, null)) {
            assertTrue(kept.moveToFirst());
            assertEquals(pushed.getString("msgtext"), kept.getString(kept.getColumnIndexOrThrow("msgtext")));
        }

        // The notification's PendingIntent is unwrapped to its saved intent and opened, and it
        // must lead to the main screen; the service is destroyed last.
        open(shadowOf(notification.contentIntent).getSavedIntent());
        follow("MainActivity");
        service.destroy();
    }
}
