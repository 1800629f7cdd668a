/*
 * Public-field record whose five values, including UserID and the codes, are all held as Strings.
 */
package com.fentevo.bharatdirect.ModelClasses;

public class NatureOfBusiness {
    public String DeliverySlot;
    public String NatureOfBusinessPrefix;
    public String UserID;
    public String NatureOfBusinessCode;
    public String NatureOfBusiness;
}
