/*
 * Public-field record for one address with contact name, mobile, company and an IsDefault flag;
 * its ID AID is a double and its street field is named Addrsss.
 */
package com.fentevo.bharatdirect.ModelClasses;

public class ChooseAddress {
    public double AID;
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
    public String Company;
}
