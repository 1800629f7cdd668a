/*
 * Stand-in for the order of Paytm's Android payment SDK (com.paytm.pgsdk), which no package
 * registry serves. It only holds the request parameters for the PaytmPGService stand-in.
 */
package com.paytm.pgsdk;

import java.util.HashMap;

public class PaytmOrder {

    private final HashMap<String, String> requestParamMap;

    public PaytmOrder(HashMap<String, String> inRequestParamMap) {
        requestParamMap = inRequestParamMap;
    }

    HashMap<String, String> getRequestParamMap() {
        return requestParamMap;
    }
}
