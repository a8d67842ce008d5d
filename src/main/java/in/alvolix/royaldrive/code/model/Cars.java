/*
 * Gson wrapper for a car-list response, with the cars under "cars" and an "applink" string beside
 * them.
 */
package in.alvolix.royaldrive.code.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Cars {
    @SerializedName("cars") private List<Car> cars;

    @Expose @SerializedName("applink") String applink;

    public String getApplink() {
        return applink;
    }

    public void setApplink(String applink) {
        this.applink = applink;
    }

    /**
     * Null when the response has no "cars" key.
     */
    public List<Car> getCars() {
        return cars;
    }
}
