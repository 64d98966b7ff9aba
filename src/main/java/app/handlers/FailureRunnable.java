package app.handlers;

public final class FailureRunnable
    implements Runnable
{
    public final SplashLoader owner;

    public FailureRunnable(SplashLoader splashScreen)
    {
        owner = splashScreen;
    }

    @Override
    public final void run()
    {
        // Touches a view, so it must run on the UI thread.
        owner.activity.statusText.setText("Failure");
    }
}
