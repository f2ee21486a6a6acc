/*
 * Background step of an upload: it looks up the image path for the 1-based uploadIndex, so index 1
 * reads position 0, stores it on the activity, then posts message 8195 to uploadHandler.
 */
package com.rennenex.ngjspp.activity;

class LoadDataThread extends Thread {
  LoadDataThread(ApplyForRepirsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.uploadFilePath = activity.getImagePath(activity.uploadIndex - 1);
    activity.uploadHandler.sendEmptyMessage(8195);
  }

  final ApplyForRepirsActivity activity;
}
