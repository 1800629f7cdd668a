/*
 * Places one order through cart, checkout and payment. It then checks the screen the member sees,
 * the local cart table and the server's record of the order. The fake gateway's static paid flag
 * and the server's matching flag decide whether an online payment succeeds, and the @After resets
 * both.
 */
package com.fentevo.bharatdirect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fentevo.bharatdirect.Activitys.CheckoutAddress;
import com.fentevo.bharatdirect.Activitys.PaymentActivity;
import com.fentevo.bharatdirect.SharedPreferenceManager.SharePref;
import com.fentevo.bharatdirect.databaseOperation.DataBaseHandlerSelect;
import com.paytm.pgsdk.PaytmPGService;

import org.junit.After;
import org.junit.Test;

/** Paying: cash on delivery, and online through the payment gateway (unpaid unless a test says so). */
public class PaymentTest extends OrderTestCase {

    @After
    public void gatewayUnpaidAgain() {
        PaytmPGService.paid = false;
        server.setPaytmPays(false);
    }

    /** Places 1 x coffee + 1 x toor dal (Rs 420 with shipping), paid as chosen. */
    private PaymentActivity pay(boolean online) throws Exception {
        CheckoutAddress checkout = checkout("9876543210", "pass123", "toor", "Toor Dal 1 kg");
        if (online) {
            // Ticking the gateway box before the slot and type are picked is what makes the
            // payment online.
            click(checkout, R.id.chkPaytm);
        }
        pickSlotAndType(checkout);
        click(checkout, R.id.rlProccessedFinal);
        return follow(checkout, PaymentActivity.class);
    }

    private int cartRows() {
        // Counts the rows left in the local MyCart table.
        return new DataBaseHandlerSelect(context()).getTotlaInsertedRow("MyCart");
    }

    @Test
    public void cashOnDeliveryPlacesOrderAndEmptiesCart() throws Exception {
        PaymentActivity payment = pay(false);
        assertEquals(View.VISIBLE, payment.findViewById(R.id.successOrder).getVisibility());
        assertEquals("Your order no 5004 has been placed Successfully.", text(payment, R.id.text1));
        // Cash on delivery clears both the local cart and the cart saved on the server.
        assertEquals(0, cartRows());
        assertEquals("Order Placed", server.orders("BD1001").get(0).get("OrderStatus"));
        assertTrue(((java.util.Map<?, ?>) server.member("9876543210").get("SavedCart")).isEmpty());
        // BV earned: 82 before, + 10 (coffee) + 8 (toor dal)
        login("9876543210", "pass123");
        assertEquals("100", SharePref.getBVBalance(context()));
    }

    @Test
    public void unpaidOnlinePaymentShowsFailure() throws Exception {
        PaymentActivity payment = pay(true);
        assertEquals(View.VISIBLE, payment.findViewById(R.id.layout_order_placed).getVisibility());
        assertEquals(payment.getString(R.string.order_failed), text(payment, R.id.title_status));
        assertEquals(View.GONE, payment.findViewById(R.id.successOrder).getVisibility());
        // Both lines, coffee and toor dal, stay in the local cart after the failure.
        assertEquals(2, cartRows());
        assertEquals("Payment Failed", server.orders("BD1001").get(0).get("OrderStatus"));
    }

    @Test
    public void paidOnlinePaymentShowsSuccess() throws Exception {
        PaytmPGService.paid = true;
        server.setPaytmPays(true);
        PaymentActivity payment = pay(true);
        assertEquals("Your order no 5004 has been placed Successfully.", text(payment, R.id.text1));
        assertEquals(0, cartRows());
        assertEquals("Order Placed", server.orders("BD1001").get(0).get("OrderStatus"));
        // The server records an online payment as Non COD.
        assertEquals("Non COD", server.orders("BD1001").get(0).get("PaymentType"));
    }
}
