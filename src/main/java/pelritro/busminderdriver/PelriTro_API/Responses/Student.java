package pelritro.busminderdriver.PelriTro_API.Responses;

import android.content.Context;
import android.content.SharedPreferences;

import e7.b_2;

import java.io.Serializable;

/**
 * Serializable student record. destination, isAbsent, lastTagTime and lastTagId carry no
 * annotation and are only changed through the setters here.
 */
public class Student implements Serializable {

    @b_2("ID")
    private int id;

    @b_2("FN")
    private String firstName;

    @b_2("LN")
    private String lastName;

    @b_2("SA")
    private String seatAllocation;

    @b_2("N")
    private String name;

    @b_2("P")
    private String pin;

    @b_2("SI")
    private String studentId;

    @b_2("A")
    private String address;

    @b_2("BR")
    private double balanceRemaining;

    @b_2("B")
    private boolean onBoard;

    @b_2("TNA")
    private String[] tagNumbers = new String[0];

    @b_2("T")
    private String tagNumber;

    @b_2("TR")
    private int tripsRemaining;

    @b_2("BT")
    public Integer[] tripsBooked;

    @b_2("AD")
    private StudentAddress[] studentAddress;

    @b_2("C")
    private StudentAccess[] contacts;

    @b_2("MD")
    private String medicalDetails;

    @b_2("U")
    private String imageUrl;

    @b_2("BM")
    private boolean busMonitor = false;

    @b_2("MP")
    private boolean mustBeMetByParent;

    @b_2("TG")
    private int[] triggers;

    private StudentAddress destination;

    private boolean isAbsent;

    /**
     * -1 until setLastTagTime is called.
     */
    private double lastTagTime = -1;
    private String lastTagId = "";

    /**
     * Only the added tag is uppercased; existing entries are kept as they are. A null tagNumber
     * throws NullPointerException, and each call copies the whole array.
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
     * Starts as "" so the uppercasing works; passing null to setLastTagId makes this throw.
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
     * A null array is returned as an empty one, so callers can loop without a check.
     */
    public StudentAddress[] getStudentAddress() {
        return studentAddress == null ? new StudentAddress[0] : studentAddress;
    }

    /**
     * Throws NullPointerException when tagNumber was never assigned.
     */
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
     * Saves the chosen address id under the student id, using -1 for no address. The write is
     * synchronous, and the field is updated whether or not it succeeds.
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
