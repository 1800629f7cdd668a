/*
 * Lets a member download their spreadsheet into a folder in external storage and then open it in
 * another app. onCreate asks for storage permission through
 * BharartLinkActivityPermissionsDispatcher, and every denial path ends with finishAffinity.
 * onDownload starts DownloadFile, which writes the file, stores its name in the fileName field and
 * shows the message panel. The open button then reads fileName, builds a FileProvider URI, grants
 * access to every app that can view it and shows a chooser after one second. Opening the file
 * therefore depends on a download having run first, since fileName is only set there.
 */
package com.fentevo.bharatdirect.Activitys;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.fentevo.bharatdirect.R;
import com.fentevo.bharatdirect.SharedPreferenceManager.SharePref;
import com.fentevo.bharatdirect.Support.FileDownloader;
import com.fentevo.bharatdirect.Support.IOnClickListner;
import com.fentevo.bharatdirect.Support.Permission.AlertDialogManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import permissions.dispatcher.PermissionRequest;

public class BharartLinkActivity extends AppCompatActivity {
    /**
     * rlmsg is the message panel: DownloadFile.onPostExecute shows it and the open runnable hides
     * it again once the chooser is launched.
     */
    RelativeLayout rltive,rlmsg;
    ImageView imBack ;
    Button btnOPen;
    TextView msg;
    private Dialog pd;
    /**
     * Created before the permission check below because the dispatcher may call
     * showRationaleForLocation, which uses adm, within that same call.
     */
    private AlertDialogManager adm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bharart_link);

        imBack=findViewById(R.id.imBack);
        btnOPen=findViewById(R.id.btnOPen);
        msg=findViewById(R.id.msg);
        rlmsg=findViewById(R.id.rlmsg);

        adm = new AlertDialogManager(this);

        // When both permissions are already held, the dispatcher calls getWriteFilePermission,
        // which is empty, so the screen simply carries on.
        BharartLinkActivityPermissionsDispatcher.getWriteFilePermissionWithPermissionCheck(this);

        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btnOPen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Handler() takes the looper of the thread that handles the click, the main thread
                // here, so the runnable can touch views after the one-second delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Must match the folder and name that DownloadFile writes to, because it
                        // is rebuilt from the fileName field rather than passed along.
                        String path = Environment.getExternalStorageDirectory() + "/Bharat Direct/" + fileName;

                        File file=new File(path);
                        file.setReadable(true,false);

                        Intent intentFile=new Intent(Intent.ACTION_VIEW);
                        // FileProvider throws IllegalArgumentException if the authority has no
                        // matching provider or the file lies outside its configured paths.
                        Uri uri = FileProvider.getUriForFile(BharartLinkActivity.this.getApplicationContext(),"com.fentevo.bharatdirect.provider", file);
                        intentFile.setDataAndType(uri, "application/vnd.ms-excel");
                        // The intent sets no grant flags, so each activity that can view this type
                        // is granted read and write on the URI explicitly; without this the app
                        // picked in the chooser could not open the content URI.
                        List<ResolveInfo> resInfoList = BharartLinkActivity.this. getApplicationContext(). getPackageManager().queryIntentActivities(intentFile, PackageManager.MATCH_DEFAULT_ONLY);

                        for (ResolveInfo resolveInfo : resInfoList) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            BharartLinkActivity.this.getApplicationContext().grantUriPermission(packageName, uri,
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                            | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        Intent intent = Intent.createChooser(intentFile, "Open File");
                        BharartLinkActivity.this. startActivity(intent);
                        rlmsg.setVisibility(View.GONE);
                    }
                }, 1000);

            }
        });

    }
    /**
     * Written by DownloadFile on its background thread and read by the open runnable; it stays
     * null until a download has run.
     */
    private String fileName;

    /**
     * Ignores its String parameters, fetches the current member's spreadsheet off the main thread,
     * then reports completion on the UI thread.
     */
    class DownloadFile extends AsyncTask<String,Void,Void> {


        @Override
        protected Void doInBackground(String... strings) {
            String fileUrl = null;
            String fileName = null;
            SimpleDateFormat date= new SimpleDateFormat("dd/MM/yy");
            Date currentTime = new Date();
            // The member ID from SharePref is the only varying part of the request, so each member
            // gets their own sheet under the same fixed file name.
            fileUrl = "https://shop.example/Dashboard/BharatLinkForAndroid?MemberID="+SharePref.getMemberID(BharartLinkActivity.this);
            fileName = "BharatDirect.xlsx";
            BharartLinkActivity.this.fileName = fileName;
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extStorageDirectory, "Bharat Direct");
            // The result of mkdir is ignored, so an existing folder is fine. createNewFile
            // likewise returns false for an existing file, and an IOException is only printed, so
            // the download is still attempted on the same File.
            folder.mkdir();
            File file = new File(folder, fileName);
            try {
                file.createNewFile();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            FileDownloader.downloadFile(fileUrl, file);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onPostExecute runs on the UI thread, which is why the views are only updated here
            // and not in doInBackground.
            rlmsg.setVisibility(View.VISIBLE);
            msg.setText("Downloading Complete..");
            Typeface custom_font1 = Typeface.createFromAsset(getAssets(),  "fonts/Aller_Rg.ttf");
            msg.setTypeface(custom_font1);

        }
    }

    /**
     * The dispatcher calls this once the permissions are granted; it is empty, so granting only
     * lets the activity stay open.
     */
    public void getWriteFilePermission() {

    }


    /**
     * The positive button asks the system again through request.proceed. The negative button calls
     * request.cancel, which leads to showDeniedForLocation, and then closes the task.
     */
    void showRationaleForLocation(final PermissionRequest request) {

        adm.showDialog("Write Storage permission required!", "Permission required to create file in storage.", true, new IOnClickListner() {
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

    /**
     * finishAffinity closes this activity and every activity below it in the task that shares its
     * affinity, so the app cannot be used without storage access.
     */
    void showDeniedForLocation() {
        Toast.makeText(this, "Write file permission denied.", Toast.LENGTH_SHORT).show();
        Toast.makeText(this, "For Continue You need To give Permission to App.",
                Toast.LENGTH_SHORT).show();
        finishAffinity();

    }

    /**
     * The only offered action opens this app's details page in system settings, so the user can
     * grant the permission by hand, and then closes the task.
     */
    void showNeverAskForLocation() {
        adm.showDialog("Write storage permission required!", "Write file permission denied with never ask again.", true, new IOnClickListner() {
            @Override
            public void onClick() {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                finishAffinity();
            }
        },null);


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding here is required; otherwise the dispatcher never sees the result and no
        // granted, denied or never-ask callback runs.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // NOTE: delegate the permission handling to the dispatcher
        BharartLinkActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    /**
     * Takes a View so it can act as a click handler. Each call starts a new task that rewrites the
     * same file.
     */
    public void onDownload(View view) {

        new DownloadFile().execute();
    }

}
