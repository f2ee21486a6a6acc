/*
 * Handles a tap on a saved lock: it loads key info for that lock and the current user, and if the
 * lookup returns 0 it looks among the scanned devices for one whose Bluetooth name matches the
 * saved lock. On a match it closes Bluetooth through the service binder, stores the device's MAC
 * address in the grid item's map and opens the binding screen with that map; otherwise it shows a
 * toast.
 */
package com.rennenex.ngjspp.activity;

import android.content.Intent;
import android.widget.Toast;

import com.rennenex.ngjspp.global.ProviderUtils;
import com.rennenex.ngjspp.service.BluetoothService;
import com.rennenex.ngjspp.ui.OnItemSelectedListener;
import com.rennenex.sdk.utils.CommonUtils;

import java.io.Serializable;

class SearchLockBindClickListener implements OnItemSelectedListener {
    final SearchLockActivity activity;

    SearchLockBindClickListener(SearchLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        // ProviderUtils fills activity.keyInfo and returns a status; only 0 leads on to binding,
        // and any other value shows the already-bound toast.
        int ret = ProviderUtils.loadKeyInfoByLockId(
                activity.getContentResolver(),
                activity.getServiceManager().getUserInfo().userid,
                activity.savedLocks.get(position).lockid,
                activity.keyInfo);

        if (ret == 0) {
            // 要绑定锁对象
            boolean found = false;

            for (BluetoothService.MyBluetoothDevice found_lock : activity.foundDevices) {
                // Devices are matched by Bluetooth name, not address, and the loop stops at the
                // first scanned device with that name.
                if (found_lock.name.equals(activity.savedLocks.get(position).lockbtname)) {
                    found = true;
                    // 关闭蓝牙
                    activity.bluetoothBinder.closeBluetooths();
                    // 未绑定锁，跳转绑定页面
                    Intent intent = new Intent(
                            activity.getApplication(),
                            BangLockActivity.class);
                    // 获取当前锁专属mac地址传递到绑定页面
                    activity.gridTwoData.get(position).put("lockmac", found_lock.address);
                    // The same position indexes both savedLocks and gridTwoData, so the two lists
                    // must stay in the same order; the map is changed in place and then sent as
                    // the lockinfo extra.
                    intent.putExtra("lockinfo", (Serializable) activity.gridTwoData.get(position));

                    // Request code 8193 is also used by the scanned-lock item listener, which
                    // opens the same binding screen.
                    activity.startActivityForResult(intent, 8193);
                    break;
                }
            }

            // Reached when no scanned device carries the saved lock's name, for example before the
            // scan has reported it.
            if (!found) {
                CommonUtils.showToast(activity.getApplicationContext(), "此钥匙不在你附近", Toast.LENGTH_LONG);
            }
        } else {
            CommonUtils.showToast(activity.getApplicationContext(), "此钥匙已经绑定了", Toast.LENGTH_LONG);
        }
    }
}
