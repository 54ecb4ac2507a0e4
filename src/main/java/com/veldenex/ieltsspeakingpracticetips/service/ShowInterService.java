package com.veldenex.ieltsspeakingpracticetips.service;

import android.app.IntentService;
import android.content.Intent;

public class ShowInterService extends IntentService {

    public ShowInterService(String name) {
        super(name);
    }

    /**
     * The system creates the service through this no-argument constructor; the string only names
     * its worker thread.
     */
    public ShowInterService(){
        super("Service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

    }

    private void showPendingInter() {

    }

    private void test() {

    }

}
