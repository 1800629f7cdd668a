/*
 * Opens the BV/BM ledger from the drawer through ledger, which logs in, checks the ledger menu
 * item is visible and follows the started activity. One test reads a member with four entries and
 * checks their amount, BV and BM columns and the totals; the other logs in as a member with no
 * entries and expects only the empty-state layout.
 */
package com.fentevo.bharatdirect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fentevo.bharatdirect.Activitys.BVLadgerActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

/** The BV/BM ledger, from the dashboard's drawer. */
public class LedgerTest extends AppTestCase {

    private BVLadgerActivity ledger(String mobile, String password) throws Exception {
        Activity dash = login(mobile, password);
        // The menu item must be visible before it is clicked, so a member for whom it is hidden
        // fails here rather than at follow.
        assertTrue(((NavigationView) dash.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_bv_ledger).isVisible());
        drawer(dash, R.id.nav_bv_ledger);
        return follow(dash, BVLadgerActivity.class);
    }

    @Test
    public void ledgerShowsCreditsDebitsAndTotals() throws Exception {
        BVLadgerActivity ledger = ledger("9876543210", "pass123");
        assertEquals(View.VISIBLE, ledger.findViewById(R.id.llnBVDetails).getVisibility());
        assertEquals(View.GONE, ledger.findViewById(R.id.llnNoBVAnBm).getVisibility());
        RecyclerView rows = ledger.findViewById(R.id.recycler);
        // Rows 0, 2 and 3 are checked column by column; row 1 counts only through the totals.
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEntry(row(rows, 0), "02/11/2024", "1061.0", "0.0", "54.0", "0.0", "22.0", "0.0");
        assertEntry(row(rows, 2), "11/12/2024", "0.0", "196.0", "0.0", "6.0", "0.0", "2.0");
        assertEntry(row(rows, 3), "20/01/2025", "652.0", "0.0", "28.0", "0.0", "11.0", "0.0");
        // Balances are credits minus debits: BV 88 minus 6 is 82, and BM 35 minus 2 is 33.
        assertEquals("88.0", text(ledger, R.id.txBVCr));
        assertEquals("6.0", text(ledger, R.id.txBVDr));
        assertEquals("82.0", text(ledger, R.id.txBVBalance));
        assertEquals("35.0", text(ledger, R.id.BMCr));
        assertEquals("2.0", text(ledger, R.id.BMDr));
        assertEquals("33.0", text(ledger, R.id.txBMBalance));
        // 1909 in credits minus 196 in debits gives 1713, the same total the dashboard shows after
        // login.
        assertEquals("1713.0", text(ledger, R.id.txTranAmt));
    }

    @Test
    public void memberWithoutEntriesSeesNoLedger() throws Exception {
        BVLadgerActivity ledger = ledger("9876500002", "priya123");
        assertEquals(View.VISIBLE, ledger.findViewById(R.id.llnNoBVAnBm).getVisibility());
        assertEquals(View.GONE, ledger.findViewById(R.id.llnBVDetails).getVisibility());
        // The scroll that holds the table is hidden too, not just the details block.
        assertEquals(View.GONE, ledger.findViewById(R.id.hzScroll).getVisibility());
    }

    /**
     * Arguments follow the columns: amount credit and debit, then BV credit and debit, then BM
     * credit and debit, each compared as displayed text.
     */
    private static void assertEntry(View row, String date, String cr, String dr, String bvCr, String bvDr,
                                    String bmCr, String bmDr) {
        assertEquals(date, text(row, R.id.txTranDate));
        assertEquals(cr, text(row, R.id.txCrAmt));
        assertEquals(dr, text(row, R.id.txDrAmt));
        assertEquals(bvCr, text(row, R.id.txBVCredit));
        assertEquals(bvDr, text(row, R.id.txBvDebit));
        assertEquals(bmCr, text(row, R.id.txBMCrebit));
        assertEquals(bmDr, text(row, R.id.txBMDebit));
    }
}
