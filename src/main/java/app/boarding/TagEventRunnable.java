/*
 * Runs the tag event checks for one tagged student, in array order, on the thread that calls run.
 * Each check's type decides pass or fail from the student's on-board state, the assigned ids from
 * the trip or bus status response, the current stop, or BoardingAdapter.isStopStudent. Every
 * evaluated check is logged, 58 on failure and 60 on pass. A check with terminateChecks set ends
 * the run right after its log, with no feedback. Any other check plays its fail or OK sound on the
 * adapter's MediaPlayer, followed by or replaced with speech, and posts a popup to the adapter's
 * handler.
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

public final class TagEventRunnable implements Runnable {
    public final BoardingAdapter fragment;
    public final TagEventCheck[] checks;
    public final Student student;

    public TagEventRunnable(BoardingAdapter fragment, TagEventCheck[] checks, Student student) {
        this.fragment = fragment;
        this.checks = checks;
        this.student = student;
    }

    @Override
    public void run() {
        // passed starts true, so leading checks that set nothing count as passes.
        boolean passed = true;
        // prepare gives this thread a Looper and throws if it already has one, so run must execute
        // on a thread without a Looper.
        Looper.prepare();

        // checks 7, 8, 9 and unknown types keep the result of the previous check
        for (TagEventCheck check : checks){

            switch (check.getTagEventCheckTypeId()) {
                // Type 6 applies only to on-board students and passes when the id is in the
                // assigned list: id 42 with {17, 42} passes, with {17} fails. An off-board student
                // skips the check with no log or feedback.
                case  6:
                    if (!student.getOnBoard()) {
                        continue;
                    }
                    int studentId = student.getId();
                    StartTripResponse tripResponse = Globals.startTripResponse;
                    int[] assigned;
                    // The start trip response's assigned ids take precedence, and busStatusResponse is used
                    // only when that response is null.
                    if (tripResponse == null) {
                        assigned = Globals.busStatusResponse.getAssigned();
                    } else {
                        assigned = tripResponse.getAssigned();
                    }
                    // Reset to false so only a matching id passes; an empty assigned array fails.
                    passed = false;
                    for (int assignedId : assigned) {
                        if (studentId == assignedId) {
                            passed = true;
                            break;
                        }
                    }
                    break;
                case 7:
                    Context appContext = Globals.appContext;
                    break;
                case  5:
                    // Type 5 passes whenever currentStopId is not -1.
                    passed = Globals.currentStopId != -1;
                    break;
                // Type 4 asks isStopStudent regardless of board state, while type 3 asks the same
                // only for students not yet on board.
                case  4:
                    passed = BoardingAdapter.isStopStudent(fragment, student.getId());
                    break;
                case  3:
                    if (student.getOnBoard()) {
                        continue;
                    }
                    passed = BoardingAdapter.isStopStudent(fragment, student.getId());
                    break;
                // Type 9 is skipped for on-board students and type 8 for off-board ones, and a
                // skipped check is neither logged nor announced.
                case  9:
                    if (student.getOnBoard()) {
                        continue;
                    }
                    break;
                case  8:
                    if (!student.getOnBoard()) {
                        continue;
                    }
                    break;
                default:
                    break;
            }

            if (!passed){
                // The log text records type, stop, board status and trip, such as "tag event = 6,
                // stop id = 3, board status = true, current trip id: 10".
                String extra = "tag event = " + check.getTagEventCheckTypeId() + ", stop id = " + Globals.currentStopId + ", board status = " + student.getOnBoard()+ ", current trip id: " + Globals.currentTripId;
                Globals.logCustomAction(58, student.getId(), extra);
                if (check.getTerminateChecks()){
                    return;
                }

                // Without a fail sound, the message is spoken only when ttsMode is 0.
                // "#STUDENTNAME#" becomes the student's first name, so "#STUDENTNAME# not on list"
                // speaks "<first name> not on list".
                if (check.getFailSoundUrl() == null || check.getFailSoundUrl().isEmpty() || check.getFailSoundUrl() == "") {
                    if (fragment.ttsMode == 0 && check.getFailTTSMessage() != null && !check.getFailTTSMessage().isEmpty() && check.getFailTTSMessage() != "") {
                        String processedTTS = check.getFailTTSMessage().replace("#STUDENTNAME#", student.getFirstName());
                        fragment.tts.speak(processedTTS, 1, null);
                        Globals.logCustomAction(48, student.getId(), check.getFailTTSMessage());
                    }
                }else {
                    try {
                        // When getMediaPath returns "none", the sound URL itself becomes the data
                        // source; otherwise the returned local path does.
                        String fileName = new MediaCache(fragment.activity).getMediaPath(check.getFailSoundUrl());
                        // reset returns the player to idle so setDataSource is allowed even if an
                        // earlier sound is still playing. Any exception in this block is printed,
                        // which skips the speech but still lets the popup below be posted.
                        fragment.player.reset();
                        if (fileName.equals("none")) {
                            fragment.player.setDataSource(check.getFailSoundUrl());
                        } else {
                            fragment.player.setDataSource(fileName);
                        }
                        fragment.player.prepare();
                        fragment.player.start();
                        // The message is spoken only after the sound ends, and this path logs the
                        // spoken text with the name filled in, while the no-sound path logs the
                        // raw template.
                        fragment.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                check.getFailTTSMessage();
                                if (fragment.ttsMode == 0 && check.getFailTTSMessage() != null && !check.getFailTTSMessage().isEmpty() && check.getFailTTSMessage() != "") {
                                    String processedTTS = check.getFailTTSMessage().replace("#STUDENTNAME#", student.getFirstName());
                                    fragment.tts.speak(processedTTS, 1, null);
                                    Globals.logCustomAction(48, student.getId(), processedTTS);
                                }
                            }
                            }
                        );

                        // Removing first keeps a single pending helper, which runs 3000 ms
                        // after the latest sound.
                        fragment.delayHandler.removeCallbacks(fragment.helper);
                        fragment.delayHandler.postDelayed(fragment.helper, 3000);

                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                }
                // The popup is posted to the adapter's handler instead of being shown from this
                // worker thread, and false tells showTagPopup the check failed.
                fragment.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        BoardingAdapter.showTagPopup(fragment, check, student, false);
                    }
                });
            }else{
                String extra = "tag event = " + check.getTagEventCheckTypeId() + ", stop id = " + Globals.currentStopId + ", board status = " + student.getOnBoard()+ ", current trip id: " + Globals.currentTripId;
                Globals.logCustomAction(60, student.getId(), extra);

                if (check.getTerminateChecks()){
                    return;
                }

                // A nonzero ttsMode skips the OK sound and also the speech branch, so passing
                // checks make no sound.
                if (fragment.ttsMode != 0 || check.getoKSoundUrl() == null || check.getoKSoundUrl().isEmpty() || check.getoKSoundUrl() == "") {
                    if (fragment.ttsMode == 0 && check.getoKTTSMessage() != null && !check.getoKTTSMessage().isEmpty() && check.getoKTTSMessage() != "") {
                        String processedTTS = check.getoKTTSMessage().replace("#STUDENTNAME#", student.getFirstName());
                        fragment.tts.speak(processedTTS, 1, null);
                        Globals.logCustomAction(48, student.getId(), check.getoKTTSMessage());
                    }
                }else {
                    try {
                        // Same playback steps as the fail path, using the OK sound and the OK
                        // message.
                        String fileName = new MediaCache(fragment.activity).getMediaPath(check.getoKSoundUrl());
                        fragment.player.reset();
                        if (fileName.equals("none")) {
                            fragment.player.setDataSource(check.getoKSoundUrl());
                        } else {
                            fragment.player.setDataSource(fileName);
                        }
                        fragment.player.prepare();
                        fragment.player.start();
                        fragment.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                if (fragment.ttsMode == 0 && check.getoKTTSMessage() != null && !check.getoKTTSMessage().isEmpty() && check.getoKTTSMessage() != "") {
                                    String processedTTS = check.getoKTTSMessage().replace("#STUDENTNAME#", student.getFirstName());
                                    fragment.tts.speak(processedTTS, 1, null);
                                    Globals.logCustomAction(48, student.getId(), processedTTS);
                                }
                            }
                        });

                        fragment.delayHandler.removeCallbacks(fragment.helper);
                        fragment.delayHandler.postDelayed(fragment.helper, 3000);

                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                }
                fragment.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // true tells showTagPopup the check passed.
                        BoardingAdapter.showTagPopup(fragment, check, student, true);
                    }
                });
            }
        }
        // quitSafely before loop lets the loop deliver only the messages already due and then
        // return, so run ends instead of blocking.
        Looper.myLooper().quitSafely();
        Looper.loop();

    }
}
