/*
 * Filter feature option with its id from "ftr_id" and its display text from "feature".
 */
package in.alvolix.royaldrive.code.model;

import com.google.gson.annotations.SerializedName;

public class FilterFeature {
    @SerializedName("ftr_id") private String id;
    private String feature;

    public String getFeature() {
        return feature;
    }

    public String getId() {
        return id;
    }
}
