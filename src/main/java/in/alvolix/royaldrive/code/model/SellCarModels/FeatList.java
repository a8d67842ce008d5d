/*
 * Wraps a list of FeatureKeyValue entries in one Serializable holder; Java serialization succeeds
 * only if the list and its elements are serializable too.
 */
package in.alvolix.royaldrive.code.model.SellCarModels;

import in.alvolix.royaldrive.code.model.FeatureKeyValue;

import java.io.Serializable;
import java.util.List;

public class FeatList implements Serializable {
    List<FeatureKeyValue> featList;

    public List<FeatureKeyValue> getFeatList() {
        return featList;
    }

    public void setFeatList(List<FeatureKeyValue> featList) {
        this.featList = featList;
    }
}
