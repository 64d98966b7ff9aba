/*
 * Evaluates the tag event checks for one tagged student, in array order, on a worker thread that
 * TripActivity.runTagChecks starts for each tag. Each check sets or keeps a pass flag from the
 * student's board status and the current stop in Globals, and the outcome is logged. Then either
 * the check's sound plays through MediaCache and the activity's shared MediaPlayer, with
 * FailSoundCompletion or OkSoundCompletion speaking afterwards, or, with no sound URL, its speech
 * message is spoken directly. Finally a FailDialogRunnable or OkDialogRunnable is posted to the UI
 * thread. A check flagged to terminate ends the loop before any of that.
 */
package pelritro.busminderdriver.Activity_Classes;

import android.content.Context;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.PelriTro_API.Responses.TagEventCheck;
import pelritro.busminderdriver.Globals;

import app.autostart.MediaCache;

class TagEventRunnable implements Runnable {
    /**
     * Read directly by FailSoundCompletion, OkSoundCompletion, FailDialogRunnable and
     * OkDialogRunnable, which are handed this runnable rather than the activity and student.
     */
    public final TripActivity activity;
    public final TagEventCheck[] checks;
    public final Student student;

    TagEventRunnable(TripActivity activity, TagEventCheck[] checks, Student student) {
        this.activity = activity;
        this.checks = checks;
        this.student = student;
    }

