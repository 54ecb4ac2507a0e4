package com.veldenex.ieltsspeakingpracticetips.model;

import java.io.Serializable;
import java.util.List;

/**
 * Carries the unit rows of a book as a single Serializable Intent extra.
 */
public class UnitModelWrapper implements Serializable {
    private List<UnitModel> unitModels;

    public UnitModelWrapper(List<UnitModel> unitModels) {
        this.unitModels = unitModels;
    }

    public List<UnitModel> getUnitModels() {
        return unitModels;
    }
}
