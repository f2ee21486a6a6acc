package com.rennenex.lockstub;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the door lock: a BLE peripheral (CC2541-style BLE-UART module) running the lock's firmware, as both
 * programs' BluetoothService talk to it. Test helper: it plugs into Robolectric's Bluetooth shadows.
 * <ul>
 * <li>advertises every 500 ms (main looper) to every running LE scan, under its name ("TN" + at least 8 characters);
 * <li>accepts a GATT connection (asynchronously, like a radio), offering service FFE0 with notify characteristic FFE4
 *     and service FFE5 with write characteristic FFE9;
 * <li>takes frames written on FFE5/FFE9 and answers with a notification on FFE0/FFE4:
 *   <ul>
 *   <li>bind {@code 5A E0 06 d0..d5 X} (d = PIN digit values, X = XOR of bytes 1..8): right PIN -> a new random
 *       8-byte secret s, answered {@code 5A E0 09 05 s0..s7 X} (keys of an earlier bind no longer open), else
 *       {@code 5A E0 01 0A X};
 *   <li>open {@code 5A E1 10 C0..C15 X} (X = XOR of bytes 1..18), C = AES/ECB/PKCS5Padding with a key of 16 zero
 *       bytes of the 15-byte block {@code s0..s7 d0..d5 Y} (d = the key's PIN digits, Y = XOR of the 14 bytes before
 *       it): both checksums and the current secret right -> {@code 5A E1 01 05 X}, anything else ->
 *       {@code 5A E1 01 0A X} (wrong password). The digits are not compared with the PIN: NgjSPP changes a key's
 *       password on the server only (passwdkey), and its keys still open;
 *   <li>{@code "AT+PSW:" + old PIN + new PIN}: right old PIN -> {@code "AT+OK"} (the PIN changes), else
 *       {@code "AT+ERROR"}.
 *   </ul>
 * </ul>
 */
public class StubLock {

    public static final UUID NOTIFY_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_CHAR = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_SERVICE = UUID.fromString("0000ffe5-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_CHAR = UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb");

    public final String address;
    public final String name;
    private String pin;
    private final byte[] secret = new byte[8];

    private final Handler radio = new Handler(Looper.getMainLooper());
    private BluetoothAdapter adapter;
    private BluetoothDevice device;
    private boolean powered;

    public StubLock(String address, String name, String pin) {
        this.address = address;
        this.name = name;
        this.pin = pin;
        new SecureRandom().nextBytes(secret);
    }

    /** A lock bound before with this 8-byte secret, as a community's gate is (the server's seed names it). */
    public StubLock(String address, String name, String pin, byte[] secret) {
        this(address, name, pin);
        System.arraycopy(secret, 0, this.secret, 0, 8);
    }

    /** The secret of the last bind (the app reports it Base64-encoded). */
    public byte[] secret() {
        return secret.clone();
    }

    public String pin() {
        return pin;
    }

    /** Switches the lock on next to the phone (whose Bluetooth LE is on) and starts advertising. */
    public StubLock install(Context context) {
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        powered = true;
        radio.post(this::advertise);
        return this;
    }

    /** Switches the lock off: no more advertising. */
    public void remove() {
        powered = false;
        radio.removeCallbacksAndMessages(null);
    }

