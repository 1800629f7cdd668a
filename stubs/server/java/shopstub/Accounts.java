/*
 * Part of the server stand-in (stubs/server), which replaces the app's own server because that
 * server can't be had. Account calls: Login (the member's whole DataSet), pincode check
 * (CreateAc), GetSponsor, NatureOfBusiness, MenberRegister 1/2/3, ForgotPassword 1/2, bank-name
 * suggestions, GetSetProfileImage, the address book (Order 1-4) and GetLocalUserAddress.
 */
package shopstub;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shopstub.ShopServer.Req;
import shopstub.State.Address;
import shopstub.State.Member;

import static shopstub.Json.fmt;
import static shopstub.Json.list;
import static shopstub.Json.obj;
import static shopstub.Json.table;

final class Accounts {
    private Accounts() {
    }

    private static Map<String, Object> status(int status, String msg) {
        return table(obj("Status", status, "Msg", msg));
    }

    // ---- Login: LoginActivity reads Table, Table5, Table1, Table4, Table2; OrderHistoryActivity
    // Table3; BVLadgerActivity Table8 and Table9 ----

    static Object login(State st, Req r) {
        Member m = st.byMobile(r.p("MobileNo"));
        if (m == null || !m.password.equals(r.p("Password"))) {
            return loginTables(st, null, obj("Status", 0, "Msg", "Invalid mobile number or password."));
        }
        m.deviceId = r.p("DeviceID");
        Address def = st.defaultAddress(m.id);
        return loginTables(st, m, obj("Status", 1, "Msg", "INS", "MemberID", m.id, "FName", m.fname,
                "Email", m.email, "MobileNo", m.mobile, "Sponsor", m.sponsor,
                "PinCode", def != null ? def.zip : m.pincode));
    }

    static Map<String, Object> loginTables(State st, Member m, Map<String, Object> head) {
        List<Object> cart = list(), totals = list(), orders = list(), profile = list(), address = list(),
                ledger = list(), ledgerTotals = list();
        if (m != null) {
            m.savedCart.forEach((item, qty) -> {
                State.Product p = st.products.get(item);
                cart.add(obj("ItemID", p.id, "ItemName", p.name, "Price", p.offer, "BharatValue", p.bv,
                        "BharatMile", p.bm, "Weight", p.weight, "Quantity", qty, "ItemImage", st.image(p.images.get(0))));
            });
            double[] t = st.ledgerTotals(m.id);
            List<Object> history = Orders.history(st, m.id);
            totals.add(obj("TotalPurchase", fmt(t[0] - t[1]), "BVBalance", fmt(t[2] - t[3]), "BMBalance", fmt(t[4] - t[5]),
                    "CurrentMonthBV", fmt(t[6]), "TotalOrder", String.valueOf(history.size())));
            orders.addAll(history);
            profile.add(obj("MemberID", m.id, "FName", m.fname, "LName", m.lname, "Mobile", m.mobile, "Email", m.email,
                    "SponsorID", m.sponsor, "NameInBank", m.nameInBank, "BankName", m.bankName,
                    "AccountNo", m.accountNo, "IFSCCode", m.ifsc));
            Address a = st.defaultAddress(m.id);
            if (a != null) {
                address.add(obj("IsDefault", a.isDefault, "AddressType", a.typeLabel(), "AID", a.aid, "FName", a.name,
                        "Addrsss", a.address, "Landmark", a.landmark, "Country", a.country, "STATE", a.state,
                        "ZipCode", a.zip, "Mobile", a.mobile, "City", a.city));
            }
            for (State.Ledger e : st.ledger) {
                if (e.member.equals(m.id)) {
                    ledger.add(obj("TranDate", e.date.format(State.DATE), "OrderID", e.order, "CrAmt", e.cr, "DrAmt", e.dr,
                            "BVCredit", e.bvCr, "BVdebit", e.bvDr, "BMCredit", e.bmCr, "BMDebit", e.bmDr));
                }
            }
            ledgerTotals.add(obj("BVCr", t[2], "BVDr", t[3], "BVBalance", t[2] - t[3], "BMCr", t[4], "BMDr", t[5],
                    "BMBalance", t[4] - t[5], "Amount", t[0] - t[1]));
        }
        return obj("Table", list(head), "Table1", cart, "Table2", totals, "Table3", orders, "Table4", profile,
                "Table5", address, "Table6", list(), "Table7", list(), "Table8", ledger, "Table9", ledgerTotals);
    }

