package com.fentevo.bharatdirect.ModelClasses;

public class SubCategoryItems {
    public int RowNumber;
    public double BharatMiles;
    public double BV;
    public String SortDesc;
    public double ItemID;
    public String Keyword;
    public String ItemName;
    public double OfferPrice;
    public int PerOff;
    /**
     * PerOff is an int and cannot hold a fraction, unlike the double prices.
     */
    public boolean IsNew;
    public boolean OutofStock;
    public String ItemImage;
    public double Price;
}
