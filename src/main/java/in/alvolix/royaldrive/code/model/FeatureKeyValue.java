/*
 * Holds one feature's id and name as a mutable pair; being Serializable, it can be put into a
 * Bundle or an Intent extra whole.
 */
package in.alvolix.royaldrive.code.model;

import java.io.Serializable;

/**
 * A picked feature: its id and its name.
 */
public class FeatureKeyValue implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
