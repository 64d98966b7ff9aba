/*
 * Stops the adapter's MediaPlayer and resets it to idle, so it can accept a new data source for
 * the next sound.
 */
package app.boarding;

public final class TtsStopRunnable implements Runnable {
    public final BoardingAdapter fragment;

    public TtsStopRunnable(BoardingAdapter fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.player.stop();
        this.fragment.player.reset();
    }
}
