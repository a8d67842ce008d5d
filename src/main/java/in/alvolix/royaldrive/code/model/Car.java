/*
 * Car listing that is both parsed from JSON by Gson and stored as a Realm object keyed by prd_id.
 * Realm cannot keep the images list, so getImage falls back from image to the first of images,
 * then to favImage, which is a plain field Realm does keep. The flags and extra details are raw
 * strings exactly as the server sends them. isFavourite and favImage are local state set through
 * setters, not usually present in responses.
 */
package in.alvolix.royaldrive.code.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.List;

public class Car extends RealmObject implements Serializable {
    /**
     * Realm primary key, so it must be unique among stored cars.
     */
    @PrimaryKey @SerializedName("prd_id") private String id;
    @SerializedName("image") private String image;
    /**
     * Has no SerializedName, so Gson fills it only from a key named "favImage"; normally set
     * through setFavImage.
     */
    private String favImage;
    @SerializedName("brd_title") private String brand;
    @SerializedName("mod_title") private String model;
    @SerializedName("prd_year")
    private String year;
    @SerializedName("prd_color") private String color;
    @SerializedName("price") private String price;
    /**
     * Filled from either a "kms" or a "km" key.
     */
    @SerializedName(value="kms", alternate={"km"}) private String kms;
    @SerializedName("fuel") private String fuel;
    @SerializedName("description") private String desc;
    @SerializedName("images") @Ignore private List<String> images;
    @SerializedName("ownership") private String ownership;
    private boolean isFavourite;
    @Expose @SerializedName("prd_rd_mini") private String prdRdMini;
    @Expose @SerializedName("prd_popular") private String prdPopular;
    @Expose @SerializedName("prd_latest") private String prdLatest;
    @Expose @SerializedName("prd_soled") private String prdSoled;
    @Expose @SerializedName("prd_booked") private String prdBooked;
    @Expose @SerializedName("insurance") String insurance;
    @Expose @SerializedName("mileage") String mileage;
    @Expose @SerializedName("engine") String engine;
    @Expose @SerializedName("number") String number;
    @Expose @SerializedName("applink") String applink;
    @Expose @SerializedName("var_variant_name") String var_variant_name;

    /**
     * transient keeps Gson and Java serialization from touching this list.
     */
    private transient RealmList<String> imageList;

    /**
     * Gson uses this no-arg constructor when one exists, so parsed cars also get an empty
     * imageList rather than null.
     */
    public Car() {
        imageList = new RealmList<>();
    }

    public String getVar_variant_name() {
        return var_variant_name;
    }

    public void setVar_variant_name(String var_variant_name) {
        this.var_variant_name = var_variant_name;
    }

    /**
     * Appends every entry, duplicates included; a null list throws a NullPointerException.
     */
    public void addList(List<String> list) {
        for (String s : list) imageList.add(s);
    }

    public String getApplink() {
        return applink;
    }

    public void setApplink(String applink) {
        this.applink = applink;
    }

    public String getId() {
        return id;
    }

    public String getInsurance() {
        return insurance;
    }

    public String getEngine() {
        return engine;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getYear() {
        return year;
    }

    public String getColor() {
        return color;
    }

    public String getPrice() {
        return price;
    }

    public String getKms() {
        return kms;
    }

    public String getFuel() {
        return fuel;
    }

    /**
     * Examples: image "a" returns "a"; image null with images ["b","c"] returns "b"; images empty
     * but not null returns null even if favImage is set; images null with favImage "f" returns
     * "f".
     */
    public String getImage() {
        if (image != null) return image;
        else if ((images != null) && (images.size() > 0)) return images.get(0);
        else if ((images == null) && (favImage != null)) return favImage;
        return null;
    }

    /**
     * Because favImage is persisted, a car loaded from Realm can still show a picture once images
     * is gone.
     */
    public void setFavImage(String image) {
        favImage = image;
    }

    public String getDesc() {
        return desc;
    }

    public List<String> getImages() {
        return images;
    }

    public String getOwnership() {
        return ownership;
    }

    /**
     * Local flag; Gson maps it only from a key named "isFavourite".
     */
    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public String getPrdRdMini() {
        return prdRdMini;
    }

    public void setPrdRdMini(String prdRdMini) {
        this.prdRdMini = prdRdMini;
    }

    public String getPrdPopular() {
        return prdPopular;
    }

    public void setPrdPopular(String prdPopular) {
        this.prdPopular = prdPopular;
    }

    public String getPrdLatest() {
        return prdLatest;
    }

    public void setPrdLatest(String prdLatest) {
        this.prdLatest = prdLatest;
    }

    public String getPrdSoled() {
        return prdSoled;
    }

    public void setPrdSoled(String prdSoled) {
        this.prdSoled = prdSoled;
    }

    public String getPrdBooked() {
        return prdBooked;
    }

    public void setPrdBooked(String prdBooked) {
        this.prdBooked = prdBooked;
    }

    public String getMileage() {
        return mileage;
    }

    public String getNumber() {
        return number;
    }
}
