/*
 * Drives BluetoothService through its binder the way a bound client does, with a StubLock
 * installed in the Robolectric application, and checks each task's outcome from the broadcasts the
 * service sends back. Each binder call returns a start code at once, and the task's result arrives
 * later as a MyBluetoothMessage on the local broadcast "BLUETOOTHSERVICE_TASK". The receiver
 * appends these messages to a list, and await drains that list while advancing the main looper.
 * setUp must install the lock, create and bind the service and idle the looper before a test can
 * use binder; tearDown unregisters the receiver, removes the lock and destroys the service.
 */
package com.rennenex.ngjcpm.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;

import com.rennenex.lockstub.StubLock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** NgjCPM's BluetoothService against the stand-in lock: scan, bind (secret), open (right and wrong data), change PIN. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BluetoothServiceTest {
    /**
     * Filled on the main looper in broadcast order; await takes messages from the front, so each
     * is consumed once and any unmatched ones before a match are dropped.
     */
    private final List<BluetoothService.MyBluetoothMessage> messages = new ArrayList<>();
    private ServiceController<BluetoothService> controller;
    /**
     * Stays null until onServiceConnected runs, which only happens when setUp idles the main
     * looper.
     */
    private BluetoothService.BluetoothBinder binder;
    private StubLock lock;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast must carry a MyBluetoothMessage as a Serializable under "msg";
            // missing extras or another type make this line throw.
            messages.add((BluetoothService.MyBluetoothMessage) intent.getExtras().getSerializable("msg"));
        }
    };

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The lock advertises this address and name and starts with PIN 123456, which the bind and
        // PIN-change steps of the test depend on.
        lock = new StubLock("C8:FD:19:4A:0B:11", "TNC8FD194A0B11", "123456").install(app);
        controller = Robolectric.buildService(BluetoothService.class).create();
        Intent intent = new Intent(app, BluetoothService.class);
        // Registers the binder from onBind under the service's component, so the bindService call
        // below hands that binder to the connection.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BluetoothService.class), controller.get().onBind(intent));
        // as MainActivity binds it and its receiver reads the results
        app.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binder = (BluetoothService.BluetoothBinder) service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // Only intents with this action reach the receiver, and every task result in the test is
        // read through it.
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter("BLUETOOTHSERVICE_TASK"));
        // Runs the queued onServiceConnected, so binder is set by the time setUp returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(receiver);
        lock.remove();
        controller.destroy();
    }

    @Test
    public void scansBindsOpensAndChangesThePin() throws Exception {
        // 0 means the scan started; the device it finds arrives later as the task 1, step 1
        // message, with a MyBluetoothDevice as data.
        assertEquals(0, binder.startLeScan(20));
        BluetoothService.MyBluetoothDevice found = (BluetoothService.MyBluetoothDevice) await(1, 1).data;
        assertEquals(lock.name, found.name);
        assertEquals(lock.address, found.address);
        assertEquals(0, binder.stopLeScan());

        binder.initBluetooth();
        assertEquals(0, binder.starBindLock(found.address, "654321"));
        // A PIN the lock does not hold (654321 against 123456) still starts the bind with code 0,
        // but the task 2, step 2 message carries error 9.
        assertEquals(9, await(2, 2).error);
        binder.initBluetooth();
        assertEquals(0, binder.starBindLock(found.address, "123456"));
        BluetoothService.MyBluetoothMessage bound = await(2, 2);
        assertEquals(0, bound.error);
        String lockpassword2 = (String) bound.data;
        // A successful bind reports the lock's secret as Base64 data; that string feeds openFrame
        // and is also passed as starOpenLock's third argument.
        assertArrayEquals(lock.secret(), Base64.decode(lockpassword2, Base64.DEFAULT));

        // lockpassword: the open frame the server hands out for the lock's secret and PIN
        binder.closeBluetooths();
        assertEquals(0, binder.starOpenLock(found.address, openFrame(lockpassword2, "123456"), lockpassword2));
        // Task 3, step 2 reports the open; on success its data is the lock's address.
        BluetoothService.MyBluetoothMessage opened = await(3, 2);
        assertEquals(0, opened.error);
        assertEquals(found.address, opened.data);
        // A 19-byte frame, one byte shorter than what openFrame builds, makes the call return 4
        // straight away, so no message is awaited.
        assertEquals(4, binder.starOpenLock(found.address, Base64.encodeToString(new byte[19], Base64.DEFAULT), lockpassword2));
        // a new bind gives the lock a new secret: the old open data is a wrong password
        binder.initBluetooth();
        assertEquals(0, binder.starBindLock(found.address, "123456"));
        assertEquals(0, await(2, 2).error);
        binder.closeBluetooths();
        // The frame is built from the secret of the first bind, which the rebind replaced, so the
        // open starts with 0 and then ends with error 9.
        assertEquals(0, binder.starOpenLock(found.address, openFrame(lockpassword2, "123456"), lockpassword2));
        assertEquals(9, await(3, 2).error);

        binder.closeBluetooths();
        assertEquals(0, binder.starEditPasswd(found.address, "123456", "246802"));
        assertEquals(0, await(5, 2).error);
        // Reads the PIN from the lock itself, so the check shows the change reached the lock and
        // not just the reply.
        assertEquals("246802", lock.pin());
        assertEquals(0, binder.starEditPasswd(found.address, "123456", "135791"));
        // After the change the old PIN 123456 no longer matches, so this second change ends with
        // error 9.
        assertEquals(9, await(5, 2).error);
    }

    // waits (at most 10 s) for the next message of the task and step, dropping those before it
    private BluetoothService.MyBluetoothMessage await(int cmdid, int step) {
        // Each round first drains all queued messages, then advances the main looper's clock by
        // 100 ms so the service's posted work and broadcasts can run.
        for (int i = 0; i < 100; i++) {
            while (!messages.isEmpty()) {
                BluetoothService.MyBluetoothMessage msg = messages.remove(0);
                if (msg.cmdid == cmdid && msg.step == step) {
                    return msg;
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        throw new AssertionError("no message cmdid=" + cmdid + " step=" + step);
    }

    private static String openFrame(String secret, String pin) throws Exception {
        // Block layout: bytes 0–7 are the first 8 bytes of the decoded secret, bytes 8–13 the
        // PIN's digits and byte 14 a check byte. The secret must decode to at least 8 bytes and
        // the PIN must have at least 6 characters, or the copy or charAt throws.
        byte[] block = new byte[15];
        System.arraycopy(Base64.decode(secret, Base64.DEFAULT), 0, block, 0, 8);
        for (int i = 0; i < 6; i++) {
            // Subtracting '0' turns each digit character into its value, e.g. "123456" gives
            // 1,2,3,4,5,6; characters that are not digits are not rejected.
            block[8 + i] = (byte) (pin.charAt(i) - '0');
        }
        for (int i = 0; i < 14; i++) {
            // block[14] starts at 0, so it ends up as the XOR of bytes 0–13.
            block[14] ^= block[i];
        }
        // With PKCS5 padding the 15-byte block encrypts to exactly one 16-byte block, which fills
        // frame bytes 3–18.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(new byte[16], "AES"));
        // Frame layout: three fixed header bytes, 16 bytes of ciphertext, then a check byte at
        // index 19.
        byte[] frame = new byte[20];
        frame[0] = 0x5A;
        frame[1] = (byte) 0xE1;
        frame[2] = 0x10;
        System.arraycopy(cipher.doFinal(block), 0, frame, 3, 16);
        // The check covers bytes 1–18; header byte 0 is left out.
        for (int i = 1; i < 19; i++) {
            frame[19] ^= frame[i];
        }
        return Base64.encodeToString(frame, Base64.DEFAULT);
    }
}
