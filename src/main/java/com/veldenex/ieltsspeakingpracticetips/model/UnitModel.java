package com.veldenex.ieltsspeakingpracticetips.model;

import java.io.Serializable;

/**
 * Serializable so a list of these can go inside UnitModelWrapper as an Intent extra.
 */
public class UnitModel implements Serializable {
    public int icon;
    public Unit unit;

    public UnitModel(int icon, Unit unit) {
        this.icon = icon;
        this.unit = unit;
    }
}
