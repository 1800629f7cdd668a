/*
 * Shows a confirmation screen that puts the text from the optional "sms" extra into a text view,
 * then sends the user to DashBoradActivity and closes itself, whether they tap the more button or
 * press back.
 */
package com.fentevo.bharatdirect.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fentevo.bharatdirect.R;

public class OrderSuccessActivity extends AppCompatActivity {

    TextView tx;
    Button btnMore;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen reuses the activity_otp layout, so getControls must find text2 and btnMore in
        // that layout.
        setContentView(R.layout.activity_otp);
        // Must run before the extras are read, because tx stays null until getControls assigns it.
        getControls();
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            String sms = intent.getStringExtra("sms");
            tx.setText(sms);
        }



        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(OrderSuccessActivity.this,DashBoradActivity.class);
                startActivity(intent);
                finish();

            }
        });



    }

    /**
     * super is not called, so back never returns to the previous screen; it opens the dashboard
     * and finishes this one.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, DashBoradActivity.class);
        startActivity(intent);
        finish();
    }

    private void getControls()
    {
        tx=findViewById(R.id.text2);
        btnMore=findViewById(R.id.btnMore);
    }


}
