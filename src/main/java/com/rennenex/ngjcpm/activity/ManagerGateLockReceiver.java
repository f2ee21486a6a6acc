/*
 * Listens for "BLUETOOTHSERVICE_TASK" broadcasts from the Bluetooth service for the gate-lock
 * manager screen. Each broadcast carries a serialized message under the "msg" extra. Only command
 * 3 messages reach the activity, through handleBluetoothMessage. Scan messages (command 1) are
 * unpacked here but cause no action.
 */
package com.rennenex.ngjcpm.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rennenex.ngjcpm.service.BluetoothService.MyBluetoothDevice;
import com.rennenex.ngjcpm.service.BluetoothService.MyBluetoothMessage;
import com.rennenex.sdk.utils.LogUtils;

class ManagerGateLockReceiver extends BroadcastReceiver {

    final ManagerGateLockActivity activity;

    ManagerGateLockReceiver(ManagerGateLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("BLUETOOTHSERVICE_TASK"))
        {
            Bundle b = intent.getExtras();
            if (b != null)
            {
                // Null when the extras hold nothing under "msg", and the check below then drops
                // the broadcast.
                MyBluetoothMessage msg = (MyBluetoothMessage) b.getSerializable("msg");

                if (msg != null)
                {
                    LogUtils.logInfo("BluetoothActivity", "得到消息:" + msg.cmdid + ",step=" + msg.step + ",error=" + msg.error);

                    if (msg.cmdid == 1) // scan
                    {
                        if (msg.step == 1) // device found
                        {
                            MyBluetoothDevice device = (MyBluetoothDevice) msg.data;
                        }
                        else if (msg.step == 2) // scan finished
                        {
                        }
                    }
                    else if (msg.cmdid == 3)
                    {
                        // The receiver's context is passed along with the message so the activity
                        // can act on it.
                        activity.handleBluetoothMessage(msg, context);
                    }
                }
            }
        }
    }

}
