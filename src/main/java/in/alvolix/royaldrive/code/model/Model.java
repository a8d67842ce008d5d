package in.alvolix.royaldrive.code.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A car model of a brand, read from "mod_id" and "mod_title".
 */
public class Model implements Serializable {
    @SerializedName("mod_id") private String id;
    @SerializedName("mod_title") private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
