/*
 * Runs the shop's home screen: a drawer menu chosen by login status, a delivery-location label
 * built from the last known location, a cart badge counted from the local MyCart table, and a
 * category grid and image slider loaded from the Home endpoint. onCreate binds the drawer, starts
 * the location lookup and the branch-user check, and builds the rest of the UI through
 * statusCheckGps. Each onResume runs getRefresh, whose version check either shows an update dialog
 * or loads the popup and home data. All requests share one progress dialog, pd. The nested
 * adapters read activity fields such as subCategoriesList, and SubItemAdapter updates the badge
 * through the static instance.
 */
package com.fentevo.bharatdirect.Activitys;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.fentevo.bharatdirect.ApplicationConfigure.ApplicationConfigure;
import com.fentevo.bharatdirect.ModelClasses.Categories;
import com.fentevo.bharatdirect.ModelClasses.HeadingName;
import com.fentevo.bharatdirect.ModelClasses.MainCategories;
import com.fentevo.bharatdirect.ModelClasses.NatureOfBusiness;
import com.fentevo.bharatdirect.ModelClasses.SubCategories;
import com.fentevo.bharatdirect.ModelClasses.SubHeadingRecords;
import com.fentevo.bharatdirect.R;
import com.fentevo.bharatdirect.SharedPreferenceManager.PincodeSharf;
import com.fentevo.bharatdirect.SharedPreferenceManager.SharPerOrderId;
import com.fentevo.bharatdirect.SharedPreferenceManager.SharePref;
import com.fentevo.bharatdirect.SharedPreferenceManager.SharePrefUserIDBranch;
import com.fentevo.bharatdirect.SharedPreferenceManager.SharePrefranceCount;
import com.fentevo.bharatdirect.Support.ConnectionDetector;
import com.fentevo.bharatdirect.Support.CustomVolley;
import com.fentevo.bharatdirect.Support.IOnClickListner;
import com.fentevo.bharatdirect.Support.Permission.AlertDialogManager;
import com.fentevo.bharatdirect.databaseOperation.DataBaseHandlerDelete;
import com.fentevo.bharatdirect.databaseOperation.DataBaseHandlerInsert;
import com.fentevo.bharatdirect.databaseOperation.DataBaseHandlerSelect;
import com.fentevo.bharatdirect.databaseOperation.DataBaseHandlerUpdate;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.PermissionRequest;

import pl.droidsonroids.gif.GifImageView;

/**
 * Acts as its own drawer listener, registered in onCreate, so taps on menu items arrive in
 * onNavigationItemSelected below.
 */
