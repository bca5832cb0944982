package com.minovex.promotion.bean;

import java.util.ArrayList;

/**
 * The apps promoted at one placement ("splash", ...).
 */
public class PlacementItem {

    /**
     * Config.get matches this exactly, case included.
     */
    public String placement;

    public ArrayList<AppModel> appModels;
}
