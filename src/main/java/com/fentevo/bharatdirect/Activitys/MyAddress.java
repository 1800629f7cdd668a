/*
 * Shows the signed-in member's saved addresses and lets them add, edit or delete one. getAddress
 * posts CallType 1 to ApplicationConfigure.Order, rebuilds chooseAddressList from the response's
 * "Table" array, and either shows that list through the inner ChooseAddressAdapter or shows the
 * add-address card and llnAddress when it is empty. Edit and add both open NewAddressActivity, and
 * onResume reloads the list on return. Delete posts CallType 4 and removes the row only after the
 * server answers "DEL" and the user taps OK. The activity and adapter share one list object and
 * one loading dialog, pd.
 */
package com.fentevo.bharatdirect.Activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.fentevo.bharatdirect.ApplicationConfigure.ApplicationConfigure;
import com.fentevo.bharatdirect.ModelClasses.ChooseAddress;
import com.fentevo.bharatdirect.R;
import com.fentevo.bharatdirect.SharedPreferenceManager.SharePref;
import com.fentevo.bharatdirect.Support.AlertDialogManager;
import com.fentevo.bharatdirect.Support.CustomVolley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyAddress extends AppCompatActivity {
    ChooseAddressAdapter chooseAdapter;
    RecyclerView recyclerAddress;
    CardView crdnewAddress;
    /**
     * Passed as the request tag to CustomVolley for both the load and the delete call.
     */
    private static String TAG = ChooseAddressActiivty.class.getSimpleName();
    /**
     * Non-cancelable loading dialog built in onCreate, shown before each request and dismissed in
     * each response path.
     */
    private Dialog pd;
    private AlertDialogManager alertDialogManager;
    /**
     * Same list object the adapter holds, so clearing, refilling or removing here changes what the
     * adapter shows and counts.
     */
    private List<ChooseAddress> chooseAddressList = new ArrayList<>();
    ImageView imgBack;
    LinearLayout llnDeliveryAddress;

    /**
     * Shown together with crdnewAddress only when there are no addresses; hidden otherwise.
     */
    private LinearLayout llnAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.outofstock);

        // controls must run before setOnClickLisner, because the listeners are attached to views
        // that controls looks up; reversed, crdnewAddress and imgBack would still be null.
        controls();
        setOnClickLisner();

        alertDialogManager = new AlertDialogManager();

        // Built before the first getAddress call, which only shows the dialog when pd is non-null.
        pd = new Dialog(this, R.style.CustomDialog);
        pd.setContentView(R.layout.progress_dialog);
        // Not cancelable, so the back key cannot close the spinner while a request is running.
        pd.setCancelable(false);
        // Transparent window background so only the progress_dialog layout is visible, not a
        // dialog frame.
        pd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView tv_loadingmesg = pd.findViewById(R.id.id_tv_loadingmsg);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Aller_Rg.ttf");
        tv_loadingmesg.setTypeface(tf);
        tv_loadingmesg.setText("Loading ...");



        getAddress();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen comes back to the foreground, so an address added or edited
        // in NewAddressActivity appears on return.
        getAddress();
    }

    /**
     * Sends the member's mobile number and MemberID from SharePref with CallType "1"; the order
     * and item fields it does not need are sent as "0" or empty strings.
     */
    private void getAddress() {

        HashMap<String, String> params = new HashMap<>();
        params.put("CallType", "1");
        params.put("MobileNo", SharePref.getMobileNo(MyAddress.this));
        params.put("Password", "");
        params.put("MemberID", SharePref.getMemberID(MyAddress.this));
        params.put("Color", "");
        params.put("OrderID", "0");
        params.put("ItemID", "0");
        params.put("ItemIDList", "");
        params.put("QuantityList", "");
        params.put("IPAddress", "");
        params.put("AccessKey", ApplicationConfigure.Token);


        if (pd != null){
            pd.show();

        }

        CustomVolley.getInstance().postVolley(MyAddress.this, ApplicationConfigure.Order, params, TAG, new CustomVolley.IRequestCallbacks() {
            @Override
            public void onStringResponse(String response) {

                // Dismissed before parsing, so the spinner closes whether parsing succeeds or
                // fails.
                if (pd != null && pd.isShowing()){
                    pd.dismiss();
                }

                if (response != null && !response.isEmpty()) {

                    try {

                        JSONObject json = new JSONObject(response);
                        // getJSONArray throws if "Table" is absent or not an array; the catch
                        // below then shows the exception text in an alert.
                        JSONArray array = json.getJSONArray("Table");
                        // Cleared before refilling, so repeated loads from onResume do not
                        // duplicate rows.
                        chooseAddressList.clear();
                        for (int i = 0; i < array.length(); i++) {


                            JSONObject jb = array.getJSONObject(i);
                            ChooseAddress chooseAddress = new ChooseAddress();
                            // Each getter throws when its key is missing, so one malformed row
                            // jumps to the catch and skips the visibility update below.
                            chooseAddress.Name = jb.getString("Name");
                            // AID is kept as a double; getAddressdelete later casts it to int, so
                            // 12.0 is sent as "12".
                            chooseAddress.AID = jb.getDouble("AID");
                            chooseAddress.Addrsss = jb.getString("Addrsss");
                            chooseAddress.Landmark = jb.getString("Landmark");
                            chooseAddress.Country = jb.getString("Country");
                            chooseAddress.State = jb.getString("State");
                            chooseAddress.City = jb.getString("City");
                            chooseAddress.ZipCode = jb.getString("ZipCode");
                            chooseAddress.Mobile = jb.getString("Mobile");
                            chooseAddress.IsDefault = jb.getBoolean("IsDefault");
                            chooseAddress.AddressType = jb.getString("AddressType");
                            chooseAddressList.add(chooseAddress);

                        }


                        // A non-empty list shows the RecyclerView and hides the add card and
                        // llnAddress. Each successful load builds a new adapter and layout
                        // manager.
                        if (chooseAddressList.size() > 0) {

                            recyclerAddress.setVisibility(View.VISIBLE);
                            crdnewAddress.setVisibility(View.GONE);
                            llnAddress.setVisibility(View.GONE);
                            chooseAdapter = new ChooseAddressAdapter(MyAddress.this, chooseAddressList);
                            recyclerAddress.setLayoutManager(new LinearLayoutManager(MyAddress.this, LinearLayoutManager.VERTICAL, false));
                            recyclerAddress.setAdapter(chooseAdapter);

                        } else {

                            // An empty "Table" array, e.g. {"Table":[]}, leaves the list empty and
                            // shows the add card and llnAddress instead.
                            recyclerAddress.setVisibility(View.GONE);
                            llnAddress.setVisibility(View.VISIBLE);
                            crdnewAddress.setVisibility(View.VISIBLE);
                        }


                    } catch (Exception e) {
                        alertDialogManager.showAlertDialog(MyAddress.this, "Error", e.toString(), true);
                        e.printStackTrace();
                        if (pd != null && pd.isShowing()){
                            pd.dismiss();
                        }
                    }

                } else {
                    alertDialogManager.showAlertDialog(MyAddress.this, "Error", "Response is Empty.", true);
                }
                // Runs after every string response, including empty or failed ones; the adapter is
                // still null until the first non-empty load has created it.
                if (chooseAdapter != null) {
                    chooseAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onErrorResponse(VolleyError err) {
                // Network or server failure: the error text is shown and the spinner closed, and
                // the list is left as it was.
                err.printStackTrace();
                alertDialogManager.showAlertDialog(MyAddress.this, "Error", err.toString(), true);
                if (pd != null && pd.isShowing()){
                    pd.dismiss();
                }

            }
        });


    }


    private void setOnClickLisner() {

        // Opens NewAddressActivity with no extras, unlike the edit button, which passes the
        // existing address fields.
        crdnewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyAddress.this, NewAddressActivity.class);
                startActivity(intent);
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header back image behaves like the system back button.
                onBackPressed();
            }
        });

    }

    private void controls() {
        crdnewAddress = findViewById(R.id.crdnewAddress);
        recyclerAddress = findViewById(R.id.recyclerAddress);
        llnAddress=findViewById(R.id.llnAddress);
        imgBack = findViewById(R.id.imgBack);
        llnDeliveryAddress = findViewById(R.id.llnDeliveryAddress);
    }

    /**
     * Binds each ChooseAddress to an inflated my_address row, with edit and delete icons per row.
     */
    public class ChooseAddressAdapter extends RecyclerView.Adapter<ChooseAddressAdapter.MyView> {
        Context context;
        List<ChooseAddress> chooseAddressList;

        public ChooseAddressAdapter(Context context, List<ChooseAddress> chooseAddressList) {
            this.context = context;
            this.chooseAddressList = chooseAddressList;
        }

        @Override
        public MyView onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.my_address, viewGroup, false);
            return new MyView(view);
        }

        @Override
        public void onBindViewHolder(MyView holder, int i) {
            ChooseAddress address = chooseAddressList.get(i);
            // The holder keeps the position and the bound address, so the click handlers can
            // recover the row's data from the clicked view.
            holder.i = i;
            holder.txAddressType.setText(address.AddressType);
            // The font is loaded from assets on every bind, not cached.
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Aller_Rg.ttf");
            holder.txAddressType.setTypeface(tf);
            holder.cAddress = address;
            holder.txname.setText(address.Name);
            // Street and landmark are joined with " , ", e.g. "12 Main Rd" and "Near Park" become
            // "12 Main Rd , Near Park".
            holder.txAddress.setText(address.Addrsss + " , " + address.Landmark);
            holder.txCity.setText(address.City);
            // Example: State "Kerala", City "Kochi", ZipCode "682001" displays as
            // "Kerala,Kochi,682001..".
            holder.txlastAdress.setText(address.State + "," + address.City + "," + address.ZipCode + "..");
            // The holder is stored as the icons' tag; the listeners read it back to reach whatever
            // address the recycled view currently shows.
            holder.im_edit.setTag(holder);
            holder.im_delete.setTag(holder);

            holder.im_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ImageView editIcon = (ImageView) v;
                    // This cast is valid only because onBindViewHolder stored the MyView itself as
                    // the tag.
                    MyView myholder = (MyView) editIcon.getTag();
                    ChooseAddress address = myholder.cAddress;

                    Intent intent = new Intent(context, NewAddressActivity.class);
                    intent.putExtra("Addresstype", address.AddressType);
                    intent.putExtra("AID", address.AID);
                    intent.putExtra("Name", address.Name);
                    intent.putExtra("Addrsss", address.Addrsss);
                    intent.putExtra("Landmark", address.Landmark);
                    intent.putExtra("Country", address.Country);
                    intent.putExtra("State", address.State);
                    intent.putExtra("ZipCode", address.ZipCode);
                    intent.putExtra("Mobile", address.Mobile);
                    intent.putExtra("City", address.City);
                    // The "Gender" extra carries the name text displayed in this row, the same
                    // value as address.Name.
                    intent.putExtra("Gender", holder.txname.getText().toString());
                    intent.putExtra("OnAddress","BackToMyAddress");
                    // No result is awaited; the list refreshes through onResume when this screen
                    // returns.
                    startActivity(intent);


                }
            });

            holder.im_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ImageView deleteIcon = (ImageView) v;
                    MyView myView = (MyView) deleteIcon.getTag();
                    ChooseAddress address = myView.cAddress;
                    // The address itself is passed, so the row removed on OK is this one even if
                    // the list has changed in between.
                    getAddressdelete(address.AID,address);


                }
            });



        }

        @Override
        public int getItemCount() {
            // Reads the shared list, so a clear in getAddress or a remove after deletion changes
            // the count before notifyDataSetChanged is called.
            return chooseAddressList.size();
        }


        /**
         * cAddress starts as an empty ChooseAddress and is replaced with the real row data on each
         * bind.
         */
        public class MyView extends RecyclerView.ViewHolder {
            TextView txAddressType;
            TextView txname;
            TextView txAddress;
            TextView txCity;
            TextView txlastAdress;
            ImageView im_edit,im_delete;
            int i;
            ChooseAddress cAddress;
            CardView cdAddress;

            public MyView(View itemView) {
                super(itemView);
                txAddressType = itemView.findViewById(R.id.txAddressType);
                txname = itemView.findViewById(R.id.txname);
                txAddress = itemView.findViewById(R.id.txAddress);
                txCity = itemView.findViewById(R.id.txCity);
                txlastAdress = itemView.findViewById(R.id.txlastAdress);
                im_edit = itemView.findViewById(R.id.im_edit);
                im_delete = itemView.findViewById(R.id.im_delete);
                cAddress = new ChooseAddress();
                cdAddress = itemView.findViewById(R.id.cardAddress);


            }
        }

        // Deletes the address on the server and, once confirmed, removes it from the list
        private void getAddressdelete(double addressId,ChooseAddress address) {
            // CallType "4" with the address ID; the other order fields are sent as "0".
            HashMap<String, String> params = new HashMap<>();
            params.put("CallType", "4");
            // The int cast drops any fraction, so an AID of 7.0 is sent as "7".
            params.put("AID", String.valueOf((int)addressId));
            params.put("AccessKey", ApplicationConfigure.Token);
            params.put("OrderID", "0");
            params.put("ItemID", "0");
            params.put("AddressTypeID", "0");


            // Uses the activity's pd, so this delete shares the same spinner as the list load.
            if (pd != null) {
                pd.show();
            }

            CustomVolley.getInstance().postVolley(context, ApplicationConfigure.Order, params, TAG, new CustomVolley.IRequestCallbacks() {
                @Override
                public void onStringResponse(String response) {

                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }

                    if (response != null && !response.isEmpty()) {

                        try {

                            JSONObject json = new JSONObject(response);
                            JSONArray array = json.getJSONArray("Table");

                            // Each row in "Table" is handled on its own: a "Msg" equal to "DEL",
                            // ignoring case, gets a success dialog; any other text is shown as the
                            // status.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jb = array.getJSONObject(i);


                                    if (jb.getString("Msg").equalsIgnoreCase("DEL")){


                                    // Built on MyAddress.this rather than the adapter's context,
                                    // using the MyDialogTheme style.
                                    AlertDialog.Builder userAlert = new AlertDialog.Builder(MyAddress.this,R.style.MyDialogTheme);
                                    userAlert.setTitle("Status");
                                    userAlert.setMessage("Address delete Successfully .");
                                    userAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            // Removal happens only when OK is tapped, not when the
                                            // response arrives; List.remove(Object) drops the
                                            // first element equal to address.
                                            chooseAddressList.remove(address);
                                            // chooseAdapter is the activity's field, i.e. this
                                            // adapter once getAddress has created it.
                                            chooseAdapter.notifyDataSetChanged();
                                            // Same visibility rule as getAddress: deleting the
                                            // last address brings back the add card and
                                            // llnAddress.
                                            if (chooseAddressList.size() > 0) {

                                                recyclerAddress.setVisibility(View.VISIBLE);
                                                crdnewAddress.setVisibility(View.GONE);
                                                llnAddress.setVisibility(View.GONE);

                                            } else {

                                                recyclerAddress.setVisibility(View.GONE);
                                                llnAddress.setVisibility(View.VISIBLE);
                                                crdnewAddress.setVisibility(View.VISIBLE);
                                            }

                                        }
                                    });
                                    userAlert.show();


                                }else {

                                    // The server's own message is shown unchanged, and the list is
                                    // not touched.
                                    alertDialogManager.showAlertDialog(MyAddress.this,"Status",jb.getString("Msg"),true);
                                }


                            }


                        } catch (Exception e) {
                            // Covers a missing "Table" or "Msg" key and malformed JSON; the list
                            // is left unchanged.
                            e.printStackTrace();
                            alertDialogManager.showAlertDialog(MyAddress.this, "Error", e.toString(), true);
                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }

                        }

                    } else {
                        // An empty body is reported and nothing is removed.
                        alertDialogManager.showAlertDialog(MyAddress.this, "Error", "Response is Empty.", true);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError err) {
                    err.printStackTrace();
                    // On network or server failure the address stays in the list and the error
                    // text is shown.
                    alertDialogManager.showAlertDialog(MyAddress.this, "Error", err.toString(), true);
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }

                }
            });


        }


    }
}
