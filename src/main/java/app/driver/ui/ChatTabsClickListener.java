package app.driver.ui;

import android.view.View;

import m7.VoiceChannelType;
import m7.VoiceManager;

// Switches the voice manager to the RECENTS / USERS / CHANNELS tab set.
public final class ChatTabsClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // Replaces the voice channel types with all three on every click.
        VoiceManager.getInstance().setChannels(new VoiceChannelType[] {VoiceChannelType.RECENTS, VoiceChannelType.USERS, VoiceChannelType.CHANNELS});
    }
}
