/*
 * Part of the server stand-in (stubs/server), which replaces the app's own server because that
 * server can't be had. Commerce and order calls: Cart (live prices of the local cart),
 * FinalOrderDetail, ApplyPromoCode, ShippingService, SaveOrder, PaymentGetCheckSum and
 * VerifyPaytmCheckSum (the Paytm steps, with a real HMAC-SHA256 checksum), OrderDetail,
 * OrderCancel 1/2, GetOrderItemID, and the order history that Login hands back.
 */
package shopstub;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import shopstub.ShopServer.Req;
import shopstub.State.Address;
import shopstub.State.Line;
import shopstub.State.Member;
import shopstub.State.Order;
import shopstub.State.Product;

import static shopstub.Json.fmt;
import static shopstub.Json.list;
import static shopstub.Json.obj;
import static shopstub.Json.table;

final class Orders {
    private Orders() {
    }

    /** ItemIDList "12,7" + QuantityList "2,1" (or "2.0,1.0"); null when they don't pair up. */
    private static Map<Product, Double> parseItems(State st, Req r) {
        String ids = r.p("ItemIDList").replaceAll("[\\[\\]\\s]", ""), qtys = r.p("QuantityList").replaceAll("[\\[\\]\\s]", "");
        Map<Product, Double> out = new LinkedHashMap<>();
        if (ids.isEmpty()) {
            return out;
        }
        String[] i = ids.split(","), q = qtys.split(",");
        if (i.length != q.length) {
            return null;
        }
        for (int k = 0; k < i.length; k++) {
            Product p = st.products.get(State.id(i[k]));
            double n = State.num(q[k]);
            if (p == null || n <= 0) {
                return null;
            }
            out.merge(p, n, Double::sum);
        }
        return out;
    }

    static Object cart(State st, Req r) {
        if (!r.type().equals("1")) {
            return null;
        }
        Map<Product, Double> items = parseItems(st, r);
        List<Object> rows = list();
        if (items == null) {
            return obj("Table", rows);
        }
        double weight = 0;
        for (Map.Entry<Product, Double> e : items.entrySet()) {
            weight += e.getKey().weight * e.getValue();
        }
        for (Map.Entry<Product, Double> e : items.entrySet()) {
            Product p = e.getKey();
            double q = e.getValue();
            // TotalWeight is the whole cart's: the screen shows the last row's.
            rows.add(obj("ItemID", p.id, "ItemName", p.name, "Quantity", (int) q, "TotalPrice", p.offer * q,
                    "OfferPrice", p.offer, "BV", p.bv, "BM", p.bm, "TotalWeight", weight, "SortDesc", p.sortDesc,
                    "Price", p.price, "ImageName", st.image(p.images.get(0)), "DiscoundPer", p.discount(),
                    "OutOfStock", p.stock <= 0, "WeightType", p.weightType));
        }
        return obj("Table", rows);
    }

    /** FinalOrderDetail 1: the order summary of the checkout screen. */
    static Object summary(State st, Req r) {
        if (!r.type().equals("1")) {
            return null;
        }
        Map<Product, Double> items = parseItems(st, r);
        double qty = 0, weight = 0, bv = 0, bm = 0, total = 0;
        for (Map.Entry<Product, Double> e : items == null ? Map.<Product, Double>of().entrySet() : items.entrySet()) {
            Product p = e.getKey();
            double q = e.getValue();
            qty += q;
            weight += p.weight * q;
            bv += p.bv * q;
            bm += p.bm * q;
            total += p.offer * q;
        }
        int shipping = qty == 0 ? 0 : (int) st.shippingFor(total);
        return table(obj("TotalQuantity", fmt(qty), "ShippingCharge", shipping,
                "PackagingCharge", (int) State.num(st.setting("packagingCharge")), "TotalWeight", fmt(weight) + " kg",
                "TotalBM", fmt(bm), "TotalBV", fmt(bv)));
    }

    static Object promo(State st, Req r) {
        String code = r.p("PromoCode").trim().toUpperCase(Locale.ROOT);
        Double discount = st.promos.get(code);
        String problem = r.p("ItemIDList").isBlank() ? "Your cart is empty."
                : discount == null ? "Invalid promo code."
                : discount < 0 ? "This promo code has expired." : null;
        if (problem != null) {
            return table(obj("Status", "0", "Msg", problem, "PromoCode", "", "DiscountAmount", 0));
        }
        return table(obj("Status", "1", "Msg", "Promo code applied.", "PromoCode", code, "DiscountAmount", discount));
    }

