/*
 * Drives the My orders screens, reached from the drawer, against the test server: the history list
 * and its row colours, the invoice download and its failure, the storage-permission dialogs, an
 * order's details, and cancelling a whole order or one line. Most tests log in as the member with
 * orders, open the history through history or details, and pass its opening storage request to
 * allowAsked before they touch any rows. In the cancelling tests, giveReason and pressOk must run
 * in that order: the confirmation leaves an alert that has to be dismissed before the app moves
 * on. The download steps at the end run as awaitDownload, openDownload and then read, because Open
 * is offered only once the file is saved.
 */
package com.fentevo.bharatdirect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.fentevo.bharatdirect.Activitys.CartActivity;
import com.fentevo.bharatdirect.Activitys.CheckoutAddress;
import com.fentevo.bharatdirect.Activitys.DashBoradActivity;
import com.fentevo.bharatdirect.Activitys.OrderDetailsActivity;
import com.fentevo.bharatdirect.Activitys.OrderHistoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** My orders from the drawer: the history, the invoice, an order's details and cancelling. */
public class OrdersTest extends AppTestCase {
    /**
     * The background of a cancelled order's row. assertRow compares it with the row's
     * ColorDrawable; every other row is white.
     */
    private static final int RED = Color.parseColor("#E05757");

    /**
     * Logs in and opens the history from the drawer. The storage request the screen makes on
     * opening is left unanswered here, so storagePermissionDialogs can use this method as it
     * stands.
     */
    private OrderHistoryActivity history(String mobile, String password) throws Exception {
        Activity dash = login(mobile, password);
        drawer(dash, R.id.OrderDetails);
        return follow(dash, OrderHistoryActivity.class);
    }

