/*
 * Gson model for the slot-availability response, with each field bound to its JSON key by
 * SerializedName and Expose. Every value arrives as a string, the counts included; SlotDialog
 * reads the five slot fields and turns them into its list of open time ranges.
 */
package in.alvolix.royaldrive.code.ui.BookAppoinment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Slot {

    @SerializedName("app_roya_id")
    @Expose
    private String appRoyaId;
    @SerializedName("app_roya_date")
    @Expose
    private String appRoyaDate;
    @SerializedName("app_roya_max_slot")
    @Expose
    private String appRoyaMaxSlot;
    /**
     * The five slot fields hold booking counts as numeric strings, in the same order as
     * SlotDialog's time ranges: slot1 is the first range and slot5 the last. SlotDialog parses
     * each with Integer.parseInt and lists a range only while its count is below 10. Reordering
     * these fields or the ranges there would pair counts with the wrong times.
     */
    @SerializedName("app_roya_slot1")
    @Expose
    private String appRoyaSlot1;
    @SerializedName("app_roya_slot2")
    @Expose
    private String appRoyaSlot2;
    @SerializedName("app_roya_slot3")
    @Expose
    private String appRoyaSlot3;
    @SerializedName("app_roya_slot4")
    @Expose
    private String appRoyaSlot4;
    @SerializedName("app_roya_slot5")
    @Expose
    private String appRoyaSlot5;

    public String getAppRoyaId() {
        return appRoyaId;
    }

    public void setAppRoyaId(String appRoyaId) {
        this.appRoyaId = appRoyaId;
    }

    public String getAppRoyaDate() {
        return appRoyaDate;
    }

    public void setAppRoyaDate(String appRoyaDate) {
        this.appRoyaDate = appRoyaDate;
    }

    public String getAppRoyaMaxSlot() {
        return appRoyaMaxSlot;
    }

    public void setAppRoyaMaxSlot(String appRoyaMaxSlot) {
        this.appRoyaMaxSlot = appRoyaMaxSlot;
    }

    public String getAppRoyaSlot1() {
        return appRoyaSlot1;
    }

    public void setAppRoyaSlot1(String appRoyaSlot1) {
        this.appRoyaSlot1 = appRoyaSlot1;
    }

    public String getAppRoyaSlot2() {
        return appRoyaSlot2;
    }

    public void setAppRoyaSlot2(String appRoyaSlot2) {
        this.appRoyaSlot2 = appRoyaSlot2;
    }

    public String getAppRoyaSlot3() {
        return appRoyaSlot3;
    }

    public void setAppRoyaSlot3(String appRoyaSlot3) {
        this.appRoyaSlot3 = appRoyaSlot3;
    }

    public String getAppRoyaSlot4() {
        return appRoyaSlot4;
    }

    public void setAppRoyaSlot4(String appRoyaSlot4) {
        this.appRoyaSlot4 = appRoyaSlot4;
    }

    public String getAppRoyaSlot5() {
        return appRoyaSlot5;
    }

    public void setAppRoyaSlot5(String appRoyaSlot5) {
        this.appRoyaSlot5 = appRoyaSlot5;
    }

}
