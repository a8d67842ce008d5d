/*
 * Search criteria whose fields are written only through setters and read by field name when
 * serialized. Fields that are never set stay null, and Gson leaves null fields out by default, so
 * only chosen criteria are sent. Prices, year and distance are kept as strings, and brand and
 * color as string arrays.
 */
package in.alvolix.royaldrive.code.model;

public class Filter {
    private String[] brand;
    private String[] color;
    private String fuel;
    private String orderby;
    private String keyword;
    private String pricelow;
    private String pricehigh;
    private String year;
    private String km_driven;

    /**
     * setFuel and setFuel_type both write fuel, and setOrderby and setSort both write orderby;
     * whichever is called last wins.
     */
    public void setFuel(String fuel_type) {
        this.fuel = fuel_type;
    }

    public void setOrderby(String sort) {
        this.orderby = sort;
    }

    /**
     * Stores the array it is given, not a copy, so later changes to that array show up here.
     */
    public void setColors(String[] color) {
        this.color = color;
    }

    public void setBrand(String[] brand) {
        this.brand = brand;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setPricelow(String priceMin) {
        this.pricelow = priceMin;
    }

    public void setPricehigh(String priceMax) {
        this.pricehigh = priceMax;
    }

    public void setYear(String yearNew) {
        this.year = yearNew;
    }

    public void setKm_driven(String kmsDriven) {
        this.km_driven = kmsDriven;
    }

    public void setFuel_type(String fuel) {
        this.fuel = fuel;
    }

    public void setSort(String sort) {
        this.orderby = sort;
    }
}
