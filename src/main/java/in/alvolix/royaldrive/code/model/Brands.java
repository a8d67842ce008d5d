/*
 * Gson wrapper for a brand list under the key "brands"; getBrands returns null when the key is
 * missing.
 */
package in.alvolix.royaldrive.code.model;

import java.util.List;

public class Brands {
    private List<Brand> brands;

    public List<Brand> getBrands() {
        return brands;
    }
}
