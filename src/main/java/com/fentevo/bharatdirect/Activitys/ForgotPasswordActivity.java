/*
 * Runs a two-step password reset: the user first requests an OTP for a registered mobile number,
 * then submits that OTP with a new password and its confirmation. Both steps post to the same
 * ApplicationConfigure.ForgotPassword endpoint through the CustomVolley singleton, and the
 * CallType parameter tells them apart. Both responses are read as a JSON object whose "Table"
 * array holds rows with a "Msg" field. The progress dialog pd is built once in onCreate and shared
 * by both requests, and the network callbacks dismiss it only while it is showing. A local
 * emptiness check gates each request, and a successful reset returns the user to LoginActivity.
 */
package com.fentevo.bharatdirect.Activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.fentevo.bharatdirect.ApplicationConfigure.ApplicationConfigure;
import com.fentevo.bharatdirect.R;
import com.fentevo.bharatdirect.Support.AlertDialogManager;
import com.fentevo.bharatdirect.Support.CustomVolley;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity {
    /**
     * Passed as the request tag to every postVolley call made here.
     */
    private static String TAG = ForgotPasswordActivity.class.getSimpleName();
    Button btnSendOtp,btnResetPassword;
    /**
     * Shared by both requests and created in onCreate, so it exists before any click can start a
     * request.
     */
    private Dialog pd;
    private AlertDialogManager alertDialogManager;
    EditText editConfim,editEnterOtp,editRegsiter,editPassword;
    ImageView imBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // The views must be bound before setOnClickListner runs at the end of onCreate, because
        // the listeners are attached to these fields.
        getControl();
        pd = new Dialog(this, R.style.CustomDialog);
        pd.setContentView(R.layout.progress_dialog);
        // Back presses cannot close the dialog, so it stays up until a callback dismisses it.
        pd.setCancelable(false);
        pd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = pd.findViewById(R.id.id_tv_loadingmsg);
        msg.setTypeface(Typeface.createFromAsset(this.getAssets(),
                "fonts/Aller_Rg.ttf"));
        msg.setText("Loading ...");
        alertDialogManager =new AlertDialogManager();
        setOnClickListner();
    }

    private void setOnClickListner() {
        btnSendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a non-empty mobile number is required before the OTP request is sent.
                if (validate()) {
                    gotosentOtp();
                }
            }
        });
        btnResetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked only for emptiness here; any other outcome arrives as the
                // server's Msg text.
                if (validateReset()) {
                    getResetPassword();
                }
            }
        });
        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // LoginActivity is started explicitly and this screen is finished.
                Intent intent = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Reuses the mobile number field from the OTP step, and sends it together with the OTP and
     * both password fields.
     */
    private void getResetPassword() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("MobileNo", editRegsiter.getText().toString());
        params.put("OTP", editEnterOtp.getText().toString());
        params.put("AccessKey", ApplicationConfigure.Token);
        // CallType "2" selects the reset step on the shared endpoint, while gotosentOtp sends "1"
        // to request an OTP.
        params.put("CallType", "2");
        params.put("Password", editPassword.getText().toString());
        params.put("ConfirmPassword", editConfim.getText().toString());
        CustomVolley.getInstance().postVolley(ForgotPasswordActivity.this, ApplicationConfigure.ForgotPassword, params, TAG, new CustomVolley.IRequestCallbacks() {
            @Override
            public void onStringResponse(String result) {
                // A null or empty body skips parsing and shows a "Response is Empty." alert
                // instead.
                if (result != null && !result.isEmpty()) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    try {
                        JSONObject JsonObj = new JSONObject(result);
                        // If "Table" is missing or the body is not JSON, an exception is thrown
                        // and the catch block shows its text in an "Error" alert.
                        JSONArray Jarry = JsonObj.getJSONArray("Table");
                        // Each row is handled on its own, so several rows can open several
                        // dialogs, and an empty array shows nothing.
                        for (int i = 0; i < Jarry.length(); i++) {
                            JSONObject c = Jarry.getJSONObject(i);
                            // The case-insensitive match means both "UPD" and "upd" count as a
                            // successful change.
                            if (c.getString("Msg").equalsIgnoreCase("UPD")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(ForgotPasswordActivity.this);
                                builder.setTitle("Status");
                                builder.setMessage("Password Changed Successfully .");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The user reaches the login screen only after tapping OK,
                                        // and this activity is then finished.
                                        startActivity(new Intent(ForgotPasswordActivity.this, LoginActivity.class));
                                        finish();
                                    }
                                });
                                builder.show();

                            }else {

                                // Any Msg other than "UPD" is shown word for word as the status
                                // message.
                                alertDialogManager.showAlertDialog(ForgotPasswordActivity.this, "Status", c.getString("Msg"), true);

                            }
                        }
                    } catch (Exception e) {
                        alertDialogManager.showAlertDialog(ForgotPasswordActivity.this, "Error", e.toString(), true);
                        e.printStackTrace();
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                } else {
                    alertDialogManager.showAlertDialog(ForgotPasswordActivity.this, "Error", "Response is Empty.", true);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                alertDialogManager.showAlertDialog(ForgotPasswordActivity.this, "Error", error.toString(), true);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }

    /**
     * Fields are checked in the order OTP, new password, confirm password, and only the first
     * empty one is reported. For example, with both the OTP and the password empty, only "Please
     * Enter OTP ." appears.
     */
    private boolean validateReset() {

        if (editEnterOtp.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please Enter OTP .", Toast.LENGTH_SHORT).show();
            return false;
        }else if (editPassword.getText().toString().isEmpty()) {
            // Focus moves only when the new-password field is the empty one.
            editPassword.requestFocus();
            Toast.makeText(this, "Please Enter New Password .", Toast.LENGTH_SHORT).show();
            return false;
        }else if (editConfim.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please Enter Confirm Password .", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Sends CallType "1" with the mobile number and access key to request an OTP, showing pd while
     * the request is in flight.
     */
    private void gotosentOtp() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("MobileNo", editRegsiter.getText().toString());
        params.put("AccessKey", ApplicationConfigure.Token);
        params.put("CallType", "1");
        // The dialog is shown before the request is queued, and every callback path below
        // dismisses it.
        if (pd != null) {
            pd.show();
        }
        CustomVolley.getInstance().postVolley(ForgotPasswordActivity.this, ApplicationConfigure.ForgotPassword, params, TAG, new CustomVolley.IRequestCallbacks() {
            @Override
            public void onStringResponse(String result) {
                if (result != null && !result.isEmpty()) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    try {
                        JSONObject JsonObj = new JSONObject(result);
                        JSONArray Jarry = JsonObj.getJSONArray("Table");
                        for (int i = 0; i < Jarry.length(); i++) {
                            JSONObject c = Jarry.getJSONObject(i);
                            // A case-insensitive "OTPGEN" is treated as success.
                            if (c.getString("Msg").equalsIgnoreCase("OTPGEN")) {
                                // OTP generated; no alert is shown
                            }else {
                                // Any other Msg is shown in a "Status" alert, and the user stays
                                // on this screen.
                                alertDialogManager.showAlertDialog(ForgotPasswordActivity.this, "Status", c.getString("Msg"), true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        alertDialogManager.showAlertDialog(ForgotPasswordActivity.this, "Error", e.toString(), true);
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                } else {
                    alertDialogManager.showAlertDialog(ForgotPasswordActivity.this, "Error", "Response is Empty.", true);
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                alertDialogManager.showAlertDialog(ForgotPasswordActivity.this, "Error", error.toString(), true);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }

    /**
     * Gates only the OTP request.
     */
    private boolean validate() {
        if (editRegsiter.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please Enter Register Mobile Number .", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Binds the layout's inputs and buttons to the fields that the listeners and request builders
     * read.
     */
    private void getControl() {
        editConfim=findViewById(R.id.editConfrimPassword);
        editEnterOtp=findViewById(R.id.editOtp);
        editRegsiter=findViewById(R.id.editRegisterMobile);
        editPassword=findViewById(R.id.editNewPassword);
        btnSendOtp=findViewById(R.id.btnSentOTp);
        btnResetPassword=findViewById(R.id.btnResetPassword);
        imBack=findViewById(R.id.imBack);
    }
}
