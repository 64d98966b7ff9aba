/*
 * Shows one student's record, passed in the launching Intent, on a screen coloured by
 * Globals.isNightMode. The address, medical and emergency-contact sections are filled, blanked or
 * hidden by the flags in the driver data of Globals.singleLogInResponse, and the text fields are
 * read-only. The photo comes from a local cache file first and is loaded through
 * Globals.imageLoader only when that file is missing. NFC-A reader mode sends tags to
 * StudentDetailNfcReader, the static visible flag follows onStart and onStop, and each stop
 * broadcasts an adapter refresh.
 */
package pelritro.busminderdriver.Activity_Classes.StudentDetail;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.autostart.MediaCache;

import pelritro.busminderdriver.Activity_Classes.BaseActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;

import java.util.ArrayList;
import java.util.Arrays;

import com.squareup.picasso.RequestCreator;

import ui.studentdetail.AbsentSwitchListener;
import ui.studentdetail.BackClickListener;
import ui.studentdetail.PhotoSaveCallback;
import ui.studentdetail.ReportBehaviourClickListener;
import ui.studentdetail.StudentAccessAdapter;

import androidx.core.content.ContextCompat;

public class StudentDetailActivity extends BaseActivity  {

    public EditText addressField;
    public EditText medicalDetailsField;
    public RecyclerView emergencyContactsList;
    public Student student;
    public ImageView studentImage;
    public Button backButton;
    public TextView studentNameView;
    /**
     * Static, so it is shared by every instance: each onCreate overwrites it with its own root,
     * and onDestroy clears it only if it still holds that instance's root.
     */
    public static View rootView;
    public Switch absentSwitch;
    public Button behaviourButton;
    /**
     * Number dialled by onRequestPermissionsResult once CALL_PHONE is granted, so it must hold the
     * number before that result arrives.
     */
    public String Phone_number = "";
    /**
     * Taken from the "ArrayPosition" extra; stays -1 when the Intent does not carry it.
     */
    public int arrayPosition = 0;
    public NfcAdapter nfcAdapter;
    public AbsentSwitchListener absentChangeListener;
    public TextView emergencyContactsLabel;
    public TextView addressLabel;
    public TextView medicalDetailsLabel;
    public Toolbar toolbar;


