package com.galravel.insurance.module.main.bean;

/**
 * A product on sale that a learning article can be shared with.
 */
public class XueaProduct {
    /**
     * Kept as text, not a number.
     */
    private String productId;
    private String shortName;

    public String getProductId() {
        return productId;
    }

    public String getShortName() {
        return shortName;
    }
}
