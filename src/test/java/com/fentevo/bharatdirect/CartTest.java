/*
 * Drives the cart screen against the server the tests run with. A member logs in, which brings
 * back one saved cart row, and more products are added; the tests then read the row and total
 * views after each change. Each test starts from a login or a session step, because the cart and
 * checkout screens read the member and the local cart that step leaves behind. The order of steps
 * inside a test matters, since every assertion reads the state the previous click left. Checkout
 * is reached by clicking the checkout bar and following the activity it starts.
 */
package com.fentevo.bharatdirect;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fentevo.bharatdirect.Activitys.CartActivity;
import com.fentevo.bharatdirect.Activitys.CheckoutAddress;
import com.fentevo.bharatdirect.Activitys.DashBoradActivity;
import com.fentevo.bharatdirect.Activitys.LoginActivity;
import com.fentevo.bharatdirect.ModelClasses.OrderItemQtyInfo;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

import java.util.ArrayList;

/** The cart: the local cart priced live by the server, changed row by row, then to checkout. */
public class CartTest extends OrderTestCase {

    @Test
    public void memberCartIsPricedChangedAndCheckedOut() throws Exception {
        // the saved cart (1 x coffee) comes back with the login; toor dal is added from a search
        CartActivity cart = fillCart(login("9876543210", "pass123"), "toor", "Toor Dal 1 kg");
        // Rows are found by their name text rather than by position, so these checks do not depend
        // on the order in which the adapter lists them.
        RecyclerView rows = cart.findViewById(R.id.cartrecyclerview);
        assertEquals(2, rows.getAdapter().getItemCount());
        // The price text carries its unit after a slash, here 198.0 for the 250g pack.
        assertEquals("198.0/250g", text(rowWith(rows, R.id.txItemName, "Filter Coffee 250 g"), R.id.txItemPrice));
        // 198 for the coffee plus 162 for one toor dal gives 360.
        assertEquals("360.0", text(cart, R.id.txCheckoutTotal));
        assertEquals("2 Items", text(cart, R.id.txItems));

        // Plus raises the toor dal line to 2, so the total becomes 198 + 2 x 162 = 522; minus then
        // brings it back to 360.
        press(rowWith(rows, R.id.txItemName, "Toor Dal 1 kg"), R.id.btnPlus);
        assertEquals("2", text(rowWith(rows, R.id.txItemName, "Toor Dal 1 kg"), R.id.txtboths));
        assertEquals("522.0", text(cart, R.id.txCheckoutTotal));
        press(rowWith(rows, R.id.txItemName, "Toor Dal 1 kg"), R.id.btnMinus);
        assertEquals("360.0", text(cart, R.id.txCheckoutTotal));
        // Removing the coffee row drops both the row count and the item label to 1 and leaves only
        // the dal's 162.
        press(rowWith(rows, R.id.txItemName, "Filter Coffee 250 g"), R.id.btnRemove);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("162.0", text(cart, R.id.txCheckoutTotal));
        assertEquals("1 Items", text(cart, R.id.txItems));

        click(cart, R.id.rlcheckout);
        CheckoutAddress checkout = follow(cart, CheckoutAddress.class);
        // Checkout shows the quantity of the single remaining line and the member's stored
        // address.
        assertEquals("1", text(checkout, R.id.txQuantity));
        assertEquals("45 Janpath Road", text(checkout, R.id.txAddress));
    }

    @Test
    public void orderedAgainItemAlreadyInTheCartIsListedOnce() throws Exception {
        // the saved cart (1 x coffee) comes back with the login; the order's lines are handed over
        login("9876543210", "pass123");
        // Item 106 is the coffee already in the saved cart, as the row name checked below shows,
        // so the handed-over line must merge with it rather than add a second row.
        ArrayList<OrderItemQtyInfo> lines = new ArrayList<>();
        lines.add(new OrderItemQtyInfo());
        lines.get(0).ItemID = 106;
        lines.get(0).Quantity = 1;
        CartActivity cart = open(CartActivity.class, new Intent(context(), CartActivity.class).putExtra("LIST", lines));
        RecyclerView rows = cart.findViewById(R.id.cartrecyclerview);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Filter Coffee 250 g", text(row(rows, 0), R.id.txItemName));
    }

    @Test
    public void guestCartGoesThroughLoginBackToCheckout() throws Exception {
        // Signing out from the drawer ends the session but leaves the local cart and the dashboard.
        DashBoradActivity dash = (DashBoradActivity) login("9876543210", "pass123");
        ((NavigationView) dash.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.signout, 0);
        ok();
        click(dash, R.id.btnCart);
        CartActivity cart = follow(dash, CartActivity.class);
        // After sign-out the cart still holds the saved coffee row, so its total is 198.
        assertEquals("198.0", text(cart, R.id.txCheckoutTotal));

        click(cart, R.id.rlcheckout);
        // A guest who goes to checkout is sent to the login screen instead of the address screen.
        LoginActivity login = follow(cart, LoginActivity.class);
        type(login, R.id.editNumber, "9876543210");
        // a mistyped password keeps the guest's cart
        type(login, R.id.editPassword, "wrong-pass");
        click(login, R.id.btnLogins);
        assertEquals("Invalid mobile number or password.", lastAlert());
        // The check opens a fresh cart screen, so it reads the stored cart and not a view left on
        // screen.
        assertEquals("198.0", text(open(CartActivity.class), R.id.txCheckoutTotal));
        type(login, R.id.editPassword, "pass123");
        click(login, R.id.btnLogins);
        // A successful login from this screen goes straight on to checkout, not to the dashboard.
        CheckoutAddress checkout = follow(login, CheckoutAddress.class);
        assertEquals("45 Janpath Road", text(checkout, R.id.txAddress));
        assertEquals("1", text(checkout, R.id.txQuantity));
    }

    @Test
    public void outOfStockLineIsMarkedAndRefusedAtOrder() throws Exception {
        CartActivity cart = fillCart(login("9876543210", "pass123"), "moong", "Moong Dal 1 kg");
        RecyclerView rows = cart.findViewById(R.id.cartrecyclerview);
        View dal = rowWith(rows, R.id.txItemName, "Moong Dal 1 kg");
        // An out-of-stock row shows its marker and hides the plus/minus controls, while an
        // in-stock row keeps them.
        assertEquals(View.VISIBLE, dal.findViewById(R.id.llnOutOfStock).getVisibility());
        assertEquals(View.GONE, dal.findViewById(R.id.llnproductIncreaseDecrease).getVisibility());
        View coffee = rowWith(rows, R.id.txItemName, "Filter Coffee 250 g");
        assertEquals(View.VISIBLE, coffee.findViewById(R.id.llnproductIncreaseDecrease).getVisibility());

        click(cart, R.id.rlcheckout);
        CheckoutAddress checkout = follow(cart, CheckoutAddress.class);
        pickSlotAndType(checkout);
        // The refusal comes only when the order is placed: the alert names the out-of-stock
        // product, and afterwards the member's order list on the server is expected to hold three
        // entries.
        click(checkout, R.id.rlProccessedFinal);
        assertEquals("Moong Dal 1 kg is out of stock.", lastAlert());
        assertEquals(3, server.orders("BD1001").size());
    }
}
