/*
 * Loads and shows interstitial ads again and again for one activity at a time. loadInterstitial
 * builds a loader task and schedules it on a static single-thread scheduler. Each run hops to the
 * activity's UI thread, builds and loads an ad, and passes it to displayInterstitial when it has
 * loaded. The static loaderHandler holds the latest schedule, so a newer call replaces the older
 * one.
 */
package com.veldenex.ieltsspeakingpracticetips.utils;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class AdmodUtil {

    public static final String ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String TAG = AdmodUtil.class.getSimpleName();
    /**
     * Has one thread, so loader runs never overlap and the 30-second delays add up in sequence.
     */
    private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private static ScheduledFuture loaderHandler;

    /**
     * Each call cancels the loader of the call before and schedules one for this activity on the
     * one shared scheduler; the first load runs after 30 seconds, then every 30 seconds after the
     * previous run ends; none loads once the activity is finishing.
     */
    public static void loadInterstitial(final Activity activity) {
        Runnable loader = new Runnable() {
            @Override
            public void run() {
                // A finishing activity only makes this run return; the schedule keeps firing until
                // a later call cancels it.
                if (activity.isFinishing()) {
                    return;
                }
                Log.d(TAG, "Loading Admob interstitial...");
                // The ad objects are created and loaded on the activity's UI thread, not on the
                // scheduler thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final InterstitialAd interstitial = new InterstitialAd(activity);
                        interstitial.setAdUnitId(ID);
                        AdRequest request = new AdRequest.Builder()
                                .addTestDevice("YOUR_TEST_DEVICE_ID")
                                .build();
                        interstitial.loadAd(request);
                        interstitial.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                displayInterstitial(interstitial);
                            }
                        });
                    }
                });
            }
        };
        if (loaderHandler != null) {
            // Passing false lets a run that is already underway finish, but stops every later run
            // of the old activity's loader.
            loaderHandler.cancel(false);
        }
        loaderHandler = scheduler.scheduleWithFixedDelay(loader, 30, 30, TimeUnit.SECONDS);
    }

    private static void displayInterstitial(InterstitialAd ad) {
        // Guards show so it only runs for an ad that has finished loading.
        if(ad.isLoaded()) {
            ad.show();
        }
    }
}
