/*
 * Logs in once and opens each information page from the dashboard drawer through page, which
 * follows the started AllAboutUsActivty and compares its app-bar title and list rows with the
 * expected strings. All five pages share that one activity, so the drawer item alone decides which
 * server text it shows. The rows varargs alternate label and value.
 */
package com.fentevo.bharatdirect;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.fentevo.bharatdirect.Activitys.AllAboutUsActivty;

import org.junit.Test;

/** The five information pages, each from the dashboard's drawer, with the server's text. */
public class InfoPagesTest extends AppTestCase {

    @Test
    public void eachPageShowsTheServersText() throws Exception {
        // One dashboard serves all five pages, because each page call reads the next activity it
        // started and drains it before the next item is clicked.
        Activity dash = login("9876543210", "pass123");
        page(dash, R.id.aboutus, "About Us",
                "Who we are", "A member shop for daily needs: groceries, personal care and home care at member prices.",
                "What you earn", "Every product carries BV and BM points that are credited to your ledger when you buy.");
        page(dash, R.id.ShippingTC, "Shipping Policy",
                "Delivery area", "We deliver to the pincodes listed as serviceable when you check a pincode.",
                "Charges", "Rs 60 below Rs 500, Rs 40 up to Rs 999, free from Rs 1000. Self pickup is always free.",
                "Time", "Standard delivery takes 3-5 working days.");
        page(dash, R.id.Contact, "Contact Us",
                "Phone", "011-40000000",
                "Email", "care@shop.example",
                "Address", "12 Connaught Place, New Delhi 110001");
        page(dash, R.id.Policy, "Privacy Policy",
                "Your data", "We use your name, mobile number and address only to deliver your orders.",
                "Payments", "Card and wallet payments are handled by the payment gateway; we do not store card details.");
        page(dash, R.id.refund, "Refund and Cancellation",
                "Cancellation", "An order or a single item can be cancelled until it is delivered.",
                "Refund", "Prepaid orders are refunded to the original payment method within 7 working days.");
    }

    /** Opens the page from the drawer and checks its title and its label/value rows. */
    private void page(Activity dash, int item, String title, String... rows) throws Exception {
        drawer(dash, item);
        AllAboutUsActivty page = follow(dash, AllAboutUsActivty.class);
        assertEquals(title, text(page, R.id.txAppbarName));
        RecyclerView list = page.findViewById(R.id.recycler);
        // Each row takes one label and one value, so the expected row count is half the varargs
        // length: Contact Us passes six strings and expects three rows. The title is the failure
        // message, so a mismatch names the page.
        assertEquals(title, rows.length / 2, list.getAdapter().getItemCount());
        for (int i = 0; i < rows.length / 2; i++) {
            // Row i's label is rows[2i] and its value rows[2i+1]; for i = 1 those are indexes 2
            // and 3.
            assertEquals(rows[2 * i], text(row(list, i), R.id.aboutText));
            assertEquals(rows[2 * i + 1], text(row(list, i), R.id.aboutTexts));
        }
    }
}
