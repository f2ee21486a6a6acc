/*
 * Background loop that runs about once a second until the service's destroyed flag is set, calling
 * checkTimeouts only when tryClaim succeeds and then calling releaseClaim.
 */
package com.rennenex.ngjcpm.service;

/**
 * 任务超时检查线程，每秒一次，服务销毁时结束
 *
 */
class TaskThread extends Thread {

	final BluetoothService service;

	TaskThread(BluetoothService bluetoothService) {
		service = bluetoothService;
	}

	@Override
	public void run() {
		while (!service.destroyed) {
			if (service.tryClaim()) {
				service.checkTimeouts();
				service.releaseClaim();
			}
			try {
				// An interrupt does not end the thread; the loop carries on until destroyed is
				// set.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
