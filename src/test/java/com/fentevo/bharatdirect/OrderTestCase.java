package com.fentevo.bharatdirect;


import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.fentevo.bharatdirect.Activitys.CartActivity;
import com.fentevo.bharatdirect.Activitys.CheckoutAddress;
import com.fentevo.bharatdirect.Activitys.SearchProductActivity;

import org.robolectric.shadows.ShadowAlertDialog;

/** Steps the cart, address, checkout and payment tests share: filling a cart, rows, dialogs. */
public abstract class OrderTestCase extends AppTestCase {

    /** The row whose text view {@code id} shows {@code shown}. */
    static View rowWith(RecyclerView rv, int id, String shown) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View v = row(rv, i);
            if (shown.equals(text(v, id))) {
                return v;
            }
        }
        throw new AssertionError("no row shows " + shown);
    }

    void press(View row, int id) throws Exception {
        row.findViewById(id).performClick();
        settle();
    }

    /** Taps OK on the alert shown last. */
    void ok() throws Exception {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** From the dashboard: searches, adds each named product once, and opens the cart. */
    CartActivity fillCart(Activity dash, String query, String... names) throws Exception {
        click(dash, R.id.editSearchProduct);
        SearchProductActivity search = follow(dash, SearchProductActivity.class);
        type(search, R.id.editSearchProduct, query);
        settle();
        click(search, R.id.btnSearch);
        for (String name : names) {
            press(rowWith(search.findViewById(R.id.scrrecycler), R.id.txSubItemName, name), R.id.btnAdd);
        }
        click(search, R.id.btnCart);
        return follow(search, CartActivity.class);
    }

    /** Logs in, adds the products to the saved cart and goes to checkout. */
    CheckoutAddress checkout(String mobile, String password, String query, String... names) throws Exception {
        CartActivity cart = fillCart(login(mobile, password), query, names);
        click(cart, R.id.rlcheckout);
        return follow(cart, CheckoutAddress.class);
    }

    /** Picks the first delivery slot and delivery type offered. */
    static void pickSlotAndType(CheckoutAddress checkout) {
        ((Spinner) checkout.findViewById(R.id.spn_deliverytype)).setSelection(1);
        ((Spinner) checkout.findViewById(R.id.spn_delivery)).setSelection(1);
    }
}
