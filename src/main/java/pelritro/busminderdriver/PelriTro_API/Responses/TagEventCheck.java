package pelritro.busminderdriver.PelriTro_API.Responses;

import e7.b_2;

/**
 * One check applied to a tag, with an OK branch and a warning (fail) branch. Getter names follow
 * the OK/fail wording, not the annotation keys.
 */
public class TagEventCheck {

    @b_2("TagEventCheckTypeId")
    private int tagEventCheckTypeId;
    public int getTagEventCheckTypeId(){ return this.tagEventCheckTypeId; }

    /**
     * Key "VoiceMessage" pairs with oKTTSMessage. Its warning counterpart is "WarningVoiceMessage"
     * on failTTSMessage.
     */
    @b_2("VoiceMessage")
    private String oKTTSMessage;
    public String getoKTTSMessage(){
        return this.oKTTSMessage;
    }

    @b_2("FlashColour")
    private String flashColour;
    public String getFlashColour(){
        return this.flashColour;
    }

    @b_2("SoundUrl")
    private String oKSoundUrl;
    public String getoKSoundUrl(){
        return this.oKSoundUrl;
    }

    @b_2("OKLength")
    private int oKDisplayLength;
    public int getoKDisplayLength(){
        return this.oKDisplayLength;
    }

    @b_2("OKMessage")
    private String oKPromptMessage;
    public String getoKPromptMessage(){
        return this.oKPromptMessage;
    }

    @b_2("Flash")
    private boolean flash;
    public boolean getFlash(){
        return this.flash;
    }

    @b_2("WarningMessage")
    private String failPromptMessage;
    public String getFailPromptMessage(){ return this.failPromptMessage; }

    @b_2("WarningLength")
    private int failDisplayLength;
    public int getFailDisplayLength(){ return this.failDisplayLength; }

    @b_2("WarningSoundUrl")
    private String failSoundUrl;
    public String getFailSoundUrl(){ return this.failSoundUrl; }

    @b_2("WarningVoiceMessage")
    private String failTTSMessage;
    public String getFailTTSMessage(){
        return this.failTTSMessage;
    }

    /**
     * StopProcessing is exposed as getTerminateChecks/setTerminateChecks. It is the only field
     * here with a setter, so local code can override the received value.
     */
    @b_2("StopProcessing")
    private boolean stopProcessing;
    public boolean getTerminateChecks(){ return this.stopProcessing; }
    public void setTerminateChecks(boolean value){ this.stopProcessing = value; }

    /**
     * The title, message and button texts are null unless set, and driverConfirmation is false
     * unless set.
     */
    @b_2("DriverConfirmation")
    private boolean driverConfirmation;
    public boolean getDriverConfirmation(){ return this.driverConfirmation; }

    @b_2("DriverConfirmationTItle")
    private String driverConfirmationTItle;
    public String getDriverConfirmationTItle(){ return this.driverConfirmationTItle; }

    @b_2("DriverConfirmationMessage")
    private String driverConfirmationMessage;
    public String getDriverConfirmationMessage(){ return this.driverConfirmationMessage; }

    @b_2("DriverConfirmationButtonOneText")
    private String driverConfirmationButtonOneText;
    public String getDriverConfirmationButtonOneText(){ return this.driverConfirmationButtonOneText; }

    @b_2("DriverConfirmationButtonTwoText")
    private String driverConfirmationButtonTwoText;
    public String getDriverConfirmationButtonTwoText(){ return this.driverConfirmationButtonTwoText; }
}
