/*
 * Describes one tag event check sent by the server. It has an OK branch and a warning branch, each
 * with a prompt message, voice text, sound address and display length. It also has flash settings,
 * a driver confirmation dialog, and a flag that stops further checks. Several Java names differ
 * from their keys; for example, oKTTSMessage is read from "VoiceMessage" and failPromptMessage
 * from "WarningMessage". Only the annotation strings decide which JSON value lands where.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class TagEventCheck {

    @SerializedName("TagEventCheckTypeId")
    private int tagEventCheckTypeId;
    public int getTagEventCheckTypeId(){ return this.tagEventCheckTypeId; }

    @SerializedName("VoiceMessage")
    private String oKTTSMessage;
    public String getoKTTSMessage(){
        return this.oKTTSMessage;
    }

    @SerializedName("FlashColour")
    private String flashColour;
    public String getFlashColour(){
        return this.flashColour;
    }

    @SerializedName("SoundUrl")
    private String oKSoundUrl;
    public String getoKSoundUrl(){
        return this.oKSoundUrl;
    }

    /**
     * Both display lengths are ints that read as 0 when their key is absent; the unit is whatever
     * the server sends.
     */
    @SerializedName("OKLength")
    private int oKDisplayLength;
    public int getoKDisplayLength(){
        return this.oKDisplayLength;
    }

    @SerializedName("OKMessage")
    private String oKPromptMessage;
    public String getoKPromptMessage(){
        return this.oKPromptMessage;
    }

    @SerializedName("Flash")
    private boolean flash;
    public boolean getFlash(){
        return this.flash;
    }

    @SerializedName("WarningMessage")
    private String failPromptMessage;
    public String getFailPromptMessage(){ return this.failPromptMessage; }

    @SerializedName("WarningLength")
    private int failDisplayLength;
    public int getFailDisplayLength(){ return this.failDisplayLength; }

    @SerializedName("WarningSoundUrl")
    private String failSoundUrl;
    public String getFailSoundUrl(){ return this.failSoundUrl; }

    @SerializedName("WarningVoiceMessage")
    private String failTTSMessage;
    public String getFailTTSMessage(){
        return this.failTTSMessage;
    }

    /**
     * The JSON key "StopProcessing" is exposed under the names getTerminateChecks and
     * setTerminateChecks. This flag is the only field here with a setter, so it alone can change
     * after Gson has filled the object.
     */
    @SerializedName("StopProcessing")
    private boolean stopProcessing;
    public boolean getTerminateChecks(){ return this.stopProcessing; }
    public void setTerminateChecks(boolean value){ this.stopProcessing = value; }

    @SerializedName("DriverConfirmation")
    private boolean driverConfirmation;
    public boolean getDriverConfirmation(){ return this.driverConfirmation; }

    /**
     * The key string must match the server's key exactly, character for character; if it differs,
     * Gson leaves the field null and the getter returns null.
     */
    @SerializedName("DriverConfirmationTItle")
    private String driverConfirmationTItle;
    public String getDriverConfirmationTItle(){ return this.driverConfirmationTItle; }

    @SerializedName("DriverConfirmationMessage")
    private String driverConfirmationMessage;
    public String getDriverConfirmationMessage(){ return this.driverConfirmationMessage; }

    @SerializedName("DriverConfirmationButtonOneText")
    private String driverConfirmationButtonOneText;
    public String getDriverConfirmationButtonOneText(){ return this.driverConfirmationButtonOneText; }

    @SerializedName("DriverConfirmationButtonTwoText")
    private String driverConfirmationButtonTwoText;
    public String getDriverConfirmationButtonTwoText(){ return this.driverConfirmationButtonTwoText; }
}