    @Override
    public void run() {
        TagEventCheck[] eventChecks = checks;

        // Looper.prepare gives this worker thread its own Looper; it may be called only once per
        // thread, which holds because runTagChecks starts a new Thread for every tag.
        Looper.prepare();
        // Never reset between checks, so types that set nothing (7, 8, 9 and unknown types) report
        // the last value set, starting from true. For example, a failing type 4 followed by a type
        // 8 for an on-board student is logged as a failure for type 8 too.
        boolean conditionsPassed = true;

        for (TagEventCheck eventCheck : eventChecks) {
            switch (eventCheck.getTagEventCheckTypeId()) {
                // Type 3 applies only to students not on board; for an on-board student, continue
                // moves to the next check with no log, sound or popup.
                case 3:
                    //boarding students must be assigned to the current stop
                    if (!student.getOnBoard()) {
                        conditionsPassed = TripActivity.isStudentAtStop(activity, student.getId());
                        break;
                    }
                    continue;
                // Type 4 applies whatever the board status; isStudentAtStop is false when no stop
                // has the current stop id.
                case 4:
                    //student must be assigned to the current stop
                    conditionsPassed = TripActivity.isStudentAtStop(activity, student.getId());
                    break;
                // Fails whenever no current stop is known, that is, while currentStopId is -1.
                case 5:
                    //a current stop must be known
                    if (Globals.currentStopId == -1) {
                        conditionsPassed = false;
                        break;
                    }
                    conditionsPassed = true;
                    break;
                // Type 6 applies only to on-board students and looks them up in the run's assigned
                // list; everyone else moves on silently.
                case 6:
                    //on board students must be allocated to this run
                    if (student.getOnBoard()) {
                        conditionsPassed = TripActivity.isAssignedStudent(student.getId());
                        break;
                    }
                    continue;
                // Type 7 only reads the application context, leaving conditionsPassed unchanged.
                case 7:
                    Context context = Globals.appContext;
                    break;
                // Types 8 and 9 test nothing themselves; they skip students in the other board
                // state and otherwise report the carried-over conditionsPassed.
                case 8:
                    //only applies to on board students
                    if (!student.getOnBoard()) {
                        continue;
                    }
                    break;
                case 9:
                    //only applies to off board students
                    if (student.getOnBoard()) {
                        continue;
                    }
                    break;
                default:
                    break;
            }

            if (!conditionsPassed) {
                // Pass and fail build the same summary text; only the log action number differs,
                // 58 here and 60 on pass.
                String tagInfo = "tag event = " + eventCheck.getTagEventCheckTypeId() + ", stop id = " +
                        Globals.currentStopId + ", board status = " + student.getOnBoard() + ", current trip id: " + Globals.currentTripId;
                Globals.logCustomAction(58, student.getId(), tagInfo);

                //check if we need to terminate the checks or continue
                if (eventCheck.getTerminateChecks()) {
                    // This break leaves the whole for loop, so a terminating check gets no sound,
                    // speech or popup and later checks are not evaluated; the pass branch behaves
                    // the same way.
                    break;
                }

                // A non-empty fail sound URL takes priority: the speech message is then spoken by
                // FailSoundCompletion after playback, and it is spoken directly only when there is
                // no sound URL.
                if (eventCheck.getFailSoundUrl() != null && !eventCheck.getFailSoundUrl().isEmpty() && eventCheck.getFailSoundUrl() != "") {
                    try {
                        //retrieve the correct url to use
                        String url = new MediaCache(activity.getApplicationContext()).getMediaPath(eventCheck.getFailSoundUrl());
                        // reset puts the shared MediaPlayer back in its idle state, which
                        // setDataSource requires, and stops any sound still playing from an
                        // earlier tag.
                        activity.mediaPlayer.reset();

                        // A result of "none" means the original URL goes to the player as is; any
                        // other result is used as the data source in its place.
                        if (url.equals("none")) {
                            activity.mediaPlayer.setDataSource(eventCheck.getFailSoundUrl());
                        } else {
                            activity.mediaPlayer.setDataSource(url);
                        }

                        // prepare blocks until the source is ready; because this is the worker
                        // thread, the UI does not wait.
                        activity.mediaPlayer.prepare();
                        activity.mediaPlayer.start();
                        activity.mediaPlayer.setOnCompletionListener(new FailSoundCompletion(TagEventRunnable.this, eventCheck));

                        // Removing before posting keeps a single pending soundTimeoutTask, so the
                        // 3000 ms timeout counts from this sound.
                        activity.soundHandler.removeCallbacks(activity.soundTimeoutTask);
                        activity.soundHandler.postDelayed(activity.soundTimeoutTask, 3000);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    if (activity.ttsMode == TextToSpeech.SUCCESS) {
                        if (eventCheck.getFailTTSMessage() != null && !eventCheck.getFailTTSMessage().isEmpty() && eventCheck.getFailTTSMessage() != "") {

                            String showMessage = eventCheck.getFailTTSMessage().replace("#STUDENTNAME#", student.getFirstName());
                            activity.tts.speak(showMessage, TextToSpeech.QUEUE_ADD, null);
                            String customLongString = showMessage;
                            Globals.logCustomAction(48, student.getId(), customLongString);
                        }
                    }
                }

                // Views may only be touched on the UI thread, so the popup is built there rather
                // than on this worker thread.
                activity.runOnUiThread(new FailDialogRunnable(TagEventRunnable.this, eventCheck));

            } else {
                String tagInfo = "tag event = " + eventCheck.getTagEventCheckTypeId() + ", stop id = " +
                        Globals.currentStopId + ", board status = " + student.getOnBoard() + ", current trip id: " + Globals.currentTripId;

                Globals.logCustomAction(60, student.getId(), tagInfo);

                //check if we need to terminate the checks or continue
                if (eventCheck.getTerminateChecks()) {
                    break;
                }

                // Same sound-or-speech choice as the fail branch, using the OK sound,
                // OkSoundCompletion and the OK speech message.
                if (eventCheck.getoKSoundUrl() != null && !eventCheck.getoKSoundUrl().isEmpty() && eventCheck.getoKSoundUrl() != "") {
                    try {
                        //retrieve the correct url to use
                        String url = new MediaCache(activity.getApplicationContext()).getMediaPath(eventCheck.getoKSoundUrl());
                        activity.mediaPlayer.reset();

                        if (url.equals("none")) {
                            activity.mediaPlayer.setDataSource(eventCheck.getoKSoundUrl());
                        } else {
                            activity.mediaPlayer.setDataSource(url);
                        }

                        activity.mediaPlayer.prepare();
                        activity.mediaPlayer.start();
                        activity.mediaPlayer.setOnCompletionListener(new OkSoundCompletion(TagEventRunnable.this, eventCheck));

                        activity.soundHandler.removeCallbacks(activity.soundTimeoutTask);
                        activity.soundHandler.postDelayed(activity.soundTimeoutTask, 3000);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    if (activity.ttsMode == TextToSpeech.SUCCESS) {
                        if (eventCheck.getoKTTSMessage() != null && !eventCheck.getoKTTSMessage().isEmpty() && eventCheck.getoKTTSMessage() != "") {
                            String showMessage = eventCheck.getoKTTSMessage().replace("#STUDENTNAME#", student.getFirstName());
                            activity.tts.speak(showMessage, TextToSpeech.QUEUE_ADD, null);
                            // As in FailSoundCompletion, the logged text is the template with
                            // #STUDENTNAME# still in it.
                            String customLongString = eventCheck.getoKTTSMessage();
                            Globals.logCustomAction(48, student.getId(), customLongString);
                        }
                    }
                }
                activity.runOnUiThread(new OkDialogRunnable(TagEventRunnable.this, eventCheck));
            }
            // Calling quit before loop makes loop return at once instead of blocking this thread.
            // Only checks that reach the end of the body run this; checks skipped with continue or
            // ended with break do not.
            Looper.myLooper().quit();
            Looper.loop();
        }
    }
}