public class DashBoradActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Deletes whole tables: CategoryDetail on each non-empty home response, and MyCart when the
     * delivery pincode changes in deliveryDialog.
     */
    DataBaseHandlerDelete dbDelected = new DataBaseHandlerDelete(this);
    DrawerLayout drawer;
    NavigationView navigationView;

    LinearLayout nav_logout;
    RelativeLayout Poprlayout;
    Button btncategories, btnSignout, btndashBorad;
    ImageView btnCart, btnDelivery, btnBranchUserID, PopImage;
    TextView txtCart, textVersion, txUser, txLocation, txtlocation;
    TextView txRefund, txPrivacyPolicy, txAbout, txCustomer, txContactus, txShipment;
    // //////////////category Dashborad////////////////////
    LinearLayout llnuserdashborad;



    /**
     * Used as the Volley tag for each request in this class and as the name of the photo folder
     * under the app's pictures directory in getPhotoFileUri.
     */
    private static String TAG = DashBoradActivity.class.getSimpleName();
    RecyclerView recycler, mainCategioresRc,recyclerCateory;
    /**
     * mainCategoriesList, CategoriesList and subCategoriesList hold the Table, Table1 and Table2
     * rows of the latest home response; CategoriesAdapter reads subCategoriesList when a grid cell
     * is tapped.
     */
    List<MainCategories> mainCategoriesList = new ArrayList<MainCategories>();
    List<Categories> CategoriesList = new ArrayList<Categories>();
    List<SubCategories> subCategoriesList = new ArrayList<SubCategories>();
    List<HeadingName> headingNameList = new ArrayList<HeadingName>();
    List<SubHeadingRecords> subHeadingRecordsList = new ArrayList<SubHeadingRecords>();


    Geocoder geocoder;
    /**
     * Created anew by each getOnCreateTypeData call; getmainCategoriesRecords, getVersionCheck,
     * getLogout and getUserID show it, and most request callbacks close it.
     */
    Dialog pd;
    /**
     * Activity-level reader used for the cart badge count; SubItemAdapter fetches its own handler
     * instances.
     */
    DataBaseHandlerSelect dbSelect = new DataBaseHandlerSelect(this);
    private boolean isActivityAlive = false;
    ConnectionDetector cd;

    /**
     * Created lazily by getFusedLocationProviderClient and then reused for the life of this
     * activity.
     */
    private FusedLocationProviderClient mFusedLocationClient;

    /**
     * Set from the last known location and used only as input to the reverse-geocoding call.
     */
    private double latitude, longitude;
    List<Address> addressList = null;
    /**
     * Assigned only in onResume and never cleared here, so it holds the activity that resumed last
     * and is null before the first onResume.
     */
    public static DashBoradActivity instance;
    /**
     * dialog holds whichever of the branch-member or pincode dialogs was shown last, and the close
     * buttons of both dismiss whatever it holds; dialog1 holds the popup image dialog.
     */
    AlertDialog dialog, dialog1;
    private String addressLine;
    EditText editsearch;
    /**
     * Slider image URLs taken from Table5; the slider adapter keeps this same list object rather
     * than a copy.
     */
    List<String> imageList = new ArrayList<>();
    ViewPager viewpagers;
    CirclePageIndicator indicator;
    /**
     * NumberPage is the slide count and currentPage the next slide the autoplay timer will show;
     * the runnable in getmainCategoriesRecords and the page listener both move currentPage.
     */
    int NumberPage = 0;
    private int currentPage = 0;
    /**
     * Background timer that drives slide autoplay; each home load replaces it and onDestroy
     * cancels it.
     */
    private Timer swipeTimer;
    String pincode;
    ScrollView scrollView;
    ProgressBar progressBar;

    private SubItemAdapter itemAdapter;

    public static DashBoradActivity getInstance() {
        return instance;
    }

    NestedScrollView nestedScrollView;
    AutoCompleteTextView editSearchProduct;
    // ////////////////////////////

    Categories Categories;
    MainCategories mainCategories;

    TextView txCurrentMonthBV;
    TextView txBMBalance;
    TextView txTotalRs;
    TextView txTotalPurchase,txtotalOrders;
    TextView txBVBalance;
    View header;
    CircleImageView img_candidate_profile_pic;
    private String userChoosenTask;
    AlertDialog alertDialog;
    private String newVersion;
    private int versionStatus;
    com.fentevo.bharatdirect.Support.AlertDialogManager alertDialogManager;
    /**
     * Postal code of the last geocoded address; null until a lookup succeeds or when the address
     * has none, and handed to deliveryDialog as its fallback value.
     */
    private String geocodedPincode;
    /**
     * Holds the member entry typed in the branch dialog, and afterwards the stored member name
     * once getUserAddress has matched that member.
     */
    private String UserID;


    //============categori Adpter/////////////////
    private List<Categories> categoriesList = new ArrayList<>();
    private Categories Categoriess = new Categories();
    private MainCategories mains=new MainCategories();
    private ArrayList<SubHeadingRecords> categoryItemsList = new ArrayList<SubHeadingRecords>();

 // branch user////////////////////////////////
 private String UBid;


    /**
     * Filled by getUserID from the GetUser reply; branchUserIDDialog copies their UserID values
     * into localMemberIds, which backs the autocomplete suggestions.
     */
    List<NatureOfBusiness> localMembers=new ArrayList<>();
    List<String> localMemberIds=new ArrayList<>();





    /**
     * Order matters here: the drawer and navigationView are bound before statusCheckGps, because
     * its getOnCreateTypeData reads navigationView's menu and header and binds every other view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_borad);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        // Bound here, ahead of contorls, because the location callback started on the next line
        // writes the address label into it.
        txLocation = findViewById(R.id.txLocation);
        // The completion listener runs later on the main thread, after onCreate returns, so
        // getOnCreateTypeData inside statusCheckGps has created geocoder by the time the address
        // is looked up.
        registerForLocationUpdates();
        statusCheckGps();
// Its reply may hide btnDelivery and btnBranchUserID, which statusCheckGps has already bound
// through contorls by the time any callback arrives.
getIsBranchUser();
    }


    /**
     * Builds the screen first, then checks only the GPS provider, so a device with only network
     * location enabled still gets the prompt.
     */
    private void statusCheckGps() {
        getOnCreateTypeData();
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            buildAlertMessageNoGps();
        }

    }

    private void buildAlertMessageNoGps() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyDialogTheme);
        builder.setMessage("Your GPS seems to be disabled, please enable it .")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        // The version check starts at once, while the settings screen is open, not
                        // after the user comes back from it.
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        getVersionCheck();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        // Declining only closes the prompt; the screen keeps working and onResume
                        // still loads the home data.
                        dialog.cancel();

                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Runs at creation and again on every online refresh, so each call rebinds views, replaces pd
     * and reassigns click listeners on the same views.
     */
    private void getOnCreateTypeData() {
        Menu menu = navigationView.getMenu();

        String loginStatus = SharePref.getLoginStatus(this);
        // INS is the logged-in status: account items show while Login and Create hide; any other
        // value gives the guest menu. The signout item is hidden in both branches.
        if (loginStatus.equalsIgnoreCase("INS")) {
            menu.findItem(R.id.Login).setVisible(false);
            menu.findItem(R.id.Create).setVisible(false);
            menu.findItem(R.id.signout).setVisible(false);
            menu.findItem(R.id.home).setVisible(true);
            menu.findItem(R.id.Profile).setVisible(true);
            menu.findItem(R.id.OrderDetails).setVisible(true);
            menu.findItem(R.id.bharatLink).setVisible(true);
            menu.findItem(R.id.Address).setVisible(false);
            menu.findItem(R.id.share).setVisible(true);
        } else {
            menu.findItem(R.id.bharatLink).setVisible(false);
            menu.findItem(R.id.Login).setVisible(true);
            menu.findItem(R.id.signout).setVisible(false);
            menu.findItem(R.id.Create).setVisible(true);
            menu.findItem(R.id.home).setVisible(false);
            menu.findItem(R.id.Profile).setVisible(false);
            menu.findItem(R.id.OrderDetails).setVisible(false);
            menu.findItem(R.id.Address).setVisible(false);
            menu.findItem(R.id.share).setVisible(false);

        }
        // Taken before contorls, which reads txUser and the profile picture view from this header
        // rather than from the content layout.
        header =navigationView.getHeaderView(0);


        contorls();
        // Requests the profile image for the stored member ID; the reply sets the header picture
        // or the default icon.
        getProfilePic();

        txtlocation.setText("Delivery Location");
        Typeface typefaceLocation = Typeface.createFromAsset(getAssets(), "fonts/Aller_Rg.ttf");
        txtlocation.setTypeface(typefaceLocation);
        Intent intent = getIntent();

        // Member totals are shown straight from preferences; this screen sends no request for
        // them.
        txTotalRs.setText(SharePref.getTotalPurchase(this));
        txBVBalance.setText(SharePref.getBVBalance(this));
        txCurrentMonthBV.setText(SharePref.getCurrentMonthBV(this));
        txtotalOrders.setText(SharePref.TotalOrders(this));
        txBMBalance.setText(SharePref.getBMBalance(this));

        // This progress dialog is shared by every request in this activity and cannot be dismissed
        // by the user. Only request callbacks close it, and they close the current one, so a shown
        // one is closed here before it is replaced.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        pd = new Dialog(DashBoradActivity.this, R.style.CustomDialog);
        pd.setContentView(R.layout.progress_dialog);
        pd.setCancelable(false);
        // Transparent window background so only the progress layout itself is visible over the
        // screen.
        pd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView tvloadingmessage1 = pd.findViewById(R.id.id_tv_loadingmsg);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Aller_Rg.ttf");
        tvloadingmessage1.setTypeface(typeface);
        tvloadingmessage1.setText("Loading ...");

        // Created here, before any location callback can run; the callback asks it for at most one
        // address.
        geocoder = new Geocoder(this, Locale.getDefault());

        cd = new ConnectionDetector(this);

        // The badge value comes from the local MyCart table, so it reflects cart changes made on
        // other screens each time this screen refreshes.
        int selectItemCount = dbSelect.getTotlaInsertedRow("MyCart");
        setItemCountToCart(selectItemCount);

        alertDialogManager = new com.fentevo.bharatdirect.Support.AlertDialogManager();
        // adm is the permission-package dialog manager used by the permission callbacks at the end
        // of this class; alertDialogManager shows request errors.
        adm = new AlertDialogManager(this);

        recycler.setItemAnimator(new DefaultItemAnimator());

        // Not focusable, so a tap runs the click listener that opens SearchProductActivity instead
        // of raising the keyboard here.
        editSearchProduct.setFocusable(false);

        if (SharePref.getLoginStatus(this).equalsIgnoreCase("INS")) {
            // Example: first name N and member ID 1234 give "Welcome N [1234]"; guests see only
            // "Welcome".
            txUser.setText("Welcome " + SharePref.getFName(this) + " [" + SharePref.getMemberID(this)+"]");
            Typeface typeface1 = Typeface.createFromAsset(getAssets(), "fonts/Aller_Bd.ttf");
            txUser.setTypeface(typeface1);
        } else {
            txUser.setText("Welcome");
            Typeface typeface1 = Typeface.createFromAsset(getAssets(), "fonts/Aller_Bd.ttf");
            txUser.setTypeface(typeface1);
        }

        // Listeners are attached only after contorls has bound every view they use.
        onClickListener();

    }

    @Override
    protected void onStart() {
        super.onStart();
        isActivityAlive = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Published before getRefresh so the badge updates SubItemAdapter makes through
        // getInstance reach this activity.
        instance = this;
        isActivityAlive = true;
        // Closes a drawer left open by a menu tap that launched another screen.
        drawer.closeDrawers();
        getRefresh();

    }

    /**
     * Reruns the whole screen setup and the version check, so it serves both onResume and a
     * changed delivery pincode in deliveryDialog.
     */
    private void getRefresh() {
        int selectItemCount = dbSelect.getTotlaInsertedRow("MyCart");
        setItemCountToCart(selectItemCount);
        // Offline: nothing is loaded, and the dialog's OK closes every activity in this task.
        if (!cd.isConnectingToInternet()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyDialogTheme);
            builder.setTitle("No Connection");
            builder.setMessage("Please check your internet connection.");

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    finishAffinity();
                }
            });
            builder.show();
        } else {
            // Hidden until the home response yields at least one category for the grid.
            mainCategioresRc.setVisibility(View.GONE);
            getOnCreateTypeData();
            getVersionCheck();
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        isActivityAlive = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActivityAlive = false;
    }

    /**
     * Called from SubItemAdapter through getInstance as well as from this class. Zero hides the
     * badge; a count of 3 shows "3" in the bold font.
     */
    public void setItemCountToCart(int itemCount) {
        int totalItemInCart = itemCount;
        if (totalItemInCart == 0) {
            txtCart.setVisibility(View.GONE);
        } else {
            txtCart.setVisibility(View.VISIBLE);
            txtCart.setText(String.valueOf(totalItemInCart));
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Aller_Bd.ttf");
            txtCart.setTypeface(typeface);
            Log.d("error", "");
        }
    }

    /**
     * Returns the installed versionName, or an empty string after a toast when the package lookup
     * fails; most requests here send it as AndroidVersion, and contorls shows it in textVersion.
     */
    public String getVersionName() {
        String version = "";
        try {
            version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this.getApplicationContext(), "Not Able To Get Version Name", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

        return version;
    }


    /**
     * Builds the client on the application context on first use and returns the cached one
     * afterwards.
     */
    private FusedLocationProviderClient getFusedLocationProviderClient() {
        if (mFusedLocationClient == null) {
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getApplicationContext());
        }

        return mFusedLocationClient;
    }

    /**
     * getLastLocation is reached whether or not a location permission is held. Exceptions thrown
     * while starting the lookup are caught and logged; a lookup that fails leaves the label as it
     * is.
     */
    @SuppressLint("MissingPermission")
    private void registerForLocationUpdates() {
        // Asks once for the last known location; no stream of updates is registered, so the label
        // changes at most once per call.
        FusedLocationProviderClient fusedLocationClient = getFusedLocationProviderClient();
        Looper looper = Looper.myLooper();
        try {
            if (fusedLocationClient != null) {
                boolean isPermissionGranted = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                fusedLocationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        // A failed task is treated like having no location, so the label keeps its
                        // earlier text.
                        Location location = task.isSuccessful() ? task.getResult() : null;
                        if (location != null) {
                            // A reading whose longitude is exactly 0 is ignored, the same as a
                            // missing one.
                            if (location.getLongitude() != 0) {
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                                try {
                                    // At most one address is requested; an IOException leaves
                                    // addressList holding whatever it held before.
                                    addressList = geocoder.getFromLocation(latitude, longitude, 1);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if (addressList != null && addressList.size() > 0) {
                                    Address address = addressList.get(0);
                                    // With at most one result the size is 1, so the loop only
                                    // stores getAddressLine(0).
                                    for (int i = 0; i < addressList.size(); i++) {
                                        addressLine = address.getAddressLine(i);
                                    }
                                    String FeatureName = address.getFeatureName() == null ? "" : address.getFeatureName();
                                    String ThoroughFare = address.getThoroughfare() == null ? "" : address.getThoroughfare();
                                    String locality = address.getLocality() == null ? "" : address.getLocality();
                                    String subLocality = address.getSubLocality() == null ? "" : address.getSubLocality();
                                    // Kept for deliveryDialog; may be null when the address
                                    // carries no postal code.
                                    geocodedPincode = address.getPostalCode();
                                    // Missing parts become empty strings. Example: feature 12,
                                    // street Main Road, sub-locality Old Town and locality
                                    // Springfield give "12 Main Road, Old Town, Springfield..",
                                    // while an address with none of them gives " , , ..".
                                    String Name = FeatureName + " " + ThoroughFare + ", " + subLocality + ", " + locality + "..";
                                    txLocation.setText(Name);
                                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Aller_Rg.ttf");
                                    txLocation.setTypeface(typeface);
                                }
                            }
                        }
                    }
                });
            } else {
                Toast.makeText(this, "Please Try Again", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /// //////////////////////////////////////////////////////////////////////////
    ////////---------- get Home Displays -------------------
    ///////////////////////////////////////////////////////////////////////


    private void getmainCategoriesRecords() {
        // Loads the home data from the Home endpoint with CallType Home and blank credential
        // fields; the reply's Table, Table1, Table2 and Table5 feed the main-category, category,
        // sub-category and slider lists.
        HashMap<String, String> params = new HashMap<>();
        params.put("UserID", "");
        params.put("Password", "");
        params.put("IMEINO", "");
        params.put("CallType", "Home");
        params.put("Latitude", "");
        params.put("Longitude", "");
        params.put("IPAddress", "");
        params.put("AndroidVersion", getVersionName());
        params.put("AccessKey", ApplicationConfigure.Token);

        // Shown here and closed by whichever callback answers first, on success, parse error or
        // network error.
        if (pd != null)
            pd.show();

        CustomVolley.getInstance().postVolley(this, ApplicationConfigure.Home, params, TAG, new CustomVolley.IRequestCallbacks() {
            @Override
            public void onStringResponse(String response) {
                if (response != null & !response.isEmpty()) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    try {

                        // Clearing happens before parsing, so a parse error part way through
                        // leaves the lists holding only the rows read so far.
                        categoriesList.clear();
                        CategoriesList.clear();
                        mainCategoriesList.clear();
                        CategoriesList.clear();
                        subCategoriesList.clear();

                        // Empties the local CategoryDetail table on every non-empty response,
                        // before the JSON is even parsed.
                        dbDelected.deleteFullTable("CategoryDetail");
                        JSONObject jsonObject = new JSONObject(response);


                        JSONArray jsonResult_0 = jsonObject.getJSONArray("Table");

                        for (int i = 0; i < jsonResult_0.length(); i++) {
                            JSONObject jobjectResult_0 = jsonResult_0.getJSONObject(i);
                            mainCategories = new MainCategories();
                            mainCategories.MainCategoryName = jobjectResult_0.getString("MainCategoryName");
                            // IDs arrive as JSON numbers and are kept as doubles; the grouping
                            // below and the sub-category filter compare them with ==, which
                            // matches whole-number IDs exactly.
                            mainCategories.MainCategoryID = jobjectResult_0.getDouble("MainCategoryID");
                            mainCategories.ItemImage = jobjectResult_0.getString("ItemImage");
                            mainCategoriesList.add(mainCategories);
                        }
                        JSONArray jsonResult_1 = jsonObject.getJSONArray("Table1");
                        for (int j = 0; j < jsonResult_1.length(); j++) {
                            JSONObject jObjectResult_1 = jsonResult_1.getJSONObject(j);
                            Categories = new Categories();
                            Categories.CategoryName = jObjectResult_1.getString("CategoryName");
                            Categories.CategoryID = jObjectResult_1.getDouble("CategoryID");
                            // Table1's MainCategoryID is stored as SubMainCategoryID, the key the
                            // grouping loop matches against each main category.
                            Categories.SubMainCategoryID = jObjectResult_1.getDouble("MainCategoryID");
                            Categories.SortNo = jObjectResult_1.getString("SortNo");
                            Categories.ItemImage = jObjectResult_1.getString("ItemImage");
                            CategoriesList.add(Categories);
                        }
                        JSONArray jsonResult_2 = jsonObject.getJSONArray("Table2");
                        for (int k = 0; k < jsonResult_2.length(); k++) {
                            JSONObject jobjectResults_2 = jsonResult_2.getJSONObject(k);
                            SubCategories subCategories = new SubCategories();
                            subCategories.SubCategoryName = jobjectResults_2.getString("SubCategoryName");
                            subCategories.SubCategoryID = jobjectResults_2.getDouble("SubCategoryID");
                            subCategories.CategoryID = jobjectResults_2.getDouble("CategoryID");
                            subCategories.SortNo = jobjectResults_2.getDouble("SortNo");
                            subCategoriesList.add(subCategories);

                        }


                        JSONArray jsonTbale_5 = jsonObject.getJSONArray("Table5");
                        imageList.clear();
                        for (int p = 0; p < jsonTbale_5.length(); p++) {
                            JSONObject jsonObject5 = jsonTbale_5.getJSONObject(p);
                            String ItemImage = jsonObject5.getString("ItemImage");
                            imageList.add(ItemImage);
                        }
                        // //////////////////////////////////////////////////////////////////////////////////////
                        ////////////////////////////Image Silder//////////////////////////////////////////////
                        // ////////////////////////////////////////////////////////////////////////////////////
                        viewpagers.setAdapter(new SlidingImage_Adapter(DashBoradActivity.this, imageList));
                        indicator.setViewPager(viewpagers);
                        NumberPage = imageList.size();
                        // Created on the main thread inside the response callback, so slide
                        // changes posted from the Timer's background thread run on the main
                        // thread, where the pager may be touched.
                        final Handler handler = new Handler();
                        final Runnable runUpdate = new Runnable() {
                            @Override
                            public void run() {
                                // Wraps after the last slide. With 3 images, showing slide 2
                                // leaves currentPage at 3, which equals NumberPage, so the next
                                // tick resets it to 0 and scrolls back to the first slide.
                                if (currentPage == NumberPage) {
                                    currentPage = 0;
                                }
                                viewpagers.setCurrentItem(currentPage++, true);
                            }
                        };
                        // Each load replaces the previous load's timer, so only one drives the
                        // slides. The first slide change comes 10 s after loading, and then one
                        // every 10 s.
                        if (swipeTimer != null) {
                            swipeTimer.cancel();
                        }
                        swipeTimer = new Timer();
                        swipeTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                handler.post(runUpdate);
                            }
                        }, 10000, 10000);

                        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                // Keeps currentPage in step with manual swipes, so autoplay
                                // continues with the page after the one shown rather than from its
                                // own counter.
                                currentPage = position + 1;
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {
                            }

                            @Override
                            public void onPageSelected(int position) {
                            }
                        });

                        // Builds categoriesList in main-category order, keeping Table1 order
                        // inside each group. Example: mains [A id 1, B id 2] and categories [x
                        // main 2, y main 1, z main 3] give [y, x]; z has no main category and is
                        // left out. The one-element set adds each match exactly once.
                        for (int i = 0; i < mainCategoriesList.size(); i++) {
                            for (int ctest = 0; ctest < CategoriesList.size(); ctest = ctest + 1) {
                                MainCategories mainCategories = mainCategoriesList.get(i);
                                Categories categories = CategoriesList.get(ctest);
                                if (mainCategories.MainCategoryID == categories.SubMainCategoryID) {
                                    Set<Categories> cate = new HashSet<Categories>();
                                    cate.clear();
                                    cate.add(categories);
                                    for (Categories categories1 : cate)
                                        categoriesList.add(categories1);

                                }
                            }
                        }

                        // Three columns per row; an empty result keeps the grid hidden.
                        if (categoriesList.size()>0) {
                            mainCategioresRc.setVisibility(View.VISIBLE);
                            CategoriesAdapter adapter = new CategoriesAdapter(DashBoradActivity.this, categoriesList);
                            mainCategioresRc.setLayoutManager(new GridLayoutManager(DashBoradActivity.this,3));
                            mainCategioresRc.setAdapter(adapter);
                        } else
                            mainCategioresRc.setVisibility(View.GONE);


                    } catch (JSONException e) {
                        // A missing key or malformed JSON shows the exception text, hides the grid
                        // and closes the progress dialog.
                        alertDialogManager.showAlertDialog(DashBoradActivity.this, "Error", e.toString(), true);
                        mainCategioresRc.setVisibility(View.GONE);
                        e.printStackTrace();
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }

                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server failure: the grid is hidden and the Volley error text is
                // shown.
                mainCategioresRc.setVisibility(View.GONE);
                alertDialogManager.showAlertDialog(DashBoradActivity.this, "Volley Error", error.toString(), true);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }

    /**
     * Sends CallType 1 with the stored mobile number to the Home endpoint; each Table row decides
     * between an update dialog, a forced logout and loading the home data.
     */
    private void getVersionCheck() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("AndroidVersion", getVersionName());
        hashMap.put("CallType", "1");
        hashMap.put("AccessKey", ApplicationConfigure.Token);
        hashMap.put("UserID", SharePref.getMobileNo(this));
        if (pd != null)
            pd.show();

        CustomVolley.getInstance().postVolley(this, ApplicationConfigure.Home, hashMap, TAG, new CustomVolley.IRequestCallbacks() {
            @Override
            public void onStringResponse(String response) {
                if (response != null & !response.isEmpty()) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("Table");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                            // Status 1 means the installed version is accepted; any other status
                            // shows the update dialog, which also clears the cache before opening
                            // the store page.
                            if (jsonObject1.getInt("Status") == 1) {
                                versionStatus = jsonObject1.getInt("Status");

                                // SessionStatus 1 starts a server logout; for this row the update
                                // dialog or home load below still goes ahead in parallel.
                                if (jsonObject1.getInt("SessionStatus")==1) {
                                     getLogout();
                                }
                                // A non-empty Result with Status 1 is an update message: the
                                // dialog cannot be dismissed, and its button opens the app's store
                                // page and finishes this activity.
                                if (!jsonObject1.getString("Result").equalsIgnoreCase("")) {
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DashBoradActivity.this,R.style.MyDialogTheme);
                                    alertDialogBuilder.setTitle("Update App!");
                                    alertDialogBuilder.setCancelable(false);
                                    alertDialogBuilder.setMessage(jsonObject1.getString("Result"));
                                    alertDialogBuilder.setPositiveButton("Update", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + getPackageName()));
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                                    alertDialog = alertDialogBuilder.show();
                                } else {
                                    // These lists are cleared before the home request refills
                                    // them.
                                    subHeadingRecordsList.clear();
                                    headingNameList.clear();
                                    mainCategoriesList.clear();

                                    // Skips the popup request when getImageCount returns "1";
                                    // getPopImage writes "1" under ImageCount in the Count
                                    // preferences once a popup arrives, and onDestroy and the exit
                                    // dialog call SharePrefranceCount.removeSession.
                                    final String ImageCount = SharePrefranceCount.getImageCount(DashBoradActivity.this);
                                    if(!ImageCount.equalsIgnoreCase("1"))
                                    {
                                        getPopImage();
                                    }
                                    // Runs alongside getPopImage; either reply can close pd.
                                    getmainCategoriesRecords();
                                }

                            } else {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DashBoradActivity.this,R.style.MyDialogTheme);
                                alertDialogBuilder.setTitle("Update App!");
                                alertDialogBuilder.setCancelable(false);
                                alertDialogBuilder.setMessage(jsonObject1.getString("Result"));
                                alertDialogBuilder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                        // Empties the app cache directory before the store page
                                        // opens.
                                        clearApplicationCache();
                                        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + getPackageName()));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                                alertDialog = alertDialogBuilder.show();
                            }

                        }

                    } catch (Exception e) {
                        // Any exception, including a missing Status, SessionStatus or Result key,
                        // shows its text and closes pd.
                        e.printStackTrace();
                        alertDialogManager.showAlertDialog(DashBoradActivity.this, "Exception Error", e.toString(), true);
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                alertDialogManager.showAlertDialog(DashBoradActivity.this, "VolleyError", error.toString(), true);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

            }
        });
    }

    /**
     * Asks for a popup image with CallType PopUpImage; it does not show pd itself, though its
     * reply closes one left open by another request.
     */
    private void getPopImage()
    {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("AndroidVersion", getVersionName());
        hashMap.put("CallType", "PopUpImage");
        hashMap.put("AccessKey", ApplicationConfigure.Token);
        hashMap.put("UserID", SharePref.getMobileNo(this));

        CustomVolley.getInstance().postVolley(this, ApplicationConfigure.Home, hashMap, TAG, new CustomVolley.IRequestCallbacks() {
            @Override
            public void onStringResponse(String response) {
              if (response != null & !response.isEmpty()) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonTblee0 = jsonObject.getJSONArray("Table");
                        // Only the first Table row is read; an empty Table throws and is reported
                        // through the catch below.
                        JSONObject jsonObject1 = jsonTblee0.getJSONObject(0);

                        // Status is compared as the string "1", so a numeric 1 in the JSON also
                        // matches through getString.
                        if (jsonObject1.getString("Status").equalsIgnoreCase("1"))
                        {
                            String image=jsonObject1.getString("PopUpImage");
                            SharedPreferences prefes= getSharedPreferences("Count", MODE_PRIVATE);
                            SharedPreferences.Editor edits=prefes.edit();
                            // Marks the popup as shown before displaying it, so later version
                            // checks skip getPopImage until the count is removed.
                            edits.putString("ImageCount","1");
                            edits.commit();
                            PopImage(image);


                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                        alertDialogManager.showAlertDialog(DashBoradActivity.this,"Exception Error",e.toString(),true);
                        if (pd!=null&&pd.isShowing())
                        {
                            pd.dismiss();
                        }

                     }
                 }
            }
            @Override
            public void onErrorResponse(VolleyError error) {
                alertDialogManager.showAlertDialog(DashBoradActivity.this, "Volley Error", error.toString(), true);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }
    /**
     * Deletes everything inside the cache directory but keeps the directory itself, using
     * deletedFiles as a stack instead of recursion.
     */
    private void clearApplicationCache() {
        File dir = this.getCacheDir();
        if (dir != null && dir.isDirectory()) {
            try {
                ArrayList<File> deletedFiles = new ArrayList<>();
                File[] children = dir.listFiles();
                for (File child : children) {
                    deletedFiles.add(child);
                }
                while (deletedFiles.size() > 0) {
                    File temp = deletedFiles.get(deletedFiles.size() - 1);
                    if (temp.isDirectory()) {
                        if (!temp.delete()) {
                            // not empty yet: queue its children and retry the directory afterwards
                            File[] tempChildren = temp.listFiles();
                            if (tempChildren.length != 0) {
                                for (File tempChild : tempChildren) {
                                    deletedFiles.add(tempChild);
                                }
                            }
                        } else {
                            deletedFiles.remove(deletedFiles.size() - 1);
                        }
                    } else {
                        // A plain file is popped whether or not its delete succeeded.
                        temp.delete();
                        deletedFiles.remove(deletedFiles.size() - 1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Posts to ApplicationConfigure.Logout rather than Home. On Status 1 it clears the session and
     * branch-user preferences, then calls onResume() directly so the menu, header and data rebuild
     * as a guest.
     */
    private void getLogout() {
        // Sends the stored mobile number as UserID with CallType Logout.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("AndroidVersion",getVersionName());
        hashMap.put("CallType","Logout");
        hashMap.put("AccessKey",ApplicationConfigure.Token);
        hashMap.put("UserID",SharePref.getMobileNo(this));
        if (pd!=null)
            pd.show();
        CustomVolley.getInstance().postVolley(this,ApplicationConfigure.Logout,hashMap,TAG,new CustomVolley.IRequestCallbacks() {
            @Override
            public void onStringResponse(String response) {
                if (response!=null&!response.isEmpty())
                {
                    if (pd!=null&&pd.isShowing())
                    {
                        pd.dismiss();
                    }
                    try {
                        JSONObject jsonObject=new JSONObject(response);
                        JSONArray jsonArray=jsonObject.getJSONArray("Table");
                        // Each row with Status 1 clears the session; any other status leaves the
                        // user logged in.
                        for (int j = 0; j < jsonArray.length(); j++)
                        {
                            JSONObject jsonObject1=jsonArray.getJSONObject(j);

                            if (jsonObject1.getInt("Status")==1)
                            {
                                SharePref.removeSession(DashBoradActivity.this);
                                SharePrefUserIDBranch.removeSessionIsBranchUser(DashBoradActivity.this);
                                onResume();

                            }

                        }
                    }catch (JSONException e)
                    {
                        e.printStackTrace();
                        alertDialogManager.showAlertDialog(DashBoradActivity.this,"Error",e.toString(),true);
                        if (pd!=null&&pd.isShowing())
                        {
                            pd.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                alertDialogManager.showAlertDialog(DashBoradActivity.this,"Error",error.toString(),true);
                if (pd!=null&&pd.isShowing())
                {
                    pd.dismiss();
                }
            }
        });
    }


    /**
     * Wires the screen's buttons; it runs on every getOnCreateTypeData call, and each run replaces
     * the earlier listeners on the same views.
     */
    private void onClickListener() {
        btncategories.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DashBoradActivity.this, CategioresActivity.class);
                startActivity(intent);
            }
        });


        btnCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DashBoradActivity.this, CartActivity.class);
                startActivity(intent);
            }
        });

        // Switches from the member dashboard scroll view to the category grid; the drawer's home
        // item does the reverse.
        btndashBorad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainCategioresRc.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
            }
        });

        editSearchProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DashBoradActivity.this, SearchProductActivity.class);
                startActivity(intent);
            }
        });

        btnSignout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DashBoradActivity.this,R.style.MyDialogTheme);
                alertDialogBuilder.setTitle("Logout");
                alertDialogBuilder.setMessage("Are you sure you want to logout?");
                alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Clears branch-member, session and pincode preferences, then replaces
                        // this screen with LoginActivity.
                        SharePrefUserIDBranch.removeSessionIsBranchUser(DashBoradActivity.this);
                        SharePref.removeSession(DashBoradActivity.this);
                        PincodeSharf.removeSession(DashBoradActivity.this);
                        Intent intent = new Intent(DashBoradActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();

                    }
                });
                alertDialogBuilder.setNegativeButton("Cancel", null);
                alertDialogBuilder.show();
            }
        });

        nav_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DashBoradActivity.this,R.style.MyDialogTheme);
                alertDialogBuilder.setTitle("Logout");
                alertDialogBuilder.setMessage("Are you sure you want to logout?");
                alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        SharePrefUserIDBranch.removeSessionIsBranchUser(DashBoradActivity.this);
                        SharePref.removeSession(DashBoradActivity.this);
                        PincodeSharf.removeSession(DashBoradActivity.this);
                        // Unlike btnSignout, this path also clears SharPerOrderId.
                        SharPerOrderId.removeSession(DashBoradActivity.this);
                        Intent intent = new Intent(DashBoradActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
                alertDialogBuilder.setNegativeButton("Cancel", null);
                alertDialogBuilder.show();

            }
        });

        btnDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // geocodedPincode is null if no address has been geocoded yet; deliveryDialog uses
               // a stored pincode first in any case.
               deliveryDialog(geocodedPincode);
            }
        });
        btnBranchUserID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches the selectable member IDs; branchUserIDDialog opens only when the reply
                // holds at least one.
                getUserID();
            }
        });
    }
    /**
     * Lets a branch user pick a member whose address becomes the delivery target; it relies on
     * localMembers having been filled by getUserID just before.
     */
    private void branchUserIDDialog()
    {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        LayoutInflater inflater=getLayoutInflater();
        View view=inflater.inflate(R.layout.branchuseridlayout,null);

        AutoCompleteTextView editAutoTextField;
        ImageView btnUserId,btnCloseDialog;
        CardView alreadyexitsAddress;
        TextView txName,txAddressType, txAddress, txLandmark, txAddressComplete,txState,txtCurrentMember;
        editAutoTextField =  view.findViewById(R.id.editAutoTextField);
        btnUserId = view.findViewById(R.id.btnUserId);
        alreadyexitsAddress=view.findViewById(R.id.alreadyexitsAddress);
        txName =  view.findViewById(R.id.txName);
        txtCurrentMember =  view.findViewById(R.id.txtCurrentMember);
        txAddressType =  view.findViewById(R.id.txAddressType);
        txAddress = view.findViewById(R.id.txAddress);
        txLandmark =  view.findViewById(R.id.txLandmark);
        txAddressComplete = view.findViewById(R.id.txAddressComplete);
        txState = view.findViewById(R.id.txState);
        btnCloseDialog =view.findViewById(R.id.closedialog);
        // localMemberIds was cleared by getUserID before this call, so it lists exactly the IDs of
        // the latest reply.
        if (localMembers.size()>0)
        {
            for (NatureOfBusiness localMember : localMembers)
            {
                localMemberIds.add(localMember.UserID);
            }

            if (localMemberIds.size()>0) {
                editAutoTextField.setAdapter(new ArrayAdapter<String>(DashBoradActivity.this, android.R.layout.simple_list_item_1, localMemberIds));
                // Suggestions appear after one typed character.
                editAutoTextField.setThreshold(1);
            }
        }

        // Shows the member chosen earlier, code followed directly by name; code M1 and name N give
        // "Selected Member: M1N".
        if (!SharePrefUserIDBranch.getFullBNameCode(this).isEmpty()) {
            txtCurrentMember.setVisibility(View.VISIBLE);
            txtCurrentMember.setText("Selected Member: " + SharePrefUserIDBranch.getFullBNameCode(DashBoradActivity.this) + SharePrefUserIDBranch.getFullNameBranch(DashBoradActivity.this));
        }
        else
        {
            txtCurrentMember.setVisibility(View.GONE);
        }


        btnUserId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editAutoTextField.getText().toString().isEmpty()) {
                    Toast.makeText(DashBoradActivity.this, "Please enter UserID .", Toast.LENGTH_SHORT).show();

                } else {

                    UserID = editAutoTextField.getText().toString().trim();
                    // Only the text before the first colon is sent: "M1001:N" gives "M1001", and
                    // text without a colon is sent whole.
                    String[] parts = UserID.split(":");
                    UBid=parts[0];
                    // getUserAddress stores the chosen member asynchronously. The checks below
                    // read the preferences once its answer has been stored.
                    getUserAddress(UBid, new Runnable() {
                    @Override
                    public void run() {
                    if (!SharePrefUserIDBranch.getFullBNameCode(DashBoradActivity.this).isEmpty()) {
                        txtCurrentMember.setVisibility(View.VISIBLE);
                        txtCurrentMember.setText("Selected Member: " + SharePrefUserIDBranch.getFullBNameCode(DashBoradActivity.this) + SharePrefUserIDBranch.getFullNameBranch(DashBoradActivity.this));
                    }
                    else
                    {
                        txtCurrentMember.setVisibility(View.GONE);
                    }

                    // The stored code equals UBid only when getUserAddress found this member; the
                    // card then shows the stored address, and UserID becomes the stored name.
                    if (SharePrefUserIDBranch.getFullBNameCode(DashBoradActivity.this).equals(UBid)) {
                        alreadyexitsAddress.setVisibility(View.VISIBLE);
                        UserID = SharePrefUserIDBranch.getFullNameBranch(DashBoradActivity.this);

                        txName.setText(SharePrefUserIDBranch.getFullNameBranch(DashBoradActivity.this));
                        Typeface poppinsMedium = Typeface.createFromAsset(getAssets(), "fonts/Aller_Rg.ttf");
                        txAddressType.setTypeface(poppinsMedium);
                        txAddressType.setText(SharePrefUserIDBranch.getBUAddressType(DashBoradActivity.this));

                        Typeface poppinssemibold = Typeface.createFromAsset(getAssets(), "fonts/Aller_Bd.ttf");
                        txName.setTypeface(poppinssemibold);
                        txAddress.setText(SharePrefUserIDBranch.getBUAddress(DashBoradActivity.this));
                        txLandmark.setText("Near " + SharePrefUserIDBranch.getBULandMark(DashBoradActivity.this));
                        txAddressComplete.setText(SharePrefUserIDBranch.getBUCity(DashBoradActivity.this) + " , " + SharePrefUserIDBranch.getBUPostal(DashBoradActivity.this) + " , " + SharePrefUserIDBranch.getBUMobileNo(DashBoradActivity.this));
                        txState.setText(SharePrefUserIDBranch.getBUState(DashBoradActivity.this) + " , " + SharePrefUserIDBranch.getBUCity(DashBoradActivity.this));
                    }
                    else
                    {
                        alreadyexitsAddress.setVisibility(View.GONE);
                    }
                    }
                    });
                }
            }
        });

        btnCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the shared dialog field, which holds this dialog unless another one
                // was shown since.
                dialog.dismiss();
            }
        });
        builder.setView(view);
        // The shown dialog is kept in the shared field so the close button can reach it.
        dialog=builder.show();
    }

    /**
     * Shows one server-provided image in a cancelable dialog, whose close button dismisses it
     * through dialog1.
     */
    public  void PopImage(final  String image)
    {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        LayoutInflater inflater=getLayoutInflater();
        View view=inflater.inflate(R.layout.imagepop,null);
        ImageView  PopImage,PopImageCancel;

        PopImage=view.findViewById(R.id.PopImage);
        PopImageCancel=view.findViewById(R.id.PopImageCancel);

        // Picasso fetches the URL in the background and shows the placeholder drawable meanwhile.
        Picasso.get().load(image).placeholder(R.drawable.abc).into(PopImage);

        builder.setCancelable(true);

        PopImageCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog1 is assigned by builder.show below before any tap can reach this
                // listener.
                dialog1.dismiss();
            }
        });

        builder.setView(view);
        dialog1=builder.show();
    }

    /**
     * Lets the user set the delivery pincode, prefilled from the stored value or the given
     * geocoded one; back presses and outside taps do not close it.
     */
    public void deliveryDialog(final  String pincode)
    {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        LayoutInflater inflater=getLayoutInflater();
        View view=inflater.inflate(R.layout.pincode,null);

        EditText editPincode;
        Button button;
        ImageView btnClose;
        LinearLayout linnerPincode;
        editPincode=view.findViewById(R.id.editPin);
        button=view.findViewById(R.id.btnOkay);
        btnClose=view.findViewById(R.id.closedialog);
        linnerPincode=view.findViewById(R.id.linnerPincode);

        // A stored pincode wins; the geocoded one fills the field only while nothing is stored.
        if (PincodeSharf.getPincode(DashBoradActivity.this).equalsIgnoreCase(""))
        {
            editPincode.setText(pincode);
        }else {
            editPincode.setText(PincodeSharf.getPincode(this));
        }


        // Snapshot of the prefilled value; the OK button compares the newly stored pincode with
        // it.
        final  String initalPincode=editPincode.getText().toString().trim();
        builder.setCancelable(false);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editPincode.getText().toString().isEmpty())
                {
                    Toast.makeText(DashBoradActivity.this, "Please enter delivery pincode .", Toast.LENGTH_SHORT).show();
                }
                else {
                    SharedPreferences pincodePrefs = getSharedPreferences("SavePincode", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pincodePrefs.edit();
                    editor.putString("Pincode", editPincode.getText().toString());
                    // The new value is saved before the comparison, so getPincode below returns
                    // it. Example: prefilled 111111 and entered 222222 differ, so MyCart is
                    // emptied and the screen refreshed; entering 111111 again just closes the
                    // dialog.
                    editor.commit();

                    // a changed pincode empties the cart and reloads the screen
                     if (initalPincode.equalsIgnoreCase(PincodeSharf.getPincode(DashBoradActivity.this)))
                    {
                        dialog.dismiss();
                    }
                    else {

                        dbDelected.deleteFullTable("MyCart");
                        getRefresh();
                        dialog.dismiss();

                    }
                }
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dialog.dismiss();
            }
        });
        builder.setView(view);
        dialog=builder.show();
    }
    /**
     * Binds the content views plus the header's txUser and profile picture, so header must be
     * assigned first; it also sets the version label and makes the picture open the photo chooser.
     */
    private void contorls()
    {
        recycler = findViewById(R.id.recyclerMain);
        btncategories=findViewById(R.id.btncategories);
        mainCategioresRc=findViewById(R.id.mainCategioresRc);
        recyclerCateory=findViewById(R.id.recyclerCateory);
        btnCart = findViewById(R.id.btnCart);
        btnDelivery = findViewById(R.id.btndelivery);

        txtCart = findViewById(R.id.txtCart);
        nav_logout = findViewById(R.id.nav_logout);
        // ///////////////category////////////////////////////////

        llnuserdashborad = findViewById(R.id.llnuserDashborad);
        scrollView=findViewById(R.id.complescrool);
        btndashBorad=findViewById(R.id.btndashBorad);
        btnSignout=findViewById(R.id.btnSignout);
        txTotalPurchase =  findViewById(R.id.txTotalPurchase);
        txTotalRs = findViewById(R.id.txTotalRs);
        txBVBalance = findViewById(R.id.txBVBalance);
        txCurrentMonthBV =  findViewById(R.id.txCurrentMonthBV);
        txtotalOrders=findViewById(R.id.txtotalOrders);
        editSearchProduct = findViewById(R.id.editSearchProduct);
        txUser=header.findViewById(R.id.txUser);
        txRefund=findViewById(R.id.txRefund);
        txPrivacyPolicy=findViewById(R.id.txPrivacyPolicy);
        txAbout=findViewById(R.id.txAbout);
        txCustomer=findViewById(R.id.txCustomer);
        txContactus=findViewById(R.id.txContactus);
        txShipment=findViewById(R.id.txShipment);
        txBMBalance=findViewById(R.id.txBMBalance);
        viewpagers = findViewById(R.id.viewpagers);
        nestedScrollView = findViewById(R.id.nested);
        indicator = findViewById(R.id.indicator);
        txtlocation = findViewById(R.id.txtlocation);
        btnBranchUserID = findViewById(R.id.btnBranchUserID);


        textVersion=findViewById(R.id.textVersion);
        textVersion.setText("App Version:-"+getVersionName());
        img_candidate_profile_pic=header.findViewById(R.id.img_candidate_profile_pic);
        img_candidate_profile_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the generated dispatcher so browseImage runs only once camera and
                // storage permissions are granted.
                DashBoradActivityPermissionsDispatcher.browseImageWithPermissionCheck(DashBoradActivity.this);
            }
        });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the image count lets the next creation of this screen show the popup again.
        SharePrefranceCount.removeSession(DashBoradActivity.this);
        if (swipeTimer != null) {
            // Stops the timer thread, which would otherwise keep posting slide changes after the
            // screen is gone.
            swipeTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {

        // Closes the drawer first if it is open; otherwise asks before closing every activity in
        // the task.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,R.style.MyDialogTheme);
            alertDialogBuilder.setTitle("Exit Confirmation");
            alertDialogBuilder.setMessage("Exit from Application ?");
            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    // Clears the popup count before closing the task, as onDestroy also does.
                    SharePrefranceCount.removeSession(DashBoradActivity.this);
                    finishAffinity();
                }
            });
            alertDialogBuilder.setNegativeButton("Cancel", null);
            alertDialogBuilder.show();
            }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Each id is tested in its own if; a tap matches at most one of them.
        int id = item.getItemId();
        if (id == R.id.Login) {
            Intent intent = new Intent(DashBoradActivity.this, LoginActivity.class);
            startActivity(intent);
        }
        // getOnCreateTypeData hides this item in both login states, so it is reachable only if the
        // menu is changed elsewhere.
        if (id == R.id.signout) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,R.style.MyDialogTheme);
            alertDialogBuilder.setTitle("Logout");
            alertDialogBuilder.setMessage("Are you sure you want to logout?");
            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    SharePrefUserIDBranch.removeSessionIsBranchUser(DashBoradActivity.this);
                    SharePref.removeSession(DashBoradActivity.this);
                    PincodeSharf.removeSession(DashBoradActivity.this);
                    Intent intent = new Intent(DashBoradActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            });
            alertDialogBuilder.setNegativeButton("Cancel", null);
            alertDialogBuilder.show();
        }

        // Shows the member dashboard scroll view and hides the category grid.
        if (id == R.id.home) {
            drawer.closeDrawers();
            scrollView.setVisibility(View.VISIBLE);
            mainCategioresRc.setVisibility(View.GONE);
         }

        if (id == R.id.bharatLink) {
            Intent intent = new Intent(DashBoradActivity.this, BharartLinkActivity.class);
            startActivity(intent);
        }

        if (id == R.id.MyCart) {
            drawer.closeDrawers();
            Intent intent = new Intent(DashBoradActivity.this, CartActivity.class);
            startActivity(intent);
        }
        if (id == R.id.Profile) {
            Intent intent = new Intent(DashBoradActivity.this, MyProfileActivity.class);
            startActivity(intent);
        }
        if (id == R.id.Address) {
            Intent intent = new Intent(DashBoradActivity.this, MyAddress.class);
            startActivity(intent);
        }
        if (id == R.id.Create) {
            Intent intent = new Intent(DashBoradActivity.this, CreateAcActivity.class);
            startActivity(intent);
        }
        if (id == R.id.OrderDetails) {
            Intent intent = new Intent(DashBoradActivity.this, OrderHistoryActivity.class);
            startActivity(intent);
        }
        if (id == R.id.nav_bv_ledger) {
            Intent intent = new Intent(DashBoradActivity.this, BVLadgerActivity.class);
            startActivity(intent);
        }

        // The five information items open one activity, which is told which page to show by the
        // Type extra.
        if (id == R.id.aboutus) {
            Intent intent = new Intent(this, AllAboutUsActivty.class);
            intent.putExtra("Type","About");
            startActivity(intent);
        }
        if (id == R.id.ShippingTC) {
            Intent intent = new Intent(this, AllAboutUsActivty.class);
            intent.putExtra("Type","Shipping");
            startActivity(intent);
        }
        if (id == R.id.Contact) {
            Intent intent = new Intent(this, AllAboutUsActivty.class);
            intent.putExtra("Type","Contact");
            startActivity(intent);
        }
        if (id == R.id.Policy) {
            Intent intent = new Intent(this, AllAboutUsActivty.class);
            intent.putExtra("Type","Policy");
            startActivity(intent);
        }
        if (id == R.id.refund) {
            Intent intent = new Intent(this, AllAboutUsActivty.class);
            intent.putExtra("Type","refund");
            startActivity(intent);
        }
        if (id == R.id.share) {
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                // The share text carries the member ID as a referral id and the app's store link.
                intent.putExtra(Intent.EXTRA_TEXT, "\nLet me Recommend Bharat Direct for your daily essential needs. sign up using My referal id:"+SharePref.getMemberID(this)+"\n\nhttps://play.google.com/store/apps/details?id=com.fentevo.bharatdirect\n\n");
                startActivity(Intent.createChooser(intent, "choose one"));
            } catch(Exception e) {
            }
        }

        // Returning true marks the tapped item as selected.
        return true;
    }


    /**
     * Asks the Home endpoint, with CallType CheckUserType, whether the stored mobile number
     * belongs to a branch user, and stores the answer as IsBranchUser in the Login preferences.
     */
    private void getIsBranchUser() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("AndroidVersion",getVersionName());
        hashMap.put("CallType","CheckUserType");
        hashMap.put("AccessKey", ApplicationConfigure.Token);
        hashMap.put("UserID", SharePref.getMobileNo(this));

        CustomVolley.getInstance().postVolley(this, ApplicationConfigure.Home, hashMap, TAG, new CustomVolley.IRequestCallbacks() {
            @Override
            public void onStringResponse(String response) {
                if (response != null & !response.isEmpty()) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonTblee0 = jsonObject.getJSONArray("Table");
                        JSONObject jsonObject1 = jsonTblee0.getJSONObject(0);

                        // YES and NO are matched ignoring case and stored exactly as received.
                        if (jsonObject1.getString("IsBranchUser").equalsIgnoreCase("YES")) {
                            SharedPreferences pref = getSharedPreferences("Login", MODE_PRIVATE);
                            SharedPreferences.Editor edit = pref.edit();
                            edit.putString("IsBranchUser", jsonObject1.getString("IsBranchUser"));
                            edit.commit();

                        }
                        else  if (jsonObject1.getString("IsBranchUser").equalsIgnoreCase("NO")) {
                            SharedPreferences pref = getSharedPreferences("Login", MODE_PRIVATE);
                            SharedPreferences.Editor edit1 = pref.edit();
                            edit1.putString("IsBranchUser", jsonObject1.getString("IsBranchUser"));
                            edit1.commit();

                            // Plain users lose the delivery and member-selection buttons; YES, or
                            // any other value, leaves them as laid out.
                            btnDelivery.setVisibility(View.GONE);
                            btnBranchUserID.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        // Parse errors are only logged; no dialog is shown for this check.
                        e.printStackTrace();


                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                alertDialogManager.showAlertDialog(DashBoradActivity.this, "Error", error.toString(), true);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }
    private void getUserID() {
        // Requests the member IDs this user may act for, with CallType GetUser.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("CallType", "GetUser");
        hashMap.put("UserID", SharePref.getMobileNo(this));
        hashMap.put("AndroidVersion", getVersionName());
        hashMap.put("AccessKey", ApplicationConfigure.Token);
        if (pd != null)
            pd.show();

        CustomVolley.getInstance().postVolley(this, ApplicationConfigure.Home, hashMap, TAG, new CustomVolley.IRequestCallbacks() {
            @Override
            public void onStringResponse(String response) {
                // Cleared before any parsing, and branchUserIDDialog is opened only below, so the
                // dialog never shows IDs from an earlier reply.
                localMembers.clear();
                localMemberIds.clear();
                boolean cancelable = true;
                if (response != null && !response.isEmpty()) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonTabel = jsonObject.getJSONArray("Table");
                        // An empty Table opens nothing and shows no message.
                        if (jsonTabel.length() > 0) {
                            for (int q = 0; q < jsonTabel.length(); q++) {
                                JSONObject jsonObject1 = jsonTabel.getJSONObject(q);
                                    NatureOfBusiness localMember = new NatureOfBusiness();
                                    // Only UserID is read from each row; it is carried in a
                                    // NatureOfBusiness object.
                                    localMember.UserID = jsonObject1.getString("UserID");
                                    localMembers.add(localMember);
                                }
                            branchUserIDDialog();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                        alertDialogManager.showAlertDialog(DashBoradActivity.this, "Error", e.toString(), cancelable);
                    }
                } else {
                    alertDialogManager.showAlertDialog(DashBoradActivity.this, "Error", "Response is Empty.", cancelable);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                alertDialogManager.showAlertDialog(DashBoradActivity.this, "Error", error.toString(), true);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }
    /**
     * When Status is 1, this replaces the branch-member preferences with the returned address and
     * saves its PinCode as the delivery pincode, which deliveryDialog then prefers over the
     * geocoded one. Once the answer is handled, stored runs.
     */
    private void getUserAddress(final String UserID, final Runnable stored) {
        // Posts only LocalUserID and the access key to GetLocalUserAddress.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("LocalUserID", UserID);
        hashMap.put("AccessKey", ApplicationConfigure.Token);

        CustomVolley.getInstance().postVolley(this, ApplicationConfigure.GetLocalUserAddress, hashMap, TAG, new CustomVolley.IRequestCallbacks() {
            @Override
            public void onStringResponse(String response) {
                if (response != null & !response.isEmpty()) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonTblee0 = jsonObject.getJSONArray("Table");
                        JSONObject jsonObject1 = jsonTblee0.getJSONObject(0);

                        if (jsonObject1.getString("Status").equalsIgnoreCase("1")) {



                            // Previous branch-member preferences are removed first, then the whole
                            // new set is written in one commit.
                            SharePrefUserIDBranch.removeSessionIsBranchUser(DashBoradActivity.this);
                            SharedPreferences pref = getSharedPreferences("IsBranchUser", MODE_PRIVATE);
                            SharedPreferences.Editor edit = pref.edit();
                            edit.putString("BNameCode", UserID);
                            edit.putString("IsBranchUser", "YES");
                            edit.putString("Addresstype", jsonObject1.getString("Addresstype"));
                            // AID is read as a double and stored as its string, so 42 becomes
                            // "42.0".
                            edit.putString("AID", String.valueOf(jsonObject1.getDouble("AID")));
                            edit.putString("Name", jsonObject1.getString("Name"));
                            edit.putString("Addrsss", jsonObject1.getString("Addrsss"));
                            edit.putString("Landmark", jsonObject1.getString("Landmark"));
                            edit.putString("Country", jsonObject1.getString("Country"));
                            edit.putString("State", jsonObject1.getString("State"));
                            edit.putString("ZipCode", jsonObject1.getString("ZipCode"));
                            edit.putString("MobileNo", jsonObject1.getString("MobileNo"));
                            edit.putString("City", jsonObject1.getString("City"));

                            edit.commit();

                            SharedPreferences pincodePrefs = getSharedPreferences("SavePincode", MODE_PRIVATE);
                            SharedPreferences.Editor editor = pincodePrefs.edit();
                            editor.putString("Pincode",jsonObject1.getString("PinCode"));
                            editor.commit();

                        } else {
                            Toast.makeText(DashBoradActivity.this, "Address not found ", Toast.LENGTH_SHORT).show();

                        }
                        // Runs after a Status 1 save and after the not-found toast alike, so the
                        // dialog refreshes in both cases; an exception skips it.
                        stored.run();

                    } catch (Exception e) {
                        e.printStackTrace();
                        alertDialogManager.showAlertDialog(DashBoradActivity.this, "Error", e.toString(), true);
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }

                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                alertDialogManager.showAlertDialog(DashBoradActivity.this, "Error", error.toString(), true);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }

    //======================= Profile Picture=========================////////////////
    private static final int RESULT_BROWSE_IMAGE = 699;
    /**
     * Request code for the gallery pick; RESULT_BROWSE_IMAGE above is the camera's.
     */
    private int SELECT_FILE = 101;
    /**
     * Last decoded profile bitmap, from either the camera file or the picked gallery file.
     */
    private Bitmap bitmapImg1 = null;
    /**
     * Target file of the latest camera capture, read back in previewCapturedImage1.
     */
    File photoFile;
    public int CONNECTION_SETTING_REQUEST_CODE = 123;
    private AlertDialogManager adm;

    /**
     * Reached through the dispatcher once permissions are held; the chosen option starts the
     * camera or gallery request, and Cancel just closes the list.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    public void browseImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    cameraIntent();
                } else if (items[item].equals("Choose from Library")) {
                    userChoosenTask = "Choose from Library";
                    galleryIntent();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void selectImage() {
    }


    private void galleryIntent() {
        // The pick result arrives in onActivityResult under SELECT_FILE.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, SELECT_FILE);
    }

    // Calling the capture image
    private void cameraIntent() {
        Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The name is the capture time as 14 digits, day, month, year, hour, minute and second,
        // followed by _photo.jpg.
        photoFile = getPhotoFileUri(new SimpleDateFormat("ddMMyyyyHHmmss", Locale.ENGLISH).format(new Date()) + "_photo.jpg");
        // The camera app writes the full-size photo to this content URI instead of returning it in
        // the result intent.
        takePicture.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.fentevo.bharatdirect.provider", photoFile));
        // Started only when some activity can handle the capture intent; otherwise nothing
        // happens.
        if (takePicture.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takePicture, RESULT_BROWSE_IMAGE);
        }
    }


    //Returns the file for a photo stored on disk given the fileName
    public File getPhotoFileUri(String fileName) {
        // Only continue if the SD Card is mounted
        if (isExternalStorageAvailable()) {
            // Get safe storage directory for photos
            // Use `getExternalFilesDir` on Context to access package-specific directories.
            // This way, we don't need to request external read/write runtime permissions.
            File mediaStorageDir = new File(DashBoradActivity.this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), TAG);

            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
                // Failure is only logged; the file path is still built and returned.
                Log.d(TAG, "failed to create directory");
            }

            // Return the file target for the photo based on filename
            return new File(mediaStorageDir.getPath() + File.separator + fileName);
        }
        // Returned when external storage is not mounted.
        return null;
    }

    // Returns true if external storage for photos is available
    private boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        // True only for MEDIA_MOUNTED; read-only media count as unavailable.
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result intent is not read here; the photo comes from photoFile.
        if (requestCode == RESULT_BROWSE_IMAGE && resultCode == RESULT_OK) {
            try {
                previewCapturedImage1();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == SELECT_FILE && resultCode == RESULT_OK && data != null) {
            try {
                Uri selectedImageUri = data.getData();
                // Reads the file path from the DATA column and decodes that file at full size.
                String[] projection = {MediaStore.MediaColumns.DATA};
                Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null, null);
                cursor.moveToFirst();
                int column_index = cursor.getColumnIndex(projection[0]);
                String selectedImagePath = cursor.getString(column_index);
                cursor.close();
                bitmapImg1 = BitmapFactory.decodeFile(selectedImagePath);
                // Uploads a PNG base64 of the picked image right after showing it locally.
                String imageBase64 = encodeFromString(bitmapImg1);
                img_candidate_profile_pic.setImageBitmap(bitmapImg1);
                updateProfilePic(imageBase64);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == RESULT_CANCELED) {
            Toast.makeText(this, "User cancelled image capture", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uploads the image as base64 with CallType 1 for the stored member ID; on Status 1 it reloads
     * the picture from the server, otherwise the server's Message is shown.
     */
    public void updateProfilePic(String baser64) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("MemberID", SharePref.getMemberID(this));
        hashMap.put("CallType","1");
        hashMap.put("ImageBase64",baser64);
        hashMap.put("AccessKey", ApplicationConfigure.Token);

        CustomVolley.getInstance().postVolley(this, ApplicationConfigure.GetSetProfileImage, hashMap, TAG, new CustomVolley.IRequestCallbacks() {
            @Override
            public void onStringResponse(String response) {
                if (response != null && !response.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("Table");

                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);

                            if (jsonObject1.getInt("Status") == 1) {
                                getProfilePic();
                                alertDialogManager.showAlertDialog(DashBoradActivity.this, "Status", "Profile Picture Upload Successfully .", true);
                            }else {
                                alertDialogManager.showAlertDialog(DashBoradActivity.this, "Status", jsonObject1.getString("Message"), true);
                            }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        alertDialogManager.showAlertDialog(DashBoradActivity.this, "Status", e.toString(), true);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                alertDialogManager.showAlertDialog(DashBoradActivity.this, "Status", error.toString(), true);
            }
        });
    }

    /**
     * Fetches the member's image with CallType 3; Status 1 decodes the base64 Image field, any
     * other status shows the default icon, and network errors are ignored.
     */
    private void getProfilePic() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("MemberID", SharePref.getMemberID(this));
        hashMap.put("AccessKey", ApplicationConfigure.Token);
        hashMap.put("CallType","3") ;


        CustomVolley.getInstance().postVolley(this, ApplicationConfigure.GetSetProfileImage, hashMap, TAG, new CustomVolley.IRequestCallbacks() {
            @Override
            public void onStringResponse(String response) {
                if (response != null & !response.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("Table");
                        // Only the first Table row is read.
                        if (jsonArray.getJSONObject(0).getInt("Status") == 1) {
                            String image = jsonArray.getJSONObject(0).getString("Image");
                            img_candidate_profile_pic.setImageBitmap(base64StringToBitmap(image));
                         }
                           else {
                            img_candidate_profile_pic.setImageResource(R.drawable.ic_user);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    alertDialogManager.showAlertDialog(DashBoradActivity.this, "Error", "Response is Empty.", true);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }


    /**
     * The decoder rounds inSampleSize 12 down to 8, so a 4000×3000 photo decodes at 500×375 before
     * it is shown and uploaded.
     */
    private void previewCapturedImage1() {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 12;
            bitmapImg1 = BitmapFactory.decodeFile(photoFile.getPath(), options);
            String base64 = encodeFromString(bitmapImg1);
            img_candidate_profile_pic.setImageBitmap(bitmapImg1);
            updateProfilePic(base64);

         } catch (NullPointerException e) {
            // A missing photoFile or an undecodable file ends here, with nothing shown or
            // uploaded.
            e.printStackTrace();
        }
    }

    /**
     * PNG ignores the quality argument, so 100 has no effect, and Base64.DEFAULT inserts line
     * breaks; a null bitmap throws NullPointerException, which both callers catch.
     */
    public static String encodeFromString(Bitmap bm) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /**
     * Decodes with Base64.DEFAULT. inSampleSize 2 halves each side, so a 400×300 image comes back as
     * 200×150. Input that is not valid base64 throws IllegalArgumentException, which the catch in
     * getProfilePic absorbs.
     */
    public static Bitmap base64StringToBitmap(String base64String) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        byte[] decodedBytes = Base64.decode(
                base64String.getBytes(),
                Base64.DEFAULT
        );
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length, options);
    }
    ////////////////////---------------Image Silder------------------////////////////////
    public class SlidingImage_Adapter extends PagerAdapter {
        /**
         * The same list object as imageList, so getCount reads its current size.
         */
        private List<String> IMAGES;
        private LayoutInflater inflater;
        private Context context;
        private Animation animSlide;

        public SlidingImage_Adapter(Context context, List<String> IMAGES) {
            this.context = context;
            this.IMAGES = IMAGES;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem returned as the page key.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return IMAGES.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Each page is its own inflated layout, returned below as the key object for that
            // position.
            View imageLayout = inflater.inflate(R.layout.image_slider_dashborad_layout_item, view, false);

            final ImageView imageSliding = imageLayout.findViewById(R.id.imageSliding);

            view.addView(imageLayout, 0);
            // Picasso loads the URL asynchronously into this page's ImageView.
            Picasso.get().load(IMAGES.get(position)).into(imageSliding);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            // No state is saved, so restoreState has nothing to read.
            return null;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////
    //////////////CategoriesAdapter(grid of categories)////////////////////////
    ////////////////////////////////////////////////////////////////////////////////
    public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.MyView> {
        Context context;
        /**
         * The list passed in, categoriesList from the home load; it hides the activity's own
         * CategoriesList field inside this adapter.
         */
        List<Categories> CategoriesList;
        public class MyView extends RecyclerView.ViewHolder {
            int position = -1;
            TextView txSubCatItemName;
            LinearLayout subGroceryMinimuz;
            GifImageView cateImage;



            public MyView(View view) {
                super(view);
                txSubCatItemName = view.findViewById(R.id.txSubCatItemName);
                subGroceryMinimuz = view.findViewById(R.id.subGroceryMinimuz);
                cateImage = view.findViewById(R.id.cateImage);

            }
        }

        public CategoriesAdapter(Context context, List<Categories> categories) {
            this.context = context;
            this.CategoriesList = categories;
        }

        @Override
        public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(context).inflate(R.layout.categoires, parent, false);

            return new MyView(item);
        }

        @Override
        public void onBindViewHolder(MyView holder, final int position) {

            final Categories categories = CategoriesList.get(position);

            holder.position = position;
            holder.txSubCatItemName.setText(categories.CategoryName);
            final String appbar = categories.CategoryName;
            final double categoryId = categories.CategoryID;
            // An empty image string gets the bundled logo; any other value is loaded by Picasso
            // with a placeholder.
            if (categories.ItemImage.isEmpty())
            {
                holder.cateImage.setImageResource(R.drawable.bharatdirect);
            }
            else
            {
                Picasso.get().load(categories.ItemImage).placeholder(R.drawable.abc).into(holder.cateImage);
            }

            holder.subGroceryMinimuz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Collects this category's sub-categories from the latest home load, in Table2
                    // order, and passes them as parcelables under UniqueKey with the category name
                    // as appbar.
                    ArrayList<SubCategories> list=new ArrayList<>();
                    list.clear();

                    for (SubCategories sub : subCategoriesList) {
                        if (sub.CategoryID == categoryId) {
                            list.add(sub);
                        }
                    }
                    Intent intent = new Intent(context,CategoriesProdectDetails.class);
                    intent.putParcelableArrayListExtra("UniqueKey", list);
                    intent.putExtra("appbar", appbar);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return CategoriesList.size();
        }
    }
    ////////////////////////////////////////////////////////////////////////////////
    //////////////SubItemAdapter////////////////////////
    ////////////////////////////////////////////////////////////////////////////////


    public class SubItemAdapter extends RecyclerView.Adapter<SubItemAdapter.MyView>  {
        /**
         * Assigned in onCreateViewHolder, so they are null until the first row view is created.
         */
        DataBaseHandlerSelect dbSelect;
        DataBaseHandlerInsert dbInsert;
        DataBaseHandlerUpdate dbUpdate;
        DataBaseHandlerDelete dbDelete;
        Context context;
        /**
         * Replaced wholesale by filterList.
         */
        ArrayList<SubHeadingRecords> subCategoryItemsList;

        public class MyView extends RecyclerView.ViewHolder {
            TextView txItemName, txOffPrice, txPrice;
            ImageView itemImage;
            LinearLayout llnCategoriesItems,llnproductIncreaseDecrease;
            Button  btnAdd,btnPlus,btnMinus;
            TextView txBoths,txBV;
            //adding feilds
            SubHeadingRecords categoryItems;
CardView btnProductDetails;
Button btnDiscount;
            public MyView(View view) {
                super(view);
                txItemName = view.findViewById(R.id.txSubItemName);
                txOffPrice = view.findViewById(R.id.txOffPrice);
                txPrice = view.findViewById(R.id.txSubPrice);
                itemImage = view.findViewById(R.id.itemImage);
                llnCategoriesItems = view.findViewById(R.id.llnCategoriesItems);
                llnproductIncreaseDecrease = view.findViewById(R.id.llnproductIncreaseDecrease);
                btnAdd = view.findViewById(R.id.btnAdd);
                btnPlus = view.findViewById(R.id.btnPlus);
                btnMinus = view.findViewById(R.id.btnMinus);
                txBoths = view.findViewById(R.id.txtboths);
                //Add ons
                categoryItems = new SubHeadingRecords();
                txBV = view.findViewById(R.id.txBV);
                btnProductDetails = view.findViewById(R.id.btnProductDetails);
                btnDiscount = view.findViewById(R.id.btnDiscount);

            }
        }

        public SubItemAdapter(Context context, ArrayList<SubHeadingRecords> subCategoryItemsList) {
            this.context = context;
            this.subCategoryItemsList = subCategoryItemsList;
        }

        @Override
        public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
            // Handler references are fetched again each time a row view is created.
            dbSelect = DataBaseHandlerSelect.getInstance(context);
            dbInsert = DataBaseHandlerInsert.getInstance(context);
            dbUpdate = DataBaseHandlerUpdate.getInstance(context);
            dbDelete = DataBaseHandlerDelete.getInstance(context);
            View item = LayoutInflater.from(context).inflate(R.layout.subcategoriesfrag, parent, false);
            return new MyView(item);
        }

        @Override
        public void onBindViewHolder(final MyView holder, int position) {
            if (holder instanceof MyView) {

                final SubHeadingRecords categoryItems = subCategoryItemsList.get(position);
                // txPrice shows OfferPrice and txOffPrice shows Price.
                holder.txPrice.setText(String.valueOf(categoryItems.OfferPrice));
                holder.txOffPrice.setText(String.valueOf(categoryItems.Price));


                holder.txItemName.setText(categoryItems.ItemName);
                // Discount 15 shows "15% OFF"; 0 hides the badge.
                if (categoryItems.Discount==0)
                {
                    holder.btnDiscount.setVisibility(View.GONE);
                }
                else
                {
                    holder.btnDiscount.setText(String.valueOf(categoryItems.Discount)+"% OFF");
                }
                holder.categoryItems = categoryItems;
                // The quantity label is blank at zero; 3 shows "3".
                holder.txBoths.setText(categoryItems.ItemCount > 0 ? "" + categoryItems.ItemCount : "");

                Picasso.get().load(categoryItems.ItemImage).placeholder(R.drawable.abc).into(holder.itemImage);


                holder.txBV.setText(String.valueOf("BV  : "+categoryItems.BV));

                // Each button's tag is its holder, so a listener reads the item currently bound to
                // that holder.
                holder.btnAdd.setTag(holder);
                holder.btnMinus.setTag(holder);
                holder.btnPlus.setTag(holder);
                holder.btnProductDetails.setTag(holder);

                if (categoryItems.ItemCount == 0) {
                    holder.llnproductIncreaseDecrease.setVisibility(View.GONE);
                    holder.btnAdd.setVisibility(View.VISIBLE);
                } else {
                    holder.llnproductIncreaseDecrease.setVisibility(View.VISIBLE);
                    holder.btnAdd.setVisibility(View.GONE);
                }

                holder.btnAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Button button = (Button) v;
                        MyView vh1 = (MyView) button.getTag();
                        SubHeadingRecords product = vh1.categoryItems;
                        // The count comes from the cart table, not from the list, so the stored
                        // quantity is the base of each step.
                        int itemCount = dbSelect.getItemCount(product.ItemID);
                        int newCount = itemCount + 1;
                        addToCart(newCount, product, vh1);
                        holder.llnproductIncreaseDecrease.setVisibility(View.VISIBLE);
                        holder.btnAdd.setVisibility(View.GONE);

                    }
                });

                holder.btnMinus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Button button = (Button) v;
                        MyView vh1 = (MyView) button.getTag();
                        SubHeadingRecords product = vh1.categoryItems;
                        // At a stored count of 0 this gives -1, which addToCart ignores.
                        int itemCount = dbSelect.getItemCount(product.ItemID);
                        int newCount = itemCount - 1;
                        addToCart(newCount, product, vh1);
                    }
                });

                holder.btnPlus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Button button = (Button) v;
                        MyView vh1 = (MyView) button.getTag();
                        SubHeadingRecords product = vh1.categoryItems;
                        int itemCount = dbSelect.getItemCount(product.ItemID);
                        int newCount = itemCount + 1;
                        addToCart(newCount, product, vh1);

                    }
                });
                holder.btnProductDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v){
                        CardView card = (CardView) v;
                        MyView vh1 = (MyView) card.getTag();
                        SubHeadingRecords product = vh1.categoryItems;

                        Intent intent = new Intent(context, ProductDetailsActivity.class);
                        // Passes only the ItemID, under the details key.
                        intent.putExtra("details", product.ItemID);
                        context.startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return (null != subCategoryItemsList ? subCategoryItemsList.size() : 0);
        }
        public void filterList(ArrayList<SubHeadingRecords> categoryItemsList) {
            // replace the shown list with the filtered one
            subCategoryItemsList = categoryItemsList;

            // refresh the recycler view
            notifyDataSetChanged();
        }

        /**
         * Applies a new quantity: negatives are ignored, the label and the list entry with the
         * same ItemID are updated, then the cart row is deleted at 0, updated if present, or
         * inserted. Example: stored 1 and minus give 0, so the row is deleted and Add shows again;
         * stored 2 and plus give 3, updating the row.
         */
        public void addToCart(int newCount, SubHeadingRecords product, MyView holder) {
            if(newCount < 0)
                return;
            holder.txBoths.setText(newCount > 0 ? "" + newCount : "");
            for(SubHeadingRecords item : subCategoryItemsList) {
                if(item.ItemID==product.ItemID) {
                    item.ItemCount = newCount;
                    break;
                }
            }
            if(newCount == 0) {
                holder.btnAdd.setVisibility(View.VISIBLE);
                dbDelete.deleteItemFromCart(String.valueOf(product.ItemID));
                countTotalItemInCarts();
            } else {
                product.ItemCount = newCount;
                boolean checkForExistence = dbSelect.checkItemForExistence(product.ItemID);
                if (checkForExistence) {
                    dbUpdate.updateRecordInMyCartTable(product);
                    countTotalItemInCarts();
                } else {
                    dbInsert.addRecordinMyCartTable(product);
                    countTotalItemInCarts();
                }
            }
        }

        /**
         * Pushes the new row count to this activity's badge through the static instance and
         * rebinds every row.
         */
        public void countTotalItemInCarts() {
            int selectItemCount = dbSelect.getTotlaInsertedRow("MyCart");
            DashBoradActivity.getInstance().setItemCountToCart(selectItemCount);
            this.notifyDataSetChanged();
        }
    }


    ///////////////////////////////////////////////////////////////////////////////////////
     ///////////////////////////////Permission start////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////

    void showRationaleForStorage(final PermissionRequest request) {
        // Proceed continues the pending permission request; the other button cancels it and closes
        // every activity in the task.
        adm.showDialog("App Permission", "Read/Write permission required to read/write content from sdcard.", true, new IOnClickListner() {
            @Override
            public void onClick() {
                request.proceed();
            }
        }, new IOnClickListner() {
            @Override
            public void onClick() {
                request.cancel();
                finishAffinity();
            }
        });
    }

    void showDeniedForStorage() {
        // Only a toast is shown; the photo chooser does not open.
        Toast.makeText(this, "Camera permission denied.", Toast.LENGTH_SHORT).show();
    }

    void showNeverAskForStorage() {
        // Opens this app's settings page, where permissions can be changed by hand, then closes
        // the task.
        adm.showDialog("App permission required!", "Read/Write permission denied with never ask again.", true, new IOnClickListner() {
            @Override
            public void onClick() {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                finishAffinity();
            }
        }, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to the generated dispatcher, which runs browseImage once all requested
        // permissions are granted.
        DashBoradActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);

    }

}
