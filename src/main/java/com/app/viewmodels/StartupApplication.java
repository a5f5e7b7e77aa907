/*
 * Sets up the process before any screen: the static instance and context, Koin, then the
 * consent-gated start. CONTEXT and contextDelegate stay null until onCreate runs. initSdk can run
 * both here and after consent, and starts the playlist service only when isRunning reports the
 * ForegroundService as not running.
 */
package com.app.viewmodels;

import android.app.Application;
import android.content.Context;

import app.util.AgreementStatus;
import app.util.common.CommonUtilsKt;
import com.di.viewmodels.AppModulesKt;
import com.xd.callshow.service.ForegroundService;

/**
 * The app's Application: holds the application context for the helpers that have none at hand,
 * and starts the SDKs once the user has agreed (initSdk).
 */
public class StartupApplication extends Application {

    public static Context CONTEXT;

    /** The same context, for the callers that read it as a property. */
    public static Context contextDelegate;

    private static StartupApplication instance;

    public static StartupApplication getInstance() {
        return instance;
    }

    /**
     * Returns CONTEXT, which onCreate sets to the same object as contextDelegate.
     */
    public static Context getContextDelegate() {
        return CONTEXT;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CONTEXT = getApplicationContext();
        contextDelegate = CONTEXT;
        // Koin starts before initSdk, so code run from initSdk can already resolve dependencies.
        AppModulesKt.startAppKoin(this);
        // An agreed app initialises at each start; a first start waits for the splash's consent.
        if (AgreementStatus.INSTANCE.readAgreedFromStore()) {
            initSdk();
        }
    }

    /** Starts what needs the user's consent; called after the agreement is accepted. */
    public void initSdk() {
        if (!CommonUtilsKt.isRunning(this, ForegroundService.class)) {
            CommonUtilsKt.startPlaylistService(this);
        }
    }
}
