/*
 * Mutable holder pairing a product id with an int selection flag; the flag's getter is named
 * isSelected but returns the int as stored.
 */
package com.zentera.brirotro.product.bean;

public final class EBArrivalNotice {
    private String productId;
    private int isSelected;

    public EBArrivalNotice() {
    }

    public final String getProductId() {
        return productId;
    }

    public final void setProductId(String productId) {
        this.productId = productId;
    }

    public final int isSelected() {
        return this.isSelected;
    }

    public final void setSelected(int isSelected) {
        this.isSelected = isSelected;
    }
}
