/*
 * Hands a Task to an implementation and returns the computed result.
 */
package app.async;

public interface ResultProvider {
    <T> T execute(Task<T> task);

    public interface Task<T> {
        T compute();
    }
}
