package com.veldenex.ieltsspeakingpracticetips;

import android.app.Application;

import com.veldenex.ieltsspeakingpracticetips.utils.Utils;

/**
 * Hands the application context to Utils before any screen opens the database.
 */
public class IeltsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
    }
}
