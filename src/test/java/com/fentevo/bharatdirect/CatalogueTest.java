/*
 * Exercises the category browser and the tabbed product lists. The home grid or the categories
 * screen opens a category as a CategoriesProdectDetails screen with one tab per subcategory, and
 * each tab's fragment holds a RecyclerView of product rows. Row buttons write straight to the
 * local cart database, which the tests read back through DataBaseHandlerSelect, and the cart badge
 * is checked alongside it. The pincode is kept in the SavePincode shared preferences; without one,
 * Add first asks for it in a dialog. Each click is followed by settle() so that posted work has
 * run before anything is read.
 */
package com.fentevo.bharatdirect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fentevo.bharatdirect.Activitys.CategioresActivity;
import com.fentevo.bharatdirect.Activitys.CategoriesProdectDetails;
import com.fentevo.bharatdirect.Activitys.DashBoradActivity;
import com.fentevo.bharatdirect.databaseOperation.DataBaseHandlerSelect;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Categories and the product lists of a category's tabs. */
public class CatalogueTest extends AppTestCase {

    /** The product rows of a tab (0 = first subcategory). */
    private static RecyclerView tab(CategoriesProdectDetails tabs, int index) {
        // Relies on the fragment manager listing the tab pages in tab order, so index 1 is the
        // second subcategory's page; the page must already have a view.
        Fragment page = tabs.getSupportFragmentManager().getFragments().get(index);
        return page.getView().findViewById(R.id.recyclerCateory);
    }

    /** The first category of the home grid (Staples: Rice & Flour, Pulses) as tabs. */
    private CategoriesProdectDetails staples(Activity home) throws Exception {
        ((RecyclerView) home.findViewById(R.id.mainCategioresRc)).getChildAt(0).performClick();
        return follow(home, CategoriesProdectDetails.class);
    }

    private void tap(RecyclerView list, int row, int id) throws Exception {
        // Takes the row by its child position, so only rows currently laid out can be tapped.
        list.getChildAt(row).findViewById(id).performClick();
        settle();
    }

    private int inCart(double item) {
        // Reads the quantity the local cart holds for the item id, for example 2 after Add then
        // Plus on item 101.
        return new DataBaseHandlerSelect(context()).getItemCount(item);
    }

