/*
 * Runs a student's tag event checks in order, on a thread of its own, and reports each result by
 * log, sound, speech and an on-screen warning. For every check the switch computes passed from the
 * student's boarding state and shared Globals such as currentStopId and the trip's assigned list;
 * a check whose condition doesn't apply is skipped with continue and reports nothing. A failed
 * check logs action 58, a passed one action 60, and a check with terminateChecks set ends the run
 * right after that log. Sounds and speech go through the announcer's mediaPlayer and tts, and the
 * warning is posted to the announcer's handler.
 */
package app.boarding;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;

import app.autostart.MediaCache;
import pelritro.busminderdriver.PelriTro_API.Responses.StartTripResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.PelriTro_API.Responses.TagEventCheck;
import pelritro.busminderdriver.Globals;

public final class TagEventCheckRunnable implements Runnable {
    public final StudentListAdapter announcer;
    public final TagEventCheck[] checks;
    public final Student student;

    public TagEventCheckRunnable(StudentListAdapter announcer, TagEventCheck[] checks, Student student) {
        this.announcer = announcer;
        this.checks = checks;
        this.student = student;
    }

    @Override
    public final void run() {
        // Gives this thread a Looper, which Looper.myLooper below needs; Looper.prepare throws if
        // the thread already has one, so each run needs a new thread.
        Looper.prepare();
        // Types 7, 8, 9 and unknown types keep the result of the previous check
        boolean passed = true;
        // passed starts true, so a first check of type 7, 8 or 9 counts as passed; after a failed
        // type 5 check with stop id -1, a following type 8 check for an on-board student is
        // reported as failed too.
        for (final TagEventCheck check : this.checks) {
            switch (check.getTagEventCheckTypeId()) {
                // Type 3 checks the stop only for a student not on board; an on-board student
                // skips it.
                case 3:
                    if (this.student.getOnBoard()) {
                        continue;
                    }
                    passed = StudentListAdapter.isStudentOnCurrentStop(this.announcer, this.student.getId());
                    break;
                // Type 4 checks the stop whatever the boarding state.
                case 4:
                    passed = StudentListAdapter.isStudentOnCurrentStop(this.announcer, this.student.getId());
                    break;
                case 5:
                    // Passes only when currentStopId is set, that is, not -1. The logs below report
                    // this value as the stop id.
                    passed = Globals.currentStopId != -1;
                    break;
                case 6: {
                    if (!this.student.getOnBoard()) {
                        continue;
                    }
                    // The student has to be in the trip's assigned list
                    int studentId = this.student.getId();
                    StartTripResponse tripResponse = Globals.startTripResponse;
                    int[] assigned;
                    // Without a start-trip response, the assigned list comes from
                    // Globals.busStatusResponse instead. An empty list always fails.
                    if (tripResponse == null) {
                        assigned = Globals.busStatusResponse.getAssigned();
                    } else {
                        assigned = tripResponse.getAssigned();
                    }
                    passed = false;
                    // Linear search: with assigned [3, 7], student 7 passes and student 5 fails.
                    for (int assignedId : assigned) {
                        if (assignedId == studentId) {
                            passed = true;
                            break;
                        }
                    }
                    break;
                }
                case 7: {
                    Context context = Globals.appContext;
                    break;
                }
                case 8:
                    // Type 8 applies only to a student on board, type 9 only to one not on board;
                    // either way passed is not changed.
                    if (!this.student.getOnBoard()) {
                        continue;
                    }
                    break;
                case 9:
                    if (this.student.getOnBoard()) {
                        continue;
                    }
                    break;
                default:
                    break;
            }

            if (!passed) {
                // The message reads like "tag event = 5, stop id = -1, board status = false,
                // current trip id: 12"; the pass branch builds the same text.
                String message = new StringBuilder("tag event = ").append(check.getTagEventCheckTypeId())
                        .append(", stop id = ").append(Globals.currentStopId).append(", board status = ")
                        .append(this.student.getOnBoard()).append(", current trip id: ")
                        .append(Globals.currentTripId).toString();
                Globals.logCustomAction(58, this.student.getId(), message);
                // Terminating returns before any sound or warning for this check, and every later
                // check is skipped.
                if (check.getTerminateChecks()) {
                    return;
                }

                // The fail sound plays whatever ttsMode is, while the OK sound and all speech
                // need ttsMode 0.
                if (check.getFailSoundUrl() != null && !check.getFailSoundUrl().isEmpty() && check.getFailSoundUrl() != "") {
                    try {
                        // A media path of "none" makes the player use the sound URL itself; any
                        // other value is used as the data source in its place.
                        String mediaPath = new MediaCache(this.announcer.activity).getMediaPath(check.getFailSoundUrl());
                        this.announcer.mediaPlayer.reset();
                        if (mediaPath.equals("none")) {
                            this.announcer.mediaPlayer.setDataSource(check.getFailSoundUrl());
                        } else {
                            this.announcer.mediaPlayer.setDataSource(mediaPath);
                        }

                        // prepare() is synchronous, so this worker thread waits until the sound is
                        // ready; the completion listener then speaks the fail message, if any,
                        // after the sound ends, queued behind earlier speech.
                        this.announcer.mediaPlayer.prepare();
                        this.announcer.mediaPlayer.start();
                        this.announcer.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public final void onCompletion(MediaPlayer player) {
                                check.getFailTTSMessage();
                                if (announcer.ttsMode == 0 && check.getFailTTSMessage() != null && !check.getFailTTSMessage().isEmpty()
                                        && check.getFailTTSMessage() != "") {
                                    String spoken = check.getFailTTSMessage().replace("#STUDENTNAME#",
                                            student.getFirstName());
                                    announcer.tts.speak(spoken, 1, null);
                                    // Action 48 logs the spoken text with the first name filled
                                    // in.
                                    Globals.logCustomAction(48, student.getId(), spoken);
                                }
                            }
                        });
                        // Removing the refresher first means it runs once, 3 seconds after the
                        // latest sound started, even when several checks play sounds.
                        this.announcer.delayHandler.removeCallbacks(this.announcer.refresher);
                        this.announcer.delayHandler.postDelayed(this.announcer.refresher, 3000L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (this.announcer.ttsMode == 0 && check.getFailTTSMessage() != null && !check.getFailTTSMessage().isEmpty()
                        && check.getFailTTSMessage() != "") {
                    // Without a fail sound the message is spoken right away; action 48 here logs
                    // the message template, before "#STUDENTNAME#" is replaced.
                    String spoken = check.getFailTTSMessage().replace("#STUDENTNAME#", this.student.getFirstName());
                    this.announcer.tts.speak(spoken, 1, null);
                    String failMessage = check.getFailTTSMessage();
                    Globals.logCustomAction(48, this.student.getId(), failMessage);
                }

                // showTagWarning runs on the handler's thread, not this one; false marks a failed
                // check.
                this.announcer.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        StudentListAdapter.showTagWarning(announcer, check, student, false);
                    }
                });
            } else {
                String message = new StringBuilder("tag event = ").append(check.getTagEventCheckTypeId())
                        .append(", stop id = ").append(Globals.currentStopId).append(", board status = ")
                        .append(this.student.getOnBoard()).append(", current trip id: ")
                        .append(Globals.currentTripId).toString();
                Globals.logCustomAction(60, this.student.getId(), message);
                if (check.getTerminateChecks()) {
                    return;
                }

                // With ttsMode not 0 a passed check plays nothing and says nothing; only the
                // warning below is shown.
                if (this.announcer.ttsMode == 0 && check.getoKSoundUrl() != null && !check.getoKSoundUrl().isEmpty()
                        && check.getoKSoundUrl() != "") {
                    try {
                        String mediaPath = new MediaCache(this.announcer.activity).getMediaPath(check.getoKSoundUrl());
                        this.announcer.mediaPlayer.reset();
                        if (mediaPath.equals("none")) {
                            this.announcer.mediaPlayer.setDataSource(check.getoKSoundUrl());
                        } else {
                            this.announcer.mediaPlayer.setDataSource(mediaPath);
                        }

                        this.announcer.mediaPlayer.prepare();
                        this.announcer.mediaPlayer.start();
                        this.announcer.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public final void onCompletion(MediaPlayer player) {
                                if (announcer.ttsMode == 0 && check.getoKTTSMessage() != null && !check.getoKTTSMessage().isEmpty()
                                        && check.getoKTTSMessage() != "") {
                                    String spoken = check.getoKTTSMessage().replace("#STUDENTNAME#",
                                            student.getFirstName());
                                    announcer.tts.speak(spoken, 1, null);
                                    Globals.logCustomAction(48, student.getId(), spoken);
                                }
                            }
                        });
                        this.announcer.delayHandler.removeCallbacks(this.announcer.refresher);
                        this.announcer.delayHandler.postDelayed(this.announcer.refresher, 3000L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (this.announcer.ttsMode == 0 && check.getoKTTSMessage() != null && !check.getoKTTSMessage().isEmpty()
                        && check.getoKTTSMessage() != "") {
                    String spoken = check.getoKTTSMessage().replace("#STUDENTNAME#", this.student.getFirstName());
                    this.announcer.tts.speak(spoken, 1, null);
                    String okMessage = check.getoKTTSMessage();
                    Globals.logCustomAction(48, this.student.getId(), okMessage);
                }

                // true marks a passed check.
                this.announcer.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        StudentListAdapter.showTagWarning(announcer, check, student, true);
                    }
                });
            }
            // Quitting first makes the Looper.loop call that follows return at once instead of
            // blocking, so the for loop goes on to the next check.
            Looper.myLooper().quit();
            Looper.loop();
        }
    }
}
