// Stand-in for the push-to-talk voice SDK the app uses (package m7; no registry serves it): the
// kinds of contact list its channel picker shows.
package m7;

public enum VoiceChannelType {
    RECENTS,
    USERS,
    CHANNELS
}
