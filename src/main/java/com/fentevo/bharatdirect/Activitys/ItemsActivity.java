/*
 * Shows a two-column grid of product records passed in through the launching intent and lets the
 * user add, raise, lower or remove each one in a cart table kept in a local database, while a
 * badge in the app bar shows the cart count. onCreate reads the list and title, sets the badge
 * from the MyCart table, and installs the adapter. Each row's buttons read the stored quantity,
 * change it by one and hand it to addToCart. addToCart updates the in-memory record, inserts,
 * updates or deletes the cart row, then recounts, refreshes the badge and rebinds the whole grid.
 */
package com.fentevo.bharatdirect.Activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentevo.bharatdirect.ModelClasses.SubHeadingRecords;
import com.fentevo.bharatdirect.R;
import com.fentevo.bharatdirect.databaseOperation.DataBaseHandlerDelete;
import com.fentevo.bharatdirect.databaseOperation.DataBaseHandlerInsert;
import com.fentevo.bharatdirect.databaseOperation.DataBaseHandlerSelect;
import com.fentevo.bharatdirect.databaseOperation.DataBaseHandlerUpdate;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class ItemsActivity extends AppCompatActivity {

    private RecyclerView rc;
    private ArrayList<SubHeadingRecords> itemsList = new ArrayList<>();
    TextView txtCart;
    ImageView imgBack, imgCart;
    private String barNAme = "";
    /**
     * The field is built with the activity as context before onCreate runs. The adapter declares
     * its own dbSelect, so inside the adapter that name means the adapter's instance, not this
     * one.
     */
    private DataBaseHandlerSelect dbSelect = new DataBaseHandlerSelect(this);
    TextView txAppbarName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_items);
        getControls();

        Intent intent = getIntent();
        if (intent != null) {
            // This replaces the empty list with the extra. If the extra is absent the list becomes
            // null, and the adapter's getItemCount then reports zero rows.
            itemsList = intent.getParcelableArrayListExtra("UniqueKey");
            barNAme = intent.getStringExtra("appbar");
            // This needs getControls to have run first, otherwise txAppbarName is still null.
            txAppbarName.setText(barNAme);
        }

        // The badge is set once here from the database. Later changes reach it through the
        // adapter's countTotalItemInCarts.
        int totalItemInCart = dbSelect.getTotlaInsertedRow("MyCart");
        setItemCountToCart(totalItemInCart);

        SubHeadingAdapter adapter = new SubHeadingAdapter(this, itemsList);
        rc.setLayoutManager(new GridLayoutManager(this, 2));
        rc.setAdapter(adapter);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        imgCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cartIntent = new Intent(ItemsActivity.this, CartActivity.class);
                startActivity(cartIntent);

            }
        });
    }

    /**
     * A zero total hides the badge. Any other value is shown as text, for example 3 shows "3",
     * with a bold font loaded from the app's assets on every call.
     */
    public void setItemCountToCart(int totalItemInCart) {

        if (totalItemInCart == 0) {
            txtCart.setVisibility(View.GONE);
        } else {
            txtCart.setVisibility(View.VISIBLE);
            txtCart.setText(String.valueOf(totalItemInCart));
            final Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/Aller_Bd.ttf");
            txtCart.setTypeface(typeFace);
            Log.d("error", "");
        }

    }

    private void getControls() {

        rc = findViewById(R.id.recycler);
        txtCart = findViewById(R.id.txCart);
        imgBack = findViewById(R.id.imgBack);
        txAppbarName = findViewById(R.id.txAppbarName);
        imgCart = findViewById(R.id.imgCart);
    }

    /**
     * Inner, non-static class, so it can call the activity's getAssets and startActivity and can
     * write to its txtCart badge.
     */
    public class SubHeadingAdapter extends RecyclerView.Adapter<SubHeadingAdapter.MyView> {

        Context context;
        List<SubHeadingRecords> subHeadingRecords;
        DataBaseHandlerSelect dbSelect;
        DataBaseHandlerInsert dbInsert;
        DataBaseHandlerUpdate dbUpdate;
        DataBaseHandlerDelete dbDelete;

        public SubHeadingAdapter(Context context, List<SubHeadingRecords> subHeadingRecords) {
            this.context = context;
            this.subHeadingRecords = subHeadingRecords;

        }

        @Override
        public MyView onCreateViewHolder(ViewGroup viewGroup, int i) {

            // The database handlers are only assigned here. addToCart depends on them, which works
            // because clicks can only come from holders this method has created.
            dbSelect = DataBaseHandlerSelect.getInstance(context);
            dbInsert = DataBaseHandlerInsert.getInstance(context);
            dbUpdate = DataBaseHandlerUpdate.getInstance(context);
            dbDelete = DataBaseHandlerDelete.getInstance(context);

            View myview = LayoutInflater.from(context).inflate(R.layout.productheading, viewGroup, false);
            return new MyView(myview);
        }

        @Override
        public void onBindViewHolder(final MyView holder, int i) {

            SubHeadingRecords heading = subHeadingRecords.get(i);
            holder.position = i;
            // The font is loaded from assets again for every bound row.
            final Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/Aller_Bd.ttf");
            holder.txProductname.setText(heading.ItemName);
            holder.txProductname.setTypeface(typeFace);
            holder.txBvPoint.setText("BV  :" + (String.valueOf(heading.BharatValue)));
            holder.txBMiles.setText("BM  :" + heading.BharatMiles);
            holder.txDiscont.setText(String.valueOf(heading.Price));
            holder.txPrice.setText(String.valueOf(heading.OfferPrice));
            // A zero discount hides the discount button. For example, a Discount of 15 shows "15%
            // OFF".
            if (heading.Discount == 0) {
                holder.btnDiscount.setVisibility(View.GONE);
            } else {
                holder.btnDiscount.setVisibility(View.VISIBLE);
                holder.btnDiscount.setText(String.valueOf(heading.Discount) + "% OFF");
            }

            holder.info = heading;
            // A positive ItemCount is shown as the quantity, and zero shows a blank field.
            holder.txtboths.setText((((holder.info.ItemCount > 0) ? ("" + holder.info.ItemCount) : "")));
            // The holder is stored as the tag of each clickable view. Shared listeners read it
            // back at click time, so they act on whichever record the recycled holder currently
            // shows.
            holder.btnAdd.setTag(holder);
            holder.btnPlus.setTag(holder);
            holder.btnMinus.setTag(holder);
            holder.productdetails.setTag(holder);

            // Rows with no quantity show only the Add button. Rows with a quantity show the plus
            // and minus controls instead.
            if (holder.info.ItemCount == 0) {
                holder.llnproductIncreaseDecrease.setVisibility(View.GONE);
                holder.btnAdd.setVisibility(View.VISIBLE);
            } else {
                holder.llnproductIncreaseDecrease.setVisibility(View.VISIBLE);
                holder.btnAdd.setVisibility(View.GONE);
            }

            Picasso.get().load(heading.ItemImage).placeholder(R.drawable.pleasewait).into(holder.image);

            holder.btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View buttonView) {
                    MyView holder = (MyView) ((Button) buttonView).getTag();
                    SubHeadingRecords heading = holder.info;
                    // The quantity is read from the database rather than from heading.ItemCount,
                    // so the stored cart row is what gets incremented. For example, a stored 0
                    // becomes 1 and a stored 2 becomes 3.
                    int count = dbSelect.getItemCount(heading.ItemID);
                    count++;
                    addToCart(count, heading, holder);

                    // Switches to the plus and minus controls at once. The rebind inside addToCart
                    // sets the same state again from ItemCount.
                    holder.llnproductIncreaseDecrease.setVisibility(View.VISIBLE);
                    holder.btnAdd.setVisibility(View.GONE);

                }
            });

            holder.btnPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View buttonView) {
                    MyView holders = (MyView) ((Button) buttonView).getTag();
                    SubHeadingRecords headings = holders.info;
                    int count = dbSelect.getItemCount(headings.ItemID);
                    count++;
                    addToCart(count, headings, holders);
                }
            });

            holder.btnMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyView holders = (MyView) ((Button) view).getTag();
                    SubHeadingRecords headings = holders.info;
                    int count = dbSelect.getItemCount(headings.ItemID);
                    // A stored 1 becomes 0, which makes addToCart delete the cart row. A stored 0
                    // becomes -1, which addToCart ignores.
                    count--;

                    addToCart(count, headings, holders);
                }
            });


            holder.productdetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast matches productdetails, the only view given this listener. The
                    // item's ID is passed to the details screen under the "details" key.
                    MyView holders = (MyView) ((CardView) view).getTag();
                    SubHeadingRecords heading = holders.info;
                    Intent intent = new Intent(context, ProductDetailsActivity.class);
                    intent.putExtra("details", heading.ItemID);
                    startActivity(intent);
                }
            });


        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return (subHeadingRecords == null) ? 0 : subHeadingRecords.size();
        }

        /**
         * Negative counts are dropped before anything changes. Otherwise the count is shown,
         * copied into the first list record with the same ItemID, and then either deletes the cart
         * row when it is zero or updates or inserts it. Every path that changes the cart ends in
         * countTotalItemInCarts.
         */
        public void addToCart(int count, SubHeadingRecords item, MyView holder) {

            if (count < 0) {
                return;
            }

            holder.txtboths.setText((count > 0) ? ("" + count) : "");

            // Writing the count into the list is what notifyDataSetChanged later reads when it
            // rebinds the rows. Without it, rebinding would restore the old quantity and button
            // state.
            for (SubHeadingRecords s : subHeadingRecords) {
                if (s.ItemID == item.ItemID) {
                    s.ItemCount = count;
                    break;
                }
            }
            if (count == 0) {
                holder.btnAdd.setVisibility(View.VISIBLE);
                // The cart row is removed by the item's ID in string form.
                dbDelete.deleteItemFromCart(String.valueOf(item.ItemID));
                countTotalItemInCarts();
            } else {
                // The new quantity is set on the record before it is handed to update or insert,
                // so that the stored row receives it.
                item.ItemCount = count;
                // An existing row is updated and a missing one is inserted, so each item has at
                // most one row in this flow.
                if (dbSelect.checkItemForExistence(item.ItemID)) {
                    dbUpdate.updateRecordInMyCartTable(item);
                    countTotalItemInCarts();
                } else {
                    dbInsert.addRecordinMyCartTable(item);
                    countTotalItemInCarts();
                }
            }


        }

        /**
         * Recounts the MyCart table, refreshes the badge, then rebinds every row so the Add button
         * and the plus and minus controls follow each record's ItemCount.
         */
        public void countTotalItemInCarts() {
            int totalItemInCart = dbSelect.getTotlaInsertedRow("MyCart");
            setItemCountToCarts(totalItemInCart);
            notifyDataSetChanged();

        }

        /**
         * Mirrors the activity's setItemCountToCart but leaves the badge typeface unchanged.
         */
        private void setItemCountToCarts(int totalItemInCart) {
            if (totalItemInCart == 0) {
                txtCart.setVisibility(View.GONE);
            } else {
                txtCart.setVisibility(View.VISIBLE);
                txtCart.setText(String.valueOf(totalItemInCart));
                Log.d("error", "");
            }

        }


        /**
         * Holds one grid cell's views and the record currently bound to it. The listeners reach
         * this record through the view tags.
         */
        public class MyView extends RecyclerView.ViewHolder {

            TextView txPrice, txDiscont, txProductname, txBvPoint, txtboths, txBMiles;
            ProgressBar pds;
            LinearLayout llnproductIncreaseDecrease;
            Button btnMinus, btnDiscount;
            Button btnPlus;
            Button btnAdd;
            GifImageView image;
            SubHeadingRecords info;
            int position;
            CardView productdetails;

            public MyView(View view) {
                super(view);


                txPrice = view.findViewById(R.id.txPrice);
                txDiscont = view.findViewById(R.id.txDiscont);
                txProductname = view.findViewById(R.id.txProductname);
                txBvPoint = view.findViewById(R.id.txBvPoint);
                image = view.findViewById(R.id.image);
                llnproductIncreaseDecrease = view.findViewById(R.id.llnproductIncreaseDecrease);
                btnAdd = view.findViewById(R.id.btnAdd);
                txBMiles = view.findViewById(R.id.txBMiles);
                btnMinus = view.findViewById(R.id.btnMinus);
                btnDiscount = view.findViewById(R.id.btnDiscount);
                btnPlus = view.findViewById(R.id.btnPlus);
                txtboths = view.findViewById(R.id.txtboths);

                // Starts with an empty record until onBindViewHolder assigns the real one.
                info = new SubHeadingRecords();
                productdetails = view.findViewById(R.id.productdetails);
            }
        }
    }
}
