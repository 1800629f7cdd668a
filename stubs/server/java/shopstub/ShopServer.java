/*
 * Stand-in for the app's own server (http://api.shop.example/ and https://shop.example/), which
 * can't be had here. Written from the app's calls: it keeps members, OTPs, addresses, carts,
 * orders and ledgers in memory, seeded from stubs/server/seed.txt, and computes every answer from
 * that state and the request. The SMS gateway is replaced by a log line per OTP. JDK only.
 *
 * This file: HTTP listeners, routing, form-body parsing, and the API tests use.
 * Run alone: java -cp <classes> shopstub.ShopServer [httpPort=80] [httpsPort=443, -1 = none]
 * System properties: shopstub.seed (default stubs/server/seed.txt), shopstub.keystore (PKCS12; no
 * https listener without it), shopstub.keystore.password (default "changeit").
 */
package shopstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static shopstub.Json.list;
import static shopstub.Json.obj;
import static shopstub.Json.table;

public final class ShopServer {

    /** One request: its path and its fields (query string and form body together). */
    static final class Req {
        final String path;
        final Map<String, String> params;

        Req(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        /** A field's value, "" when it was not sent. */
        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        String type() {
            return p("CallType").trim();
        }
    }

    /** An answer that is not JSON: a file, or an error page. */
    record Raw(int status, String type, byte[] body) {
        static Raw notFound(String what) {
            return new Raw(404, "text/plain; charset=utf-8", (what + " not found").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Name of the thread that stands for a running server on a port; interrupting it stops that server. */
    private static final String KEEPER = "shopstub-running-on-";
    private final Path seed;
    private final List<HttpServer> listeners = new ArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "shopstub");
        t.setDaemon(true);
        return t;
    });
    private Thread keeper;
    private boolean stopped;
    private State st;

    private ShopServer(Path seed) throws IOException {
        this.seed = seed;
        this.st = State.load(seed);
    }

    // ---- API for tests ----

    /**
     * Starts the stand-in on 127.0.0.1 (or the address in shopstub.bind); httpsPort -1 (or no shopstub.keystore) means no https.
     * Tests may load this class again in another class loader (Robolectric makes one per sandbox),
     * so a start on a port first stops the server that an earlier loading left running on it.
     */
    public static ShopServer start(int httpPort, int httpsPort) throws IOException {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals(KEEPER + httpPort)) {
                t.interrupt();
                try {
                    t.join(5000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        ShopServer s = new ShopServer(Path.of(System.getProperty("shopstub.seed", "stubs/server/seed.txt")));
        InetAddress loopback = InetAddress.getByName(System.getProperty("shopstub.bind", "127.0.0.1"));
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        s.listeners.add(http);
        String keystore = System.getProperty("shopstub.keystore");
        if (httpsPort >= 0 && keystore != null && !keystore.isEmpty()) {
            try {
                HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext(Path.of(keystore),
                        System.getProperty("shopstub.keystore.password", "changeit").toCharArray())));
                s.listeners.add(https);
            } catch (IOException e) {
                s.stop();
                throw e;
            }
        }
        if (httpPort > 0) {
            s.keeper = new Thread(() -> {
                try {
                    Thread.sleep(Long.MAX_VALUE);
                } catch (InterruptedException e) {
                    s.stop();
                }
            }, KEEPER + httpPort);
            s.keeper.setDaemon(true);
            s.keeper.start();
        }
        for (HttpServer l : s.listeners) {
            l.createContext("/", s::handle);
            l.setExecutor(s.pool);
            l.start();
            System.out.println("shopstub listening on " + (l instanceof HttpsServer ? "https" : "http")
                    + "://" + l.getAddress().getHostString() + ":" + l.getAddress().getPort());
        }
        return s;
    }

    public void stop() {
        synchronized (listeners) {
            if (stopped) {
                return;
            }
            stopped = true;
        }
        for (HttpServer l : listeners) {
            l.stop(0);
        }
        pool.shutdownNow();
        if (keeper != null && keeper != Thread.currentThread()) {
            keeper.interrupt();
        }
    }

