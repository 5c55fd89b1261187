/*
 * Holds the ad popup list and the confirm-dialog list given to the constructor; the getters return
 * those same list objects, so changes made through one reference show in all.
 */
package com.zentera.brirotro.index.bean;

import java.util.ArrayList;

/**
 * @Package: com.zentera.brirotro.index.bean
 * @Description: 广告弹窗列表list
 */
public final class AdDialogListBean {
    private final ArrayList<AdDialogBean> popups;
    private final ArrayList<ConfirmBean> comfirms;

    public AdDialogListBean(ArrayList<AdDialogBean> popups, ArrayList<ConfirmBean> comfirms) {
        this.popups = popups;
        this.comfirms = comfirms;
    }

    public final ArrayList<ConfirmBean> getComfirms() {
        return comfirms;
    }

    public final ArrayList<AdDialogBean> getPopups() {
        return popups;
    }
}
