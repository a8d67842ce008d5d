/*
 * Holds one banner record that Gson reads from JSON. Each field is filled from the key named in
 * its @SerializedName annotation, every value is kept as a string, and the getters and setters
 * give plain access to them. @Expose only matters when Gson is built to skip fields without it.
 */
package in.alvolix.royaldrive.code.model.Banner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Banner {
    @SerializedName("app_banner_id")
    @Expose
    private String appBannerId;
    @SerializedName("app_banner_status")
    @Expose
    private String appBannerStatus;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("app_roya_status")
    @Expose
    private String appRoyaStatus;
    /**
     * Has a getter but no setter, so only Gson's reflective field filling or code inside this
     * class can set it.
     */
    @SerializedName("bnr_url")
    @Expose
    private String bnr_url;

    public String getBnr_url() {
        return bnr_url;
    }

    public String getAppBannerId() {
        return appBannerId;
    }

    public void setAppBannerId(String appBannerId) {
        this.appBannerId = appBannerId;
    }

    public String getAppBannerStatus() {
        return appBannerStatus;
    }

    public void setAppBannerStatus(String appBannerStatus) {
        this.appBannerStatus = appBannerStatus;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAppRoyaStatus() {
        return appRoyaStatus;
    }

    public void setAppRoyaStatus(String appRoyaStatus) {
        this.appRoyaStatus = appRoyaStatus;
    }

}
