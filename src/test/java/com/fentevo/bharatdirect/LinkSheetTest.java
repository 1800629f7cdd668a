/*
 * Drives the link-sheet screen and the share item of the dashboard drawer. The download test
 * grants the asked permissions, finds the Download button by its label, waits for the file with
 * OrdersTest's helpers, then unzips the opened .xlsx and checks which member ids and names its
 * first worksheet holds. The permission test gives OrdersTest.storageDialogs a lambda that reaches
 * the screen, and the share test reads the chooser intent the drawer item starts.
 */
package com.fentevo.bharatdirect;

import static com.fentevo.bharatdirect.OrdersTest.awaitDownload;
import static com.fentevo.bharatdirect.OrdersTest.openDownload;
import static com.fentevo.bharatdirect.OrdersTest.read;
import static com.fentevo.bharatdirect.OrdersTest.storageDialogs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fentevo.bharatdirect.Activitys.BharartLinkActivity;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** The link sheet (the members one sponsored) and sharing one's referral id, from the drawer. */
public class LinkSheetTest extends AppTestCase {

    @Test
    public void sheetOfSponsoredMembersIsDownloadedAndOpened() throws Exception {
        Activity dash = login("9876543210", "pass123");
        drawer(dash, R.id.bharatLink);
        BharartLinkActivity link = follow(dash, BharartLinkActivity.class);
        // Granting the permissions the screen asked for lets the download run without the storage
        // dialogs that storagePermissionDialogs covers.
        allowAsked(link);
        // The button has no id to click by here, so it is searched for by its label across the
        // whole window.
        button(link.getWindow().getDecorView(), "Download").performClick();
        awaitDownload(link);
        Intent view = openDownload(link);
        assertEquals("content://com.fentevo.bharatdirect.provider/bharat_direct/BharatDirect.xlsx", view.getData().toString());
        assertEquals("application/vnd.ms-excel", view.getType());
        String sheet = sheet(read(view));
        // Matching ">value<" compares whole cell contents in the sheet XML, so a longer string
        // that contains the id does not count; the last check proves a member outside this
        // sponsor's line is left out.
        assertTrue(sheet, sheet.contains(">BD1002<") && sheet.contains(">Priya Singh<"));
        assertTrue(sheet, sheet.contains(">BD1003<") && sheet.contains(">Amit Kumar<"));
        assertFalse(sheet, sheet.contains(">Suresh Gupta<"));
    }

    @Test
    public void storagePermissionDialogs() throws Exception {
        // Passing the screen as a lambda lets storageDialogs decide when to log in and open it.
        storageDialogs(() -> {
            Activity dash = login("9876543210", "pass123");
            drawer(dash, R.id.bharatLink);
            return follow(dash, BharartLinkActivity.class);
        });
    }

    @Test
    public void shareSendsTheReferralIdToTheChooser() throws Exception {
        Activity dash = login("9876543210", "pass123");
        drawer(dash, R.id.share);
        Intent chooser = shadowOf(dash).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text carries the logged-in member's id followed by a newline.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("My referal id:BD1001\n"));
    }

    /** The text of the first worksheet of an .xlsx file. */
    private static String sheet(byte[] xlsx) throws Exception {
        // An .xlsx is a zip archive: entries are read in order until the first worksheet's XML
        // appears, and readAllBytes then reads only that entry.
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(xlsx))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.getName().equals("xl/worksheets/sheet1.xml")) {
                    return new String(zip.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        }
        // Reached only when the archive ends without that entry.
        throw new AssertionError("no worksheet in the file");
    }

    /**
     * Depth-first search: returns v if it is a Button with exactly this text, otherwise the first
     * match among its children in order, or null; for views that are not groups the loop ends at
     * once.
     */
    private static Button button(View v, String text) {
        if (v instanceof Button && ((Button) v).getText().toString().equals(text)) {
            return (Button) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = button(((ViewGroup) v).getChildAt(i), text);
            if (b != null) {
                return b;
            }
        }
        return null;
    }
}
