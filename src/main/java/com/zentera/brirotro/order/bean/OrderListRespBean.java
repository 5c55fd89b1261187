package com.zentera.brirotro.order.bean;

import com.zentera.brirotro.push.PushBean;

import java.util.ArrayList;

/**
 * One page of the order list. Fields are public because the screens change some of them in place
 * (status, tip and remaining time) while counting an unpaid order down.
 */
public class OrderListRespBean {
    public ArrayList<OrderBean> orders;

    /**
     * One order as list cards show it. expireTime and currentTime are in seconds, remainTime in
     * milliseconds. Int flags are 1 when the action is offered.
     */
    public static class OrderBean {
        public String orderNoString;
        public int orderStatus;
        public int orderSubStatus;
        public int orderStatusHelper;
        public int orderWarn;
        public String productId;
        public String productName;
        public String brandName;
        public String imgUrl;
        public double orderAmount;
        public String accountBalance;
        public long expireTime;
        public long currentTime;
        public long remainTime;
        public String orderTipsV2;
        public String latestLogisticsStatusTime;
        public String reserveTips;
        public int isReserveOrder;
        public String speedUpButtonText;
        public int canShowOrder;
        public int canBuyout;
        public String buyoutTips;
        public int canCancelOrder;
        public int enableCancelOrderBt;
        public String cancelOrderBtText;
        public String cancelOrderPrompt;
        public String orderConfirmSendBtText;
        public int isShowLogisticsBt;
        public String packageFetchedPrompt;
        public String returnPromptImg;
        public String returnInstructionUrl;
        public int useOldReturnLogic;
        public ButtonConfig postageButtonConfig;
        public ButtonConfig returnButtonConfig;
        public ButtonConfig shareBtnCfg;
        public ButtonConfig shareBtnCfgV2;

        public String getOrderNoString() {
            return orderNoString;
        }
    }

    /**
     * A card button that opens a route: its label, the route type with its param and url, and an
     * optional popup text shown above the choices.
     */
    public static class ButtonConfig {
        public String title;
        public int type;
        public String param;
        public String url;
        public String popup;

        public PushBean toPushBean() {
            PushBean push = new PushBean();
            push.setType(type);
            push.setParam(param);
            push.setUrl(url);
            return push;
        }
    }
}