    private void advertise() {
        if (!powered) {
            return;
        }
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            // Signal strength is fixed at -60 and the scan record is empty here, while a real
            // Android LE scan reports the measured RSSI and the bytes the device advertised.
            scan.onLeScan(device, -60, new byte[0]);
        }
        radio.postDelayed(this::advertise, 500);
    }

    // A phone opens a GATT connection: offer the lock's services, hear its writes, connect a moment later.
    private void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService notifyService = new BluetoothGattService(NOTIFY_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notifyChar = new BluetoothGattCharacteristic(NOTIFY_CHAR,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notifyService.addCharacteristic(notifyChar);
        BluetoothGattService writeService = new BluetoothGattService(WRITE_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        writeService.addCharacteristic(new BluetoothGattCharacteristic(WRITE_CHAR,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadow.addDiscoverableService(notifyService);
        shadow.addDiscoverableService(writeService);
        shadow.allowCharacteristicNotification(notifyChar);
        shadow.setGattCallback(new Link(shadow.getGattCallback(), gatt, notifyChar));
        radio.post(() -> {
            if (powered && !shadow.isClosed()) {
                shadow.notifyConnection(address);
            }
        });
    }

    /** The phone's GATT callback as the lock's radio sees it: it passes everything on and answers the frames written. */
    private final class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback app;
        private final BluetoothGatt gatt;
        private final BluetoothGattCharacteristic notifyChar;

        Link(BluetoothGattCallback app, BluetoothGatt gatt, BluetoothGattCharacteristic notifyChar) {
            this.app = app;
            this.gatt = gatt;
            this.notifyChar = notifyChar;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            app.onCharacteristicWrite(g, characteristic, status);
            if (WRITE_CHAR.equals(characteristic.getUuid())) {
                final byte[] reply = answer(characteristic.getValue());
                if (reply != null) {
                    radio.post(() -> {
                        if (!shadowOf(gatt).isClosed()) {
                            notifyChar.setValue(reply);
                            app.onCharacteristicChanged(gatt, notifyChar, reply);
                        }
                    });
                }
            }
        }
    }

    // The lock's firmware: one frame in, the answer out (null: ignored).
    private byte[] answer(byte[] frame) {
        if (frame == null || frame.length < 4) {
            return null;
        }
        String text = new String(frame, StandardCharsets.US_ASCII);
        if (text.startsWith("AT+PSW:")) {
            if (frame.length == 19 && text.substring(7, 13).equals(pin) && text.substring(13).matches("[0-9]{6}")) {
                pin = text.substring(13);
                return "AT+OK".getBytes(StandardCharsets.US_ASCII);
            }
            return "AT+ERROR".getBytes(StandardCharsets.US_ASCII);
        }
        if (frame[0] != 0x5A) {
            return null;
        }
        if (frame[1] == (byte) 0xE0) {
            boolean ok = frame.length == 10 && frame[2] == 0x06 && xor(frame, 1, 9) == frame[9]
                    && Arrays.equals(Arrays.copyOfRange(frame, 3, 9), digits(pin));
            if (ok) {
                new SecureRandom().nextBytes(secret);
                byte[] data = new byte[9];
                data[0] = 0x05;
                System.arraycopy(secret, 0, data, 1, 8);
                return reply(0xE0, data);
            }
            return reply(0xE0, new byte[] {0x0A});
        }
        if (frame[1] == (byte) 0xE1) {
            return reply(0xE1, new byte[] {opens(frame) ? (byte) 0x05 : (byte) 0x0A});
        }
        return null;
    }

    private boolean opens(byte[] frame) {
        if (frame.length != 20 || frame[2] != 0x10 || xor(frame, 1, 19) != frame[19]) {
            return false;
        }
        byte[] block;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(new byte[16], "AES"));
            block = cipher.doFinal(frame, 3, 16);
        } catch (Exception e) {
            return false;
        }
        return block.length == 15 && xor(block, 0, 14) == block[14] && Arrays.equals(Arrays.copyOfRange(block, 0, 8), secret);
    }

    private static byte[] reply(int cmd, byte[] data) {
        byte[] out = new byte[data.length + 4];
        out[0] = 0x5A;
        out[1] = (byte) cmd;
        out[2] = (byte) data.length;
        System.arraycopy(data, 0, out, 3, data.length);
        out[out.length - 1] = xor(out, 1, out.length - 1);
        return out;
    }

    private static byte[] digits(String pin) {
        byte[] d = pin.getBytes(StandardCharsets.US_ASCII);
        for (int i = 0; i < d.length; i++) {
            d[i] -= 0x30;
        }
        return d;
    }

    private static byte xor(byte[] b, int from, int to) {
        byte x = 0;
        for (int i = from; i < to; i++) {
            x ^= b[i];
        }
        return x;
    }
}
