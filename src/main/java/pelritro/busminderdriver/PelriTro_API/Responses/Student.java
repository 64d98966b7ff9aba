/*
 * Holds one student's details, bound by Gson from short JSON keys, plus fields set only at
 * runtime: the chosen destination address, an absence flag, and the last tag time and tag id. Tag
 * numbers are upper-cased on the way in by addTagNumber, and getTagNumber and getLastTagId
 * upper-case on the way out. setDestination also saves the choice to a SharedPreferences file
 * keyed by the student's id, so it needs a Context.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Student implements Serializable {

    @SerializedName("ID")
    private int id;

    @SerializedName("FN")
    private String firstName;

    @SerializedName("LN")
    private String lastName;

    @SerializedName("SA")
    private String seatAllocation;

    @SerializedName("N")
    private String name;

    @SerializedName("P")
    private String pin;

    @SerializedName("SI")
    private String studentId;

    @SerializedName("A")
    private String address;

    @SerializedName("BR")
    private double balanceRemaining;

    @SerializedName("B")
    private boolean onBoard;

    @SerializedName("TNA")
    private String[] tagNumbers = new String[0];

    @SerializedName("T")
    private String tagNumber;

    @SerializedName("TR")
    private int tripsRemaining;

    @SerializedName("BT")
    public Integer[] tripsBooked;

    @SerializedName("AD")
    private StudentAddress[] studentAddress;

    @SerializedName("C")
    private StudentAccess[] contacts;

    @SerializedName("MD")
    private String medicalDetails;

    @SerializedName("U")
    private String imageUrl;

    @SerializedName("BM")
    private boolean busMonitor = false;

    @SerializedName("MP")
    private boolean mustBeMetByParent;

    @SerializedName("TG")
    private int[] triggers;

    /**
     * Bound to no JSON key; only setDestination assigns it.
     */
    private StudentAddress destination;

    private boolean isAbsent;

    /**
     * lastTagTime stays -1 and lastTagId stays empty until their setters run.
     */
    private double lastTagTime = -1;
    private String lastTagId = "";

    /**
     * Grows the array by one and appends the upper-cased tag, so ["A1"] plus "b2" gives ["A1",
     * "B2"]; existing entries are copied unchanged and duplicates are kept.
     */
    public void addTagNumber(String tagNumber) {

        String[] newTagNumbers = new String[tagNumbers.length + 1];

        int counter = 0;
        for (String s : tagNumbers) {
            newTagNumbers[counter] = s;
            counter++;
        }

        newTagNumbers[counter] = tagNumber.toUpperCase();

        tagNumbers = newTagNumbers;
    }

    public String getAddress() { return address; }

    public double getBalanceRemaining() {
        return balanceRemaining;
    }

    public boolean isBusMonitor() {
        return busMonitor;
    }

    public StudentAccess[] getContacts() {
        return contacts;
    }

    public StudentAddress getDestination() {
        return destination;
    }

    public int getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean getIsAbsent() {
        return isAbsent;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * Upper-cases on each read, because setLastTagId stores the id exactly as given.
     */
    public String getLastTagId() {
        return lastTagId.toUpperCase();
    }

    public double getLastTagTime() {
        return lastTagTime;
    }

    public String getName() {
        return name;
    }

    public String getPin() {
        return pin;
    }

    public String getMedicalDetails() {
        return medicalDetails;
    }

    public boolean getMustBeMetByParent() {
        return mustBeMetByParent;
    }

    public boolean getOnBoard() {
        return onBoard;
    }

    public String getSeatAllocation() {
        return seatAllocation;
    }

    public int[] getTriggers() {
        return triggers;
    }

    public String getStudentId() {
        return studentId;
    }

    /**
     * Never returns null: a missing AD value yields a new empty array.
     */
    public StudentAddress[] getStudentAddress() {
        return studentAddress == null ? new StudentAddress[0] : studentAddress;
    }

    public String getTagNumber() {
        return tagNumber.toUpperCase();
    }

    public String[] getTagNumbers() { return tagNumbers; }

    public int getTripsRemaining() {
        return tripsRemaining;
    }

    public void setContacts(StudentAccess[] access) {
        contacts = access;
    }

    /**
     * Stores the address id, or -1 for a null address, under the student's id as a string key in
     * the private StudentSetAddress preferences file; commit writes synchronously before the field
     * in memory changes.
     */
    public void setDestination(StudentAddress dest, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("StudentSetAddress", Context.MODE_PRIVATE).edit();
        if (dest == null)
            editor.putInt(Integer.toString(id), -1);
        else
            editor.putInt(Integer.toString(id), dest.getId());
        editor.commit();

        destination = dest;
    }

    public void setIsAbsent(boolean absent) {
        isAbsent = absent;
    }

    public void setLastTagId(String tagId) {
        lastTagId = tagId;
    }

    public void setLastTagTime(double time) {
        lastTagTime = time;
    }

    public void setOnBoard(boolean onBoard) { this.onBoard = onBoard; }

    public void setStudentAddress(StudentAddress[] studentAddress) { this.studentAddress = studentAddress; }
}
