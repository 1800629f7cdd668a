/*
 * Starts ItemsActivity and OrderSuccessActivity directly with hand-built intents carrying only the
 * extras each one reads. The items test builds records through item, passes them under "UniqueKey"
 * with an "appbar" title, checks the grid rows, adds one product at a quantity of two, opens
 * another product's details and follows the cart icon to the added line. The success test passes
 * an "sms" text, checks it is shown and that the button returns to the dashboard.
 */
package com.fentevo.bharatdirect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fentevo.bharatdirect.Activitys.CartActivity;
import com.fentevo.bharatdirect.Activitys.DashBoradActivity;
import com.fentevo.bharatdirect.Activitys.ItemsActivity;
import com.fentevo.bharatdirect.Activitys.OrderSuccessActivity;
import com.fentevo.bharatdirect.Activitys.ProductDetailsActivity;
import com.fentevo.bharatdirect.ModelClasses.SubHeadingRecords;

import org.junit.Test;

import java.util.ArrayList;

/** The two screens nothing in the app starts, each started with the extras it reads. */
public class ItemsAndOrderSuccessTest extends AppTestCase {

    @Test
    public void itemsAreShownAddedAndTheCartOpens() throws Exception {
        ArrayList<SubHeadingRecords> items = new ArrayList<>();
        items.add(item(101, "Basmati Rice 5 kg", 650, 585, 30, 12));
        items.add(item(103, "Toor Dal 1 kg", 180, 162, 8, 3));
        ItemsActivity screen = open(ItemsActivity.class, new Intent(context(), ItemsActivity.class)
                .putParcelableArrayListExtra("UniqueKey", items).putExtra("appbar", "Rice & Flour"));
        assertEquals("Rice & Flour", text(screen, R.id.txAppbarName));
        RecyclerView grid = screen.findViewById(R.id.recycler);
        assertEquals(2, grid.getAdapter().getItemCount());
        View rice = row(grid, 0);
        assertEquals("Basmati Rice 5 kg", text(rice, R.id.txProductname));
        // The row shows the offer price in txPrice and the list price in txDiscont, as doubles, so
        // 585 reads "585.0"; BV and BM carry a fixed label prefix.
        assertEquals("585.0", text(rice, R.id.txPrice));
        assertEquals("650.0", text(rice, R.id.txDiscont));
        assertEquals("BV  :30.0", text(rice, R.id.txBvPoint));
        assertEquals("BM  :12.0", text(rice, R.id.txBMiles));
        // Add puts one unit in the cart and plus raises it to 2, while txCart counts products, so
        // it stays at 1 for one product at quantity 2.
        rice.findViewById(R.id.btnAdd).performClick();
        row(grid, 0).findViewById(R.id.btnPlus).performClick();
        assertEquals("2", text(row(grid, 0), R.id.txtboths));
        assertEquals("1", text(screen, R.id.txCart));

        row(grid, 1).findViewById(R.id.productdetails).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details intent carries the item id as a double under "details", so item 103 arrives
        // as 103.0.
        assertEquals(103.0, details.getDoubleExtra("details", 0), 0);

        click(screen, R.id.imgCart);
        CartActivity cart = follow(screen, CartActivity.class);
        RecyclerView lines = cart.findViewById(R.id.cartrecyclerview);
        // Only the first item was added, so the cart holds a single line with the quantity of 2
        // set on the items screen.
        assertEquals(1, lines.getAdapter().getItemCount());
        assertEquals("Basmati Rice 5 kg", text(row(lines, 0), R.id.txItemName));
        assertEquals("2", text(row(lines, 0), R.id.txtboths));
        assertEquals("1 Items", text(cart, R.id.txItems));
    }

    @Test
    public void orderSuccessShowsTheMessageAndLeadsHome() throws Exception {
        String sms = "Dear Rahul, your order no 5004 for Rs 652 has been placed. Pay cash on delivery.";
        OrderSuccessActivity done = open(OrderSuccessActivity.class,
                new Intent(context(), OrderSuccessActivity.class).putExtra("sms", sms));
        assertEquals(sms, text(done, R.id.text2));
        click(done, R.id.btnMore);
        assertEquals(DashBoradActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        // The button both starts the dashboard and finishes the success screen, so back does not
        // return to it.
        assertTrue(done.isFinishing());
    }

    /** An item as a list screen hands it over: only the fields its parcel carries. */
    private static SubHeadingRecords item(int id, String name, double price, double offer, double bv, double bm) {
        SubHeadingRecords r = new SubHeadingRecords();
        // Only these fields are set because they are what the parcel carries; the rest stay at
        // their defaults.
        r.ItemID = id;
        r.ItemName = name;
        r.Price = price;
        r.OfferPrice = offer;
        r.BharatValue = bv;
        r.BharatMiles = bm;
        r.ItemImage = "http://api.shop.example/images/p" + id + "-a.png";
        return r;
    }
}
