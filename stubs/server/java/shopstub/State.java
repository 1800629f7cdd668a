/*
 * Part of the server stand-in (stubs/server), which replaces the app's own server because that
 * server can't be had. The state it keeps in memory: catalogue, members, OTPs, addresses, saved
 * carts, orders and ledgers. It is loaded from seed.txt (see the comment at its top) and changed
 * only by the calls.
 */
package shopstub;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class State {
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    static final String[] ADDRESS_TYPES = {"", "Office Address", "Residence Address", "Other Address"};

    static final class Product {
        int id, sub, stock;
        String name, sortDesc, weightType, keyword, desc, returnPolicy;
        double price, offer, bv, bm, weight;
        boolean isNew, freeShipping;
        List<String> images = new ArrayList<>();

        int discount() {
            return price > 0 ? 100 - (int) (offer * 100 / price) : 0;
        }
    }

    static final class Member {
        String id, fname, lname, mobile, email, password, sponsor, pincode;
        String nameInBank, bankName, accountNo, ifsc, branchOf, deviceId = "", profileImage;
        boolean branchUser;
        LocalDate joined;
        Map<String, String> shop = new HashMap<>();
        Map<Integer, Double> savedCart = new LinkedHashMap<>();

        String fullName() {
            return (fname + " " + lname).trim();
        }
    }

    static final class Address implements Cloneable {
        int aid, type;
        String owner, name, address, landmark, city, state, country, zip, mobile, company;
        boolean isDefault;

        String typeLabel() {
            return type >= 1 && type <= 3 ? ADDRESS_TYPES[type] : ADDRESS_TYPES[3];
        }

        Address copy() {
            try {
                return (Address) clone();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static final class Line {
        int item;
        String name, sortDesc;
        double qty, price, bv, bm;
        boolean cancelled;

        double amount() {
            return price * qty;
        }
    }

    static final class Order {
        int id;
        String member, buyer, email = "", status, paymentType, promo = "", slot = "", deliveryType = "", remarks = "";
        LocalDate date;
        Address addr;
        double shipping, discount;
        boolean invoice, credited, reserved; // reserved: its lines' quantities are taken off the stock
        List<Line> lines = new ArrayList<>();
        Map<String, String> paytm; // the gateway fields signed for this order, with CHECKSUMHASH

        double itemsTotal() {
            double t = 0;
            for (Line l : lines) {
                if (!l.cancelled) {
                    t += l.amount();
                }
            }
            return t;
        }

        double net() {
            return itemsTotal() == 0 ? 0 : Math.max(0, itemsTotal() + shipping - discount);
        }

        /** The amount as placed, before any cancellation. */
        double placedNet() {
            double t = 0;
            for (Line l : lines) {
                t += l.amount();
            }
            return Math.max(0, t + shipping - discount);
        }

        boolean cancelled() {
            return status.startsWith("Cancelled");
        }
    }

    static final class Ledger {
        String member;
        LocalDate date;
        int order;
        double cr, dr, bvCr, bvDr, bmCr, bmDr;
    }

    final Map<String, String> settings = new HashMap<>();
    final Map<String, String[]> pincodes = new LinkedHashMap<>();
    final Map<String, List<Map<String, String>>> rows = new HashMap<>();
    final Map<Integer, Product> products = new LinkedHashMap<>();
    final Map<String, Member> members = new LinkedHashMap<>();
    final Map<Integer, Address> addresses = new LinkedHashMap<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    final List<Ledger> ledger = new ArrayList<>();
    final Map<String, Double> promos = new HashMap<>();
    final TreeMap<Double, Double> shipping = new TreeMap<>();
    final Map<String, String> otps = new HashMap<>(), lastOtp = new HashMap<>();
    final Map<String, Map<String, String>> pendingRegistrations = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    boolean paytmPays;
    int nextMember, nextAid, nextOrder;

    static State load(Path seed) throws IOException {
        State s = new State();
        String section = null;
        String[] header = null;
        for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("@")) {
                section = line.substring(1).trim();
                header = null;
                s.rows.put(section, new ArrayList<>());
            } else if (header == null) {
                header = line.strip().split("\t", -1);
            } else {
                String[] cells = line.split("\t", -1);
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < header.length; i++) {
                    row.put(header[i], i < cells.length ? cells[i].trim() : "");
                }
                s.rows.get(section).add(row);
            }
        }
        s.build();
        return s;
    }

    List<Map<String, String>> rows(String section) {
        return rows.getOrDefault(section, List.of());
    }

    private void build() {
        for (Map<String, String> r : rows("settings")) {
            settings.put(r.get("Key"), r.get("Value"));
        }
        for (Map<String, String> r : rows("pincodes")) {
            pincodes.put(r.get("PinCode"), new String[] {r.get("Country"), r.get("State"), r.get("City")});
        }
        for (Map<String, String> r : rows("products")) {
            Product p = new Product();
            p.id = Integer.parseInt(r.get("ItemID")); p.sub = Integer.parseInt(r.get("SubCategoryID"));
            p.name = r.get("Name"); p.sortDesc = r.get("SortDesc"); p.price = num(r.get("Price"));
            p.offer = num(r.get("OfferPrice")); p.bv = num(r.get("BV")); p.bm = num(r.get("BM"));
            p.weight = num(r.get("Weight")); p.weightType = r.get("WeightType");
            p.stock = Integer.parseInt(r.get("Stock")); p.isNew = yes(r.get("IsNew"));
            p.freeShipping = yes(r.get("FreeShipping")); p.keyword = r.get("Keyword"); p.desc = r.get("Description");
            p.returnPolicy = r.get("ReturnPolicy");
            for (String img : r.get("Images").split(",")) {
                if (!img.isBlank()) {
                    p.images.add(img.trim());
                }
            }
            if (p.images.isEmpty()) {
                p.images.add("p" + p.id + ".png");
            }
            products.put(p.id, p);
        }
        for (Map<String, String> r : rows("members")) {
            Member m = new Member();
            m.id = r.get("MemberID"); m.fname = r.get("FName"); m.lname = r.get("LName"); m.mobile = r.get("Mobile");
            m.email = r.get("Email"); m.password = r.get("Password"); m.sponsor = r.get("Sponsor");
            m.pincode = r.get("Pincode"); m.nameInBank = r.get("NameInBank"); m.bankName = r.get("BankName");
            m.accountNo = r.get("AccountNo"); m.ifsc = r.get("IFSCCode"); m.branchUser = yes(r.get("BranchUser"));
            m.branchOf = r.get("BranchOf"); m.joined = LocalDate.parse(r.get("Joined"));
            members.put(m.id, m);
            nextMember = Math.max(nextMember, Integer.parseInt(m.id.replaceAll("\\D", "")) + 1);
        }
        for (Map<String, String> r : rows("addresses")) {
            Address a = new Address();
            a.aid = Integer.parseInt(r.get("AID")); a.owner = r.get("MemberID");
            a.type = Integer.parseInt(r.get("Type")); a.isDefault = yes(r.get("IsDefault")); a.name = r.get("Name");
            a.address = r.get("Address"); a.landmark = r.get("Landmark"); a.city = r.get("City");
            a.state = r.get("State"); a.country = r.get("Country"); a.zip = r.get("ZipCode");
            a.mobile = r.get("Mobile"); a.company = r.get("Company");
            addresses.put(a.aid, a);
            nextAid = Math.max(nextAid, a.aid + 1);
        }
        for (Map<String, String> r : rows("orders")) {
            Order o = new Order();
            o.id = Integer.parseInt(r.get("OrderID")); o.member = r.get("MemberID"); o.buyer = r.get("Buyer");
            o.email = members.get(o.member).email;
            o.date = LocalDate.parse(r.get("Date")); o.addr = addresses.get(Integer.parseInt(r.get("AID"))).copy();
            o.status = r.get("Status"); o.paymentType = r.get("PaymentType"); o.shipping = num(r.get("Shipping"));
            o.discount = num(r.get("Discount")); o.promo = r.get("PromoCode"); o.slot = r.get("DeliverySlot");
            o.deliveryType = settings.get("serviceName1");
            o.invoice = yes(r.get("Invoice"));
            o.credited = true;
            o.reserved = !o.cancelled();
            orders.put(o.id, o);
            nextOrder = Math.max(nextOrder, o.id + 1);
        }
        for (Map<String, String> r : rows("orderlines")) {
            Line l = line(products.get(Integer.parseInt(r.get("ItemID"))), num(r.get("Quantity")));
            l.cancelled = yes(r.get("Cancelled"));
            orders.get(Integer.parseInt(r.get("OrderID"))).lines.add(l);
        }
        for (Map<String, String> r : rows("ledger")) {
            Ledger e = new Ledger();
            e.member = r.get("MemberID"); e.date = LocalDate.parse(r.get("Date"));
            e.order = Integer.parseInt(r.get("OrderID")); e.cr = num(r.get("CrAmt")); e.dr = num(r.get("DrAmt"));
            e.bvCr = num(r.get("BVCr")); e.bvDr = num(r.get("BVDr")); e.bmCr = num(r.get("BMCr"));
            e.bmDr = num(r.get("BMDr"));
            ledger.add(e);
        }
        for (Map<String, String> r : rows("savedcart")) {
            members.get(r.get("MemberID")).savedCart.put(Integer.parseInt(r.get("ItemID")), num(r.get("Quantity")));
        }
        for (Map<String, String> r : rows("promocodes")) {
            promos.put(r.get("Code").toUpperCase(), yes(r.get("Active")) ? num(r.get("Discount")) : -1);
        }
        for (Map<String, String> r : rows("shipping")) {
            shipping.put(num(r.get("FromSubTotal")), num(r.get("Charge")));
        }
    }

    // ---- small helpers shared by the handlers ----

    static boolean yes(String s) {
        return s != null && (s.equalsIgnoreCase("Y") || s.equalsIgnoreCase("YES") || s.equals("1") || s.equalsIgnoreCase("true"));
    }

    /** A number sent as text ("12", "12.0", " 5 "); -1 when it is not one. */
    static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static int id(String s) {
        double d = num(s);
        return d < 0 || d != Math.rint(d) ? -1 : (int) d;
    }

    String setting(String key) {
        return settings.getOrDefault(key, "");
    }

    String image(String name) {
        return setting("imageBase") + name;
    }

    Member member(String id) {
        return id == null ? null : members.get(id.trim());
    }

    Member byMobile(String mobile) {
        for (Member m : members.values()) {
            if (m.mobile.equals(mobile == null ? "" : mobile.trim())) {
                return m;
            }
        }
        return null;
    }

    Address defaultAddress(String owner) {
        Address first = null;
        for (Address a : addresses.values()) {
            if (a.owner.equals(owner)) {
                if (a.isDefault) {
                    return a;
                }
                first = first == null ? a : first;
            }
        }
        return first;
    }

    Line line(Product p, double qty) {
        Line l = new Line();
        l.item = p.id;
        l.name = p.name;
        l.sortDesc = p.sortDesc;
        l.qty = qty;
        l.price = p.offer;
        l.bv = p.bv;
        l.bm = p.bm;
        return l;
    }

    /** The charge of the first shipping option for goods worth subTotal. */
    double shippingFor(double subTotal) {
        Map.Entry<Double, Double> e = shipping.floorEntry(subTotal);
        return e == null ? 0 : e.getValue();
    }

    /** Makes, logs and keeps a 6-digit OTP for the mobile (the SMS gateway stand-in). */
    void sendOtp(String mobile) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        otps.put(mobile, code);
        lastOtp.put(mobile, code);
        System.out.println("OTP for " + mobile + ": " + code);
    }

    /** True once for the OTP last sent to the mobile. */
    boolean useOtp(String mobile, String code) {
        String want = otps.get(mobile);
        if (want != null && want.equals(code == null ? "" : code.trim())) {
            otps.remove(mobile);
            return true;
        }
        return false;
    }

    void addLedger(String member, Order o, boolean credit, double amount, double bv, double bm) {
        Ledger e = new Ledger();
        e.member = member;
        e.date = LocalDate.now();
        e.order = o.id;
        if (credit) {
            e.cr = amount; e.bvCr = bv; e.bmCr = bm;
        } else {
            e.dr = amount; e.bvDr = bv; e.bmDr = bm;
        }
        ledger.add(e);
    }

    /** Totals of a member's ledger: Cr, Dr, BVCr, BVDr, BMCr, BMDr, BV of this month. */
    double[] ledgerTotals(String member) {
        double[] t = new double[7];
        LocalDate now = LocalDate.now();
        for (Ledger e : ledger) {
            if (e.member.equals(member)) {
                t[0] += e.cr; t[1] += e.dr; t[2] += e.bvCr; t[3] += e.bvDr; t[4] += e.bmCr; t[5] += e.bmDr;
                if (e.date.getYear() == now.getYear() && e.date.getMonth() == now.getMonth()) {
                    t[6] += e.bvCr - e.bvDr;
                }
            }
        }
        return t;
    }
}
