/*
 * Shows a three-level product catalogue. One POST to the home endpoint returns main categories,
 * categories and sub-categories, which are parsed into three activity-level lists. The
 * main-category list feeds MainCategoriesAdapter, whose rows expand on tap into a three-column
 * grid driven by CategoriesAdapter, filtered from the shared category list by main-category ID.
 * Tapping a grid cell filters the shared sub-category list by category ID and passes the matches,
 * with the category name, to CategoriesProdectDetails. A cart badge shows the MyCart row count on
 * create and on each resume.
 */
package com.fentevo.bharatdirect.Activitys;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.fentevo.bharatdirect.ApplicationConfigure.ApplicationConfigure;
import com.fentevo.bharatdirect.ModelClasses.Categories;
import com.fentevo.bharatdirect.ModelClasses.MainCategories;
import com.fentevo.bharatdirect.ModelClasses.SubCategories;
import com.fentevo.bharatdirect.R;
import com.fentevo.bharatdirect.Support.AlertDialogManager;
import com.fentevo.bharatdirect.Support.ConnectionDetector;
import com.fentevo.bharatdirect.Support.CustomVolley;
import com.fentevo.bharatdirect.databaseOperation.DataBaseHandlerDelete;
import com.fentevo.bharatdirect.databaseOperation.DataBaseHandlerSelect;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class CategioresActivity extends AppCompatActivity {
    RecyclerView mainCategioresRc;
    TextView txCart;
    AlertDialogManager alertDialogManager;
    Dialog pd;
    ConnectionDetector cd;
    ImageView btnCart, imBack;
    MainCategories mainCategories;
    /**
     * Used only to empty the CategoryDetail table before each non-empty response is parsed; it is
     * created at field initialisation with the activity as its context.
     */
    DataBaseHandlerDelete dbDelected = new DataBaseHandlerDelete(this);
    List<MainCategories> mainCategoriesList = new ArrayList<>();
    /**
     * Holds every category from the response's Table1. Each main-category row filters it when
     * expanded, so it must be filled before any row is tapped.
     */
    List<Categories> CategoriesList = new ArrayList<>();
    /**
     * Scratch reference reused while parsing Table1; each iteration assigns a fresh instance
     * before adding it to the list.
     */
    Categories Categories;
    /**
     * Passed to CustomVolley as the tag of the home request.
     */
    private static String TAG = "CategioresActivity";
    /**
     * Holds every sub-category from Table2. Grid-cell clicks in CategoriesAdapter read it to pick
     * the sub-categories of the tapped category.
     */
    List<SubCategories> subCategoriesList = new ArrayList<>();
    DataBaseHandlerSelect dbSelect = new DataBaseHandlerSelect(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categiores);
        // Views must be bound first, because the click listeners and the cart badge below
        // dereference them.
        getControls();
        // A non-cancellable dialog with a transparent window background. It is shown while the
        // home request is in flight, and both callbacks dismiss it.
        pd = new Dialog(this, R.style.CustomDialog);
        pd.setContentView(R.layout.progress_dialog);
        pd.setCancelable(false);
        pd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView tv_loadingmsg = pd.findViewById(R.id.id_tv_loadingmsg);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Aller_Rg.ttf");
        tv_loadingmsg.setTypeface(tf);
        tv_loadingmsg.setText("Loading ...");
        cd = new ConnectionDetector(this);
        alertDialogManager = new AlertDialogManager();
        setOnClickLisners();
        // Without a connection no request is sent and the list stays empty; the alert is the only
        // feedback.
        if (cd.isConnectingToInternet()) {
            // All three lists are emptied here, because the response handler itself clears only
            // the category list.
            mainCategoriesList.clear();
            subCategoriesList.clear();
            CategoriesList.clear();
            getmainCategoriesRecords();
        } else {
            alertDialogManager.showAlertDialog(CategioresActivity.this, "No Connection", "Please check your internet connection.", true);
        }
        // The badge is set from the local MyCart table whether or not the network request was
        // made.
        int totcount = dbSelect.getTotlaInsertedRow("MyCart");
        setItemCountToCarts(totcount);
    }

    /**
     * A count of 0 hides the badge; any other value, for example 4, shows "4" in the bold asset
     * font.
     */
    private void setItemCountToCarts(int totcount) {
        if (totcount == 0) {
            txCart.setVisibility(View.GONE);
        } else {
            txCart.setVisibility(View.VISIBLE);
            txCart.setText(String.valueOf(totcount));
            Typeface tfc = Typeface.createFromAsset(getAssets(), "fonts/Aller_Bd.ttf");
            txCart.setTypeface(tfc);
            Log.d("error", "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the count on every resume, so changes made on another screen such as the cart
        // show when the user returns.
        int totcount = dbSelect.getTotlaInsertedRow("MyCart");
        setItemCountToCarts(totcount);
    }

    /**
     * Reads the installed app's versionName. If the package lookup fails, a toast is shown and the
     * empty string is returned, and that value is sent as AndroidVersion.
     */
    public String getVersionName() {
        String versionName = "";
        try {
            versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(getApplicationContext(), "Not Able To Get Version Name", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Posts the Home call and, on success, fills the three lists and attaches the main-category
     * adapter. The lists are only ready after onStringResponse runs.
     */
    private void getmainCategoriesRecords() {
        // User, device and location fields are sent empty; only CallType, AndroidVersion and
        // AccessKey carry values.
        HashMap<String, String> param = new HashMap<>();
        param.put("UserID", "");
        param.put("Password", "");
        param.put("IMEINO", "");
        param.put("CallType", "Home");
        param.put("Latitude", "");
        param.put("Longitude", "");
        param.put("IPAddress", "");
        param.put("AndroidVersion", getVersionName());
        param.put("AccessKey", ApplicationConfigure.Token);
        if (this.pd != null) {
            this.pd.show();
        }
        CustomVolley.getInstance().postVolley(CategioresActivity.this, ApplicationConfigure.Home, param, TAG, new CustomVolley.IRequestCallbacks() {
            @Override
            public void onStringResponse(String response) {
                // The dialog is closed before parsing, so it does not stay up whatever the
                // outcome.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                if (response != null && !response.isEmpty()) {
                    try {
                        CategoriesList.clear();
                        // The local CategoryDetail table is cleared before the JSON is parsed, so
                        // it is empty even if parsing later fails.
                        dbDelected.deleteFullTable("CategoryDetail");
                        JSONObject jsonObject = new JSONObject(response);
                        // getJSONArray, getString and getDouble throw JSONException when a key is
                        // missing or of the wrong type, which sends control to the catch block.
                        // Rows parsed before that point stay in the lists.
                        JSONArray jsonArray = jsonObject.getJSONArray("Table");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject mainCategoriesItem = jsonArray.getJSONObject(i);
                            mainCategories = new MainCategories();
                            mainCategories.MainCategoryName = mainCategoriesItem.getString("MainCategoryName");
                            // IDs are stored as doubles and later matched by exact equality of
                            // these values.
                            mainCategories.MainCategoryID = mainCategoriesItem.getDouble("MainCategoryID");
                            mainCategories.ItemImage = mainCategoriesItem.getString("ItemImage");
                            mainCategoriesList.add(mainCategories);

                        }
                        JSONArray categoriesArray = jsonObject.getJSONArray("Table1");
                        for (int j = 0; j < categoriesArray.length(); j++) {
                            JSONObject CategoriesApiItem = categoriesArray.getJSONObject(j);
                            Categories = new Categories();
                            Categories.CategoryName = CategoriesApiItem.getString("CategoryName");
                            Categories.CategoryID = CategoriesApiItem.getDouble("CategoryID");
                            // Table1's MainCategoryID is stored as SubMainCategoryID, the key that
                            // links a category to its main-category row.
                            Categories.SubMainCategoryID = CategoriesApiItem.getDouble("MainCategoryID");
                            Categories.SortNo = CategoriesApiItem.getString("SortNo");
                            Categories.ItemImage = CategoriesApiItem.getString("ItemImage");
                            CategoriesList.add(Categories);

                        }
                        JSONArray subCatArray = jsonObject.getJSONArray("Table2");
                        for (int k = 0; k < subCatArray.length(); k++) {
                            JSONObject subCatArrayItem = subCatArray.getJSONObject(k);
                            SubCategories subCategories = new SubCategories();
                            subCategories.SubCategoryName = subCatArrayItem.getString("SubCategoryName");
                            subCategories.SubCategoryID = subCatArrayItem.getDouble("SubCategoryID");
                            // Table2's CategoryID is the key that links a sub-category to the
                            // category cell that opens it.
                            subCategories.CategoryID = subCatArrayItem.getDouble("CategoryID");
                            subCategories.SortNo = subCatArrayItem.getDouble("SortNo");
                            subCategoriesList.add(subCategories);
                        }
                        // The adapter and vertical layout manager are attached only after all
                        // three tables are parsed, so a row can't be expanded before its
                        // categories exist.
                        MainCategoriesAdapter rcmainAdapter = new MainCategoriesAdapter(CategioresActivity.this, mainCategoriesList);
                        mainCategioresRc.setLayoutManager(new LinearLayoutManager(CategioresActivity.this, RecyclerView.VERTICAL, false));
                        mainCategioresRc.setAdapter(rcmainAdapter);
                        rcmainAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        // The exception text is shown to the user as the alert message.
                        alertDialogManager.showAlertDialog(CategioresActivity.this, "Error", e.toString(), true);
                        e.printStackTrace();
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                } else {
                    // A null or empty body shows an alert and leaves the screen without an
                    // adapter.
                    alertDialogManager.showAlertDialog(CategioresActivity.this, "Error", "Response is Empty.", true);
                }
            }

            @Override
            public void onErrorResponse(VolleyError result) {
                // Network or server errors show the VolleyError text, and the lists are left as
                // they were.
                alertDialogManager.showAlertDialog(CategioresActivity.this, "Error", result.toString(), true);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }

    /**
     * Back goes through the normal back handling. The cart icon opens CartActivity, and onResume
     * refreshes the badge on return.
     */
    private void setOnClickLisners() {
        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CategioresActivity.this, CartActivity.class);
                startActivity(intent);
            }
        });
    }

    private void getControls() {
        mainCategioresRc = findViewById(R.id.mainCategioresRc);
        txCart = findViewById(R.id.txCart);
        btnCart = findViewById(R.id.btnCart);
        imBack = findViewById(R.id.imBack);
    }

    /**
     * Binds one row per main category. Each row holds its own nested RecyclerView for that main
     * category's categories.
     */
    public class MainCategoriesAdapter extends RecyclerView.Adapter<MainCategoriesAdapter.MyView> {
        Context context;
        List<Categories> subList;
        List<MainCategories> mainCategoriesList;
        int mSelected = -1;
        List<Categories> categoriesList = new ArrayList<>();

        public MainCategoriesAdapter(Context context, List<MainCategories> mainCategoriesList) {
            this.context = context;
            this.mainCategoriesList = mainCategoriesList;

        }

        public class MyView extends RecyclerView.ViewHolder {
            TextView txmainCategiores;
            ImageView img;
            RecyclerView recycler;
            int position;
            /**
             * The main category currently bound to this holder. The click handler reads it through
             * the view tag rather than through the bind-time position.
             */
            MainCategories rlmainCategory;
            RelativeLayout mainCategioresSub;
            ImageView image;
            LinearLayout mainLinner;

            public MyView(@NonNull View itemView) {
                super(itemView);
                img = itemView.findViewById(R.id.img);
                image = itemView.findViewById(R.id.image);
                txmainCategiores = itemView.findViewById(R.id.txmainCategiores);
                recycler = itemView.findViewById(R.id.recyclerViewSubCategories);
                mainCategioresSub = itemView.findViewById(R.id.mainCategioresSub);
                mainLinner = itemView.findViewById(R.id.mainLinner);
                // Placeholder only; onBindViewHolder replaces it with the row's real record.
                rlmainCategory = new MainCategories();
            }

        }


        @NonNull
        @Override
        public MyView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.maincategoires, parent, false);
            return new MyView(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyView holder, @SuppressLint("RecyclerView") int position) {
            MainCategories rlmainCategorys = mainCategoriesList.get(position);
            holder.rlmainCategory = rlmainCategorys;
            holder.position = position;
            holder.txmainCategiores.setText(rlmainCategorys.MainCategoryName);
            // An empty image URL shows the bundled default drawable; otherwise Picasso loads the
            // URL and shows a placeholder until it arrives.
            if (rlmainCategorys.ItemImage.isEmpty()) {
                holder.image.setImageResource(R.drawable.bharatd);
            } else {
                Picasso.get()
                        .load(rlmainCategorys.ItemImage)
                        .placeholder(R.drawable.abc)
                        .into(holder.image);
            }
            // The holder is stored as the tag so the click handler can recover the row's current
            // main category from the clicked view.
            holder.mainCategioresSub.setTag(holder);
            // Toggles the sub-category grid of this main category
            holder.mainCategioresSub.setOnClickListener(clickedView -> {
                MyView vholder = (MyView) clickedView.getTag();
                MainCategories recordOfThisRowIndex = vholder.rlmainCategory;
                // The grid's visibility is the only open/closed state. Collapsing hides it, turns
                // the arrow to 180 degrees and paints both backgrounds white. Expanding turns the
                // arrow back to 0 and leaves the backgrounds as they are.
                if (holder.recycler.getVisibility() == View.VISIBLE) {
                    holder.recycler.setVisibility(View.GONE);
                    holder.img.animate().rotation(180).start();
                    holder.mainCategioresSub.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    holder.mainLinner.setBackgroundColor(Color.parseColor("#FFFFFF"));
                } else {
                    subList = new ArrayList<>();
                    holder.recycler.setVisibility(View.VISIBLE);
                    holder.img.animate().rotation(0).start();
                    // A new list on each expand, so a grid that stays open keeps its own
                    // categories.
                    categoriesList = new ArrayList<>();
                    // Keeps each category whose SubMainCategoryID equals this row's
                    // MainCategoryID. For example, a row with MainCategoryID 3.0 gathers every
                    // Table1 entry whose MainCategoryID was 3.
                    for (Categories mainItem : CategoriesList) {
                        if (recordOfThisRowIndex.MainCategoryID == mainItem.SubMainCategoryID) {
                            // The set holds a single item, so the inner loop runs once per match.
                            // It appends the category, then attaches a new adapter and
                            // three-column grid layout over the growing list, so after the scan
                            // the grid shows all matches. If nothing matches, the grid becomes
                            // visible with whatever adapter it already had.
                            Set<Categories> list = new HashSet<>();
                            list.add(mainItem);
                            for (Categories category : list) {
                                categoriesList.add(category);
                                CategoriesAdapter categoriesAdapter = new CategoriesAdapter(context, categoriesList);
                                holder.recycler.setLayoutManager(new GridLayoutManager(CategioresActivity.this, 3));
                                holder.recycler.setAdapter(categoriesAdapter);

                            }
                        }

                    }
                }

            });
        }

        /**
         * Returning the position gives each row its own view type. RecyclerView pools holders by
         * type, so a holder, with its expanded grid, is only rebound to the row at the same
         * position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;

        }

        @Override
        public int getItemCount() {
            return mainCategoriesList.size();
        }
    }

    /**
     * Binds the grid cells inside an expanded main-category row. The list it receives is the
     * per-expand list that MainCategoriesAdapter builds.
     */
    public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.MyView> {
        Context context;
        /**
         * Shadows the activity's full category list; here it holds only the categories of one main
         * category.
         */
        List<Categories> CategoriesList;


        public class MyView extends RecyclerView.ViewHolder {
            TextView txSubCatItemName;
            LinearLayout subGroceryMinimuz;
            int position;
            GifImageView cateImage;

            public MyView(@NonNull View itemView) {
                super(itemView);
                txSubCatItemName = itemView.findViewById(R.id.txSubCatItemName);
                subGroceryMinimuz = itemView.findViewById(R.id.subGroceryMinimuz);
                cateImage = itemView.findViewById(R.id.cateImage);

            }

        }

        public CategoriesAdapter(Context context, List<Categories> CategoriesList) {
            this.context = context;
            this.CategoriesList = CategoriesList;
        }

        @NonNull
        @Override
        public MyView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.categoires, parent, false);
            return new MyView(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyView holder, @SuppressLint("RecyclerView") int position) {
            Categories categories = CategoriesList.get(position);
            holder.position = position;
            holder.txSubCatItemName.setText(categories.CategoryName);
            // Name and ID are captured per bind for use in the click handler below.
            String AppBarname = categories.CategoryName;
            double CayeforyiD = categories.CategoryID;
            if (categories.ItemImage.isEmpty()) {
                holder.cateImage.setImageResource(R.drawable.defultimage);
            } else {
                Picasso.get()
                        .load(categories.ItemImage)
                        .placeholder(R.drawable.abc)
                        .into(holder.cateImage);
            }
            holder.subGroceryMinimuz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<SubCategories> subCategoriesArrayList = new ArrayList<>();
                    // On tap, collects every sub-category whose CategoryID equals this cell's
                    // CategoryID. For example, category 7.0 picks up each Table2 row with
                    // CategoryID 7. The result may be empty.
                    for (SubCategories subcategory : subCategoriesList) {
                        if (subcategory.CategoryID == CayeforyiD) {
                            subCategoriesArrayList.add(subcategory);
                        }
                    }
                    Intent intent = new Intent(context, CategoriesProdectDetails.class);
                    // The matches go as a parcelable list under "UniqueKey" and the category name
                    // under "appbar"; no Pincode extra is put here.
                    intent.putParcelableArrayListExtra("UniqueKey", subCategoriesArrayList);
                    intent.putExtra("appbar", AppBarname);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return CategoriesList.size();
        }

    }
}
