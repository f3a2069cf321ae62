package com.fentarex.privacysecurity.window;

import android.app.Service;
import android.os.Vibrator;
import android.view.View;

import com.fentarex.privacysecurity.touch.TouchListener;

/**
 * Touch callbacks for the PIN window: the gesture hides the disguise and gives one short
 * vibration.
 */
final class PinVibrateListener implements TouchListener {

    final PinUnlockWindow window;

    PinVibrateListener(PinUnlockWindow window) {

        this.window = window;
    }

    @Override
    public final void onTimeout() {

    }

    @Override
    public final void onTrigger() {

        window.contentLayout.setVisibility(View.GONE);

        Vibrator vibrator = (Vibrator) window.getApplicationContext().getSystemService(Service.VIBRATOR_SERVICE);
        // Pattern of 100 ms wait then 100 ms vibration; repeat index -1 plays it once.
        vibrator.vibrate(new long[]{100, 100}, -1);
    }
}
