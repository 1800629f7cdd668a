/*
 * Lists the member's saved delivery addresses and lets them pick one for checkout or open it for
 * editing. onCreate binds the views, wires the add and back clicks, builds a non-cancelable
 * loading dialog and then fetches; onResume fetches again, so returning from the address form
 * reloads the list, and on first start both calls run, giving two requests. getAddress posts the
 * member details to the order endpoint, parses the reply's "Table" array into the shared list and
 * shows either the RecyclerView or the empty-state layout. Tapping a card saves that address to
 * the "Login" preferences and goes on to checkout only when its zip code matches the stored
 * delivery pincode, while the edit area sends the address fields to NewAddressActivity.
 */
package com.fentevo.bharatdirect.Activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.fentevo.bharatdirect.ApplicationConfigure.ApplicationConfigure;
import com.fentevo.bharatdirect.ModelClasses.ChooseAddress;
import com.fentevo.bharatdirect.R;
import com.fentevo.bharatdirect.SharedPreferenceManager.PincodeSharf;
import com.fentevo.bharatdirect.SharedPreferenceManager.SharePref;
import com.fentevo.bharatdirect.Support.AlertDialogManager;
import com.fentevo.bharatdirect.Support.CustomVolley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChooseAddressActiivty extends AppCompatActivity {

    /**
     * One list instance for the whole screen: each adapter built in getAddress gets this same
     * reference, so clearing and refilling it in place is what the adapter displays.
     */
    private List<ChooseAddress> chooseAddressList=new ArrayList<>();
    RecyclerView recyclerAddress;
    LinearLayout llnAddress,llnDeliveryAddress;
    private AlertDialogManager alertDialogManager;
    /**
     * Loading dialog, built in onCreate before the first getAddress call, shown per request and
     * dismissed in every reply path.
     */
    private Dialog pd;
    private static String TAG = ChooseAddressActiivty.class.getSimpleName();
    CardView crdnewAddress;
    ImageView imgBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_address_actiivty);
        controls();
        setOnClickLisner();
        alertDialogManager = new AlertDialogManager();
        // Uses the custom dialog style with a transparent window background so only the progress
        // layout is visible, and cannot be dismissed by back or outside taps while a request is
        // running.
        pd = new Dialog(this, R.style.CustomDialog);
        pd.setContentView(R.layout.progress_dialog);
        pd.setCancelable(false);
        pd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView txtMessage = pd.findViewById(R.id.id_tv_loadingmsg);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Aller_Rg.ttf");
        txtMessage.setTypeface(typeface);
        txtMessage.setText("Loading ...");
        // First load; onResume repeats this right after onCreate on a fresh start.
        getAddress();
    }
    @Override
    protected void onResume() {
        super.onResume();
        getAddress();
    }
    private void getAddress() {
        // Only MobileNo, MemberID and AccessKey vary; the other keys are sent with fixed empty or
        // "0" values.
        final HashMap<String, String> map = new HashMap<>();
        map.put("CallType", "1");
        map.put("MobileNo", SharePref.getMobileNo(this));
        map.put("Password", "");
        map.put("MemberID", SharePref.getMemberID(this));
        map.put("Color", "");
        map.put("OrderID", "0");
        map.put("ItemID", "0");
        map.put("ItemIDList", "");
        map.put("QuantityList", "");
        map.put("IPAddress", "");
        map.put("AccessKey", ApplicationConfigure.Token);

        if (pd != null) {
            pd.show();
        }
        CustomVolley.getInstance().postVolley(this, ApplicationConfigure.Order, map, TAG, new CustomVolley.IRequestCallbacks() {
            @Override
            public void onStringResponse(String response) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                // Cleared first so each reload replaces the rows instead of appending. The adapter
                // holds this same list instance, not a copy, so it is notified once the reply has
                // been handled. The list is cleared even when the reply turns out empty or
                // unparsable.
                chooseAddressList.clear();
                if (response != null && !response.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getJSONArray throws if "Table" is missing, and each getString, getDouble
                        // or getBoolean below throws if its key is absent or of the wrong kind, so
                        // one bad row ends the loop in the catch; rows added before it stay in the
                        // list and are shown by the notify below if an adapter already exists.
                        JSONArray jsonArray = jsonObject.getJSONArray("Table");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            ChooseAddress address = new ChooseAddress();
                            address.Name = json.getString("Name");
                            // AID is held as a double, so an id of 12 goes out as the double extra
                            // 12.0 when editing and is saved as the string "12.0" when selected.
                            address.AID = json.getDouble("AID");
                            address.Addrsss = json.getString("Addrsss");
                            address.Landmark = json.getString("Landmark");
                            address.Country = json.getString("Country");
                            address.State = json.getString("State");
                            address.City = json.getString("City");
                            address.ZipCode = json.getString("ZipCode");
                            address.Mobile = json.getString("Mobile");
                            address.IsDefault = json.getBoolean("IsDefault");
                            address.AddressType = json.getString("AddressType");
                            chooseAddressList.add(address);
                        }
                        // Each successful non-empty load builds a new adapter and layout manager
                        // over the same list.
                        if(chooseAddressList.size()>0) {
                            recyclerAddress.setVisibility(View.VISIBLE);
                            llnDeliveryAddress.setVisibility(View.GONE);
                            llnAddress.setVisibility(View.GONE);
                            ChooseAddressAdapter chooseAddressAdapter = new ChooseAddressAdapter(ChooseAddressActiivty.this, chooseAddressList);
                            recyclerAddress.setLayoutManager(new LinearLayoutManager(ChooseAddressActiivty.this, LinearLayoutManager.VERTICAL, false));
                            recyclerAddress.setAdapter(chooseAddressAdapter);
                        }else {
                            recyclerAddress.setVisibility(View.GONE);
                            llnAddress.setVisibility(View.VISIBLE);
                            llnDeliveryAddress.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        // The alert shows the exception text; the dialog dismissal here repeats
                        // the one at the top of the callback.
                        alertDialogManager.showAlertDialog(ChooseAddressActiivty.this, "Error", e.toString(), true);
                        e.printStackTrace();
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                } else {
                    // A null or empty reply shows an alert. The list is already cleared, but the
                    // view visibilities are left as they were.
                    alertDialogManager.showAlertDialog(ChooseAddressActiivty.this, "Error", "Response is Empty.", true);
                }
                // No adapter exists yet if the first load never had rows, so the notify is skipped
                // then; otherwise the existing adapter redraws from the cleared or refilled list.
                if (recyclerAddress.getAdapter() != null) {
                    recyclerAddress.getAdapter().notifyDataSetChanged();
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                alertDialogManager.showAlertDialog(ChooseAddressActiivty.this, "Error", error.toString(), true);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }

    /**
     * Wires the new-address card and the back arrow; called from onCreate after controls() has
     * found these views.
     */
    private void setOnClickLisner(){
        crdnewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Opens the address form with no extras, unlike the edit path in the adapter, which
               // passes the selected address.
               Intent intent=new Intent(ChooseAddressActiivty.this,NewAddressActivity.class);
               startActivity(intent);
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    /**
     * Looks up every view used by this screen; must run before setOnClickLisner and before any
     * reply is handled.
     */
    private void controls(){
        crdnewAddress=findViewById(R.id.crdnewAddress);
        recyclerAddress=findViewById(R.id.recyclerAddress);
        llnAddress=findViewById(R.id.llnAddress);
        imgBack=findViewById(R.id.imgBack);
        llnDeliveryAddress=findViewById(R.id.llnDeliveryAddress);
    }

    /**
     * Inner (non-static) adapter, so it can call the activity's getAssets, startActivity,
     * getSharedPreferences and finish directly.
     */
    public class ChooseAddressAdapter extends RecyclerView.Adapter<ChooseAddressAdapter.MyView> {
        Context context;
        List<ChooseAddress> chooseAddressList;

        public ChooseAddressAdapter(Context context, List<ChooseAddress> chooseAddressList) {
            this.context = context;
            this.chooseAddressList = chooseAddressList;
        }

        /**
         * Keeps the bound ChooseAddress in cAddress; the click listeners get the holder back from
         * the view tag and read this field.
         */
        public class MyView extends RecyclerView.ViewHolder {
            TextView txAddressType,txname,txLandmark,txAddress,txCity,txlastAdress;
            LinearLayout llneditAddress;
            CardView cdAddress;
            ChooseAddress cAddress;
            int position;

            public MyView(View view) {
                super(view);
                txAddressType=view.findViewById(R.id.txAddressType);
                txname=view.findViewById(R.id.txname);
                txLandmark=view.findViewById(R.id.txLandmark);
                txAddress=view.findViewById(R.id.txAddress);
                txCity=view.findViewById(R.id.txCity);
                txlastAdress=view.findViewById(R.id.txlastAdress);
                llneditAddress=view.findViewById(R.id.llneditAddress);
                // Holds an empty address until onBindViewHolder replaces it with the row's item.
                cAddress=new ChooseAddress();
                cdAddress=view.findViewById(R.id.cardAddress);
            }
        }

        @Override
        public ChooseAddressAdapter.MyView onCreateViewHolder(final ViewGroup parent, final int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.choose_address, parent, false);
            return new MyView(view);
        }

        @Override
        public void onBindViewHolder(final MyView holder, final int position) {
            final ChooseAddress chooseaddAddress = chooseAddressList.get(position);
            // Stored on the holder, but the click handlers read cAddress rather than this
            // position.
            holder.position = position;
            holder.txAddressType.setText(chooseaddAddress.AddressType);
            Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/Aller_Rg.ttf");
            holder.txAddressType.setTypeface(typeface);
            holder.cAddress=chooseaddAddress;
            holder.txname.setText(chooseaddAddress.Name);
            holder.txAddress.setText(chooseaddAddress.Addrsss);
            holder.txCity.setText(chooseaddAddress.City);
            // Recycled rows may have hidden the landmark earlier, so both branches set the
            // visibility; a landmark "City Mall" shows as "Near City Mall".
            if(chooseaddAddress.Landmark.isEmpty()){
                holder.txLandmark.setVisibility(View.GONE);
            }else{
                holder.txLandmark.setVisibility(View.VISIBLE);
                holder.txLandmark.setText("Near "+chooseaddAddress.Landmark);
            }
            // Joins state, city and zip, e.g. State "Kerala", City "Kochi", ZipCode "682001" gives
            // "Kerala Kochi,682001..".
            holder.txlastAdress.setText(chooseaddAddress.State+" "+chooseaddAddress.City+","+chooseaddAddress.ZipCode+"..");
          // Both clickable views carry the holder as their tag, so a listener reads whatever
          // address the holder is bound to when tapped.
          holder.llneditAddress.setTag(holder);
          holder.cdAddress.setTag(holder);
          holder.llneditAddress.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  LinearLayout ll=(LinearLayout) v;
                  MyView myView=(MyView)ll.getTag();
                  ChooseAddress ch=myView.cAddress;

                  // Edit path: sends every address field plus "OnAddress" = "GoBackTo" to the
                  // form; "Gender" receives the displayed name text. This screen stays open, so
                  // onResume reloads the list after the form closes.
                  Intent intent=new Intent(context,NewAddressActivity.class);
                  intent.putExtra("Addresstype",ch.AddressType);
                  intent.putExtra("AID",ch.AID);
                  intent.putExtra("Name",ch.Name);
                  intent.putExtra("Addrsss",ch.Addrsss);
                  intent.putExtra("Landmark",ch.Landmark);
                  intent.putExtra("Country",ch.Country);
                  intent.putExtra("State",ch.State);
                  intent.putExtra("ZipCode",ch.ZipCode);
                  intent.putExtra("Mobile",ch.Mobile);
                  intent.putExtra("City",ch.City);
                  intent.putExtra("Gender",holder.txname.getText().toString());
                  intent.putExtra("OnAddress","GoBackTo");
                  startActivity(intent);
              }
          });
          holder.cdAddress.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                CardView cd=(CardView)v;
                  MyView myView=(MyView) cd.getTag();
                  ChooseAddress ch=myView.cAddress;
                  // Saves the chosen address to the "Login" preferences with commit, which writes
                  // synchronously before the next screen starts; this save happens even when the
                  // pincode check below fails.
                  SharedPreferences pref =getSharedPreferences("Login", MODE_PRIVATE);
                  SharedPreferences.Editor editor = pref.edit();
                  editor.putString("Addresstype", ch.AddressType);
                  editor.putString("AID", String.valueOf(ch.AID));
                  editor.putString("Name", ch.Name);
                  editor.putString("Addrsss", ch.Addrsss);
                  editor.putString("Landmark", ch.Landmark);
                  editor.putString("Country", ch.Country);
                  editor.putString("State", ch.State);
                  editor.putString("ZipCode", ch.ZipCode);
                  editor.putString("Mobile", ch.Mobile);
                  editor.putString("City", ch.City);
                  editor.commit();
                  // Compares the address zip code, ignoring case, with the stored delivery
                  // pincode; a mismatch only shows a toast and leaves the user here, a match opens
                  // CheckoutAddress and finishes this screen so back does not return to it.
                  if(!ch.ZipCode.equalsIgnoreCase(PincodeSharf.getPincode(context))){
                      Toast.makeText(context,"Please edit you adddress, delivery pincode and address pincode should be same..!!",Toast.LENGTH_SHORT).show();
                  }else {
                      Intent intent = new Intent(context, CheckoutAddress.class);
                      startActivity(intent);
                     finish();
                  }
              }
          });

        }

        @Override
        public int getItemCount() {
            // Reads the shared list, so after a clear and notify the list shows zero rows.
            return chooseAddressList.size();
        }
    }





}