    @Test
    public void categoriesOpenTheirSubcategories() throws Exception {
        Activity home = login("9876543210", "pass123");
        click(home, R.id.btncategories);
        CategioresActivity cats = follow(home, CategioresActivity.class);
        RecyclerView mains = cats.findViewById(R.id.mainCategioresRc);
        // There are three main categories, and the badge reads 1 because the login brought back
        // one saved cart row.
        assertEquals(3, mains.getAdapter().getItemCount());
        assertEquals("Personal Care", text(mains.getChildAt(1), R.id.txmainCategiores));
        assertEquals("1", ((TextView) cats.findViewById(R.id.txCart)).getText().toString());
        // a main category opens (and closes) the grid of its categories
        View personal = mains.getChildAt(1);
        RecyclerView grid = personal.findViewById(R.id.recyclerViewSubCategories);
        // Clicking the header toggles the subcategory grid: this click shows it, and the later
        // click on the same header hides it again.
        personal.findViewById(R.id.mainCategioresSub).performClick();
        settle();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Skin Care", text(grid.getChildAt(0), R.id.txSubCatItemName));
        assertEquals("Hair Care", text(grid.getChildAt(1), R.id.txSubCatItemName));
        // opening a second grid leaves the first one's categories as they were
        mains.getChildAt(2).findViewById(R.id.mainCategioresSub).performClick();
        settle();
        // The count is still 2 after another main category's grid opens, so each header keeps its
        // own list.
        assertEquals(2, grid.getAdapter().getItemCount());
        // Staples of Grocery has two subcategories: two tabs, each listing its own products
        View grocery = mains.getChildAt(0);
        grocery.findViewById(R.id.mainCategioresSub).performClick();
        settle();
        ((RecyclerView) grocery.findViewById(R.id.recyclerViewSubCategories)).getChildAt(0).performClick();
        CategoriesProdectDetails tabs = follow(cats, CategoriesProdectDetails.class);
        assertEquals("Staples", ((TextView) tabs.findViewById(R.id.appBarNmae)).getText().toString());
        TabLayout titles = tabs.findViewById(R.id.tablayout);
        assertEquals(2, titles.getTabCount());
        assertEquals("Rice & Flour", titles.getTabAt(0).getText());
        assertEquals("Pulses", titles.getTabAt(1).getText());
        // Tab 1 is Pulses, whose first product is the toor dal.
        assertEquals("Toor Dal 1 kg", text(tab(tabs, 1).getChildAt(0), R.id.txSubItemName));
        personal.findViewById(R.id.mainCategioresSub).performClick();
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void productListWritesTheCart() throws Exception {
        CategoriesProdectDetails tabs = staples(login("9876543210", "pass123"));
        RecyclerView rice = tab(tabs, 0);
        assertEquals(2, rice.getAdapter().getItemCount());
        View basmati = rice.getChildAt(0);
        assertEquals("Basmati Rice 5 kg", text(basmati, R.id.txSubItemName));
        // The offer price is 650 less 10%, that is 650 x 0.9 = 585, shown with its weight; the
        // struck price and the discount label show the other two numbers.
        assertEquals("585.0/5kg", text(basmati, R.id.txSubPrice));
        assertEquals("650.0", text(basmati, R.id.txOffPrice));
        assertEquals("10% OFF", text(basmati, R.id.btnDiscount));
        assertEquals("BV : 30", text(basmati, R.id.txBV));
        // add, plus: the local cart and the badge (the login brought back one row)
        tap(rice, 0, R.id.btnAdd);
        // The row from the login plus this new one make the badge read 2.
        assertEquals(1, inCart(101));
        assertEquals("2", ((TextView) tabs.findViewById(R.id.txCart)).getText().toString());
        tap(rice, 0, R.id.btnPlus);
        assertEquals(2, inCart(101));
        assertEquals("2", text(rice.getChildAt(0), R.id.txtboths));
        // minus down to zero takes the product out of the cart
        tap(rice, 0, R.id.btnMinus);
        // Two minus presses take the quantity from 2 to 0, which deletes the row rather than
        // storing zero, sets the badge back to 1 and brings the Add button back.
        tap(rice, 0, R.id.btnMinus);
        assertFalse(new DataBaseHandlerSelect(context()).checkItemForExistence(101));
        assertEquals("1", ((TextView) tabs.findViewById(R.id.txCart)).getText().toString());
        assertEquals(View.VISIBLE, rice.getChildAt(0).findViewById(R.id.btnAdd).getVisibility());
        // the pincode box: stored, and every tab is built again
        Fragment before = tabs.getSupportFragmentManager().getFragments().get(0);
        ((TextView) tabs.findViewById(R.id.editsearch)).setText("400001");
        // Check stores the pincode and rebuilds the tabs: index 0 then holds a different fragment
        // instance that still lists the same first product.
        click(tabs, R.id.btnCheck);
        assertEquals("400001", context().getSharedPreferences("SavePincode", 0).getString("Pincode", ""));
        assertNotSame(before, tabs.getSupportFragmentManager().getFragments().get(0));
        assertEquals("Basmati Rice 5 kg", text(tab(tabs, 0).getChildAt(0), R.id.txSubItemName));
    }

    /** Without a stored pincode, Add asks for one and reloads the list; prices keep their weight. */
    @Test
    public void guestEntersPincodeOnAdd() throws Exception {
        // The dashboard is opened without a login, so no pincode is stored yet.
        CategoriesProdectDetails tabs = staples(open(DashBoradActivity.class));
        RecyclerView rice = tab(tabs, 0);
        tap(rice, 0, R.id.btnAdd);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) ask.findViewById(R.id.editPin)).setText("400001");
        ask.findViewById(R.id.btnOkay).performClick();
        settle();
        assertFalse(ask.isShowing());
        assertEquals("400001", context().getSharedPreferences("SavePincode", 0).getString("Pincode", ""));
        // The first Add only collects the pincode and reloads the list; nothing goes into the cart
        // until Add is pressed again.
        assertEquals(0, new DataBaseHandlerSelect(context()).getTotlaInsertedRow("MyCart"));
        // After the reload the prices still show their weight suffix.
        assertEquals("585.0/5kg", text(rice.getChildAt(0), R.id.txSubPrice));
        assertEquals("432.0/10kg", text(rice.getChildAt(1), R.id.txSubPrice));
        tap(rice, 0, R.id.btnAdd);
        assertEquals(1, inCart(101));
        assertTrue(rice.getChildAt(0).findViewById(R.id.llnproductIncreaseDecrease).getVisibility() == View.VISIBLE);
    }
}
