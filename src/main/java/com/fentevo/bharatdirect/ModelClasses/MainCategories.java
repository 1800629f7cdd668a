/*
 * Public-field record for one main category: numeric ID, name and image string.
 */
package com.fentevo.bharatdirect.ModelClasses;

public class MainCategories {
    public double MainCategoryID;
    public String MainCategoryName;
    public String ItemImage;
}