    // ---- registration ----

    /** CreateAc: is the pincode served? */
    static Object pincode(State st, Req r) {
        String pin = r.p("Pincode").trim();
        String[] place = st.pincodes.get(pin);
        if (place == null) {
            return status(0, pin.isEmpty() ? "Please enter a pincode." : "Sorry, we do not deliver to pincode " + pin + " yet.");
        }
        return table(obj("Status", 1, "Msg", "Pincode is serviceable.", "PinCode", pin, "CountryName", place[0],
                "StateName", place[1], "CityName", place[2]));
    }

    static Object sponsor(State st, Req r) {
        Member m = st.member(r.p("SponsorID"));
        if (m == null) {
            return table(obj("Status", "0", "Msg", "Invalid Sponsor ID."));
        }
        return table(obj("Status", "1", "SponsorName", m.fullName()));
    }

    static Object natureOfBusiness(State st) {
        List<Object> rows = list();
        for (Map<String, String> n : st.rows("natureofbusiness")) {
            rows.add(obj("NatureOfBusinessCode", n.get("Code"), "NatureOfBusiness", n.get("Name"),
                    "NatureOfBusinessPrefix", n.get("Prefix")));
        }
        return obj("Table", rows);
    }

    /** MenberRegister: 1 = form submitted, send an OTP; 2 = OTP back, create the member; 3 = profile. */
    static Object register(State st, Req r) {
        String mobile = r.p("MobileNo").trim();
        switch (r.type()) {
            case "1": {
                if (!mobile.matches("\\d{10}")) {
                    return status(0, "Please enter a valid 10 digit mobile number.");
                }
                if (st.byMobile(mobile) != null) {
                    return status(0, "This mobile number is already registered.");
                }
                String problem = checkForm(st, r);
                if (problem != null) {
                    return status(0, problem);
                }
                st.pendingRegistrations.put(mobile, new HashMap<>(r.params));
                st.sendOtp(mobile);
                return table(obj("Status", 1, "Msg", "OTPGEN", "MemberSMS", "An OTP has been sent to " + mobile + "."));
            }
            case "2": {
                Map<String, String> form = st.pendingRegistrations.get(mobile);
                if (form == null || st.byMobile(mobile) != null) {
                    return status(0, "Please submit the registration form first.");
                }
                String problem = checkForm(st, r);
                if (problem != null) {
                    return status(0, problem);
                }
                if (!st.useOtp(mobile, r.p("OTP"))) {
                    return status(0, "Invalid OTP.");
                }
                form.putAll(r.params); // the form as sent with the OTP; shop fields come from call 1
                Member m = new Member();
                m.id = "BD" + st.nextMember++;
                m.fname = form.get("FName").trim();
                m.lname = form.getOrDefault("LName", "").trim();
                m.mobile = mobile;
                m.email = form.getOrDefault("EMailID", "").trim();
                m.password = form.get("Password");
                m.sponsor = form.getOrDefault("SponsorID", "").trim();
                m.pincode = form.get("Pincode").trim();
                m.nameInBank = m.bankName = m.accountNo = m.ifsc = m.branchOf = "";
                m.joined = LocalDate.now();
                for (String k : List.of("NatureOfBusiness", "NameOfTheShop", "NameOfTheContactPerson", "WhatsAppNumber",
                        "AnyAlternateNumber", "GSTNumber", "AddressOfShopWithLandmark", "ShopOpeningTime",
                        "ShopClosingTime", "PhotoOfTheShop")) {
                    m.shop.put(k, form.getOrDefault(k, ""));
                }
                st.members.put(m.id, m);
                String line = (form.getOrDefault("Address1", "").trim() + ", " + form.getOrDefault("Address2", "").trim())
                        .replaceAll("^, |, $", "");
                if (!line.isEmpty()) {
                    Address a = new Address();
                    a.aid = st.nextAid++;
                    a.owner = m.id;
                    a.type = 2;
                    a.isDefault = true;
                    a.name = m.fullName();
                    a.address = line;
                    a.landmark = "";
                    a.company = "";
                    a.city = form.getOrDefault("City", "").trim();
                    a.state = form.getOrDefault("State", "").trim();
                    a.country = form.getOrDefault("Country", "").trim();
                    a.zip = m.pincode;
                    a.mobile = mobile;
                    st.addresses.put(a.aid, a);
                }
                st.pendingRegistrations.remove(mobile);
                return table(obj("Status", 1, "Msg", "INS", "MemberID", m.id,
                        "MemberSMS", "Welcome " + m.fname + ", your member ID is " + m.id + "."));
            }
            case "3": {
                // The profile screen sends filler values for address and password: they are not used.
                Member m = st.byMobile(mobile);
                if (m == null) {
                    return status(0, "Member not found.");
                }
                if (r.p("BankName").isBlank() || r.p("AccountName").isBlank() || r.p("AccNumber").isBlank()
                        || r.p("IFSCCode").isBlank()) {
                    return status(0, "Please fill in all bank details.");
                }
                if (!r.p("FName").isBlank()) {
                    m.fname = r.p("FName").trim();
                }
                m.lname = r.p("LName").trim();
                m.nameInBank = r.p("AccountName").trim();
                m.bankName = r.p("BankName").trim();
                m.accountNo = r.p("AccNumber").trim();
                m.ifsc = r.p("IFSCCode").trim().toUpperCase();
                return status(1, "Profile updated successfully.");
            }
            default:
                return null;
        }
    }

