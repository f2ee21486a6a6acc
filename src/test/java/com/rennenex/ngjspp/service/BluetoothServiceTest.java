package com.rennenex.ngjspp.service;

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

/** NgjSPP's BluetoothService against the stand-in lock: scan, bind (secret), open with the key's passwords (right and wrong). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BluetoothServiceTest {
    private final List<BluetoothService.MyBluetoothMessage> messages = new ArrayList<>();
    private ServiceController<BluetoothService> controller;
    private BluetoothService.BluetoothBinder binder;
    private StubLock lock;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            messages.add((BluetoothService.MyBluetoothMessage) intent.getExtras().getSerializable("msg"));
        }
    };

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The stub lock's name is "TN" plus its MAC without colons, and it accepts the PIN
        // "123456" used below.
        lock = new StubLock("C8:FD:19:4A:0B:22", "TNC8FD194A0B22", "123456").install(app);
        controller = Robolectric.buildService(BluetoothService.class).create();
        Intent intent = new Intent(app, BluetoothService.class);
        // Without this, bindService on the shadow app would not hand out the controller's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BluetoothService.class), controller.get().onBind(intent));
        // as SearchLockActivity binds it and its receiver reads the results
        app.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binder = (BluetoothService.BluetoothBinder) service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // Same action SearchLockActivity listens on; every task step arrives as one "msg" extra.
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter("BLUETOOTHSERVICE_TASK"));
        // Runs onServiceConnected so binder is set before any test uses it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(receiver);
        // The stub lock is removed before the service, so the service never outlives the lock it
        // talks to.
        lock.remove();
        controller.destroy();
    }

    @Test
    public void scansBindsAndOpensWithTheKeyPasswords() {
        assertEquals(0, binder.startLeScan(20L));
        // Task 1 step 1 is a scan hit; its data is the found device.
        BluetoothService.MyBluetoothDevice found = (BluetoothService.MyBluetoothDevice) await(1, 1).data;
        assertEquals(lock.name, found.name);
        assertEquals(lock.address, found.address);
        // Each task is closed before the next starts, as the activities do.
        binder.closeBluetooths();

        // BangLockActivity: the PIN typed is the key's keypassword, the secret it gets back its keypassword2
        binder.initBluetooth();
        assertEquals(0, binder.starBindLock(found.address, "123456"));
        BluetoothService.MyBluetoothMessage bound = await(2, 2);
        assertEquals(0, bound.error);
        String keypassword2 = (String) bound.data;
        // keypassword2 is the lock's secret in Base64, the form the key info stores.
        assertArrayEquals(lock.secret(), Base64.decode(keypassword2, Base64.DEFAULT));

        binder.closeBluetooths();
        assertEquals(0, binder.starOpenLock(found.address, "123456", keypassword2));
        BluetoothService.MyBluetoothMessage opened = await(3, 2);
        assertEquals(0, opened.error);
        assertEquals(found.address, opened.data);
        binder.closeBluetooths();
        // Only the secret differs from the open above, so the error comes from the secret alone.
        assertEquals(0, binder.starOpenLock(found.address, "123456", Base64.encodeToString(new byte[8], Base64.DEFAULT)));
        // 9 is what the open reports for this refused secret, against 0 for success.
        assertEquals(9, await(3, 2).error);
    }

    // waits (at most 10 s) for the next message of the task and step, dropping those before it
    private BluetoothService.MyBluetoothMessage await(int cmdid, int step) {
        // 100 rounds of 100 ms of looper time give the 10 s limit.
        for (int i = 0; i < 100; i++) {
            while (!messages.isEmpty()) {
                // Messages are taken in arrival order; those of other tasks or steps are dropped
                // and cannot be awaited later.
                BluetoothService.MyBluetoothMessage msg = messages.remove(0);
                if (msg.cmdid == cmdid && msg.step == step) {
                    return msg;
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        throw new AssertionError("no message cmdid=" + cmdid + " step=" + step);
    }
}
