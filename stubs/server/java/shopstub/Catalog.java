/*
 * Part of the server stand-in (stubs/server), which replaces the app's own server because that
 * server can't be had. Dashboard and catalogue calls: Home (version gate, popup, catalogue tree
 * and banners, user type, branch members, delivery slots), Logout, SubCategories (a subcategory's
 * products, or a name search), ProductDetails, product-name suggestions and the info pages.
 */
package shopstub;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import shopstub.ShopServer.Req;
import shopstub.State.Member;
import shopstub.State.Product;

import static shopstub.Json.fmt;
import static shopstub.Json.list;
import static shopstub.Json.obj;
import static shopstub.Json.table;

final class Catalog {
    private Catalog() {
    }

    /** True when the text starts with the prefix, ignoring case. */
    static boolean matches(String text, String prefix) {
        return text.toLowerCase(Locale.ROOT).startsWith(prefix.toLowerCase(Locale.ROOT).trim());
    }

    static Object home(State st, Req r) {
        String user = r.p("UserID").trim();
        Member m = user.isEmpty() ? null : st.byMobile(user);
        switch (r.type()) {
            case "1": {
                // A known version lower than the current one must update; a mobile number that
                // belongs to no member (any more) ends that session.
                String v = r.p("AndroidVersion").trim();
                String result = !v.isEmpty() && older(v, st.setting("appVersion"))
                        ? "A new version (" + st.setting("appVersion") + ") of the app is available. Please update to continue."
                        : "";
                return table(obj("Status", 1, "SessionStatus", !user.isEmpty() && m == null ? 1 : 0, "Result", result));
            }
            case "PopUpImage": {
                String img = st.setting("popupImage");
                return table(img.isEmpty() ? obj("Status", "0", "PopUpImage", st.image("none.png"))
                        : obj("Status", "1", "PopUpImage", st.image(img)));
            }
            case "Home": {
                List<Object> mains = list(), cats = list(), subs = list(), banners = list();
                for (Map<String, String> c : st.rows("maincategories")) {
                    mains.add(obj("MainCategoryName", c.get("Name"), "MainCategoryID", Integer.parseInt(c.get("MainCategoryID")),
                            "ItemImage", st.image(c.get("Image"))));
                }
                for (Map<String, String> c : st.rows("categories")) {
                    cats.add(obj("CategoryName", c.get("Name"), "CategoryID", Integer.parseInt(c.get("CategoryID")),
                            "MainCategoryID", Integer.parseInt(c.get("MainCategoryID")),
                            "SortNo", Integer.parseInt(c.get("SortNo")), "ItemImage", st.image(c.get("Image"))));
                }
                for (Map<String, String> c : st.rows("subcategories")) {
                    subs.add(obj("SubCategoryName", c.get("Name"), "SubCategoryID", Integer.parseInt(c.get("SubCategoryID")),
                            "CategoryID", Integer.parseInt(c.get("CategoryID")), "SortNo", Integer.parseInt(c.get("SortNo"))));
                }
                for (Map<String, String> b : st.rows("banners")) {
                    banners.add(obj("ItemImage", st.image(b.get("Image"))));
                }
                return obj("Table", mains, "Table1", cats, "Table2", subs, "Table3", list(), "Table4", list(), "Table5", banners);
            }
            case "CheckUserType":
                return table(obj("IsBranchUser", m != null && m.branchUser ? "YES" : "NO"));
            case "GetUser": {
                List<Object> rows = list();
                if (m != null && m.branchUser) {
                    for (Member local : st.members.values()) {
                        if (local.branchOf.equals(m.id)) {
                            rows.add(obj("UserID", local.id + ":" + local.fullName()));
                        }
                    }
                }
                return obj("Table", rows);
            }
            case "DeliverySlot": {
                List<Object> rows = list();
                for (Map<String, String> s : st.rows("deliveryslots")) {
                    rows.add(obj("DeliverySlot", s.get("Slot")));
                }
                return obj("Table", rows);
            }
            default:
                return null;
        }
    }

