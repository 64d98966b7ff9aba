/*
 * Handles a student tag broadcast. It reads the student id and status from the intent, sets that
 * student's state in Globals to 2 for "OnBoard" or 3 for "OffBoard", and runs the trip activity's
 * tag checks. It then builds an alert popup with the student's name, boarding text and picture;
 * the picture is read from the local cache, or else downloaded by Picasso. The popup is shown at
 * once over the student detail screen when that screen is visible, or else posted through
 * ShowPopupTask after 200 ms. In both cases DismissPopupTask closes it after 5000 ms.
 */
package app.driver.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.autostart.MediaCache;
import colors.ViewColorHelper;
import pelritro.busminderdriver.Activity_Classes.StudentDetail.StudentDetailActivity;
import pelritro.busminderdriver.Activity_Classes.TripActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;

//Receiver for student tag broadcasts: updates the student's boarding state and shows a tag alert popup
public final class StudentTagReceiver extends BroadcastReceiver
{
    public final RouteFragment fragment;

    public StudentTagReceiver(RouteFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // StudentId arrives as a string extra; a missing or non-numeric value makes
        // Integer.valueOf throw.
        int studentId = Integer.valueOf(intent.getStringExtra("StudentId"));
        String status = intent.getStringExtra("Status");
        Student student = Globals.findStudentById(studentId);

        // Any other status leaves the stored state unchanged, but the tag checks and the alert
        // still run.
        if ("OnBoard".equals(status)) {
            Globals.updateStudentState(2, Globals.allStudents.indexOf(student));
        }else if ("OffBoard".equals(status))
        {
            Globals.updateStudentState(3, Globals.allStudents.indexOf(student));
        }

        ((TripActivity)fragment.requireActivity()).runTagChecks(student);

        //Build the tag alert view
        LayoutInflater inflater = (LayoutInflater)fragment.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View alertView = inflater.inflate(R.layout.alert_tagged_student, null, false);

        //Get the alert's views and show the tagged student's information
        TextView txtViewAlertName = alertView.findViewById(R.id.txtViewAlertStudentName);
        TextView txtViewTag = alertView.findViewById(R.id.txtViewBoardingStatus);
        ImageView imgViewStudent = alertView.findViewById(R.id.imageViewAlertStudentImage);
        ViewColorHelper.setTextColor(fragment.context, R.color.colorWhite, txtViewTag);
        txtViewAlertName.setTextColor(fragment.context.getResources().getColor(R.color.colorWhite));
        txtViewAlertName.setText(student.getName());

        // The label follows student.getOnBoard(), not the Status extra.
        if(student.getOnBoard())
        {
            txtViewTag.setText("On Board");
        }
        else
        {
            txtViewTag.setText("Off Board");
        }

        if (fragment.context == null) {
            fragment.context = fragment.requireContext();
        }

        MediaCache cache = new MediaCache(fragment.context);
        // The cached picture file is named after the student id, e.g. student 42 is read from
        // "42.en" under "<files>/data/images".
        Bitmap bitmap = MediaCache.loadBitmap(student.getId() + ".en", (fragment.context.getFilesDir() + "/data/images"));

        //We do not yet have the student picture
        if(bitmap == null)
        {
            //Download the current student's image if they have one
            if(student.getImageUrl() != null)
            {
                // With no cached file and no image URL, nothing is loaded and the image view keeps
                // its layout default.
                com.squareup.picasso.RequestCreator imageRequest = Globals.imageLoader.load(student.getImageUrl());
                imageRequest.noFade();
                // ImageSaveTask gets the target view, the cache and the student, and Picasso calls
                // it back when the load finishes.
                imageRequest.into(imgViewStudent, new ImageSaveTask(fragment, imgViewStudent, cache, student));
            }
        }
        else
        {
            imgViewStudent.setImageBitmap(bitmap);
        }

        WindowManager windowManager = (WindowManager)fragment.context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // The popup is sized from the display, 50 pixels narrower and 400 shorter; on a 1080x1920
        // screen it is 1030x1520. The true argument makes it focusable.
        PopupWindow popupWindow = new PopupWindow(alertView, width - 50, height - 400, true);

        //Make the popup window focusable so that it dismisses when the user taps anywhere else on the screen
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        Drawable background = fragment.context.getResources().getDrawable(R.drawable.alert_popup_background);
        popupWindow.setBackgroundDrawable(background);

        // The detail screen is reached through its static visible flag and rootView; otherwise
        // ShowPopupTask shows the popup only if the trip activity is still alive 200 ms later.
        if(StudentDetailActivity.visible)
        {
            popupWindow.showAtLocation(StudentDetailActivity.rootView, Gravity.CENTER, 0, 0);
        }
        else
        {
            Handler h = new Handler();
            h.postDelayed(new ShowPopupTask(fragment, popupWindow), 200);
        }

        //Dismiss the tag alert after 5 seconds
        Handler h = new Handler();
        // This Handler uses the current thread's looper. Dismissal is scheduled in both branches,
        // so the alert closes after 5000 ms even if the user never taps away.
        h.postDelayed(new DismissPopupTask(popupWindow), 5000);
    }
}
