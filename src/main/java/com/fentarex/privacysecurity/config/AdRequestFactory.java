/*
 * Holds the app's ad configuration as one AdRequest, filled from values that EventLogger keeps in
 * shared preferences. getDefaultConfig copies the stored values into that object and returns it,
 * using built-in defaults for any key that was never stored. refresh downloads a JSON settings
 * document on a new thread. It writes each field of the document's "animation" object into
 * EventLogger and then replaces the held AdRequest, so later getDefaultConfig calls return the
 * downloaded values. A network or parse failure leaves the stored values unchanged, except for
 * fields that were already written before the failure.
 */
package com.fentarex.privacysecurity.config;

import android.content.Context;
import android.text.TextUtils;

import com.fentarex.ads.loader.AdRequest;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class AdRequestFactory {

    private static final String tag = AdRequestFactory.class.getSimpleName();
    /**
     * Empty array used only as the monitor for creating the singleton.
     */
    private static final byte[] lock = new byte[0];

    /**
     * Always the application context, so the singleton does not keep an Activity alive.
     */
    Context context;
    /**
     * Shared AdRequest that getDefaultConfig fills and returns; refresh swaps in a new object once
     * every downloaded field has parsed.
     */
    AdRequest config;

    /**
     * volatile so that a thread which sees a non-null instance outside the lock also sees it fully
     * constructed.
     */
    private static volatile AdRequestFactory instance;

    private AdRequestFactory(Context context) {
        this.context = context.getApplicationContext();
        config = new AdRequest();
    }

    /**
     * Double-checked locking: the unlocked test skips the lock once the instance exists, and the
     * second test inside the lock stops two threads that both saw null from each building one. The
     * context passed on later calls is ignored.
     */
    public static AdRequestFactory getInstance(Context context) {
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new AdRequestFactory(context);
                }
            }
        }
        return instance;
    }

    /**
     * Blocking GET of the remote settings document. Returns the body as text, or an empty string
     * on any exception, which refresh treats as nothing to apply; refresh calls it on its own
     * thread.
     */
    static String fetchRemoteConfig() {
        HttpURLConnection conn = null;
        try {
            URL url = new URL("https://settings.example/applocksetting.json");

            conn = (HttpURLConnection) url.openConnection();

            // A read that stalls for 5000 ms throws, and the method then returns an empty string.
            conn.setReadTimeout(5000);

            // Requests the body without content encoding, so the bytes read below are the JSON
            // text as sent.
            conn.setRequestProperty("Accept-Encoding", "identity");

            InputStream instream = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(instream);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            // a single read may return only part of the body
            int count;
            while ((count = bis.read(chunk)) != -1) {
                body.write(chunk, 0, count);
            }
            bis.close();
            instream.close();
            conn.disconnect();

            // Decodes with the platform default charset, which is UTF-8 on Android.
            return new String(body.toByteArray());
        } catch (Exception e) {
            return "";
        } finally {
            if (null != conn) {
                conn.disconnect();
            }
        }
    }

    /**
     * Overwrites every field of the held AdRequest from stored values and returns that same
     * object, not a copy, so all callers share it. Defaults apply to keys never stored: with
     * nothing fetched yet, both delay fields read 24 and the native toggle reads "off".
     */
    public final AdRequest getDefaultConfig() {
        EventLogger logger = EventLogger.getInstance(context);

        config.setAppId(logger.getString("pub", "YOUR_AD_APP_ID"));
        config.setInterstitialUnitId(logger.getString("id", "YOUR_INTERSTITIAL_UNIT_ID"));
        config.setInterstitialDelay(logger.getInt("time", 24));
        config.setBannerDelay(logger.getInt("screen_time", 24));
        config.setBannerToggle(logger.getString("switch", "on"));
        config.setNativeCount(logger.getInt("cache_count", 5));
        config.setInterstitialCount(logger.getInt("once_count", 1));
        config.setAdCount(logger.getInt("first_load_count", 5));
        config.setNativeToggle(logger.getString("screen_switch", "off"));
        config.setNativeUnitId(logger.getString("gift_id", "YOUR_NATIVE_UNIT_ID"));
        config.setRetryCount(logger.getInt("lock_notification_freq", 1));
        config.setInterstitialToggle(logger.getString("splash_switch", "on"));

        return config;
    }

    public final void refresh() {
        // Runs on a new thread because fetchRemoteConfig blocks on the network; refresh itself
        // returns at once.
        new Thread() {
            @Override
            public void run() {
                super.run();
                String data = fetchRemoteConfig();
                // An empty body means the download failed, so stored values and the held config
                // stay unchanged.
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                try {
                    JSONObject root = new JSONObject(data);
                    // getJSONObject throws if "animation" is missing, and the catch below swallows
                    // that.
                    JSONObject animation = root.getJSONObject("animation");
                    EventLogger logger = EventLogger.getInstance(context);
                    if (null != animation) {
                        AdRequest config = new AdRequest();

                        // Each field is persisted before the next is read. A missing key or a bad
                        // number part-way through therefore leaves the earlier keys updated while
                        // the held config is not replaced. Numbers are read as strings and parsed,
                        // so "24" and 24 both give 24, while "2.5" throws.
                        String value = animation.getString("pub");
                        logger.putString("pub", value);
                        config.setAppId(value);
                        value = animation.getString("id");
                        logger.putString("id", value);
                        config.setInterstitialUnitId(value);
                        value = animation.getString("switch");
                        logger.putString("switch", value);
                        config.setBannerToggle(value);
                        value = animation.getString("time");
                        logger.putInt("time", Integer.parseInt(value));
                        config.setInterstitialDelay(Integer.parseInt(value));
                        value = animation.getString("cache_count");
                        logger.putInt("cache_count", Integer.parseInt(value));
                        config.setNativeCount(Integer.parseInt(value));
                        value = animation.getString("once_count");
                        logger.putInt("once_count", Integer.parseInt(value));
                        config.setInterstitialCount(Integer.parseInt(value));
                        value = animation.getString("first_load_count");
                        logger.putInt("first_load_count", Integer.parseInt(value));
                        config.setAdCount(Integer.parseInt(value));
                        value = animation.getString("screen_switch");
                        logger.putString("screen_switch", value);
                        config.setNativeToggle(value);
                        value = animation.getString("screen_time");
                        logger.putInt("screen_time", Integer.parseInt(value));
                        config.setBannerDelay(Integer.parseInt(value));
                        value = animation.getString("gift_id");
                        logger.putString("gift_id", value);
                        config.setNativeUnitId(value);
                        value = animation.getString("lock_notification_freq");
                        logger.putInt("lock_notification_freq", Integer.parseInt(value));
                        config.setRetryCount(Integer.parseInt(value));
                        value = animation.getString("splash_switch");
                        logger.putString("splash_switch", value);
                        config.setInterstitialToggle(value);

                        // Reached only when all twelve fields parsed; the new object then becomes
                        // the one getDefaultConfig fills and returns.
                        AdRequestFactory.this.config = config;
                    }
                } catch (Exception e) {
                }
            }
        }.start();

    }

}