    private static String checkForm(State st, Req r) {
        if (r.p("FName").isBlank()) {
            return "Please enter your first name.";
        }
        if (r.p("Password").isEmpty() || !r.p("Password").equals(r.p("ConfirmPassword"))) {
            return "Password and confirm password do not match.";
        }
        String sponsor = r.p("SponsorID").trim();
        if (!sponsor.isEmpty() && st.member(sponsor) == null) {
            return "Invalid Sponsor ID.";
        }
        if (!st.pincodes.containsKey(r.p("Pincode").trim())) {
            return "Sorry, we do not deliver to pincode " + r.p("Pincode").trim() + " yet.";
        }
        return null;
    }

    /** ForgotPassword: 1 = send an OTP; 2 = OTP and new password. Only Msg is read. */
    static Object forgotPassword(State st, Req r) {
        String mobile = r.p("MobileNo").trim();
        Member m = st.byMobile(mobile);
        switch (r.type()) {
            case "1":
                if (m == null) {
                    return status(0, "This mobile number is not registered.");
                }
                st.sendOtp(mobile);
                return status(1, "OTPGEN");
            case "2":
                if (m == null) {
                    return status(0, "This mobile number is not registered.");
                }
                if (r.p("Password").isEmpty() || !r.p("Password").equals(r.p("ConfirmPassword"))) {
                    return status(0, "Password and confirm password do not match.");
                }
                if (!st.useOtp(mobile, r.p("OTP"))) {
                    return status(0, "Invalid OTP.");
                }
                m.password = r.p("Password");
                return status(1, "UPD");
            default:
                return null;
        }
    }

    /** AutoCompleteProductSearch with PrefixType=Bank: bank names for the profile form. */
    static Object banks(State st, Req r) {
        List<Object> rows = list();
        String prefix = r.p("Prefix").trim();
        for (Map<String, String> b : st.rows("banks")) {
            if (!prefix.isEmpty() && Catalog.matches(b.get("BankName"), prefix)) {
                rows.add(obj("BankName", b.get("BankName")));
            }
        }
        return obj("Table", rows);
    }

    /** GetSetProfileImage: 1 = store the uploaded base64 image, 3 = hand it back. */
    static Object profileImage(State st, Req r) {
        Member m = st.member(r.p("MemberID"));
        switch (r.type()) {
            case "1":
                if (m == null) {
                    return table(obj("Status", 0, "Message", "Please login to upload a profile picture."));
                }
                if (r.p("ImageBase64").isBlank()) {
                    return table(obj("Status", 0, "Message", "No image was received."));
                }
                m.profileImage = r.p("ImageBase64");
                return table(obj("Status", 1, "Message", "Profile picture saved."));
            case "3":
                if (m == null || m.profileImage == null) {
                    return table(obj("Status", 0, "Image", "", "Message", "No profile picture."));
                }
                return table(obj("Status", 1, "Image", m.profileImage));
            default:
                return null;
        }
    }