    private static boolean older(String version, String current) {
        String[] a = version.split("\\."), b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            double x = i < a.length ? State.num(a[i]) : 0, y = i < b.length ? State.num(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    static Object logout(State st, Req r) {
        if (!r.type().equalsIgnoreCase("Logout")) {
            return null;
        }
        return table(obj("Status", 1, "Msg", "Logged out."));
    }

    /** SubCategories: SubCategoryID > 0 lists that subcategory; "0" searches names for SubCategory. */
    static Object products(State st, Req r) {
        int sub = State.id(r.p("SubCategoryID"));
        String text = r.p("SubCategory").trim().toLowerCase(Locale.ROOT);
        List<Object> rows = list();
        for (Product p : st.products.values()) {
            boolean hit;
            if (sub == 0) {
                hit = !text.isEmpty();
                String where = (p.name + " " + p.keyword).toLowerCase(Locale.ROOT);
                for (String word : text.split("\\s+")) {
                    hit &= where.contains(word);
                }
            } else {
                hit = p.sub == sub;
            }
            if (hit) {
                rows.add(obj("RowNumber", rows.size() + 1, "ItemID", p.id, "ItemName", p.name, "SortDesc", p.sortDesc,
                        "Price", p.price, "OfferPrice", p.offer, "IsNew", p.isNew, "PerOff", p.discount(),
                        "OutofStock", p.stock <= 0, "PerPCSAmount", "BV : " + fmt(p.bv), "Keyword", p.keyword,
                        "BharatMiles", p.bm, "ItemImage", st.image(p.images.get(0)), "WeightType", p.weightType));
            }
        }
        return obj("Table", rows);
    }

    static Object productDetails(State st, Req r) {
        Product p = st.products.get(State.id(r.p("ItemID")));
        if (p == null) {
            return obj("Table", list(), "Table1", list(), "Table2", list(), "Table3", list(), "Table4", list());
        }
        String pin = r.p("PinCode").trim();
        Double freeFrom = null;
        for (Map.Entry<Double, Double> e : st.shipping.entrySet()) {
            if (e.getValue() == 0 && freeFrom == null) {
                freeFrom = e.getKey();
            }
        }
        String shipping = p.freeShipping ? "Free Shipping"
                : freeFrom != null ? "Free shipping on orders of Rs " + fmt(freeFrom) + " or more" : "Shipping charges apply";
        if (!pin.isEmpty()) {
            shipping += st.pincodes.containsKey(pin) ? " | Delivery available at " + pin : " | No delivery at " + pin;
        }
        List<Object> slides = list();
        for (String img : p.images) {
            slides.add(obj("ItemImage", st.image(img)));
        }
        String weight = p.weight < 1 ? fmt(p.weight * 1000) + " g" : fmt(p.weight) + " kg";
        // "Also offered": another product in stock from the same subcategory, else the same category.
        Product also = null;
        int cat = category(st, p.sub);
        for (int pass = 0; pass < 2 && also == null; pass++) {
            for (Product q : st.products.values()) {
                if (q != p && q.stock > 0 && (pass == 0 ? q.sub == p.sub : category(st, q.sub) == cat)) {
                    also = q;
                    break;
                }
            }
        }
        Product a = also != null ? also : p;
        return obj("Table", list(obj("ItemID", p.id, "ItemName", p.name, "SortDesc", p.sortDesc,
                        "ItemDesc", "<p>" + p.desc + "</p>", "Price", p.price, "OfferPrice", p.offer, "Discount", p.discount(),
                        "OutofStock", p.stock <= 0, "BharatValue", p.bv, "BharatMiles", p.bm, "ReturnPolicy", p.returnPolicy,
                        "IsShippingFree", shipping, "WeightType", p.weightType)),
                "Table1", list(),
                "Table2", slides,
                "Table3", list(obj("FeatureName", "Shipping Weight", "FeatureDesc", weight)),
                "Table4", list(obj("Status", also != null ? "1" : "0", "ItemID", a.id, "ItemName", a.name, "Price", a.price,
                        "OfferPrice", a.offer, "Discount", a.discount(), "BharatValue", a.bv,
                        "ItemImage", st.image(a.images.get(0)))));
    }

    private static int category(State st, int sub) {
        for (Map<String, String> s : st.rows("subcategories")) {
            if (Integer.parseInt(s.get("SubCategoryID")) == sub) {
                return Integer.parseInt(s.get("CategoryID"));
            }
        }
        return -1;
    }

    /** AutoCompleteProductSearch without PrefixType: names that start with the prefix; {} for none. */
    static Object suggest(State st, Req r) {
        String prefix = r.p("Prefix").trim();
        List<Object> rows = list();
        for (Product p : st.products.values()) {
            if (!prefix.isEmpty() && matches(p.name, prefix)) {
                rows.add(obj("ItemName", p.name));
            }
        }
        return rows.isEmpty() ? obj() : obj("Table", rows);
    }

    /** BharatDetail: the rows of one info page, named by CallType. */
    static Object info(State st, Req r) {
        List<Object> rows = list();
        for (Map<String, String> i : st.rows("info")) {
            if (i.get("Page").equalsIgnoreCase(r.type())) {
                rows.add(obj("Column1", i.get("Label"), "Value", i.get("Value")));
            }
        }
        return obj("TableResponse", rows);
    }
}
