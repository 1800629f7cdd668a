/*
 * Shows one information page, such as about, shipping, contact, privacy or refund, as a list of
 * label and value rows fetched from the server. onCreate picks the page title from the intent,
 * builds a loading dialog that cannot be cancelled, then calls getAboutDetails. That method posts
 * the title with the access key and shows the dialog. Its response callback dismisses the dialog,
 * turns each TableResponse entry into an About, and hands the filled aboutList to the inner
 * AboutAdapter. The adapter binds each row's Coloum and Value into two text views, and it keeps a
 * reference to the same list the activity fills.
 */
package com.fentevo.bharatdirect.Activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.fentevo.bharatdirect.ApplicationConfigure.ApplicationConfigure;
import com.fentevo.bharatdirect.R;
import com.fentevo.bharatdirect.Support.AlertDialogManager;
import com.fentevo.bharatdirect.Support.CustomVolley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllAboutUsActivty extends AppCompatActivity {
    /**
     * The response callback appends one About per TableResponse entry, and the adapter is handed
     * this same list object.
     */
    private List<About> aboutList=new ArrayList<>();
    private RecyclerView recycler;
    /**
     * Loading dialog, shown just before the request is posted and dismissed from the response and
     * error callbacks.
     */
    private Dialog pd;
    private String str,strs;
    private TextView txAppbarName;
    ImageView imBack;
    private AlertDialogManager alertDialogManager;
    private TextView tx;
    String pageTitle,Shipping,ContactUs,Refund,Privacy;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_about_us_activty);
        // The "Type" extra is matched ignoring case. The title chosen here is also sent as
        // CallType, so editing a title string changes the request. With no extras or an unmatched
        // type, pageTitle stays null for both the title and the request.
        Intent intent=getIntent();
        if (intent.getExtras()!=null){
            if (intent.getStringExtra("Type").equalsIgnoreCase("About")){
                pageTitle="About Us";
            }
            else if (intent.getStringExtra("Type").equalsIgnoreCase("Shipping")){
                pageTitle="Shipping Policy";

            }else if (intent.getStringExtra("Type").equalsIgnoreCase("Contact")){
                pageTitle="Contact Us";
            }else if (intent.getStringExtra("Type").equalsIgnoreCase("Policy")){
                pageTitle="Privacy Policy";
            }else if (intent.getStringExtra("Type").equalsIgnoreCase("refund")){
                pageTitle="Refund and Cancellation";
            }
        }
        // Built before getAboutDetails runs, since that method shows it. setCancelable(false)
        // keeps the back button from closing it while the request is pending.
        pd = new Dialog(AllAboutUsActivty.this, R.style.CustomDialog);
        pd.setContentView(R.layout.progress_dialog);
        pd.setCancelable(false);
        // A transparent window background leaves only the progress layout visible.
        pd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        tx = pd.findViewById(R.id.id_tv_loadingmsg);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Aller_Rg.ttf");
        tx.setTypeface(font);
        tx.setText("Loading ...");
        alertDialogManager = new AlertDialogManager();
        txAppbarName = findViewById(R.id.txAppbarName);
        recycler=findViewById(R.id.recycler);
        imBack=findViewById(R.id.imBack);
        txAppbarName.setText(pageTitle);
        getAboutDetails();
        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
    /**
     * Posts CallType and AccessKey to the BharatDetail endpoint, then fills the list from the JSON
     * reply. The results arrive later in one of the two callbacks.
     */
    private void getAboutDetails() {

        HashMap<String, String> hashMap = new HashMap<>();
        // The sent value is the display title, so a Type extra of "policy" sends "Privacy Policy".
        hashMap.put("CallType", pageTitle);
        hashMap.put("AccessKey", ApplicationConfigure.Token);

        if (pd != null) {
            pd.show();
        }
        // The dialog stays on screen until one of these callbacks dismisses it.
        CustomVolley.getInstance().postVolley(this, ApplicationConfigure.BharatDetail, hashMap, "", new CustomVolley.IRequestCallbacks() {
            @Override
            public void onStringResponse(String response) {
                // Dismissing first means any alert or toast below appears without the loader
                // behind it.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                if (response != null && !response.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getJSONArray throws JSONException when the key is missing, and the catch
                        // below turns that into an error alert.
                        JSONArray jsonArray = jsonObject.getJSONArray("TableResponse");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                About about=new About();
                                // getString throws if "Column1" or "Value" is absent, which ends
                                // the loop. No adapter is attached in that case.
                                about.Coloum = jsonObject1.getString("Column1");
                                about.Value = jsonObject1.getString("Value");
                                aboutList.add(about);
                            }

                               // The adapter is attached only after every entry is parsed. An
                               // empty TableResponse skips this, so the recycler shows no rows.
                               AboutAdapter aboutAdapter=new AboutAdapter(AllAboutUsActivty.this,aboutList);
                               recycler.setLayoutManager(new LinearLayoutManager(AllAboutUsActivty.this,LinearLayoutManager.VERTICAL,false));
                               recycler.setAdapter(aboutAdapter);
                            }
                        else{
                            // An empty TableResponse array ends up here instead of in the list.
                            Toast.makeText(AllAboutUsActivty.this,"",Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        alertDialogManager.showAlertDialog(AllAboutUsActivty.this, "Error", e.toString(), true);
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                } else {
                    // Reached when the body is null or an empty string.
                    alertDialogManager.showAlertDialog(AllAboutUsActivty.this, "Error", "Response is Empty.", true);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley reports network and HTTP failures here. The error's text is shown in the
                // alert.
                alertDialogManager.showAlertDialog(AllAboutUsActivty.this, "Error", error.toString(), true);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }

    /**
     * Creates one row per About using the about layout and reads from the list it is given.
     */
    public class AboutAdapter extends RecyclerView.Adapter<AboutAdapter.MyView>{
        Context context;
        List<About> aboutList;
        public class MyView extends RecyclerView.ViewHolder {
            TextView about,details;

            public MyView(View itemView) {
                super(itemView);
              about=itemView.findViewById(R.id.aboutText);
              details=itemView.findViewById(R.id.aboutTexts);
            }
        }
        public AboutAdapter(Context context, List<About> aboutList) {
         this.context=context;
         this.aboutList=aboutList;
        }

        @Override
        public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing the parent with attach false gives the row its layout params, and
            // RecyclerView adds the view itself.
            View itemView = LayoutInflater.from(context).inflate(R.layout.about, parent, false);
            return new MyView(itemView);
        }

        @Override
        public void onBindViewHolder(MyView holder, int position) {
            // RecyclerView only asks for positions from 0 to getItemCount() - 1, so this lookup
            // stays in range.
            About about =aboutList.get(position);
            holder.about.setText(about.Coloum);
            holder.details.setText(about.Value);
        }

        @Override
        public int getItemCount() {
            return aboutList.size();
        }
    }
}
