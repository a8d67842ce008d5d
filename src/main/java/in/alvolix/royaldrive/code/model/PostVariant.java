package in.alvolix.royaldrive.code.model;

/**
 * Asks for the variants of a model: brand and model are ids.
 */
public class PostVariant {
    private String brand;
    private String model;

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