    // ---- address book ----

    static List<Object> addressRows(State st, String owner) {
        List<Object> rows = list();
        for (Address a : st.addresses.values()) {
            if (a.owner.equals(owner)) {
                rows.add(obj("Name", a.name, "AID", a.aid, "Addrsss", a.address, "Landmark", a.landmark,
                        "Country", a.country, "State", a.state, "City", a.city, "ZipCode", a.zip, "Mobile", a.mobile,
                        "IsDefault", a.isDefault, "AddressType", a.typeLabel(), "CompanyName", a.company));
            }
        }
        return rows;
    }

    /** Order: 1 = list, 2 = add, 3 = change, 4 = delete an address. Only 1 has no Msg. */
    static Object addresses(State st, Req r) {
        switch (r.type()) {
            case "1": {
                Member m = st.member(r.p("MemberID"));
                if (m == null) {
                    m = st.byMobile(r.p("MobileNo"));
                }
                return obj("Table", m == null ? list() : addressRows(st, m.id));
            }
            case "2":
            case "3": {
                boolean add = r.type().equals("2");
                Member m = st.member(r.p("MemberID"));
                Address a = add ? new Address() : st.addresses.get(State.id(r.p("AID")));
                if (m == null) {
                    return status(0, "Please login again.");
                }
                if (a == null || !add && !a.owner.equals(m.id)) {
                    return status(0, "Address not found.");
                }
                String[][] required = {{"Name", "Name"}, {"Address", "Address"}, {"City", "City"}, {"State", "State"},
                        {"Country", "Country"}, {"Pincode", "Pincode"}, {"MobileNo", "Mobile number"}};
                for (String[] f : required) {
                    if (r.p(f[0]).isBlank()) {
                        return status(0, f[1] + " is mandatory.");
                    }
                }
                if (!st.pincodes.containsKey(r.p("Pincode").trim())) {
                    return status(0, "Sorry, we do not deliver to pincode " + r.p("Pincode").trim() + " yet.");
                }
                if (add) {
                    a.aid = st.nextAid++;
                    a.owner = m.id;
                    st.addresses.put(a.aid, a);
                }
                int type = State.id(r.p("AddressType"));
                a.type = type >= 1 && type <= 3 ? type : 3;
                a.name = r.p("Name").trim();
                a.address = r.p("Address").trim();
                a.landmark = r.p("Landmark").trim();
                a.city = r.p("City").trim();
                a.state = r.p("State").trim();
                a.country = r.p("Country").trim();
                a.zip = r.p("Pincode").trim();
                a.mobile = r.p("MobileNo").trim();
                a.company = r.p("CompanyName").trim();
                if (State.yes(r.p("IsDefault")) || st.defaultAddress(m.id) == a) {
                    for (Address o : st.addresses.values()) {
                        if (o.owner.equals(m.id)) {
                            o.isDefault = o == a;
                        }
                    }
                }
                return status(1, add ? "INS" : "UPD");
            }
            case "4": {
                Address a = st.addresses.remove(State.id(r.p("AID")));
                if (a == null) {
                    return status(0, "Address not found.");
                }
                Address next = st.defaultAddress(a.owner);
                if (a.isDefault && next != null) {
                    next.isDefault = true;
                }
                return status(1, "DEL");
            }
            default:
                return null;
        }
    }

    /** GetLocalUserAddress: the delivery address of a branch's local member, by member code. */
    static Object localUserAddress(State st, Req r) {
        String code = r.p("LocalUserID").trim();
        Member m = st.member(code);
        Address a = m == null || m.branchOf.isEmpty() ? null : st.defaultAddress(m.id);
        if (a == null) {
            return table(obj("Status", "0", "Msg", "No local member with ID " + code + "."));
        }
        return table(obj("Status", "1", "Addresstype", a.typeLabel(), "AID", a.aid, "Name", a.name, "Addrsss", a.address,
                "Landmark", a.landmark, "Country", a.country, "State", a.state, "ZipCode", a.zip, "MobileNo", a.mobile,
                "City", a.city, "PinCode", a.zip));
    }
}
