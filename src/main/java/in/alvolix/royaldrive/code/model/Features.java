/*
 * Feature data for one car, keyed by "prd_id", holding the "all_features" and "features_available"
 * string lists; Serializable so it can be passed in an Intent or Bundle, and either list is null
 * when its key is missing.
 */
package in.alvolix.royaldrive.code.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Features implements Serializable {
    @SerializedName("prd_id") private String productId;
    @SerializedName("all_features") private List<String> allFeatures;
    @SerializedName("features_available") private List<String> availableFeatures;

    public String getProductId() {
        return productId;
    }

    public List<String> getAllFeatures() {
        return allFeatures;
    }

    public List<String> getAvailableFeatures() {
        return availableFeatures;
    }
}