    static Object shippingService(State st) {
        return table(obj("ServiceName1", st.setting("serviceName1"), "TimeDescription1", st.setting("timeDescription1"),
                "ServiceName2", st.setting("serviceName2"), "TimeDescription2", st.setting("timeDescription2")));
    }

    private static Map<String, Object> msg(String msg) {
        return table(obj("Msg", msg, "SMSText", "", "OrderID", "", "TranAmt", ""));
    }

    /** SaveOrder 1: places an order, priced by the server from the items and quantities. */
    static Object save(State st, Req r) {
        if (!r.type().equals("1")) {
            return null;
        }
        Member placer = st.member(r.p("MemberID"));
        if (placer == null) {
            return msg("Please login again to place the order.");
        }
        Member buyer = placer;
        String local = r.p("LocalUserID").trim();
        if (!local.isEmpty()) {
            buyer = st.member(local);
            if (buyer == null || !buyer.branchOf.equals(placer.id)) {
                return msg("No local member with ID " + local + ".");
            }
        }
        if (r.p("AID").isBlank()) {
            return msg("AID is mandatory.");
        }
        Address a = st.addresses.get(State.id(r.p("AID")));
        if (a == null || !a.owner.equals(placer.id) && !a.owner.equals(buyer.id)) {
            return msg("The delivery address was not found. Please choose it again.");
        }
        if (!st.pincodes.containsKey(a.zip)) {
            return msg("Sorry, we do not deliver to pincode " + a.zip + " yet.");
        }
        Map<Product, Double> items = parseItems(st, r);
        if (items == null || items.isEmpty()) {
            return msg("Your cart is empty.");
        }
        for (Map.Entry<Product, Double> e : items.entrySet()) {
            Product p = e.getKey();
            if (p.stock < e.getValue()) {
                return msg(p.stock <= 0 ? p.name + " is out of stock." : "Only " + p.stock + " of " + p.name + " left in stock.");
            }
        }
        String pay = r.p("PaymentType").trim();
        if (!pay.equals("COD") && !pay.equals("Non COD")) {
            return msg("Please choose a payment mode.");
        }
        String slot = r.p("DeliverySlot").trim();
        if (st.rows("deliveryslots").stream().noneMatch(s -> s.get("Slot").equals(slot))) {
            return msg("Please choose a delivery slot.");
        }
        String promo = r.p("PromoCode").trim().toUpperCase(Locale.ROOT);
        Double discount = promo.isEmpty() ? Double.valueOf(0) : st.promos.get(promo);
        if (discount == null || discount < 0) {
            return msg("Promo code " + promo + " is not valid.");
        }
        Order o = new Order();
        o.id = st.nextOrder++;
        o.member = placer.id;
        o.buyer = buyer.id;
        o.email = r.p("EmailID").isBlank() ? buyer.email : r.p("EmailID").trim();
        o.date = LocalDate.now();
        o.addr = a.copy();
        o.paymentType = pay;
        o.promo = promo;
        o.discount = discount;
        o.slot = slot;
        o.deliveryType = r.p("DeliveryType").trim();
        o.remarks = r.p("Remarks").trim();
        for (Map.Entry<Product, Double> e : items.entrySet()) {
            o.lines.add(st.line(e.getKey(), e.getValue()));
            e.getKey().stock -= (int) Math.ceil(e.getValue());
        }
        o.reserved = true;
        // The second shipping option (self pickup) is free; the first is charged by the rules.
        o.shipping = o.deliveryType.equalsIgnoreCase(st.setting("serviceName2")) ? 0 : st.shippingFor(o.itemsTotal());
        st.orders.put(o.id, o);
        String sms;
        if (pay.equals("COD")) {
            confirm(st, o);
            sms = "Dear " + buyer.fname + ", your order no " + o.id + " for Rs " + fmt(o.net())
                    + " has been placed. Pay cash on delivery.";
        } else {
            o.status = "Payment Pending";
            sms = "Dear " + buyer.fname + ", your order no " + o.id + " for Rs " + fmt(o.net()) + " is waiting for payment.";
        }
        return table(obj("Msg", "INS", "SMSText", sms, "OrderID", String.valueOf(o.id), "TranAmt", fmt(o.net())));
    }

    /** An order that stands (cash on delivery, or paid): BV/BM to the ledger, saved cart emptied. */
    private static void confirm(State st, Order o) {
        o.status = "Order Placed";
        o.credited = true;
        double bv = 0, bm = 0;
        for (Line l : o.lines) {
            bv += l.bv * l.qty;
            bm += l.bm * l.qty;
        }
        st.addLedger(o.buyer, o, true, o.net(), bv, bm);
        st.members.get(o.member).savedCart.clear();
    }

