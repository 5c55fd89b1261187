/*
 * Mutable holder of a product id and an int selection flag, read and set through plain getters and
 * setters; the constructor leaves the id null and the flag 0.
 */
package com.zentera.brirotro.order.bean;

public final class EBFavorite {
    private String productId;
    private int isSelected;

    public EBFavorite() {
    }

    public final String getProductId() {
        return this.productId;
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
