/*
 * Requests an interstitial ad from a background service, limited by time. onHandleIntent compares
 * the current time with the last request time stored in the default shared preferences, and only
 * when the delay from the intent has passed does it store the new time and post to the main
 * thread. On the main thread, showPendingInter builds the ad, loads it, and shows it once loading
 * succeeds.
 */
package com.veldenex.ieltsspeakingpracticetips.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.veldenex.ieltsspeakingpracticetips.utils.Const;

public class ShowInterService extends IntentService {

    public ShowInterService(String name) {
        super(name);
    }

    /**
     * The no-argument constructor lets the system create the service from its manifest entry.
     */
    public ShowInterService(){
        super("Service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // With no extra, the delay is Const.DELAY_SHOW_INTER_TIME_MILI_DEFAULT, which is 60000 ms;
        // a stored time of 0 means the first call always passes the check.
        int delay = intent.getIntExtra(Const.DELAY_SHOW_INTER_TIME_MILI, Const.DELAY_SHOW_INTER_TIME_MILI_DEFAULT);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        long now = System.currentTimeMillis();
        // The time is kept when the interstitial is requested, so none is requested again before
        // the delay has passed.
        if (now - preferences.getLong(Const.TIME_SHOW_INTER_MILI, 0) >= delay) {
            preferences.edit().putLong(Const.TIME_SHOW_INTER_MILI, now).apply();
            // The ad is made and loaded on the main thread; this worker thread ends with the call.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showPendingInter();
                }
            });
        }
    }

    private void showPendingInter() {
        // The application context is used so the ad does not depend on this short-lived service,
        // which stops once onHandleIntent returns.
        final InterstitialAd interstitial = new InterstitialAd(getApplicationContext());
        interstitial.setAdUnitId(Const.AD_INTER_ID);
        interstitial.loadAd(new AdRequest.Builder().build());
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitial.show();
            }
        });
    }

    private void test() {

    }

}