    @Test
    public void historyListsTheOrdersWithCancelledOnesInRed() throws Exception {
        // first an order placed in the app: the saved cart (1 x Filter Coffee), cash on delivery
        Activity dash = login("9876543210", "pass123");
        drawer(dash, R.id.MyCart);
        CartActivity cart = follow(dash, CartActivity.class);
        click(cart, R.id.rlcheckout);
        CheckoutAddress checkout = follow(cart, CheckoutAddress.class);
        ((Spinner) checkout.findViewById(R.id.spn_deliverytype)).setSelection(1);
        ((Spinner) checkout.findViewById(R.id.spn_delivery)).setSelection(1);
        click(checkout, R.id.rlProccessedFinal);
        // The order number handed to the next screen is the one the server assigned. The history
        // below must list it first.
        assertEquals("5004", shadowOf(checkout).getNextStartedActivity().getStringExtra("OrderID"));

        drawer(dash, R.id.OrderDetails);
        OrderHistoryActivity history = follow(dash, OrderHistoryActivity.class);
        // Rows are read only after the storage request the history makes on opening has been
        // answered.
        allowAsked(history);
        RecyclerView rows = history.findViewById(R.id.recycler);
        assertEquals(View.VISIBLE, history.findViewById(R.id.hzScroll).getVisibility());
        // There are four orders, newest first: the one just placed, dated today, then the member's
        // earlier orders 5003, 5002 and 5001.
        assertEquals(4, rows.getAdapter().getItemCount());
        assertRow(row(rows, 0), "5004", LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), "258.0",
                "Order Placed", Color.WHITE);
        assertRow(row(rows, 1), "5003", "20/01/2025", "652.0", "Order Placed", Color.WHITE);
        // Only the cancelled order gets the red background.
        assertRow(row(rows, 2), "5002", "10/12/2024", "196.0", "Cancelled", RED);
        assertRow(row(rows, 3), "5001", "02/11/2024", "1061.0", "Delivered", Color.WHITE);
        assertEquals("COD", text(row(rows, 0), R.id.txPayType));
        // only an order with an invoice offers it
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, row(rows, i).findViewById(R.id.imgInvoice).getVisibility());
        }
        // 5001, the delivered order, is the only one of the four with an invoice.
        assertEquals(View.VISIBLE, row(rows, 3).findViewById(R.id.imgInvoice).getVisibility());
    }

    @Test
    public void memberWithoutOrdersIsSentShopping() throws Exception {
        // This member has no orders, so the no-orders panel replaces the scrolling table.
        OrderHistoryActivity history = history("9876500002", "priya123");
        assertEquals(View.VISIBLE, history.findViewById(R.id.llnNoOrders).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.hzScroll).getVisibility());
        click(history, R.id.btnstartShoping);
        // Start shopping leads back to the dashboard.
        assertEquals(DashBoradActivity.class.getName(),
                shadowOf(history).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void invoiceIsDownloadedAndOpenedAsPdf() throws Exception {
        OrderHistoryActivity history = history("9876543210", "pass123");
        allowAsked(history);
        // No order is placed in this test, so the history holds 5003, 5002 and 5001. Position 2 is
        // therefore 5001, the order with the invoice.
        row(history.findViewById(R.id.recycler), 2).findViewById(R.id.imgInvoice).performClick();
        awaitDownload(history);
        Intent view = openDownload(history);
        // The uri carries the provider authority, the store_downloads path and a file named after
        // the order number, with %20 encoding each space.
        assertEquals("content://com.fentevo.bharatdirect.provider/store_downloads/Invoice%20OrderNo%20-5001.pdf",
                view.getData().toString());
        assertEquals("application/pdf", view.getType());
        // ISO-8859-1 maps each byte to exactly one char, so the binary PDF survives the conversion
        // and can be searched for its header and its text.
        String pdf = new String(read(view), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF-"));
        assertTrue(pdf.contains("Order No: 5001"));
    }

    @Test
    public void invoiceThatCannotBeSavedShowsTheError() throws Exception {
        OrderHistoryActivity history = history("9876543210", "pass123");
        allowAsked(history);
        // a file where the download folder should be: the invoice file cannot be created
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Store Downloads").createNewFile());
        // Position 2 is order 5001, the only order with an invoice.
        row(history.findViewById(R.id.recycler), 2).findViewById(R.id.imgInvoice).performClick();
        // the background task has ended once the serial executor runs the next one
        CountDownLatch ended = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(ended::countDown);
        assertTrue(ended.await(20, TimeUnit.SECONDS));
        // Runs the main-thread work the ended task posted, which is what shows the alert.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Error", shadowOf(alert).getTitle().toString());
        // The alert carries the file-system error text, and the download message line stays empty.
        assertEquals("Not a directory", lastAlert());
        assertEquals("", text(history, R.id.msg));
    }

    @Test
    public void storagePermissionDialogs() throws Exception {
        // The history asks for storage permission as it opens, so it serves as the screen under
        // test.
        storageDialogs(() -> history("9876543210", "pass123"));
    }

    @Test
    public void detailsShowTheLinesAndCancellingTheOrderShowsInHistory() throws Exception {
        // With no new order placed, position 0 is order 5003.
        OrderDetailsActivity details = details(0);
        // Ids come back as decimals, hence 5003.0.
        assertEquals("Order Summery for OrderId : 5003.0", text(details, R.id.txOrderId));
        assertEquals("Name and Address : Rahul Verma\n45 Janpath Road, Delhi, New Delhi, India, ", text(details, R.id.txName));
        assertEquals("Mobile No : 9876543210", text(details, R.id.txMobile));
        assertEquals("Pincode No : 110001", text(details, R.id.txPincode));
        RecyclerView lines = details.findViewById(R.id.recycler);
        assertEquals(2, lines.getAdapter().getItemCount());
        // Each line shows name, quantity, amount and BV; here 324.0 is for two packs of toor dal.
        assertLine(row(lines, 0), "Toor Dal 1 kg", "2", "324.0", "16.0");
        assertLine(row(lines, 1), "Detergent Powder 2 kg", "1", "288.0", "12.0");

        click(details, R.id.btnCancel);
        AlertDialog reason = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming with no reason is refused with a toast, and the dialog stays up waiting for a
        // reason.
        reason.findViewById(R.id.btnYes).performClick();
        assertEquals("Please enter order cancellation reason .", ShadowToast.getTextOfLatestToast());
        assertTrue(reason.isShowing());
        giveReason("Ordered by mistake");
        assertEquals("Order 5003 has been cancelled.", lastAlert());
        pressOk();
        // Dismissing the confirmation opens the history. Order 5003 is still on top, now red and
        // marked as cancelled by the member.
        OrderHistoryActivity history = follow(details, OrderHistoryActivity.class);
        assertRow(row(history.findViewById(R.id.recycler), 0), "5003", "20/01/2025", "652.0", "Cancelled By User", RED);
    }

    @Test
    public void cancellingOneLineShowsInHistoryAndDetails() throws Exception {
        OrderDetailsActivity details = details(0);
        // Each line has its own cancel button. It opens the same reason dialog, labelled with the
        // line's item id.
        row(details.findViewById(R.id.recycler), 0).findViewById(R.id.btnCancels).performClick();
        AlertDialog reason = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Item ID :103.0", ((TextView) reason.findViewById(R.id.txtOrderId)).getText().toString());
        giveReason("Not needed");
        assertEquals("Toor Dal 1 kg has been cancelled from order 5003.", lastAlert());
        pressOk();
        OrderHistoryActivity history = follow(details, OrderHistoryActivity.class);
        View order = row(history.findViewById(R.id.recycler), 0);
        // The order stays placed and its amount drops by the cancelled line: 652.0 minus 324.0 for
        // the toor dal gives 328.0.
        assertRow(order, "5003", "20/01/2025", "328.0", "Order Placed", Color.WHITE);
        order.performClick();
        details = follow(history, OrderDetailsActivity.class);
        View line = row(details.findViewById(R.id.recycler), 0);
        // The cancelled line's button now shows its status and can no longer be tapped.
        assertEquals("Cancelled By User", text(line, R.id.btnCancels));
        assertFalse(line.findViewById(R.id.btnCancels).isEnabled());
    }

    @Test
    public void deliveredOrderIsNotCancelled() throws Exception {
        // Position 2 is order 5001, which has been delivered.
        OrderDetailsActivity details = details(2);
        click(details, R.id.btnCancel);
        giveReason("Too late");
        assertEquals("Order 5001 has been delivered and cannot be cancelled.", lastAlert());
        pressOk();
        // A refusal leaves the details screen open, whereas a cancellation moves on to the
        // history.
        assertFalse(details.isFinishing());
        // nor one of its lines: the refusal leaves the details open
        row(details.findViewById(R.id.recycler), 0).findViewById(R.id.btnCancels).performClick();
        giveReason("Too late");
        assertEquals("Order 5001 has been delivered and cannot be cancelled.", lastAlert());
        pressOk();
        assertFalse(details.isFinishing());
        // The server's record is unchanged. Its third order for this member is 5001, in the same
        // order as the history.
        assertEquals("Delivered", server.orders("BD1001").get(2).get("OrderStatus"));
    }

    /** Types the reason into the cancellation dialog on screen and confirms it. */
    private void giveReason(String text) throws Exception {
        // This is the dialog built by the latest cancel tap; its reason field and Yes button live
        // in its custom layout.
        AlertDialog reason = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) reason.findViewById(R.id.editreason)).setText(text);
        reason.findViewById(R.id.btnYes).performClick();
        // Settles so the cancel request finishes and its result alert is showing before the caller
        // reads it.
        settle();
    }

    /** The details of the member's order shown at that position of the history. */
    private OrderDetailsActivity details(int position) throws Exception {
        OrderHistoryActivity history = history("9876543210", "pass123");
        allowAsked(history);
        row(history.findViewById(R.id.recycler), position).performClick();
        return follow(history, OrderDetailsActivity.class);
    }

    /** Taps OK on the dialog shown last. */
    private static void pressOk() {
        // Unlike ok in OrderTestCase, this idles only the main looper. Being static, it also
        // serves storageDialogs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void deny(Activity screen) {
        // The activity gets no answer to its request by itself. This answers the last recorded
        // request, under its own request code, with a denial for each permission it named.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
    }

    private static void assertRow(View row, String order, String date, String amount, String status, int colour) {
        assertEquals(order, text(row, R.id.txOrderNo));
        assertEquals(date, text(row, R.id.txOrderDate));
        assertEquals(amount, text(row, R.id.txAmount));
        assertEquals(status, text(row, R.id.txOrderStatus));
        // The row's background is a plain ColorDrawable, so the cast holds.
        assertEquals(colour, ((ColorDrawable) row.findViewById(R.id.table).getBackground()).getColor());
    }

    private static void assertLine(View line, String name, String quantity, String amount, String bv) {
        assertEquals(name, text(line, R.id.txItemName));
        assertEquals(quantity, text(line, R.id.txQuantity));
        assertEquals(amount, text(line, R.id.txAmount));
        assertEquals(bv, text(line, R.id.txBV));
        // Every line of an order that has not been touched offers cancelling.
        assertEquals("Need To Cancel", text(line, R.id.btnCancels));
    }

    // ---- shared with LinkSheetTest: the screens that download a file in the background ----

    /** The storage-permission dialogs of a screen that asks for it when it opens. */
    static void storageDialogs(Callable<Activity> open) throws Exception {
        // asked before and refused: the screen explains, then asks again; refused again, it closes
        rationale(true);
        // With the rationale flag set, the screen explains first. OK on that alert makes it ask
        // again, and a denial then ends in a toast and the screen closing.
        Activity screen = open.call();
        assertEquals("Permission required to create file in storage.", lastAlert());
        pressOk();
        deny(screen);
        assertEquals("For Continue You need To give Permission to App.", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // refused with "never ask again": the screen offers the app's settings
        rationale(false);
        // A fresh screen with the flag cleared: a denial now counts as never ask again, and OK
        // sends the member to the app's system settings page.
        screen = open.call();
        deny(screen);
        assertEquals("Write file permission denied with never ask again.", lastAlert());
        pressOk();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        assertTrue(screen.isFinishing());
    }

    private static void rationale(boolean show) {
        // Both storage permissions get the same flag, so the screen's check gives the same answer
        // whichever permission it asks about.
        for (String p : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(p, show);
        }
    }

    /** Waits until the screen's background download has finished and said so. */
    static void awaitDownload(Activity screen) throws Exception {
        TextView msg = screen.findViewById(R.id.msg);
        // Allows twenty seconds. Each pass idles the main looper and then sleeps 15 ms, so the
        // message the download posts to the main thread gets shown.
        long end = System.currentTimeMillis() + 20000;
        while (msg.getText().length() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(15);
        }
        // The message line stays empty until the download ends. It then shows this text inside the
        // message panel, which is now visible.
        assertEquals("Downloading Complete..", msg.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlmsg).getVisibility());
    }

    /** Taps Open and returns the view intent the screen handed to Android's chooser. */
    static Intent openDownload(Activity screen) {
        screen.findViewById(R.id.btnOPen).performClick();
        // Advances the main looper by a simulated second, so work that the Open button posts with
        // a delay has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // If no chooser was started, the failure message shows the last alert's text, which
        // carries the screen's error.
        assertEquals(lastAlert(), Intent.ACTION_CHOOSER, chooser.getAction());
        // Opening the file hides the message panel.
        assertEquals(View.GONE, screen.findViewById(R.id.rlmsg).getVisibility());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view;
    }

    /** The bytes behind the intent's content uri, read through the app's FileProvider. */
    static byte[] read(Intent view) throws Exception {
        // Registers a FileProvider under the authority the uri uses, so the content resolver can
        // serve the uri. FileProvider refuses to attach unless it can grant uri permissions.
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.fentevo.bharatdirect.provider";
        info.grantUriPermissions = true;
        Robolectric.buildContentProvider(FileProvider.class).create(info);
        // not closed: closing it under Robolectric needs java.io opened to reflection
        InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(view.getData());
        assertNotNull(in);
        return in.readAllBytes();
    }
}
