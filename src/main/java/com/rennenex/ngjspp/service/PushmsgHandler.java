/*
 * Routes messages to the push service: the poll tick starts a fetch and 32770 hands over a command
 * response. The service is held weakly, so messages arriving after it has been collected are
 * dropped.
 */
package com.rennenex.ngjspp.service;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class PushmsgHandler extends Handler {
    PushmsgHandler(PushmsgService service) {
        this.serviceRef = new WeakReference<PushmsgService>(service);
    }

    @Override
    public void handleMessage(Message msg) {
        PushmsgService service = serviceRef.get();
        if (service == null) return;
        switch (msg.what) {
            case PushmsgService.MSG_POLL:
                service.pollMessages();
                break;
            case 32770:
                service.handleResponse(msg);
                break;
        }
    }

    final WeakReference<PushmsgService> serviceRef;
}