    public AlertDialog confirmDialog;
    public AlertDialog absentDialog;
    /**
     * True from onStart to onStop; being static, it reflects the most recent onStart or onStop of
     * any instance.
     */
    public static boolean visible = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_detail);

        addressField = findViewById(R.id.txtAddress);

        medicalDetailsField = findViewById(R.id.txtMedicalDetails);
        emergencyContactsList = findViewById(R.id.recyclerViewEmergencyContacts);
        studentImage = findViewById(R.id.imgStudent);
        backButton = findViewById(R.id.btnBack);
        studentNameView = findViewById(R.id.titleStudentName);
        absentSwitch = findViewById(R.id.switchAbsent);
        behaviourButton = findViewById(R.id.btnReportBehaviour);
        medicalDetailsLabel = findViewById(R.id.lblMedicalDetaills);
        addressLabel = findViewById(R.id.lblAddress);
        emergencyContactsLabel = findViewById(R.id.txtViewEmergencyContacts);
        toolbar = findViewById(R.id.toolbarStudentDetail);

        // Root of the window's view tree; the background colour below is set on it.
        rootView = addressField.getRootView();

        // The palette is chosen once, here. A later change to Globals.isNightMode does not
        // restyle an open screen.
        if(Globals.isNightMode)
        {
            rootView.setBackgroundColor(getResources().getColor(R.color.colorBlack));
            addressField.setTextColor(getResources().getColor(R.color.colorWhite));
            addressField.setHighlightColor(getResources().getColor(R.color.colorWhite));
            medicalDetailsField.setTextColor(getResources().getColor(R.color.colorWhite));
            medicalDetailsField.setHighlightColor(getResources().getColor(R.color.colorWhite));
            emergencyContactsLabel.setTextColor(getResources().getColor(R.color.colorWhite));
            addressLabel.setTextColor(getResources().getColor(R.color.colorWhite));
            medicalDetailsLabel.setTextColor(getResources().getColor(R.color.colorWhite));
            absentSwitch.setTextColor(getResources().getColor(R.color.colorWhite));
            // SRC_IN keeps the shape of the track drawable and replaces its colour with the filter
            // colour.
            absentSwitch.getTrackDrawable().setColorFilter(getResources().getColor(R.color.colorLightGrey), PorterDuff.Mode.SRC_IN);
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorNightModePrimary));
            behaviourButton.setBackgroundColor(getResources().getColor(R.color.colorNightModePrimaryDark));
        }
        else
        {
            rootView.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            addressField.setTextColor(getResources().getColor(R.color.colorBlack));
            addressField.setHighlightColor(getResources().getColor(R.color.colorBlack));
            medicalDetailsField.setTextColor(getResources().getColor(R.color.colorBlack));
            medicalDetailsField.setHighlightColor(getResources().getColor(R.color.colorBlack));
            emergencyContactsLabel.setTextColor(getResources().getColor(R.color.colorBlack));
            addressLabel.setTextColor(getResources().getColor(R.color.colorBlack));
            medicalDetailsLabel.setTextColor(getResources().getColor(R.color.colorBlack));
            absentSwitch.setTextColor(getResources().getColor(R.color.colorBlack));
            absentSwitch.getTrackDrawable().setColorFilter(getResources().getColor(R.color.colorBlack), PorterDuff.Mode.SRC_IN);
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            behaviourButton.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        Intent intent = getIntent();
        // Required: the Intent must carry a serialized Student under "student", since the steps
        // below dereference it without a null check.
        student = (Student)intent.getSerializableExtra("student");
        arrayPosition = intent.getIntExtra("ArrayPosition", -1);

        absentChangeListener = new AbsentSwitchListener(this);
        // This instance is only handed to the photo callback below; the cache lookup itself goes
        // through the static loadBitmap.
        MediaCache mediaCache = new MediaCache(this);
        // The cached photo file is "<id>.en" under "<files>/data/images"; for example, id 42
        // reads "42.en".
        Bitmap imageBitmap = MediaCache.loadBitmap(
                student.getId() + ".en" , getFilesDir() + "/data/images");

        // The network load runs only on a cache miss with a non-null URL; a miss without a URL
        // leaves the layout's default image in place.
        if(imageBitmap == null) {
            if(student.getImageUrl() !=null) {
                RequestCreator imageRequest = Globals.imageLoader.load(student.getImageUrl());
                // Turns off Picasso's fade-in so the photo appears at once when loaded.
                imageRequest.noFade();
                imageRequest.into(studentImage, new PhotoSaveCallback(this, mediaCache));
            }
        }
        else
        {studentImage.setImageBitmap(imageBitmap); }

        // Without a login response none of the three sections is touched, so the fields keep their
        // layout text and the contacts list gets no adapter.
        if(Globals.singleLogInResponse != null) {
            // Both branches disable the field, so the address is read-only either way; the flag
            // only decides whether the real value or an empty string is shown.
            if (Globals.singleLogInResponse.getDriverData().getShowDetails()) {
                addressField.setText(student.getAddress());
                addressField.setEnabled(false);
            } else {
                addressField.setText("");
                addressField.setEnabled(false);
            }
            // Same rule for medical details: disabled in both branches, real text only when the
            // flag is set.
            if (Globals.singleLogInResponse.getDriverData().getShowMedical()) {
                medicalDetailsField.setText(student.getMedicalDetails());
                medicalDetailsField.setEnabled(false);
            } else {
                medicalDetailsField.setText("");
                medicalDetailsField.setEnabled(false);
            }

            // With the flag off, the label and list are removed from the layout with GONE; with it
            // on but contacts null, the label stays visible above an empty list.
            if (Globals.singleLogInResponse.getDriverData().getShowEmergency()) {
                if (student.getContacts() != null) {
                    // Arrays.asList only wraps the array; copying into a new ArrayList gives the
                    // adapter its own resizable list.
                    StudentAccessAdapter adapter = new StudentAccessAdapter(new ArrayList<>(Arrays.asList(student.getContacts())), this);
                    emergencyContactsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                    emergencyContactsList.setAdapter(adapter);
                }
            }
            else
            {
                emergencyContactsLabel.setVisibility(View.GONE);
                emergencyContactsList.setVisibility(View.GONE);
            }
        }

        studentNameView.setText(student.getName());

        // The switch starts in the stored absent state.
        if(student.getIsAbsent()) {
            absentSwitch.setChecked(student.getIsAbsent());
        }
        else {
            absentSwitch.setChecked(student.getIsAbsent());}

        // Once the student is on board the switch is locked, and its grey text replaces the
        // palette colour set above.
        if (student.getOnBoard())
        {absentSwitch.setEnabled(false);
        absentSwitch.setTextColor(getResources().getColor(R.color.colorLightGrey)); }

        // Attached only after the setChecked calls above, so loading the stored state does not
        // fire the listener.
        absentSwitch.setOnCheckedChangeListener(absentChangeListener);
        backButton.setOnClickListener(new BackClickListener(this));
        behaviourButton.setOnClickListener(new ReportBehaviourClickListener(this));

        // Null on devices without NFC, in which case reader mode is skipped and this screen reads
        // no tags.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);

            if(nfcAdapter != null) {
                Bundle options = new Bundle();

                // Reader mode is limited to NFC-A tags with an empty options bundle; each tag goes
                // to a StudentDetailNfcReader holding this activity.
                nfcAdapter.enableReaderMode(this, new StudentDetailNfcReader(this),
                        NfcAdapter.FLAG_READER_NFC_A,
                        options);
            }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2 is handled and other codes are ignored; it must match the code used
        // when CALL_PHONE was requested.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // ACTION_CALL needs CALL_PHONE, so it is checked again here instead of relying
                    // on grantResults[0], which could belong to another permission requested under
                    // the same code.
                    int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
                    if(permissionCheck == PackageManager.PERMISSION_GRANTED) {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        // For example, Phone_number "5551234" gives the Uri "tel:5551234".
                        callIntent.setData(Uri.parse("tel:" + Phone_number));
                        startActivity(callIntent);
                     }
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        StudentDetailActivity.visible = true;
    }

    @Override
    public void onStop()
    {
        super.onStop();
        StudentDetailActivity.visible = false;
        // Sent on every stop, including when the app goes to the background, not only when the
        // screen is left.
        sendBroadcast( new Intent("pelritro.busminderdriver.AdapterRefresh"));
    }

    @Override
    public void onDestroy()
    {
        // If a newer instance has since replaced rootView, the comparison fails and that
        // instance's view is left in place.
        if (rootView == addressField.getRootView()) {
            rootView = null;
        }
        super.onDestroy();
    }
}
