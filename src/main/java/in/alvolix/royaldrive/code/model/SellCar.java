package in.alvolix.royaldrive.code.model;

import in.alvolix.royaldrive.code.model.SellCarModels.SellCarOne;

/**
 * The car that the older sell form (SellCar1Activity, SellCar2Activity) fills: the same SellCarOne
 * that SellYourCarThree posts, under the older form's setter names. Brand and model are ids here.
 */
public class SellCar extends SellCarOne {

    public void setYear(String year) {
        setYearOfReg(year);
    }

    public void setKm(String km) {
        setKms(km);
    }

    public void setOwner(String owner) {
        setOwnerType(owner);
    }

    public void setBrandId(String brandId) {
        setBrand(brandId);
    }

    public void setModelId(String modelId) {
        setModel(modelId);
    }
}
