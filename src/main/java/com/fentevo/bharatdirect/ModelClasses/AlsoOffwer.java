/*
 * Public-field data holder for one item's status, BV, prices, discount and offer price.
 */
package com.fentevo.bharatdirect.ModelClasses;

public class AlsoOffwer {
    public String Status;
    public double BV;
    public double ItemID;
    public String ItemName;
    public double Price;
    public int Discount;
    public double OfferPrice;
}
