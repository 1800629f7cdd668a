/*
 * Drives a two-step sign-up screen: the user first enters a pincode, which is checked on the
 * server and, when accepted, reveals the account form with country, state and city filled in from
 * the reply. Submitting the form posts the member and shop details with CallType 1. A reply
 * message of OTPGEN opens the OTP section and a 45-second countdown; the typed OTP is then posted
 * with CallType 2, and a reply of INS sends the user on to the login screen. A camera photo of the
 * shop is saved to an app file, shrunk, shown and kept as Base64 text for the next submit, behind
 * a storage permission check. All server calls share one non-cancelable progress dialog, which
 * each call shows before posting and hides on reply or error, and failures are reported in an
 * alert dialog.
 */
package com.fentevo.bharatdirect.Activitys;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.android.volley.VolleyError;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.fentevo.bharatdirect.ApplicationConfigure.ApplicationConfigure;
import com.fentevo.bharatdirect.ModelClasses.NatureOfBusiness;
import com.fentevo.bharatdirect.R;
import com.fentevo.bharatdirect.Support.CustomAlertDialog;
import com.fentevo.bharatdirect.Support.CustomVolley;
import com.fentevo.bharatdirect.Support.IOnClickListner;
import com.fentevo.bharatdirect.Support.Permission.AlertDialogManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * The camera entry point goes through the PermissionsDispatcher companion class. It calls
 * CaptureImage only once the storage permissions are held, and otherwise routes to the rationale,
 * denied and never-ask handlers below.
 */
@RuntimePermissions
public class CreateAcActivity extends AppCompatActivity {

    /**
     * Used as the log tag, as the request tag passed with most posts, and as the name of the
     * folder under the app's Pictures directory where shop photos are written.
     */
    private static String TAG="CreateAcActivity";
    EditText editPincode,editPincode1,editCity,editState,editCountry;
    EditText editFirstName,editLastName,editEmail,editMobileNo,editAddress1,editAddress2,editPassword,editConfirmPassword,editReffername, editRefferalId;
    EditText editOtp;
    RadioButton chkReferralYes,chkReferralNo;
    ImageView btnCheck, btnSubmit, btnLogin, imgBack;
    LinearLayout llnPincode, llnCreate, llnOtp;
    /**
     * One progress dialog is shared by every request in this screen. Each request shows it before
     * posting, and every reply path dismisses it if it is still showing, so the first reply to
     * arrive hides it even if another request is still pending.
     */
    Dialog pd;
    TextView txtCountDown;
    Button btnResend;
AlertDialog alertDialog;
    /**
     * Permission-package dialog helper with separate positive and negative callbacks, used only by
     * the permission rationale and never-ask handlers.
     */
    private AlertDialogManager adm;
    /**
     * Support-package helper for the plain status and error alerts shown after server replies. It
     * has the same simple name as the type above, so Java requires the full package name here.
     */
    private com.fentevo.bharatdirect.Support.AlertDialogManager alertDialogManager;

    EditText editNameofTheShop,editNameofTheContactperson,editWhatsAppNo;
    EditText editAnyalternatenumber,editGSTNo,editAddressoftheShopincludinglandmark;
    EditText txtOpeningTime,txtClosingTime;
    Spinner spn_NatureOfBussiness;
    /**
     * Opening and closing time pickers; each is rebuilt on every tap so that it starts at the
     * current time.
     */
    TimePickerDialog picker, picker1;
    ImageView image;
    Button takePicture;
    private Bitmap bitmapImg;
    /**
     * Request code that ties the camera result back to this screen in onActivityResult.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 1000;
    /**
     * Base64 PNG of the last captured shop photo. It stays empty until a capture succeeds, so a
     * form submitted without a photo sends PhotoOfTheShop as an empty string.
     */
    private String imgBase64 = "", NatureOfBusinessName="";
    /**
     * File the camera app writes the full-size photo into. CaptureImage sets it before the camera
     * starts and previewCapturedImage reads it back afterwards, so those two steps must keep that
     * order.
     */
    private File photoFile;

