/*
 * Shows a contact screen whose rows each start a phone call or open a web page. initView finds
 * nine RelativeLayout rows and a back image and makes this activity the click listener of all ten
 * views, so onClick tells them apart by view id. Each dial row builds an ACTION_CALL intent with a
 * fixed tel: number. The website row passes a title and an address to TermsAgreementsActivity, and
 * the back image finishes the activity.
 */
package com.renverel.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renverel.utis.StatusBarUtil;

public class ContactInformation extends Activity implements View.OnClickListener {
    /**
     * Holds whichever intent the latest click built; each case creates a new one before using it.
     */
    private Intent intent;
    private RelativeLayout rlayout_dial;
    private RelativeLayout rlayout_dial2;
    private RelativeLayout rlayout_dial3;
    private RelativeLayout rlayout_dial4;
    private RelativeLayout rlayout_dial5;
    private RelativeLayout rlayout_dial6;
    private RelativeLayout rlayout_dial7;
    private RelativeLayout rlayout_dial8;
    private RelativeLayout rlayout_website;
    private ImageView img_back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.contact_information);
        initView();

    }

    private void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.green), 0);
        // Each id must exist in contact_information. Otherwise findViewById returns null and the
        // matching setOnClickListener below throws NullPointerException.
        rlayout_dial = (RelativeLayout) findViewById(R.id.rlayout_dial);
        rlayout_dial2 = (RelativeLayout) findViewById(R.id.rlayout_dial2);
        rlayout_dial3 = (RelativeLayout) findViewById(R.id.rlayout_dial3);
        rlayout_dial4 = (RelativeLayout) findViewById(R.id.rlayout_dial4);
        rlayout_dial5 = (RelativeLayout) findViewById(R.id.rlayout_dial5);
        rlayout_dial6 = (RelativeLayout) findViewById(R.id.rlayout_dial6);
        rlayout_dial7 = (RelativeLayout) findViewById(R.id.rlayout_dial7);
        rlayout_dial8 = (RelativeLayout) findViewById(R.id.rlayout_dial8);
        rlayout_website = (RelativeLayout) findViewById(R.id.rlayout_website);
        img_back = (ImageView) findViewById(R.id.img_back);

        rlayout_dial.setOnClickListener(this);
        rlayout_dial2.setOnClickListener(this);
        rlayout_dial3.setOnClickListener(this);
        rlayout_dial4.setOnClickListener(this);
        rlayout_dial5.setOnClickListener(this);
        rlayout_dial6.setOnClickListener(this);
        rlayout_dial7.setOnClickListener(this);
        rlayout_dial8.setOnClickListener(this);
        rlayout_website.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed below, if any other view ever uses this listener, fall through and do
        // nothing.
        switch (v.getId()) {
            case R.id.rlayout_dial:
                intent = new Intent();
                // ACTION_CALL places the call at once with no confirm screen and needs the
                // CALL_PHONE permission; without it startActivity throws SecurityException.
                intent.setAction(Intent.ACTION_CALL);
                // The number is appended to the "tel:" scheme. The rows from rlayout_dial2 to
                // rlayout_dial7 do the same, each with its own number.
                intent.setData(Uri.parse("tel:" + "4000000000"));
                startActivity(intent);
                break;
            case R.id.rlayout_dial2:
                intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + "010-00000001"));
                startActivity(intent);
                break;
            case R.id.rlayout_dial3:
                intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + "022-00000002"));
                startActivity(intent);
                break;
            case R.id.rlayout_dial4:
                intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + "022-00000003"));
                startActivity(intent);
                break;
            case R.id.rlayout_dial5:
                intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + "022-00000004"));
                startActivity(intent);
                break;
            case R.id.rlayout_dial6:
                intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + "0510-00000005"));
                startActivity(intent);
                break;
            case R.id.rlayout_dial7:
                intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + "023-00000006"));
                startActivity(intent);
                break;
            case R.id.rlayout_dial8:
                intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                // Uses the same number as rlayout_dial.
                intent.setData(Uri.parse("tel:" + "4000000000"));
                startActivity(intent);
                break;
            case R.id.rlayout_website:
                // Index 0 holds a title and index 1 holds an address; the array goes to
                // TermsAgreementsActivity under the key "strs".
                String[] strs = {"官网", "http://www.company.example"};
                intent = new Intent(this, TermsAgreementsActivity.class);
                intent.putExtra("strs", strs);
                startActivity(intent);
                break;
            case R.id.img_back:
                // Closes this screen and returns to the previous activity on the back stack.
                finish();
                break;
        }

    }
}
