/*
 * Supplies the in-app and subscription sku ids used to build the catalog.
 */
package com.minovex.purchase.callback;

import java.util.List;

public interface SkuProvider {

    List<String> getInAppSkus();

    List<String> getSubsSkus();
}
