/*
 * Java-serializable pair of an item ID and a quantity, both held as doubles.
 */
package com.fentevo.bharatdirect.ModelClasses;

import java.io.Serializable;

public class OrderItemQtyInfo implements Serializable {

    public double ItemID;
    public double Quantity;
}
