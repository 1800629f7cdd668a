/*
 * Public-field record for one category; SortNo is held as a String, not a number.
 */
package com.fentevo.bharatdirect.ModelClasses;

public class Categories {
    public double CategoryID;
    public String CategoryName;
    public String SortNo;
    public String ItemImage;
    public double SubMainCategoryID;
}
