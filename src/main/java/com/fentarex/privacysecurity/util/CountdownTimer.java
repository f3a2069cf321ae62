/*
 * Handler-based countdown that calls onTick about once a second with the time left, then onFinish,
 * all on the looper of the thread that created it. Each tick recomputes the remaining time from
 * the wall-clock start, so late messages do not add up.
 */
package com.fentarex.privacysecurity.util;

import android.os.Handler;
import android.os.Message;

public abstract class CountdownTimer extends Handler {
    private static final int RUN = 1;
    private static final int FINISH = 2;
    private static final int CANCEL = 3;
    private long interval;
    private long duration;
    private long startTime;

    /**
     * Duration is in milliseconds and is compared against System.currentTimeMillis; values under
     * 10 throw. The interval is fixed at 1000 ms.
     */
    public CountdownTimer(long duration) {
        if (duration < 10) {
            throw new RuntimeException("CountdownClock cannot count 10 or less ! -_-");
        }

        this.duration = duration;

        long intervel = 1000L;
        if (intervel <= 0) {
            throw new RuntimeException("CountdownClock cannot surpport when intervel equals 0 or less !");
        }
        this.interval = intervel;
    }

    /**
     * Records the start time and queues the first tick at once; calling start again resets the
     * start time used by every later tick.
     */
    public final void start() {
        startTime = System.currentTimeMillis();
        sendEmptyMessage(RUN);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case RUN: {
                // With a duration of 3000, ticks report about 3000, 2000 and 1000 ms left. The RUN
                // at about 3000 ms elapsed finds 0 and queues FINISH.
                long time = System.currentTimeMillis() - startTime;

                if (time < duration) {
                    time = duration - time;
                } else {
                    time = 0;
                }

                //if still got something to tick
                if (time > 0) {
                    onTick(time);
                    sendEmptyMessageDelayed(RUN, interval);
                } else {//end
                    sendEmptyMessage(FINISH);
                }
                break;
            }
            case FINISH:
                onFinish();
                break;
            // Removes queued RUN messages so ticking stops; a FINISH that is already queued is
            // still delivered.
            case CANCEL:
                removeMessages(RUN);
                break;
        }
    }

    protected abstract void onTick(long millisUntilFinished);

    protected abstract void onFinish();
}
