package autostart;

/**
 * Told when a requested bus status refresh has finished, whether it succeeded or not.
 */
public interface CompletionCallback {
    void onComplete();
}
