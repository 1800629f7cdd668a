/*
 * Walks a member from the home grid through a category's tabs into a product's details. It checks
 * the product card, adding the product to the cart, the full-screen image pager with pinch zoom
 * and thumbnails, and the also-offered product. details builds the path to a card and card picks
 * its first item. touch builds the synthetic multi-finger events the pinch needs.
 */
package com.fentevo.bharatdirect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fentevo.bharatdirect.Activitys.CategoriesProdectDetails;
import com.fentevo.bharatdirect.Activitys.Full_ImageSlidingActivity;
import com.fentevo.bharatdirect.Activitys.ProductDetailsActivity;
import com.fentevo.bharatdirect.ModelClasses.SubHeadingRecords;
import com.fentevo.bharatdirect.databaseOperation.DataBaseHandlerSelect;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

/** Product details, the also-offered product and the full-screen images. */
public class ProductDetailsTest extends AppTestCase {

    /** A member opens the first category of the home grid (Staples) and a product of one of its tabs. */
    private ProductDetailsActivity details(int tab, int row) throws Exception {
        RecyclerView grid = login("9876543210", "pass123").findViewById(R.id.mainCategioresRc);
        grid.getChildAt(0).performClick();
        CategoriesProdectDetails tabs = follow((Activity) grid.getContext(), CategoriesProdectDetails.class);
        // The tabs are the activity's fragments in order, so tab selects a page by position.
        Fragment page = tabs.getSupportFragmentManager().getFragments().get(tab);
        ((RecyclerView) page.getView().findViewById(R.id.recyclerCateory)).getChildAt(row).performClick();
        return follow(tabs, ProductDetailsActivity.class);
    }

    private static View card(ProductDetailsActivity details) {
        // The details list shows a single product card as its first child.
        return ((RecyclerView) details.findViewById(R.id.rcProductdetails)).getChildAt(0);
    }

    private static MotionEvent touch(int action, float... xy) {
        // Coordinates come in x, y pairs, one pair per finger: four floats give pointers 0 and 1.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
            at[i].pressure = 1;
            at[i].size = 1;
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same moment. Meta and button state, device id, edge
        // flags and flags are zero, both precisions are 1, and the source is a touchscreen.
        return MotionEvent.obtain(now, now, action, n, ids, at, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    @Test
    public void productDetails() throws Exception {
        ProductDetailsActivity details = details(0, 0);
        View card = card(details);
        assertEquals("Basmati Rice 5 kg", text(card, R.id.txProductnme));
        assertEquals("585.0", text(card, R.id.txProductPrice));
        assertEquals("650.0", text(card, R.id.txOffProductPrice));
        assertEquals("10 % OFF", text(card, R.id.btnDisvount));
        assertEquals("In Stock", text(card, R.id.txStock));
        assertEquals("7 days return if the pack is unopened", text(card, R.id.txReturnPolicy));
        ViewPager slides = card.findViewById(R.id.viewpagers);
        assertEquals(2, slides.getAdapter().getCount());
        // the also-offered product of the same subcategory, with its BV
        assertEquals(View.VISIBLE, card.findViewById(R.id.llnOffer).getVisibility());
        assertEquals("Whole Wheat Atta 10 kg", text(card, R.id.txItemNameOffer));
        assertEquals("BV  : 20.0", text(card, R.id.txtBV));
        // add to cart: the row carries the product's BV and BM (the login brought back one row)
        card.findViewById(R.id.btnAdd).performClick();
        settle();
        // The badge counts cart rows: the one the login restored plus this one.
        assertEquals("2", ((TextView) details.findViewById(R.id.txCart)).getText().toString());
        SubHeadingRecords line = null;
        for (SubHeadingRecords r : new DataBaseHandlerSelect(context()).getSelectedItemFromMyCart()) {
            // Keeps the cart row for item 101, the product just added.
            line = r.ItemID == 101 ? r : line;
        }
        assertEquals(1, line.ItemCount);
        assertEquals(30.0, line.BharatValue, 0);
        assertEquals(12.0, line.BharatMiles, 0);
        assertEquals(585.0, line.OfferPrice, 0);
        // a tap on the image opens every image full screen, where a pinch (fingers twice as far apart) zooms
        slides.getChildAt(0).performClick();
        Full_ImageSlidingActivity full = follow(details, Full_ImageSlidingActivity.class);
        ViewPager pages = full.findViewById(R.id.ImageviewPager);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(2, ((RecyclerView) full.findViewById(R.id.recycler)).getAdapter().getItemCount());
        ImageView image = (ImageView) pages.getChildAt(0);
        // The image loads in the background. The loop waits up to about ten seconds, idling the
        // main looper so the loaded drawable gets set.
        for (int i = 0; i < 1000 && image.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("the image arrived", image.getDrawable());
        float[] m = new float[9];
        image.getImageMatrix().getValues(m);
        // The scale is taken before the pinch, so the check is relative to whatever fit the view
        // already applied.
        float initial = m[Matrix.MSCALE_X];
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // The second finger goes down, with its pointer index 1 packed into the action bits.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 200));
        // The fingers move from about 141 px apart to about 283 px apart, a doubling. The scale
        // should therefore pass 1.9 times the starting value.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 50, 250, 250));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 50, 250, 250));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 50, 50));
        image.getImageMatrix().getValues(m);
        assertTrue("scale " + m[Matrix.MSCALE_X], m[Matrix.MSCALE_X] > 1.9f * initial);
        // taps on the thumbnails rebind them, and each thumbnail keeps one page listener
        RecyclerView strip = full.findViewById(R.id.recycler);
        row(strip, 1).findViewById(R.id.image).performClick();
        row(strip, 0).findViewById(R.id.image).performClick();
        row(strip, 0);
        // Reads ViewPager's private listener list by reflection. Two thumbnails should leave
        // exactly two listeners, even after the extra taps.
        Field listeners = ViewPager.class.getDeclaredField("mOnPageChangeListeners");
        listeners.setAccessible(true);
        assertEquals(2, ((List<?>) listeners.get(pages)).size());
        // the also-offered card loads that product in place
        card.findViewById(R.id.llnOffer).performClick();
        settle();
        // The card is looked up again because the list now shows the offered product.
        assertEquals("Whole Wheat Atta 10 kg", text(card(details), R.id.txProductnme));
        assertEquals("432.0", text(card(details), R.id.txProductPrice));
    }

    @Test
    public void outOfStockProduct() throws Exception {
        // The second tab's second product.
        View card = card(details(1, 1));
        assertEquals("Moong Dal 1 kg", text(card, R.id.txProductnme));
        assertEquals("Out of Stock", text(card, R.id.txStock));
        // A product that is out of stock hides the in-stock icon.
        assertEquals(View.GONE, card.findViewById(R.id.imgInStock).getVisibility());
    }
}
