package com.minovex.promotion.bean;

import java.util.ArrayList;

/**
 * The promotion config: every placement with its apps.
 */
public class Config {

    public ArrayList<PlacementItem> placementItems;

    /**
     * The first item of this placement, or null.
     */
    public PlacementItem get(String placement) {
        // A config without placements answers null, as an unknown placement does.
        if (placementItems == null) {
            return null;
        }
        for (PlacementItem item : placementItems) {
            // Equals is called on the argument, so an item with a null placement is skipped, while
            // a null argument throws. With duplicates, the first match wins.
            if (placement.equals(item.placement)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "Config{placementItems=" + placementItems + '}';
    }
}
