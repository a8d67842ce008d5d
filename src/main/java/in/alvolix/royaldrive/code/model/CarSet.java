/*
 * Serializable holder that wraps a car list so the whole list can be passed as one value; the
 * constructor keeps the given list itself, not a copy.
 */
package in.alvolix.royaldrive.code.model;

import java.io.Serializable;
import java.util.List;

public class CarSet implements Serializable {
    private List<Car> cars;

    public CarSet(List<Car> cars) {
        this.cars = cars;
    }

    public List<Car> getCars() {
        return cars;
    }
}
