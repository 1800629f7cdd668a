/*
 * Stand-in for the payment service of Paytm's Android payment SDK (com.paytm.pgsdk), which no
 * package registry serves and whose gateway can't be reached here. It is a billing stand-in: no
 * payment page opens and no money moves, and every transaction is reported as failed (unpaid),
 * with the response bundle a gateway sends. Only test code may set "paid" to make it report a
 * successful transaction; nothing in the app sets it.
 */
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public class PaytmPGService {

    /** Set by test code only. False: every transaction fails (unpaid). */
    public static boolean paid = false;

    private PaytmOrder order;

    private PaytmPGService() {
    }

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    /** The client certificate is not used by the stand-in; the app passes null. */
    public void initialize(PaytmOrder inOrder, Object inCertificate) {
        order = inOrder;
    }

    /** Reports the outcome through the callback, on the main thread, after this call returns. */
    public void startPaymentTransaction(Context inContext, boolean inIsHideHeader,
                                                     boolean inSendAllChecksumResponseParametersToPGServer,
                                                     final PaytmPaymentTransactionCallback inPaymentTransactionCallback) {
        HashMap<String, String> params = order != null ? order.getRequestParamMap() : new HashMap<String, String>();
        final Bundle response = new Bundle();
        response.putString("ORDERID", params.get("ORDER_ID"));
        response.putString("MID", params.get("MID"));
        response.putString("TXNAMOUNT", params.get("TXN_AMOUNT"));
        response.putString("CURRENCY", "INR");
        if (paid) {
            response.putString("STATUS", "TXN_SUCCESS");
            response.putString("TXNID", UUID.randomUUID().toString().replace("-", ""));
            response.putString("RESPCODE", "01");
            response.putString("RESPMSG", "Txn Success");
        } else {
            response.putString("STATUS", "TXN_FAILURE");
            response.putString("RESPCODE", "227");
            response.putString("RESPMSG", "Payment not completed.");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                inPaymentTransactionCallback.onTransactionResponse(response);
            }
        });
    }
}
