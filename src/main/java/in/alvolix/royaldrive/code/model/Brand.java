/*
 * Brand record read from JSON by Gson: id, title and an image string, Serializable so it can be
 * put in an Intent or Bundle.
 */
package in.alvolix.royaldrive.code.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Brand implements Serializable {
    @SerializedName("brd_id")
    private String id;

    @SerializedName("brd_title")
    private String title;

    @SerializedName("image")
    private String image;

    /**
     * Leaves image null; it can be set later through setBrd_logo.
     */
    public Brand(String brandId, String title) {
        this.id = brandId;
        this.title = title;
    }

    /**
     * Despite the brd_logo name, this reads the field mapped from the "image" key.
     */
    public String getBrd_logo() {
        return image;
    }

    public void setBrd_logo(String brd_logo) {
        this.image = brd_logo;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
