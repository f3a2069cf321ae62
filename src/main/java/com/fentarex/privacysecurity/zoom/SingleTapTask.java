/*
 * Timer task that posts empty message 0 to owner.clickHandler, handing the click to that handler's
 * thread.
 */
package com.fentarex.privacysecurity.zoom;

import java.util.TimerTask;

final class SingleTapTask extends TimerTask {

    final ZoomImageView owner;

    SingleTapTask(final ZoomImageView view) {
        super();
        this.owner = view;
    }

    @Override
    public final void run() {
        owner.clickHandler.sendEmptyMessage(0);
    }
}
