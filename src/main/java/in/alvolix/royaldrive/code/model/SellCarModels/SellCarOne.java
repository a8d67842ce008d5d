/*
 * Collects the sell-car fields as strings plus a list of features. Each screen sets its share of
 * them, and because the object is Serializable it can travel between screens before it is posted.
 * Fields marked with SerializedName go out under snake_case keys such as engine_cc and
 * year_of_reg, and the rest go out under their field names. A field that no screen sets stays
 * null.
 */
package in.alvolix.royaldrive.code.model.SellCarModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The car to sell, filled step by step by the sell screens and posted as v1/user/productdetails.
 */
public class SellCarOne implements Serializable {
    private String brand;
    private String model;
    private String variant;
    private String kms;
    private String price;
    private String color;
    private String fuel;
    @SerializedName("engine_cc") private String engineCC;
    private String mileage;
    @SerializedName("owner_type") private String ownerType;
    @SerializedName("add_details") private String addDetails;
    @SerializedName("year_of_reg") private String yearOfReg;
    private String insurance;
    /**
     * This is the only field with a getter, so a later step can read and extend the list chosen
     * earlier. It is null until setFeatures is called.
     */
    private List<String> features;
    @SerializedName("user_id") private String userId;

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

    public void setKms(String kms) {
        this.kms = kms;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setFuel(String fuel) {
        this.fuel = fuel;
    }

    public void setEngineCC(String engineCC) {
        this.engineCC = engineCC;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public void setAddDetails(String addDetails) {
        this.addDetails = addDetails;
    }

    public void setYearOfReg(String yearOfReg) {
        this.yearOfReg = yearOfReg;
    }

    public void setInsurance(String insurance) {
        this.insurance = insurance;
    }

    public List<String> getFeatures() {
        return features;
    }

    /**
     * The list is stored as given, not copied, so later changes to the caller's list show up in
     * what is posted.
     */
    public void setFeatures(List<String> features) {
        this.features = features;
    }

    /**
     * Sent as user_id. Nothing here checks it, so the caller must set it before posting.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
