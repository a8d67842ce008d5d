/*
 * Shared string keys for brand, model, year, variant, slot, color, fuel type and features; static
 * but not final, so reassignable.
 */
package in.alvolix.royaldrive.code.utils;

public class Const {

    public static String BRAND = "BRAND";
    public static String MODEL = "MODEL";
    public static String YEAR = "Y_OF_REG";
    public static String VARIANT = "VARIANT";
    public static String SLOT = "SLOT";
    public static String COLOR = "COLOR";
    public static String FUEL_TYPE = "FUEL_TYPE";
    public static String FEATURES = "FEATURES";
}
