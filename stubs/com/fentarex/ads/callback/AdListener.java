// Stand-in for the maker's ad library (not available here): the callback a screen registers to hear that an ad closed.
package com.fentarex.ads.callback;

public interface AdListener {
    void onAdClosed();
}
