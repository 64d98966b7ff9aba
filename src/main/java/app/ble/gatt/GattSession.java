/*
 * Holds the candidate profiles tried during service discovery, together with the linked callback
 * handler and a listener.
 */
package app.ble.gatt;

import java.util.ArrayList;

public final class GattSession {
    public GattCallbackHandler callback;
    public SessionListener listener;
    public ArrayList<GattChannel> profiles;

    public interface SessionListener {

    }


    /**
     * Order matters, because discovery takes the first template whose services all match.
     */
    public GattSession() {
        this.profiles = new ArrayList<>();
        this.profiles.add(new SecureApduChannel());
        this.profiles.add(new AltGattProfile());
        this.profiles.add(new SecureApduChannel2());
    }
}
