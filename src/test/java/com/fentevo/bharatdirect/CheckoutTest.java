/*
 * Covers the checkout address screen, from a filled cart to the placed order. The checkout helper
 * logs in, adds the product found by the search term and opens checkout, so in these tests the
 * cart holds the saved coffee plus that product. The tests read the summary views, switch between
 * the two shipping checkboxes, apply promo codes and then place the order. They read back both the
 * intent extras sent to the payment activity and the order recorded on the server.
 */
package com.fentevo.bharatdirect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.fentevo.bharatdirect.Activitys.CheckoutAddress;
import com.fentevo.bharatdirect.SharedPreferenceManager.SharePref;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Checkout: address, slot, shipping, summary, promo code, payment mode, placing the order. */
public class CheckoutTest extends OrderTestCase {

    @Test
    public void memberPlacesOrderWithSummaryAndPromoCode() throws Exception {
        CheckoutAddress checkout = checkout("9876543210", "pass123", "toor", "Toor Dal 1 kg");
        assertEquals("Rahul Verma", text(checkout, R.id.txName));
        assertEquals("45 Janpath Road", text(checkout, R.id.txAddress));
        assertEquals("Standard Delivery", text(checkout, R.id.txService));
        assertEquals(5, ((Spinner) checkout.findViewById(R.id.spn_deliverytype)).getCount());
        // 1 x coffee (198) + 1 x toor dal (162): Rs 60 shipping below Rs 500
        assertEquals("2", text(checkout, R.id.txQuantity));
        // 250 g of coffee plus 1 kg of dal make 1.25 kg.
        assertEquals("1.25 kg", text(checkout, R.id.txWeight));
        assertEquals("60", text(checkout, R.id.txShippingChage));
        assertEquals("0", text(checkout, R.id.txtPackagingCharge));
        assertEquals("18", text(checkout, R.id.txBv));
        assertEquals("360.0", text(checkout, R.id.txAmount));
        // 360 for the goods plus 60 shipping gives 420.
        assertEquals("420.0", text(checkout, R.id.txGrandTotal));
        // the second shipping option is free
        click(checkout, R.id.chkStandard1);
        // With the free option picked, the grand total equals the goods total of 360.
        assertEquals("0", text(checkout, R.id.txShippingChage));
        assertEquals("360.0", text(checkout, R.id.txGrandTotal));
        click(checkout, R.id.chkStandard);
        assertEquals("420.0", text(checkout, R.id.txGrandTotal));

        type(checkout, R.id.txtPromocode, "WELCOME100");
        click(checkout, R.id.btnApply);
        // An expired code only raises the alert and changes no total.
        assertEquals("This promo code has expired.", lastAlert());
        // applied with the free option picked, the discount stays when the option changes
        click(checkout, R.id.chkStandard1);
        type(checkout, R.id.txtPromocode, "BHARAT50");
        click(checkout, R.id.btnApply);
        assertEquals("50.0", text(checkout, R.id.txtDisAmount));
        // BHARAT50 takes 50 off: 360 - 50 = 310 with free shipping, and 310 + 60 = 370 once the
        // paid option is picked again.
        assertEquals("310.0", text(checkout, R.id.txGrandTotal));
        click(checkout, R.id.chkStandard);
        assertEquals("370.0", text(checkout, R.id.txGrandTotal));

        // slot, then delivery type, are asked for before anything is sent
        click(checkout, R.id.rlProccessedFinal);
        assertEquals("Please select Delivery slot.", ShadowToast.getTextOfLatestToast());
        ((Spinner) checkout.findViewById(R.id.spn_deliverytype)).setSelection(1);
        // Choosing a spinner entry moves the refusal on to the next missing choice.
        click(checkout, R.id.rlProccessedFinal);
        assertEquals("Please select Delivery Type.", ShadowToast.getTextOfLatestToast());
        pickSlotAndType(checkout);
        click(checkout, R.id.rlProccessedFinal);
        // The payment screen receives the mode, order id and amount as string extras, with the
        // grand total of 370 written without decimals.
        Intent pay = shadowOf(checkout).getNextStartedActivity();
        assertEquals("COD", pay.getStringExtra("paymentMode"));
        assertEquals("5004", pay.getStringExtra("OrderID"));
        assertEquals("370", pay.getStringExtra("TranAmt"));

        Map<String, Object> order = server.orders("BD1001").get(0);
        // The server keeps the same total as a double, with one line per cart row.
        assertEquals(5004, order.get("OrderID"));
        assertEquals("COD", order.get("PaymentType"));
        assertEquals(370.0, order.get("NetAmount"));
        assertEquals(2, ((List<?>) order.get("Lines")).size());
    }

    @Test
    public void branchUserOrdersForPickedLocalMember() throws Exception {
        CheckoutAddress checkout = checkout("9811111111", "branch123", "coffee", "Filter Coffee 250 g");
        // The member is given in the "id:name" form that the picker offers; Go loads that member's
        // address and shows the branch user's own order button.
        type(checkout, R.id.editAutoTextField, "BD1002:Priya Singh");
        click(checkout, R.id.btnUserId);
        assertEquals("8 Parliament Street", text(checkout, R.id.txAddress));
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.rlProccessedFinalUserBranch).getVisibility());
        pickSlotAndType(checkout);
        click(checkout, R.id.rlProccessedFinalUserBranch);
        assertEquals("5004", shadowOf(checkout).getNextStartedActivity().getStringExtra("OrderID"));
        // The order is recorded under BD1000 rather than under BD1002, the member it was placed
        // for.
        assertEquals(5004, server.orders("BD1000").get(0).get("OrderID"));

        // the member ordered for earns the order's BV: it shows at her next login
        login("9876500002", "priya123");
        assertEquals("10", SharePref.getBVBalance(context()));
    }
}
