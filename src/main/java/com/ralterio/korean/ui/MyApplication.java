package com.ralterio.korean.ui;

import android.app.Application;

import billing.BillingContext;

/**
 * The application: holds the billing object the screens share (MainActivity and ActivityRemoveAd
 * wrap it in their own BillingHelper).
 */
public class MyApplication extends Application {
    public BillingContext billingHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        billingHelper = new BillingContext(this);
    }
}
