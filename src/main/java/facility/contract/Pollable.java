/*
 * Declares a source that can be refreshed, labelled, and observed as an asynchronous String Task.
 */
package facility.contract;

import com.google.android.gms.tasks.Task;

public interface Pollable {
    void refresh();

    Task<String> observe();

    String getLabel();
}
