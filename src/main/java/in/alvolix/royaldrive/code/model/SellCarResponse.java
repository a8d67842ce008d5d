/*
 * Server reply to a sell-car request: status, error and details strings plus an upload id. All
 * values are raw strings, so callers must compare them as text.
 */
package in.alvolix.royaldrive.code.model;

import com.google.gson.annotations.SerializedName;

public class SellCarResponse {
    private String status;
    private String error;
    private String details;

    /**
     * Read from the "image_upload_id" key; null when the reply has none.
     */
    @SerializedName("image_upload_id")
    private String imageUploadId;

    public String getImageUploadId() {
        return imageUploadId;
    }

    public String getStatus() {
        return status;
    }

    public String getDetails() {
        return details;
    }

    public String getError() {
        return error;
    }
}
