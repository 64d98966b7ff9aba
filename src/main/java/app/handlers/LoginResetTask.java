/*
 * Clears the login screen's error text by passing an empty string to showError, and keeps the
 * activity so the reset can run later as a Runnable.
 */
package app.handlers;

import pelritro.busminderdriver.Activity_Classes.LoginActivity;

/**
 * Runnable that clears the login error message.
 */
public final class LoginResetTask implements Runnable {
    public final LoginActivity activity;

    public LoginResetTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LoginActivity loginActivity = activity;
        int defaultState = LoginActivity.defaultIndex;
        loginActivity.showError("");
    }
}
