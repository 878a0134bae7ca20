package com.obratix.android.uo.model;

/**
 * Stand-in for the channel SDK's order.
 */
public class OrderInfo {
    public String tradeNo;
    public String productName;
    public int moneyAmount;
    public int productCount;
    public String subject;
    public String extInfo;
    public String notify_url;
    public String order_sign;
}
