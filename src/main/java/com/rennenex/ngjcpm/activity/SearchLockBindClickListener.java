/*
 * Handles a tap on a row of the search screen's lock list. It looks for a scanned device whose
 * Bluetooth name equals that lock's lockbtname and shows one of two toasts depending on the
 * result.
 */
package com.rennenex.ngjcpm.activity;

import android.widget.Toast;

import com.rennenex.ngjcpm.service.BluetoothService.MyBluetoothDevice;
import com.rennenex.ngjcpm.ui.ValueListener;
import com.rennenex.sdk.utils.CommonUtils;

class SearchLockBindClickListener implements ValueListener {

    final SearchLockActivity activity;

    SearchLockBindClickListener(SearchLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChange(int newValue) {
        // The value is used as an index into lockInfoList, so it must lie within that list's
        // range.
        int position = newValue;
        boolean found = false;
        for (MyBluetoothDevice d : activity.scannedDevices) {
            if (d.name.equals(activity.lockInfoList.get(position).lockbtname)) {
                found = true;

                CommonUtils.showToast(activity.getApplicationContext(),
                        "已绑定此门禁", Toast.LENGTH_LONG);
                break;
            }
        }
        // Shown whenever the loop found no match, including when nothing has been scanned yet.
        if (!found) {
            CommonUtils.showToast(activity.getApplicationContext(),
                    "此门禁不在你附近", Toast.LENGTH_LONG);
        }
    }

}
