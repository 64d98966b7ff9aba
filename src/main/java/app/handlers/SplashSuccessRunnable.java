/*
 * Runnable that sets the splash screen's GPS loading text to "Success!" through the login
 * callback's activity.
 */
package app.handlers;

public final class SplashSuccessRunnable implements Runnable {

    public final LoginResponseCallback holder;

    public SplashSuccessRunnable(LoginResponseCallback holder) {
        this.holder = holder;
    }

    public final void run() {
        holder.activity.loadingGpsView.setText("Success!");
    }
}
