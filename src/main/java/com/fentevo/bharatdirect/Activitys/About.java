/*
 * Holds one label and value pair as public fields, filled by direct assignment.
 */
package com.fentevo.bharatdirect.Activitys;

public class About {

    public  String Coloum;
    public  String Value;

    public About() {
    }
}