    /** Forgets every change and loads seed.txt again. */
    public synchronized void reset() {
        try {
            st = State.load(seed);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The OTP last texted to the mobile (registration or password reset), or null. */
    public synchronized String lastOtp(String mobile) {
        return st.lastOtp.get(mobile);
    }

    /**
     * What the payment gateway reports for the orders it is asked about: false (the default after
     * start and reset) = the transaction failed; true = paid. Only tests set it.
     */
    public synchronized void setPaytmPays(boolean pays) {
        st.paytmPays = pays;
    }

    /** The port of the http listener (useful when started on port 0). */
    public int httpPort() {
        return listeners.get(0).getAddress().getPort();
    }

    /** A member as the server holds him (null if no member has that mobile number). */
    public synchronized Map<String, Object> member(String mobile) {
        State.Member m = st.byMobile(mobile);
        if (m == null) {
            return null;
        }
        return obj("MemberID", m.id, "FName", m.fname, "LName", m.lname, "Mobile", m.mobile, "Email", m.email,
                "Password", m.password, "Sponsor", m.sponsor, "NameInBank", m.nameInBank, "BankName", m.bankName,
                "AccountNo", m.accountNo, "IFSCCode", m.ifsc, "ProfileImage", m.profileImage, "Shop", new HashMap<>(m.shop),
                "Addresses", Accounts.addressRows(st, m.id), "SavedCart", new HashMap<>(m.savedCart));
    }

    /** The orders a member placed, newest first, in the shape of Login's Table3 plus the lines. */
    public synchronized List<Map<String, Object>> orders(String memberId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object row : Orders.history(st, memberId)) {
            @SuppressWarnings("unchecked")
            Map<String, Object> r = (Map<String, Object>) row;
            r.put("Lines", Orders.lineRows(st.orders.get((Integer) r.get("OrderID"))));
            out.add(r);
        }
        return out;
    }

    public static void main(String[] args) throws Exception {
        int http = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        int https = args.length > 1 ? Integer.parseInt(args[1]) : 443;
        ShopServer s = start(http, https);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        new CountDownLatch(1).await();
    }

    // ---- HTTP ----

    private static SSLContext sslContext(Path keystore, char[] password) throws IOException {
        try (InputStream in = Files.newInputStream(keystore)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, password);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("cannot use keystore " + keystore, e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            try (InputStream in = ex.getRequestBody()) {
                parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
            }
            Req r = new Req(ex.getRequestURI().getPath(), params);
            System.out.println(ex.getRequestMethod() + " " + r.path + (params.containsKey("CallType") ? " CallType=" + r.type() : ""));
            Raw raw;
            try {
                Object a;
                synchronized (this) {
                    a = answer(st, r);
                }
                raw = a instanceof Raw x ? x
                        : new Raw(200, "application/json; charset=utf-8", Json.write(a).getBytes(StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                e.printStackTrace();
                raw = new Raw(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
            ex.getResponseHeaders().set("Content-Type", raw.type());
            ex.sendResponseHeaders(raw.status(), raw.body().length == 0 ? -1 : raw.body().length);
            ex.getResponseBody().write(raw.body());
        } finally {
            ex.close();
        }
    }

    /** Adds the fields of an application/x-www-form-urlencoded text (UTF-8). */
    static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    // ---- routing ----

    static Object answer(State st, Req r) {
        String path = r.path;
        if (path.startsWith("/images/")) {
            return Documents.png(path.substring("/images/".length()));
        }
        if (path.equalsIgnoreCase("/Print/InvoicePrint.aspx")) {
            return Documents.invoice(st, r.p("OrderID"));
        }
        if (path.equalsIgnoreCase("/Dashboard/BharatLinkForAndroid")) {
            return Documents.link(st, r.p("MemberID"));
        }
        if (!path.startsWith("/api/")) {
            return Raw.notFound(path);
        }
        String name = path.substring("/api/".length());
        // VerifyPaytmCheckSum is the one call the app sends without AccessKey.
        if (!name.equals("VerifyPaytmCheckSum") && !r.p("AccessKey").equals(st.setting("accessKey"))) {
            return refused(name, r.type(), "Invalid access key.");
        }
        Object a = switch (name) {
            case "Login" -> Accounts.login(st, r);
            case "CreateAc" -> Accounts.pincode(st, r);
            case "GetSponsor" -> Accounts.sponsor(st, r);
            case "NatureOfBusiness" -> Accounts.natureOfBusiness(st);
            case "MenberRegister" -> Accounts.register(st, r);
            case "ForgotPassword" -> Accounts.forgotPassword(st, r);
            case "GetSetProfileImage" -> Accounts.profileImage(st, r);
            case "Order" -> Accounts.addresses(st, r);
            case "GetLocalUserAddress" -> Accounts.localUserAddress(st, r);
            case "AutoCompleteProductSearch" -> "Bank".equalsIgnoreCase(r.p("PrefixType").trim())
                    ? Accounts.banks(st, r) : Catalog.suggest(st, r);
            case "Home" -> Catalog.home(st, r);
            case "Logout" -> Catalog.logout(st, r);
            case "SubCategories" -> Catalog.products(st, r);
            case "ProductDetails" -> Catalog.productDetails(st, r);
            case "BharatDetail" -> Catalog.info(st, r);
            case "Cart" -> Orders.cart(st, r);
            case "FinalOrderDetail" -> Orders.summary(st, r);
            case "ApplyPromoCode" -> Orders.promo(st, r);
            case "ShippingService" -> Orders.shippingService(st);
            case "SaveOrder" -> Orders.save(st, r);
            case "PaymentGetCheckSum" -> Orders.checksum(st, r);
            case "VerifyPaytmCheckSum" -> Orders.verify(st, r);
            case "OrderDetail" -> Orders.detail(st, r);
            case "OrderCancel" -> Orders.cancel(st, r);
            case "GetOrderItemID" -> Orders.orderItems(st, r);
            default -> Raw.notFound(path);
        };
        return a != null ? a : refused(name, r.type(), "Unknown CallType \"" + r.type() + "\".");
    }

    /** A refusal in the shape the caller of that call reads, so it shows the message or nothing. */
    static Map<String, Object> refused(String name, String type, String msg) {
        switch (name) {
            case "Login":
                return Accounts.loginTables(null, null, obj("Status", 0, "Msg", msg));
            case "OrderCancel":
                return table(obj("Status", false, "Message", msg));
            case "ApplyPromoCode":
                return table(obj("Status", "0", "Msg", msg, "PromoCode", "", "DiscountAmount", 0));
            case "BharatDetail":
                return obj("TableResponse", list(obj("Column1", "Error", "Value", msg)));
            case "ProductDetails":
                return obj("Table", list(), "Table1", list(), "Table2", list(), "Table3", list(), "Table4", list());
            case "SubCategories", "AutoCompleteProductSearch", "Cart", "FinalOrderDetail", "NatureOfBusiness",
                    "ShippingService", "OrderDetail", "GetOrderItemID":
                return obj("Table", list());
            case "Order":
                return type.equals("1") ? obj("Table", list()) : table(obj("Status", 0, "Msg", msg));
            case "Home":
                switch (type) {
                    case "1":
                        return table(obj("Status", 0, "SessionStatus", 0, "Result", msg));
                    case "Home":
                        return obj("Table", list(), "Table1", list(), "Table2", list(), "Table3", list(),
                                "Table4", list(), "Table5", list());
                    case "PopUpImage":
                        return table(obj("Status", "0", "Msg", msg));
                    case "CheckUserType":
                        return table(obj("IsBranchUser", "", "Msg", msg));
                    default:
                        return obj("Table", list());
                }
            default:
                return table(obj("Status", 0, "Msg", msg, "Message", msg));
        }
    }
}
