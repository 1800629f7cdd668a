/*
 * Public-field record for one order-history row; unlike OrderDetails, OrderID here is an int.
 */
package com.fentevo.bharatdirect.ModelClasses;

public class OrderHistory {
    public int SrNo;
    public int OrderID;
    public int Invoice;
    public String OrderDate;
    public double NetAmount;
    public String OrderStatus;
    public String Paymentype;
    public int IsOrderProcess;

}