    /**
     * Records parsed from the nature-of-business reply; entries are only ever appended.
     */
    List<NatureOfBusiness> natureOfBusinesses= new ArrayList<>();
    /**
     * Spinner labels: a placeholder at index 0, then one name per record, so spinner position n (n
     * at least 1) matches record n-1 of the list above.
     */
    List<String> listnatureodBusiness = new ArrayList<String>();
    private String text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_ac);
        // Views must be looked up before the listeners and the first request below touch them.
        getControls();

        alertDialogManager = new com.fentevo.bharatdirect.Support.AlertDialogManager();
        adm = new AlertDialogManager(this);

        // Builds the shared progress dialog from a custom layout with a transparent window, so
        // only the layout's own content shows over the screen.
        pd = new Dialog(this, R.style.CustomDialog);
        pd.setContentView(R.layout.progress_dialog);
        // Not cancelable, so back does not hide it; only the request callbacks do.
        pd.setCancelable(false);
        pd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView id_tv_loadingmsg = pd.findViewById(R.id.id_tv_loadingmsg);
        id_tv_loadingmsg.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Aller_Rg.ttf"));
        id_tv_loadingmsg.setText("Loading ...");

        // Loads the spinner choices as soon as the screen opens, before the pincode step.
        getNatureOfBussinss();

        setOnClickLisner();
        // Listeners are already attached, so this fires the Yes listener, which shows both
        // referral fields and unchecks No; referral is therefore the starting choice.
        chkReferralYes.setChecked(true);


        editEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String value=s.toString().replaceAll(" ","");
                if (!s.toString().equals(value))
                {
                    editEmail.setText(value);
                }
            }
        });

        // Looks up the referrer name whenever the name field is touched. onTouch runs for each
        // motion event, so one tap can post the lookup more than once; returning false lets the
        // field still handle the touch as usual.
        editReffername.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                getReferralname();
                return false;
            }
        });
    }

    /**
     * Posts the referral ID with the access key. For each row of the Table array it fills the name
     * field when Status is "1" and otherwise shows the row's Msg; an empty reply only hides the
     * progress dialog.
     */
    private void getReferralname() {
        HashMap<String, String> map = new HashMap<>();
        map.put("SponsorID", editRefferalId.getText().toString());
        map.put("AccessKey", ApplicationConfigure.Token);

        if (pd != null)
            pd.show();
        CustomVolley.getInstance().postVolley(this,ApplicationConfigure.GetSponsor,map,"",new CustomVolley.IRequestCallbacks(){
            @Override
            public void onStringResponse(String response) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                if (!(response == null | response.isEmpty())) {
                    try {
                        JSONArray jsonArray = new JSONObject(response).getJSONArray("Table");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String Status = object.getString("Status");
                            // Status is read as text here, so either a numeric 1 or the string "1"
                            // in the reply matches.
                            if (Status.equalsIgnoreCase("1")) {
                                editReffername.setText(object.getString("SponsorName"));

                            }else{
                                alertDialogManager.showAlertDialog(CreateAcActivity.this, "Status", object.getString("Msg"), true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        alertDialogManager.showAlertDialog(CreateAcActivity.this, "Error", e.toString(), true);
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }

                    }

                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                alertDialogManager.showAlertDialog(CreateAcActivity.this, "Error", error.toString(), true);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

            }
        });
    }

    /**
     * Wires every button and field of the screen; it is called once from onCreate after the views
     * are looked up.
     */
    private void setOnClickLisner() {
        txtOpeningTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get Current Time
                final Calendar c = Calendar.getInstance();
                int mHour = c.get(Calendar.HOUR_OF_DAY);
                int mMinute = c.get(Calendar.MINUTE);

                // Launch Time Picker Dialog
                picker = new TimePickerDialog(CreateAcActivity.this,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {

                                // No zero padding: picking 9 hours and 5 minutes stores "9:5", and
                                // this text is sent as-is as ShopOpeningTime.
                                txtOpeningTime.setText(hourOfDay + ":" + minute);
                            }
                        }, mHour, mMinute, true);
                picker.show();
            }
        });

        txtClosingTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get Current Time
                final Calendar c = Calendar.getInstance();
                int mHour = c.get(Calendar.HOUR_OF_DAY);
                int mMinute = c.get(Calendar.MINUTE);

                // Launch Time Picker Dialog
                picker1 = new TimePickerDialog(CreateAcActivity.this,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {

                                // Same format as the opening time, e.g. "18:0" for six in the
                                // evening, sent as ShopClosingTime.
                                txtClosingTime.setText(hourOfDay + ":" + minute);
                            }
                        }, mHour, mMinute, true);
                picker1.show();
            }
        });

        // Pincode step: only a non-empty pincode reaches the server check.
        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validation()) {
                  getPincodeAvablety();
                }
            }
        });

        // First submit of the account form; the reply to this CallType 1 post may be OTPGEN, which
        // opens the OTP step.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (formValidation()) {
                    fillUserFrom();
                }
            }
        });

        // Resend repeats the full CallType 1 submit, so the server receives the whole form again
        // and, on OTPGEN, the countdown restarts.
        btnResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (formValidation()) {
                    fillUserFrom();
                }
            }
        });
        chkReferralYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    editRefferalId.setVisibility(View.VISIBLE);
                    editReffername.setVisibility(View.VISIBLE);
                    // Unchecking No fires its listener with isChecked false, which does nothing,
                    // so the two boxes cannot keep toggling each other.
                    chkReferralNo.setChecked(false);
                }
            }
        });
        chkReferralNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // Hiding the fields does not clear them, so any referral ID typed earlier is
                    // still sent as SponsorID.
                    chkReferralYes.setChecked(false);
                    editRefferalId.setVisibility(View.GONE);
                    editReffername.setVisibility(View.GONE);

                }
            }
        });
        // Posts the typed OTP to finish registration.
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyOtp();
            }
        });

        // Goes through the permission dispatcher, which runs CaptureImage directly when storage
        // access is already granted and otherwise asks the user first.
        takePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateAcActivityPermissionsDispatcher.CaptureImageWithPermissionCheck(CreateAcActivity.this);
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * The default handling finishes this screen and then the login screen is started, so leaving
     * by back or by the back icon opens login.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * Counts down 45 seconds in one-second ticks and shows whole seconds left, e.g. 30500 ms left
     * shows 30. When it ends, the counter is hidden and Resend is shown. Each call starts a new
     * timer that is not kept in a field.
     */
    public void runCountdown()
    {
        new CountDownTimer(45000, 1000)
        {

            public void onTick(long millisUntilFinished)
            {
                txtCountDown.setText(String.valueOf(millisUntilFinished / 1000));
            }

            public void onFinish()
            {
                txtCountDown.setVisibility(View.GONE);
                btnResend.setVisibility(View.VISIBLE);
            }

        }.start();
    }

    /**
     * Completes registration with CallType 2. It posts the personal details, pincode, password and
     * typed OTP, but none of the shop fields, the photo or IPAddress; only the CallType 1 submit
     * sends those. Status 1 with Msg INS opens the login screen and closes this one, and any other
     * Status shows the row's Msg.
     */
    private void verifyOtp() {
        HashMap<String, String> map = new HashMap<>();
        map.put("FName", editFirstName.getText().toString());
        map.put("LName", editLastName.getText().toString());
        map.put("MobileNo", editMobileNo.getText().toString());
        map.put("EMailID", editEmail.getText().toString());
        map.put("Address1", editAddress1.getText().toString());
        map.put("Address2", editAddress2.getText().toString());
        map.put("Country", editCountry.getText().toString());
        map.put("State", editState.getText().toString());
        map.put("City", editCity.getText().toString());
        map.put("Pincode", editPincode1.getText().toString());
        map.put("Password", editPassword.getText().toString());
        map.put("OTP", editOtp.getText().toString());
        map.put("CallType", "2");
        map.put("SponsorID",editRefferalId.getText().toString());
        map.put("ConfirmPassword", editConfirmPassword.getText().toString());
        map.put("AccessKey", ApplicationConfigure.Token);

        if (pd != null)
            pd.show();
        // Same MenberRegister endpoint as the first submit; the CallType value tells the two steps
        // apart.
        CustomVolley.getInstance().postVolley(this,ApplicationConfigure.MenberRegister ,map,TAG,new CustomVolley.IRequestCallbacks(){
            @Override
            public void onStringResponse(String response) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                if (!(response == null | response.isEmpty())) {
                    try {
                        JSONArray jsonArray = new JSONObject(response).getJSONArray("Table");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            int Status = object.getInt("Status");
                            if (Status==1) {
                                String Msg=object.getString("Msg");
                                if(Msg.equalsIgnoreCase("INS")) {

                                    Intent intent = new Intent(CreateAcActivity.this, LoginActivity.class);
                                    intent.putExtra("keyDashBorad", "showOtherView");
                                    startActivity(intent);
                                    // finish removes this screen from the back stack, so back from
                                    // login does not return to the completed form.
                                    finish();
                                }
                            }else{
                                alertDialogManager.showAlertDialog(CreateAcActivity.this, "Status", object.getString("Msg"), true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        alertDialogManager.showAlertDialog(CreateAcActivity.this, "Error", e.toString(), true);
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }

                    }

                }else{
                    alertDialogManager.showAlertDialog(CreateAcActivity.this, "Error",  "Response is Empty.", true);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                alertDialogManager.showAlertDialog(CreateAcActivity.this, "Error", error.toString(), true);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

            }
        });

    }

    /**
     * First registration call (CallType 1, empty OTP). It posts the personal details, the shop
     * details, the picked opening and closing times and the Base64 shop photo. The reply decides
     * the next step: the OTP section on OTPGEN, or a final message dialog that leads to login.
     */
    private void fillUserFrom() {
        HashMap<String, String> map = new HashMap<>();
        map.put("FName", editFirstName.getText().toString());
        map.put("LName", editLastName.getText().toString());
        map.put("MobileNo", editMobileNo.getText().toString());
        // Sends an empty string for an empty field and the trimmed address otherwise; the email
        // watcher has already removed inner spaces.
        map.put("EMailID", editEmail.getText().toString().equalsIgnoreCase("")?"" : editEmail.getText().toString().trim());
        map.put("Address1", editAddress1.getText().toString());
        map.put("Address2", editAddress2.getText().toString());
        map.put("Country", editCountry.getText().toString());
        map.put("State", editState.getText().toString());
        map.put("City", editCity.getText().toString());
        map.put("Pincode", editPincode1.getText().toString());
        map.put("Password", editPassword.getText().toString());
        map.put("OTP", "");
        map.put("CallType", "1");
        map.put("SponsorID",editRefferalId.getText().toString());
        map.put("ConfirmPassword", editConfirmPassword.getText().toString());
        map.put("AccessKey", ApplicationConfigure.Token);
        map.put("IPAddress", "");

        // Sends the selected label text, not its NatureOfBusinessCode. Until the list reply has
        // set an adapter, the selected item is null and an empty string is sent.
        map.put("NatureOfBusiness",spn_NatureOfBussiness.getSelectedItem() == null ? "" : spn_NatureOfBussiness.getSelectedItem().toString().trim());
        map.put("NameOfTheShop", editNameofTheShop.getText().toString());
        map.put("NameOfTheContactPerson", editNameofTheContactperson.getText().toString());
        map.put("WhatsAppNumber", editWhatsAppNo.getText().toString());
        map.put("AnyAlternateNumber", editAnyalternatenumber.getText().toString());
        map.put("GSTNumber", editGSTNo.getText().toString());
        map.put("AddressOfShopWithLandmark", editAddressoftheShopincludinglandmark.getText().toString());
        map.put("ShopOpeningTime", txtOpeningTime.getText().toString());
        map.put("ShopClosingTime", txtClosingTime.getText().toString());
        map.put("PhotoOfTheShop", imgBase64);


        if (pd != null)
        pd.show();
        CustomVolley.getInstance().postVolley(this,ApplicationConfigure.MenberRegister ,map,TAG,new CustomVolley.IRequestCallbacks(){
            @Override
            public void onStringResponse(String response) {


                // The dialog is dismissed here only after the reply is found non-empty; the
                // empty-reply and error branches dismiss it themselves.
                if (!(response == null | response.isEmpty())) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    try {
                        JSONArray jsonArray = new JSONObject(response).getJSONArray("Table");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            int Status = object.getInt("Status");
                            if (Status==1) {
                                String Msg=object.getString("Msg");

                                // OTPGEN opens the OTP section. Resend stays hidden until the
                                // countdown ends, and Submit is hidden so the form cannot be
                                // posted again through that button meanwhile.
                                if(Msg.equalsIgnoreCase("OTPGEN")){

                                    llnOtp.setVisibility(View.VISIBLE);
                                    btnResend.setVisibility(View.GONE);
                                    txtCountDown.setVisibility(View.VISIBLE);
                                    // Each OTPGEN reply, including one after Resend, starts a
                                    // fresh 45-second timer.
                                    runCountdown();
                                    editOtp.requestFocus();
                                    btnSubmit.setVisibility(View.GONE);

                                }else{
                                    // Any other success message ends the flow here: the server's
                                    // MemberSMS text is shown, and the dialog's ok button opens
                                    // login and closes this screen.
                                    llnOtp.setVisibility(View.GONE);
                                    btnSubmit.setVisibility(View.VISIBLE);

                                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(CreateAcActivity.this, "Status", object.getString("MemberSMS"), false, null, null, "ok",new CustomAlertDialog.CustomClickListener() {
                                        @Override
                                        public void onCustomClick() {

                                            Intent i = new Intent(CreateAcActivity.this, LoginActivity.class);
                                            startActivity(i);
                                            finish();
                                        }
                                    });
                                    alertDialog.show();


                                }
                            }else{
                                // A Status other than 1 leaves the form as it is and shows the
                                // server's Msg.
                                alertDialogManager.showAlertDialog(CreateAcActivity.this, "Status", object.getString("Msg"), true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                        alertDialogManager.showAlertDialog(CreateAcActivity.this, "Error", e.toString(), true);


                    }

                }else{
                    alertDialogManager.showAlertDialog(CreateAcActivity.this, "Error",  "Response is Empty.", true);
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                alertDialogManager.showAlertDialog(CreateAcActivity.this, "Status", error.toString(), true);

                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }

    /**
     * Checks, in this order, first name, mobile number, password, confirm password and whether the
     * two passwords match. It stops at the first failure with a toast and, for empty fields, moves
     * focus to that field. Other fields are posted as typed.
     */
    private boolean formValidation() {
        if (editFirstName.getText().toString().isEmpty()) {
            editFirstName.requestFocus();
            Toast.makeText(CreateAcActivity.this, "Please Enter First Name.", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (editMobileNo.getText().toString().isEmpty()) {
            editMobileNo.requestFocus();
            Toast.makeText(CreateAcActivity.this, "Please Enter Mobile No.", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (editPassword.getText().toString().isEmpty()) {
            editPassword.requestFocus();
            Toast.makeText(CreateAcActivity.this, "Please Enter Password.", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (editConfirmPassword.getText().toString().isEmpty()) {
            editConfirmPassword.requestFocus();
            Toast.makeText(CreateAcActivity.this, "Please Enter Confirm Password.", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Exact, case-sensitive comparison; focus is not moved on a mismatch.
        if (!editPassword.getText().toString().equals(editConfirmPassword.getText().toString())) {
            Toast.makeText(CreateAcActivity.this, "Password and confirm password are not same. please enter same password.", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    //Get Pincode Availability from server
    private void getPincodeAvablety() {

        // Posts the pincode. On Status 1 it swaps the pincode panel for the account panel and
        // copies the server's PinCode, CountryName, StateName and CityName into the fields that
        // both registration calls later send. Any other Status keeps the pincode panel and shows
        // Msg.
        HashMap<String, String> map = new HashMap<>();
        map.put("Pincode", editPincode.getText().toString());
        map.put("AccessKey", ApplicationConfigure.Token);

        if (pd != null)
        pd.show();
        CustomVolley.getInstance().postVolley(this,ApplicationConfigure.CreateAc ,map,TAG,new CustomVolley.IRequestCallbacks(){
            @Override
            public void onStringResponse(String response) {

                if (!(response == null | response.isEmpty())) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    try {
                        JSONArray jsonArray = new JSONObject(response).getJSONArray("Table");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            int Status = object.getInt("Status");
                            if (Status==1) {
                                llnCreate.setVisibility(View.VISIBLE);
                                llnPincode.setVisibility(View.GONE);

                                // The Pincode sent at registration comes from this field, filled
                                // from the server reply, not from the field the user typed into.
                                editPincode1.setText(object.getString("PinCode"));
                                editCountry.setText(object.getString("CountryName"));
                                editState.setText(object.getString("StateName"));
                                editCity.setText(object.getString("CityName"));



                            }else{
                                llnCreate.setVisibility(View.GONE);
                                llnPincode.setVisibility(View.VISIBLE);

                                alertDialogManager.showAlertDialog(CreateAcActivity.this, "Status", object.getString("Msg"), true);

                            }
                        }

                    } catch (Exception e) {
                        // Catches any exception here, not only JSON parsing errors, and shows it
                        // in an alert.
                        alertDialogManager.showAlertDialog(CreateAcActivity.this, "Error", e.toString(), true);

                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                }else{
                    alertDialogManager.showAlertDialog(CreateAcActivity.this, "Error",  "Response is Empty.", true);
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                alertDialogManager.showAlertDialog(CreateAcActivity.this, "Error", error.toString(), true);

                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });

    }

    /**
     * Only rejects an empty pincode; any non-empty text is posted to the server check.
     */
    private boolean validation() {
        if (editPincode.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please Enter Pincode ..", Toast.LENGTH_SHORT).show();
            editPincode.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Binds every view field to the layout. It must run after setContentView, because lookups
     * before that return null.
     */
    private void getControls() {

        llnOtp= findViewById(R.id.llnOtp);
        txtCountDown=findViewById(R.id.txtCountdown);
        btnResend=findViewById(R.id.btnResend);
        editOtp=findViewById(R.id.editOtp);

        btnLogin = findViewById(R.id.btnLogin);
        editPincode = findViewById(R.id.editPincode);
        llnPincode = findViewById(R.id.llnPincode);
        llnCreate = findViewById(R.id.llnCreateAc);
        btnCheck = findViewById(R.id.btnGo);
        imgBack = findViewById(R.id.imgBack);

        editPincode1 = findViewById(R.id.editPincode1);
        editCity = findViewById(R.id.editCity);
        editState = findViewById(R.id.editState);
        editCountry = findViewById(R.id.editCountry);

        editFirstName = findViewById(R.id.editFirstNme);
        editLastName = findViewById(R.id.editLastName);
        editRefferalId = findViewById(R.id.editRefferalId);
        editReffername = findViewById(R.id.editReffername);
        editEmail = findViewById(R.id.editEmail);
        editMobileNo = findViewById(R.id.editMobileNo);
        editAddress1 = findViewById(R.id.editAddress1);
        editAddress2 = findViewById(R.id.editAddress2);
        editPassword = findViewById(R.id.editPassword);
        editConfirmPassword = findViewById(R.id.editConfirmPassword);
        btnSubmit = findViewById(R.id.btnSubmit);
        chkReferralYes = findViewById(R.id.chkReferralyes);
        chkReferralNo = findViewById(R.id.chkReferralNo);

        editNameofTheShop=findViewById(R.id.editNameofTheShop);
        editNameofTheContactperson=findViewById(R.id.editNameofTheContactperson);
        editWhatsAppNo=findViewById(R.id.editWhatsAppNo);
        editAnyalternatenumber=findViewById(R.id.editAnyalternatenumber);
        editGSTNo=findViewById(R.id.editGSTNo);
        editAddressoftheShopincludinglandmark=findViewById(R.id.editAddressoftheShopincludinglandmark);
        txtOpeningTime=findViewById(R.id.txtOpeningTime);
        txtClosingTime=findViewById(R.id.txtClosingTime);
        takePicture=findViewById(R.id.takePicture);
        image=findViewById(R.id.image);
        spn_NatureOfBussiness=findViewById(R.id.spn_NatureOfBussiness);
    }

    /**
     * Starts the Play services SMS Retriever and toasts whether starting it succeeded or failed.
     * This only begins listening; it does not read any message itself.
     */
    private void startSmsRecierver() {
        // Get an instance of SmsRetrieverClient, used to start listening for a matching
// SMS message.
        SmsRetrieverClient client = SmsRetriever.getClient(this /* context */);

        Task<Void> task = client.startSmsRetriever();

// Listen for success/failure of the start Task.
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Successfully started retriever
                Toast.makeText(CreateAcActivity.this, "Success Add listener", Toast.LENGTH_SHORT).show();
            }
        });

        task.addOnFailureListener(new OnFailureListener() {

            @Override
            public void onFailure(Exception e) {
                // Failed to start retriever
                Toast.makeText(CreateAcActivity.this, "Fail Add listener", Toast.LENGTH_SHORT).show();

            }
        });
    }


/**
 * Runs only once the storage permissions are held. It creates a file named from the current time,
 * wraps it in a content URI from FileProvider and asks a camera app to write the full photo there,
 * so the result is read from that file in onActivityResult rather than from the intent data.
 */
@NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void CaptureImage() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The name is day, month, year, hour, minute and second (14 digits) plus _photo.jpg, so
        // two captures within the same second use the same file name.
        String photofilename = new SimpleDateFormat("ddMMyyyyHHmmss", Locale.ENGLISH).format(new Date());
        photoFile = getPhotoFileUri(photofilename + "_photo.jpg");
        // The authority must match a FileProvider declared for the app, or getUriForFile throws.
        Uri fileProviderUri =FileProvider.getUriForFile(this,"com.fentevo.bharatdirect.provider",photoFile);

        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                fileProviderUri);

        // If no app can handle the camera intent, nothing is started and no message is shown.
        if (cameraIntent.resolveActivity(getPackageManager()) != null){
            startActivityForResult(cameraIntent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
        }
    }

    /**
     * Returns a file in a subfolder named by TAG under the app-specific Pictures folder, creating
     * the folder if needed. A failed mkdirs is only logged and the path is still returned; null is
     * returned when external storage is not mounted.
     */
    public File getPhotoFileUri(String fileName) {
        if (isExternalStorageAvailable()) {
            File mediaStorageDir = new File(
                    getExternalFilesDir(Environment.DIRECTORY_PICTURES), TAG);

            if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
                Log.d(TAG, "failed to create directory");
            }

            return new File(mediaStorageDir.getPath() + File.separator + fileName);
        }
        return null;
    }

    /**
     * True only when the storage state is exactly MEDIA_MOUNTED, so read-only media counts as
     * unavailable.
     */
    private boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Handles only the camera request code: on success the photo file is decoded and encoded, and
     * on cancel a toast is shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                previewCapturedImage();
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "User Cancel Image Capture", Toast.LENGTH_SHORT).show();
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "User Cancel Image Capture", Toast.LENGTH_SHORT).show();
            }
        }


    }

    /**
     * Decodes the saved photo at reduced size, shows it and stores its Base64 form for the next
     * submit. A null photoFile throws before anything changes. A failed decode clears the preview,
     * and encoding the null bitmap then throws into the same catch, so imgBase64 keeps its
     * previous value.
     */
    private void previewCapturedImage() {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Asks the decoder for roughly one pixel in 12 along each side, which keeps the bitmap
            // and its Base64 text far smaller than the full camera image.
            options.inSampleSize = 12;
            bitmapImg = BitmapFactory
                    .decodeFile(photoFile.getPath(), options);
            image.setImageBitmap(bitmapImg);
            imgBase64 = encodeFromString(bitmapImg);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compresses the bitmap as PNG, for which the quality value is ignored, and returns the bytes
     * as Base64 text; the DEFAULT flag breaks the output into lines.
     */
    public static String encodeFromString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Shown when the user has denied the permission before: a toast plus a dialog. Its positive
     * button continues the permission request, and its negative button cancels it and closes every
     * activity in this task through finishAffinity.
     */
    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showRationaleForCamera(final PermissionRequest request) {
        Toast.makeText(this, "Read/Write permission required to read/write content from sdcard.", Toast.LENGTH_SHORT).show();
        // Call proceed() or cancel() on the provided PermissionRequest to continue or abort
        adm.showDialog("App Permission!", "Read/Write permission required to read/write content from sdcard.", true, new IOnClickListner() {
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


    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showDeniedForCamera() {
        // Only a toast; the capture is not started.
        Toast.makeText(this, "Read/Write permission denied.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Once the user has chosen never to be asked again, the dialog's button opens this app's
     * system settings page, where the permission can be granted, and then closes the task's
     * activities.
     */
    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showNeverAskForCamera() {
        adm.showDialog("App Permission!", "Read/Write permission required to read/write content from sdcard.", true, new IOnClickListner() {
            @Override
            public void onClick() {
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                finishAffinity();
            }


        }, null);
    }

    /**
     * Forwards the permission result to the dispatcher, which then calls CaptureImage or the
     * matching denied handler. Without this call, the system prompt for the picture button would
     * lead nowhere.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // NOTE: delegate the permission handling to generated method
        CreateAcActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Fetches the nature-of-business choices with only the access key, turns each Table row into a
     * NatureOfBusiness record and then builds the spinner from them. A parse error or an empty
     * reply shows an alert and leaves the spinner without an adapter, though rows parsed before
     * the error stay in the list.
     */
    private void getNatureOfBussinss() {
        HashMap<String, String> map = new HashMap<>();
        map.put("AccessKey", ApplicationConfigure.Token);

        if (pd != null)
            pd.show();
        CustomVolley.getInstance().postVolley(this,ApplicationConfigure.NatureOfBusiness,map, TAG, new CustomVolley.IRequestCallbacks() {
            @Override
            public void onStringResponse(String response) {

                if (!(response == null || response.isEmpty())) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    try {
                        JSONArray jsonArray = new JSONObject(response).getJSONArray("Table");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            NatureOfBusiness natureOfBusiness = new NatureOfBusiness();
                            natureOfBusiness.NatureOfBusinessCode = object.getString("NatureOfBusinessCode");
                            natureOfBusiness.NatureOfBusiness = object.getString("NatureOfBusiness");
                            natureOfBusiness.NatureOfBusinessPrefix = object.getString("NatureOfBusinessPrefix");
                            natureOfBusinesses.add(natureOfBusiness);
                        }
                        // The spinner is built only after every row has parsed without error.
                        getlistNatureOfBussiness();
                    }
                    catch (JSONException ex){
                        ex.printStackTrace();

                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                        alertDialogManager.showAlertDialog(CreateAcActivity.this, "Error",  ex.toString(), true);

                    }

                }else{
                    alertDialogManager.showAlertDialog(CreateAcActivity.this, "Error",  "Response is Empty.", true);
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                alertDialogManager.showAlertDialog(CreateAcActivity.this, "Error", error.toString(), true);

                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

            }
        });
    }

    /**
     * Builds the spinner only when at least one record was parsed: the placeholder first, then
     * each name in reply order. For example, three records give four entries, with the placeholder
     * selected. The label list is never cleared, so each call appends to it.
     */
    private void getlistNatureOfBussiness()
    {
        if(natureOfBusinesses.size()>0){
            listnatureodBusiness.add("--Select Nature Of Business--");
            for (NatureOfBusiness natureOfBusiness : natureOfBusinesses)
            {
                listnatureodBusiness.add(natureOfBusiness.NatureOfBusiness);
            }
            if (listnatureodBusiness.size() > 0)
            {
                // Uses the app's own spinner item layout, unlike BindSpinner below, which uses the
                // platform layouts.
                ArrayAdapter<String> natureOfBusinessAdapter = new ArrayAdapter<String>(this,R.layout.spinner,listnatureodBusiness);
                spn_NatureOfBussiness.setAdapter(natureOfBusinessAdapter);
                spn_NatureOfBussiness.getSelectedItem().toString();
            }
        }
    }
    /**
     * Binds any string list to a spinner using the platform's simple item and drop-down layouts;
     * any exception is logged under the Error tag instead of being thrown.
     */
    protected void BindSpinner(List<String> list, Spinner spinner) {
        try {

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(dataAdapter);
        }
        catch (Exception ex)
        {
            Log.i("Error",ex.getMessage());
        }
    }

    public void CaptureImage1() {
    }

}
