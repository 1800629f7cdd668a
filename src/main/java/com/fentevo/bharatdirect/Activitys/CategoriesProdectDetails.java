/*
 * Shows the products of one category as swipeable tabs, one per sub-category received in the
 * launching intent under "UniqueKey", with the "appbar" name as title. Tabs are added first, then
 * a FragmentStatePagerAdapter sized by the tab count creates a DynamicFragmentProductDetails for
 * each page. Each page gets the sub-category ID, its name and the pincode currently typed in the
 * search field. The check button stores that pincode in shared preferences and attaches a fresh
 * adapter, so pages are rebuilt with the new value. A static reference to the resumed screen is
 * exposed through getInstance, and the cart badge is refreshed on create and on resume.
 */
package com.fentevo.bharatdirect.Activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fentevo.bharatdirect.Fragment.DynamicFragmentProductDetails;
import com.fentevo.bharatdirect.ModelClasses.SubCategories;
import com.fentevo.bharatdirect.R;
import com.fentevo.bharatdirect.databaseOperation.DataBaseHandlerSelect;

import java.util.ArrayList;

public class CategoriesProdectDetails extends FragmentActivity {
    public static CategoriesProdectDetails intanse;
    ViewPager viewPager;
    String appbarnm;
    TextView appbarnms, txCart;
    ImageView imBack, btnCart;
    TabLayout tablayout;
    EditText editSearch;
    DataBaseHandlerSelect dbSelect;
    private  Button btnSearch;
    /**
     * Bound to R.id.editsearch; this is the field the check button and each page read. editSearch
     * above is bound to a different view.
     */
    EditText editsearch;
    ArrayList<SubCategories> tabTileList;
    private String pincode;
    SubCategories subCategory;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories_prodect_details);
        // Views are bound before the intent is read, because the title view is set from it.
        getControls();
        Intent intent = getIntent();
        if (intent != null) {
            tabTileList = intent.getParcelableArrayListExtra("UniqueKey");
            appbarnm = intent.getStringExtra("appbar");
            pincode = intent.getStringExtra("Pincode");
            appbarnms.setText(appbarnm);
        }
        dbSelect = new DataBaseHandlerSelect(this);
        // initViews needs tabTileList from the intent, so it runs after the extras are read.
        initViews();
        int totCount = dbSelect.getTotlaInsertedRow("MyCart");
        setItemCountToCart(totCount);
        setOnClickListner();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static reference is set on each resume. getInstance returns the most recently
        // resumed screen, or null before the first resume and after that screen is destroyed.
        intanse=this;
        int totCount = dbSelect.getTotlaInsertedRow("MyCart");
        setItemCountToCart(totCount);
        DynamicFragmentAdapter adapter = new DynamicFragmentAdapter(getSupportFragmentManager(), tablayout.getTabCount());
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A destroyed screen is not kept reachable through the static reference.
        if (intanse == this) {
            intanse = null;
        }
    }
    public static CategoriesProdectDetails getInstance() {
        return intanse;
    }
    /**
     * Hides the badge at zero; otherwise shows the count, for example 2, in the bold asset font.
     * It is public, so code holding the instance from getInstance can refresh it.
     */
    public void setItemCountToCart(int totCount) {
        if (totCount == 0) {
            txCart.setVisibility(View.GONE);
        } else {
            txCart.setVisibility(View.VISIBLE);
            txCart.setText(String.valueOf(totCount));
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Aller_Bd.ttf");
            txCart.setTypeface(tf);
            Log.d("error", "");
        }
    }

    private void setOnClickListner() {
        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CategoriesProdectDetails.this, CartActivity.class);
                startActivity(intent);
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field only shows a toast; nothing is saved and the pages keep their
                // previous pincode.
                if (editsearch.getText().toString().isEmpty()) {
                    Toast.makeText(CategoriesProdectDetails.this, "Please Enter Delivery Pincode .", Toast.LENGTH_SHORT).show();
                }
                else{
                    SharedPreferences.Editor editor = getSharedPreferences("SavePincode", MODE_PRIVATE).edit();
                    editor.putString("Pincode", editsearch.getText().toString());
                    // commit writes the preference synchronously, before the pages are rebuilt.
                    editor.commit();
                // A new adapter makes the pager drop its pages and create fresh fragments whose
                // arguments carry the pincode just entered. The pager then returns to the first
                // tab.
                DynamicFragmentAdapter adapter = new DynamicFragmentAdapter(getSupportFragmentManager(), tablayout.getTabCount());
                viewPager.setAdapter(adapter);
                viewPager.setCurrentItem(0);
                }
            }
        });
    }

    private void initViews() {
        // The two listeners keep the pager and the tabs in step in both directions: swiping
        // selects the tab, and selecting a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tablayout));
        tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        setDynamicFragmentToTabLayout();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void setDynamicFragmentToTabLayout() {
        // Tabs must be added before the adapter is created, because its page count is the tab
        // count at that moment, which equals the size of tabTileList.
        for (int i = 0; i < tabTileList.size(); i++) {
            subCategory = tabTileList.get(i);
            tablayout.addTab(tablayout.newTab().setText(subCategory.SubCategoryName));
        }
        DynamicFragmentAdapter adapter = new DynamicFragmentAdapter(getSupportFragmentManager(), tablayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    private void getControls() {
        viewPager = findViewById(R.id.viewPager);
        tablayout = findViewById(R.id.tablayout);
        appbarnms = findViewById(R.id.appBarNmae);
        imBack = findViewById(R.id.imback);
        editSearch = findViewById(R.id.editSearch);
        txCart = findViewById(R.id.txCart);
        btnCart = findViewById(R.id.btnCart);
        btnSearch = findViewById(R.id.btnCheck);
        editsearch = findViewById(R.id.editsearch);
    }

    public class DynamicFragmentAdapter extends FragmentStatePagerAdapter {
        private int mNumOfTabs;

        DynamicFragmentAdapter(FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
        }

        /**
         * The pager calls this when it needs a page. The position indexes tabTileList, so the tab
         * at index 2 shows the sub-category at index 2.
         */
        @Override
        public Fragment getItem(int position) {
            subCategory = tabTileList.get(position);
            Bundle bundle = new Bundle();
            // The "position" argument holds the sub-category ID truncated to int, not the tab
            // index; for example, 15.0 becomes 15.
            bundle.putInt("position", (int)subCategory.SubCategoryID);
            bundle.putString("items", subCategory.SubCategoryName);
            // The pincode is read from the field when the page is created, not from shared
            // preferences.
            bundle.putString("Pincode", editsearch.getText().toString());
            Fragment fragment = DynamicFragmentProductDetails.newInstance();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }

    }
}
