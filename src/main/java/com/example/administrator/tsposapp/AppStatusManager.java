/*
 * Holds one status value for the whole process in a single instance created at class load;
 * BaseActivity reads it on every screen's creation.
 */
package com.example.administrator.tsposapp;

/**
 * Remembers whether this process went through the splash. The status is -1 in a new process until
 * LogoActivity sets it to 1.
 */
public class AppStatusManager {

    private static final AppStatusManager instance = new AppStatusManager();
    /**
     * Only the value 1 lets BaseActivity keep a screen; any other value sends the app to the
     * splash.
     */
    private int appStatus = -1;

    public static AppStatusManager getInstance() {
        return instance;
    }

    public void setAppStatus(int status) {
        appStatus = status;
    }

    public int getAppStatus() {
        return appStatus;
    }
}
