/*
 * Public-field record for one section: numeric ID, name and image string.
 */
package com.fentevo.bharatdirect.ModelClasses;

public class HeadingName {
    public double SectionID;
    public String SectionName;
    public String ItemImage;
}