    // ---- Paytm ----

    private static final String[] SIGNED = {"MID", "ORDER_ID", "CUST_ID", "CHANNEL_ID", "TXN_AMOUNT", "WEBSITE",
            "INDUSTRY_TYPE_ID", "CALLBACK_URL"};

    /** Base64 HMAC-SHA256, with the merchant key, of the signed fields' values sorted by name, joined by "|". */
    static String checksum(State st, Map<String, String> fields) {
        StringBuilder data = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(fields).entrySet()) {
            if (!e.getKey().equals("CHECKSUMHASH")) {
                data.append(data.length() == 0 ? "" : "|").append(e.getValue());
            }
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(st.setting("paytmMerchantKey").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(data.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** PaymentGetCheckSum: the gateway fields for an unpaid "Non COD" order, signed. */
    static Object checksum(State st, Req r) {
        Order o = st.orders.get(State.id(r.p("OrderID")));
        Member m = st.member(r.p("MemberID"));
        String problem = o == null || m == null || !o.member.equals(m.id) ? "Order not found."
                : !o.paymentType.equals("Non COD") ? "Order " + o.id + " is paid cash on delivery."
                : !o.status.equals("Payment Pending") ? "Order " + o.id + " cannot be paid now (" + o.status + ")." : null;
        if (problem != null) {
            return table(obj("Status", "0", "Msg", problem));
        }
        Map<String, String> f = new LinkedHashMap<>();
        f.put("MID", st.setting("paytmMid"));
        f.put("ORDER_ID", String.valueOf(o.id));
        f.put("CUST_ID", r.p("Name").isBlank() ? "CUST_" + m.id : r.p("Name").trim());
        f.put("CHANNEL_ID", st.setting("paytmChannelId"));
        f.put("TXN_AMOUNT", String.format(Locale.ROOT, "%.2f", o.net()));
        f.put("WEBSITE", st.setting("paytmWebsite"));
        f.put("INDUSTRY_TYPE_ID", st.setting("paytmIndustryTypeId"));
        f.put("CALLBACK_URL", st.setting("paytmCallbackUrl") + o.id);
        f.put("CHECKSUMHASH", checksum(st, f));
        o.paytm = f;
        Map<String, Object> row = obj("Status", "1", "Msg", f.get("CHECKSUMHASH"));
        for (String k : SIGNED) {
            row.put(k, f.get(k));
        }
        return table(row);
    }

    /**
     * VerifyPaytmCheckSum: the app sends only the order id. The server checks the checksum it
     * issued for that order, then asks the gateway (here: the setPaytmPays switch tests use) and
     * records the outcome: paid orders stand, unpaid ones fail and give their stock back.
     */
    static Object verify(State st, Req r) {
        Order o = st.orders.get(State.id(r.p("OrderID")));
        Member m = o == null ? null : st.members.get(o.member);
        String status, why;
        if (o == null || o.paytm == null) {
            status = "TXN_FAILURE";
            why = "No payment was started for this order.";
        } else if (!checksum(st, o.paytm).equals(o.paytm.get("CHECKSUMHASH"))) {
            status = "TXN_FAILURE";
            why = "Checksum mismatch.";
        } else if (!r.p("MOBILE_NO").isBlank() && !r.p("MOBILE_NO").trim().equals(m.mobile)) {
            status = "TXN_FAILURE";
            why = "The order belongs to another member.";
        } else {
            if (o.status.equals("Payment Pending")) {
                if (st.paytmPays) {
                    confirm(st, o);
                } else {
                    o.status = "Payment Failed";
                    release(st, o, o.lines);
                    o.reserved = false;
                }
            }
            boolean paid = !o.status.equals("Payment Failed") && o.credited;
            status = paid ? "TXN_SUCCESS" : "TXN_FAILURE";
            why = paid ? "Txn Success" : "Your payment has been declined by your bank.";
        }
        return obj("TableResponse", list(obj("STATUS", status, "ORDERID", r.p("OrderID"), "RESPMSG", why,
                "TXNAMOUNT", o == null ? "" : String.format(Locale.ROOT, "%.2f", o.net()))));
    }

    // ---- orders ----

    /** Login's Table3: the member's orders, newest first. */
    static List<Object> history(State st, String member) {
        List<Order> mine = new ArrayList<>();
        for (Order o : st.orders.values()) {
            if (o.member.equals(member)) {
                mine.add(0, o);
            }
        }
        List<Object> rows = list();
        for (Order o : mine) {
            boolean open = o.status.equals("Order Placed") || o.status.equals("Delivered");
            rows.add(obj("SrNo", rows.size() + 1, "OrderID", o.id, "OrderDate", o.date.format(State.DATE),
                    "NetAmount", o.cancelled() ? o.placedNet() : o.net(), "OrderStatus", o.status,
                    "PaymentType", o.paymentType, "IsInvoiceCreated", o.invoice ? 1 : 0, "IsOrderProcess", open ? 1 : 0));
        }
        return rows;
    }

    static List<Object> lineRows(Order o) {
        List<Object> rows = list();
        for (Line l : o.lines) {
            rows.add(obj("ItemID", l.item, "ItemName", l.name, "Quantity", l.qty, "Price", l.price, "Cancelled", l.cancelled));
        }
        return rows;
    }

    /** OrderDetail 1: one row per line, the order's header repeated in each. */
    static Object detail(State st, Req r) {
        if (!r.type().equals("1")) {
            return null;
        }
        Order o = st.orders.get(State.id(r.p("OrderID")));
        List<Object> rows = list();
        if (o != null) {
            for (Line l : o.lines) {
                rows.add(obj("OrderID", o.id, "ItemID", l.item, "ItemName", l.name, "SortDesc", l.sortDesc,
                        "Quantity", l.qty, "NetAmount", l.amount(), "BV", l.bv * l.qty,
                        "OrderStatus", l.cancelled && !o.status.equals("Cancelled") ? "Cancelled By User" : o.status,
                        "Name", o.addr.name, "EMailID", o.email, "Address", o.addr.address, "City", o.addr.city,
                        "State", o.addr.state, "Pincode", o.addr.zip, "Country", o.addr.country, "PhoneNo", o.addr.mobile,
                        "PaymentType", o.paymentType, "OrderDate", o.date.format(State.DATE)));
            }
        }
        return obj("Table", rows);
    }

    /** Gives the lines' quantities back to the stock, if the order still holds them. */
    private static void release(State st, Order o, List<Line> lines) {
        if (o.reserved) {
            for (Line l : lines) {
                st.products.get(l.item).stock += (int) Math.ceil(l.qty);
            }
        }
    }

    /** OrderCancel: 1 = the whole order (Status is a JSON boolean), 2 = one line (Status too). */
    static Object cancel(State st, Req r) {
        String type = r.type();
        if (!type.equals("1") && !type.equals("2")) {
            return null;
        }
        Order o = st.orders.get(State.id(r.p("OrderID")));
        Member m = st.byMobile(r.p("MobileNo"));
        String problem = o == null || m == null || !o.member.equals(m.id) ? "Order not found."
                : o.cancelled() ? "Order " + o.id + " is already cancelled."
                : o.status.equals("Delivered") ? "Order " + o.id + " has been delivered and cannot be cancelled."
                : r.p("Remarks").isBlank() ? "Please give a reason for the cancellation." : null;
        List<Line> lines = new ArrayList<>();
        if (problem == null) {
            for (Line l : o.lines) {
                if (!l.cancelled && (type.equals("1") || l.item == State.id(r.p("ItemID")))) {
                    lines.add(l);
                }
            }
            if (lines.isEmpty()) {
                problem = "This item is not in order " + o.id + " or is already cancelled.";
            }
        }
        if (problem != null) {
            return table(obj("Status", false, "Message", problem));
        }
        double before = o.net(), bv = 0, bm = 0;
        for (Line l : lines) {
            bv += l.bv * l.qty;
            bm += l.bm * l.qty;
        }
        release(st, o, lines);
        for (Line l : lines) {
            l.cancelled = true;
        }
        if (o.itemsTotal() == 0) {
            o.status = "Cancelled By User";
            o.reserved = false;
        }
        o.remarks = r.p("Remarks").trim();
        if (o.credited) {
            st.addLedger(o.buyer, o, false, before - o.net(), bv, bm);
        }
        String text = type.equals("1") ? "Order " + o.id + " has been cancelled."
                : lines.get(0).name + " has been cancelled from order " + o.id + ".";
        return table(obj("Status", true, "Message", text));
    }

    /** GetOrderItemID: the order's standing lines, to put them in the cart again. */
    static Object orderItems(State st, Req r) {
        Order o = st.orders.get(State.id(r.p("OrderID")));
        List<Object> rows = list();
        if (o != null) {
            for (Line l : o.lines) {
                if (!l.cancelled) {
                    rows.add(obj("ItemID", l.item, "Quantity", (int) l.qty));
                }
            }
        }
        return obj("Table", rows);
    }
}
