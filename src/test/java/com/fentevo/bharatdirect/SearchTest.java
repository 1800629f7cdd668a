/*
 * Tests the product search screen opened from the dashboard. Typing gives name suggestions,
 * picking one lists the matching products, which can be added to the cart. A name that matches
 * nothing shows the no-result panel.
 */
package com.fentevo.bharatdirect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentevo.bharatdirect.Activitys.SearchProductActivity;
import com.fentevo.bharatdirect.databaseOperation.DataBaseHandlerSelect;

import org.junit.Test;

/** Search from the dashboard's search field. */
public class SearchTest extends AppTestCase {

    /** A member taps the dashboard's search field. */
    private SearchProductActivity search() throws Exception {
        Activity home = login("9876543210", "pass123");
        click(home, R.id.editSearchProduct);
        // Tapping the dashboard's search field opens the search screen rather than searching in
        // place.
        return follow(home, SearchProductActivity.class);
    }

    @Test
    public void suggestionsResultsAndAdd() throws Exception {
        SearchProductActivity search = search();
        AutoCompleteTextView field = search.findViewById(R.id.editSearchProduct);
        field.setText("Bas");
        settle();
        // The three letters match a single product name.
        assertEquals(1, field.getAdapter().getCount());
        assertEquals("Basmati Rice 5 kg", field.getAdapter().getItem(0));
        // picking the suggestion lists the products of that name
        field.showDropDown();
        // Each short idle lets the drop-down lay out before the next step. performCompletion then
        // takes the selected entry as a tap would.
        idleFor(100);
        field.setListSelection(0);
        idleFor(100);
        field.performCompletion();
        settle();
        RecyclerView results = search.findViewById(R.id.scrrecycler);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(1, results.getAdapter().getItemCount());
        View row = results.getChildAt(0);
        assertEquals("Basmati Rice 5 kg", ((TextView) row.findViewById(R.id.txSubItemName)).getText().toString());
        assertEquals("585.0", ((TextView) row.findViewById(R.id.txSubPrice)).getText().toString());
        row.findViewById(R.id.btnAdd).performClick();
        settle();
        // Item 101 now has a count of one in the local cart. The badge counts the row restored at
        // login plus this one.
        assertEquals(1, new DataBaseHandlerSelect(context()).getItemCount(101));
        assertEquals("2", ((TextView) search.findViewById(R.id.txtCart)).getText().toString());
    }

    @Test
    public void nameThatMatchesNothing() throws Exception {
        SearchProductActivity search = search();
        ((TextView) search.findViewById(R.id.editSearchProduct)).setText("xyz");
        settle();
        // The no-result panel appears while typing, before the search button is pressed.
        assertEquals(View.VISIBLE, search.findViewById(R.id.llnNoresult).getVisibility());
        click(search, R.id.btnSearch);
        assertEquals(View.VISIBLE, search.findViewById(R.id.llnNoresult).getVisibility());
        // Pressing search anyway keeps the panel and hides the result list.
        assertEquals(View.GONE, search.findViewById(R.id.scrrecycler).getVisibility());
    }
}
