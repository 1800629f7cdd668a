/*
 * Exercises the saved addresses from two places: the address book reached from the drawer, and
 * address selection at checkout. The tests cover editing, deleting and adding rows, and a delete
 * confirmed after the list has reloaded. They also check that a newly added address must still be
 * picked before payment opens. Rows are found by a label or by position, and then the row's own
 * icons are pressed.
 */
package com.fentevo.bharatdirect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fentevo.bharatdirect.Activitys.CheckoutAddress;
import com.fentevo.bharatdirect.Activitys.ChooseAddressActiivty;
import com.fentevo.bharatdirect.Activitys.MyAddress;
import com.fentevo.bharatdirect.Activitys.NewAddressActivity;
import com.fentevo.bharatdirect.Activitys.PaymentActivity;
import com.fentevo.bharatdirect.SharedPreferenceManager.SharePref;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The address book (list, edit, delete, add) and choosing the delivery address at checkout. */
public class AddressTest extends OrderTestCase {

    /** Fills the new-address form after its pincode check, and saves it. */
    private void addAddress(NewAddressActivity form, String line) throws Exception {
        // The pincode comes first: Go looks it up and fills the city, which the next assert checks
        // before the rest of the form is typed.
        type(form, R.id.editPincode, "110001");
        click(form, R.id.btnGo);
        assertEquals("New Delhi", text(form, R.id.editCity));
        type(form, R.id.editName, "Rahul Verma");
        type(form, R.id.editAddress, line);
        type(form, R.id.editmobileNo, "9876543210");
        click(form, R.id.btnContinue);
        assertEquals("Saved Successfully.", lastAlert());
        ok();
    }

    @Test
    public void addressBookListsEditsDeletesAndAdds() throws Exception {
        Activity dash = login("9876543210", "pass123");
        ((NavigationView) dash.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.Address, 0);
        MyAddress book = follow(dash, MyAddress.class);
        RecyclerView rows = book.findViewById(R.id.recyclerAddress);
        // The reset server gives this member two addresses, an Office one and a Residence one.
        assertEquals(2, rows.getAdapter().getItemCount());

        // Finds the Office row by its type label, then taps that row's edit icon.
        press(rowWith(rows, R.id.txAddressType, "Office Address"), R.id.im_edit);
        NewAddressActivity edit = follow(book, NewAddressActivity.class);
        assertEquals("Office 7, Barakhamba Road", text(edit, R.id.editAddress));
        type(edit, R.id.editAddress, "Office 9, Barakhamba Road");
        type(edit, R.id.editLandMarks, "Bengali Market");
        type(edit, R.id.editcomname, "Verma Traders");
        type(edit, R.id.editTeleNo, "01140000001");
        click(edit, R.id.btnContinue);
        assertEquals("Address Update Successfully.", lastAlert());
        // Saving an edit also stores the landmark in the app's preferences.
        assertEquals("Bengali Market", SharePref.getLandMark(context()));
        ok();
        book = follow(edit, MyAddress.class);
        rows = book.findViewById(R.id.recyclerAddress);
        // The row shows the address and landmark joined by " , ".
        assertEquals("Office 9, Barakhamba Road , Bengali Market",
                text(rowWith(rows, R.id.txAddressType, "Office Address"), R.id.txAddress));

        // Deletes the top row twice; left is the count expected after each delete, 1 then 0.
        for (int left = 1; left >= 0; left--) {
            press(row(rows, 0), R.id.im_delete);
            assertEquals("Address delete Successfully .", lastAlert());
            ok();
            assertEquals(left, rows.getAdapter().getItemCount());
        }
        // With no addresses left, the new-address card is shown.
        assertEquals(View.VISIBLE, book.findViewById(R.id.crdnewAddress).getVisibility());
        click(book, R.id.crdnewAddress);
        addAddress(follow(book, NewAddressActivity.class), "7 Tolstoy Marg");

        // the address saved last is the default one, handed back by the next login
        login("9876543210", "pass123");
        assertEquals("7 Tolstoy Marg", SharePref.getAddress(context()));
    }

    @Test
    public void deleteConfirmedAfterTheListReloadedRemovesNoOtherAddress() throws Exception {
        login("9876543210", "pass123");
        // Built directly rather than followed, so the controller can pause and resume it.
        ActivityController<MyAddress> book = Robolectric.buildActivity(MyAddress.class).setup();
        settle();
        RecyclerView rows = book.get().findViewById(R.id.recyclerAddress);
        press(rowWith(rows, R.id.txAddressType, "Residence Address"), R.id.im_delete);
        // the user leaves the app and comes back before tapping OK: the list is loaded again
        book.pause().resume();
        settle();
        // Confirms the delete only after the list has been reloaded.
        ok();
        // Exactly one row goes, and it is the Residence row chosen before the reload, so Office
        // remains.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Office Address", text(row(rows, 0), R.id.txAddressType));
    }

    @Test
    public void newAddressMustBeChosenBeforeTheOrder() throws Exception {
        CheckoutAddress checkout = checkout("9876543210", "pass123", "toor", "Toor Dal 1 kg");
        click(checkout, R.id.btnnewAddress);
        ChooseAddressActiivty choose = follow(checkout, ChooseAddressActiivty.class);
        click(choose, R.id.crdnewAddress);
        // Adding an address from checkout does not select it, so the next step is refused with the
        // delivery-address alert.
        addAddress(follow(choose, NewAddressActivity.class), "7 Tolstoy Marg");
        pickSlotAndType(checkout);
        click(checkout, R.id.rlProccessedFinal);
        assertEquals("Please Enter Delivery Address.", lastAlert());

        click(checkout, R.id.btnChangeAddress);
        choose = follow(checkout, ChooseAddressActiivty.class);
        RecyclerView rows = choose.findViewById(R.id.recyclerAddress);
        // Three rows: the two addresses the member started with plus the one just added.
        assertEquals(3, rows.getAdapter().getItemCount());
        // Tapping the row's card selects that address and returns to checkout.
        press(rowWith(rows, R.id.txAddress, "7 Tolstoy Marg"), R.id.cardAddress);
        checkout = follow(choose, CheckoutAddress.class);
        assertEquals("7 Tolstoy Marg", text(checkout, R.id.txAddress));
        pickSlotAndType(checkout);
        click(checkout, R.id.rlProccessedFinal);
        // Payment opening shows the order passed the address check.
        assertEquals(PaymentActivity.class.getName(),
                shadowOf(checkout).getNextStartedActivity().getComponent().getClassName());
    }
}
