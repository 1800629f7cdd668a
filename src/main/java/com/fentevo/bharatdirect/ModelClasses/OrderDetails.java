/*
 * Flat public-field record that puts one order's header values, its delivery address, one item
 * line and payment fields into a single object. Numeric IDs such as OrderID and ItemID are doubles
 * while AID is a String, so code matching it against ChooseAddress.AID must convert types.
 */
package com.fentevo.bharatdirect.ModelClasses;

public class OrderDetails {
    public double OrderID;
    public String OrderStatus;
    public double BharatValue;
    public String EMailID;
    public String AddressType;
    public String Addrsss;
    public String Landmark;
    public String Country;
    public String State;
    public String City;
    public String ZipCode;
    public boolean IsDefault;
    public String Name;
    public String Mobile;
    public int ItemCount;
    public double ItemID;
    public String ItemName;
    public String AID;
    public double Quantity;
    public double OfferPrice;
    public double NetAmount;
    public String SortDesc;
    public String PAYMENTMODE;
    public String TXNDATE;
    public String GATEWAYNAME;
}
