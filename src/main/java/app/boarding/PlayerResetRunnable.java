package app.boarding;

// Runnable to stop and reset the media player.
public final class PlayerResetRunnable implements Runnable
{
    public final StudentListAdapter cellState;

    public PlayerResetRunnable(StudentListAdapter cellState)
    {
        this.cellState = cellState;
    }

    /**
     * After reset the player needs a new data source and prepare before it can play again.
     */
    @Override
    public final void run()
    {
        cellState.mediaPlayer.stop();
        cellState.mediaPlayer.reset();
    }
}
