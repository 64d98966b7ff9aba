package prompts;

import pelritro.busminderdriver.Globals;

/**
 * A driver's answer to a school prompt, logged as a custom action once all prompts are answered.
 */
public final class TripEvent {
    public final int logActionId;
    public final int promptId;
    public final String eventSpecific;

    public TripEvent(int logActionId, int promptId, String eventSpecific) {
        this.logActionId = logActionId;
        this.promptId = promptId;
        this.eventSpecific = eventSpecific;
    }

    public void log() {
        Globals.logCustomAction(logActionId, promptId, eventSpecific);
    }
}
