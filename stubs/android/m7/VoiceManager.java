// Stand-in for the push-to-talk voice SDK the app uses (package m7; no registry serves it). A
// plain stand-in: it keeps the state the app sets (started once, the contact connected to, whether
// it is talking, the channel lists shown) and carries no audio.
package m7;

import android.content.Context;

public final class VoiceManager {
    private static final VoiceManager instance = new VoiceManager();

    private Context context;
    private String contact;
    private boolean talking;
    private VoiceChannelType[] channels = new VoiceChannelType[0];

    private VoiceManager() {
    }

    public static VoiceManager getInstance() {
        return instance;
    }

    /** Starts the service once; later calls do nothing. */
    public synchronized void init(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
    }

    public synchronized void connect(String contact) {
        this.contact = contact;
    }

    public synchronized void startTalking() {
        talking = contact != null;
    }

    public synchronized void stopTalking() {
        talking = false;
    }

    public synchronized void setChannels(VoiceChannelType[] channels) {
        this.channels = channels.clone();
    }
}
