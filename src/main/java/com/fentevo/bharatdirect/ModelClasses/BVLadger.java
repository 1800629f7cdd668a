/*
 * Public-field record for one ledger row: a date string plus paired debit and credit amounts.
 */
package com.fentevo.bharatdirect.ModelClasses;

public class BVLadger {
    public String TranDate;
    public double CrAmt;
    public double DrAmt;
    public double BmDr;
    public double BMCr;
    public double BvDr;
    public double BvCrt;
}
