/*
 * Runnable that sets the owning login callback's activity GPS-loading label to "Failure" when run.
 */
package app.handlers;

public final class FailureRunnable
    implements Runnable
{
    public final LoginResponseCallback owner;

    public FailureRunnable(LoginResponseCallback splashScreen)
    {
        owner = splashScreen;
    }

    @Override
    public final void run()
    {
        owner.activity.loadingGpsView.setText("Failure");
    }
}
