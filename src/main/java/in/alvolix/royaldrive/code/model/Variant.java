/*
 * Car variant with its id from "var_id" and its name from "var_variant_name". It is Serializable,
 * and its setters let a variant be built locally as well as parsed.
 */
package in.alvolix.royaldrive.code.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Variant implements Serializable {
    @Expose @SerializedName("var_id") private String varId;
    /**
     * Uses the same JSON key as Car's var_variant_name field.
     */
    @Expose @SerializedName("var_variant_name") private String varVariantName;

    public String getVarId() {
        return varId;
    }

    public void setVarId(String varId) {
        this.varId = varId;
    }

    public String getVarVariantName() {
        return varVariantName;
    }

    public void setVarVariantName(String varVariantName) {
        this.varVariantName = varVariantName;
    }
}
