package com.ci123.noctt.service;

import android.app.Service;

import com.octo.android.robospice.SpiceManager;

/**
 * A service that sends RoboSpice requests: its SpiceManager runs from onCreate to onDestroy.
 */
public abstract class BaseService extends Service {

    private SpiceManager spiceManager = new SpiceManager(MySpiceService.class);

    @Override
    public void onCreate() {
        super.onCreate();
        spiceManager.start(this);
    }

    @Override
    public void onDestroy() {
        spiceManager.shouldStop();
        super.onDestroy();
    }

    public SpiceManager getSpiceManager() {
        return spiceManager;
    }
}
