/*
 * Holds the data for a confirmation dialog: a numeric type, a type id, the confirm and cancel
 * button texts and a tips message, all set once in the constructor and read through getters.
 */
package com.zentera.brirotro.index.bean;

/**
 * @Package: com.zentera.brirotro.index.bean
 * @Description: 确认弹窗title结构
 */
public final class ConfirmBean {
    private final int type;
    private final String typeId;
    private final String confirmBtText;
    private final String cancelBtText;
    private final String tips;

    /**
     * Arguments are stored as given, with no null or range checks.
     */
    public ConfirmBean(int type, String typeId, String confirmBtText, String cancelBtText, String tips) {
        this.type = type;
        this.typeId = typeId;
        this.confirmBtText = confirmBtText;
        this.cancelBtText = cancelBtText;
        this.tips = tips;
    }

    public final String getCancelBtText() {
        return cancelBtText;
    }

    public final String getConfirmBtText() {
        return confirmBtText;
    }

    public final String getTips() {
        return tips;
    }
    public final int getType() {
        return type;
    }
    public final String getTypeId() {
        return typeId;
    }
}
