/*
 * Computes from minus to and passes it to the view's keyBoardStateListener, if one is set, with
 * state 1 when the difference is under 100 and state 0 otherwise. For example, 1800 and 1750 give
 * (1, 50), 1800 and 1000 give (0, 800), and any negative difference gives state 1.
 */
package com.rennenex.ngjspp.ui;

class MissLinearRunnable implements Runnable {

    final MissLinearLayoutView view;
    final int from;
    final int to;

    MissLinearRunnable(MissLinearLayoutView view, int from, int to) {
        this.view = view;
        this.from = from;
        this.to = to;
    }

    @Override
    public void run() {
        if((from-to)<100)
        {
            if(view.keyBoardStateListener!=null) {
                view.keyBoardStateListener.onOffsetChanged(1,from-to);
            }
        }
        else
        {
            if(view.keyBoardStateListener!=null) {
                view.keyBoardStateListener.onOffsetChanged(0,from - to);
            }
        }

    }
}
