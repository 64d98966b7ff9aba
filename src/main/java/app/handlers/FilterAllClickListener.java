/*
 * Click handler that tells the shared VoiceManager to show all three channel types together:
 * recents, users and channels.
 */
package app.handlers;

import android.view.View;

import m7.VoiceChannelType;
import m7.VoiceManager;

public final class FilterAllClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        VoiceManager.getInstance().setChannels(new VoiceChannelType[]{VoiceChannelType.RECENTS, VoiceChannelType.USERS, VoiceChannelType.CHANNELS});
    }
}
