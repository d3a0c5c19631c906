/*
 * Main screen. It shows a banner ad and an interstitial ad, displays the stored point balance and
 * sends messages that cost points. onCreate loads both ads, reads the balance from DatabaseHelper
 * and links the image buttons to Info, Help, Purchase_points and Adcolony. sendsms checks the text
 * and the balance, gives the message and the stored MSISDN to SQLHandler, then deducts points and
 * redraws the count. onResume redraws the count, so points earned on the ad screen appear when the
 * user comes back.
 */
package com.norsavo.moments.nebrastv.activites;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.norsavo.moments.nebrastv.Handler.DatabaseHelper;
import com.norsavo.moments.nebrastv.Handler.SQLHandler;
import com.norsavo.moments.nebrastv.R;

public class Home extends Activity{

    private SQLHandler sqlHandler;
    private String msg ;
    private EditText message;
    private ImageView send;
    private DatabaseHelper databaseHelper ;
    private TextView Points ;
    private String MSISDN = null;
    private ImageView purchase , adsp;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    private ImageView info ,  help ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        info = (ImageView)findViewById(R.id.info);
        help = (ImageView)findViewById(R.id.help);

        // A single interstitial is loaded once here. It is shown from the info and help clicks and
        // from onResume.
        mInterstitialAd = new InterstitialAd(this);

        // set the ad unit ID
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        AdRequest adRequest2 = new AdRequest.Builder().build();
        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest2);

        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Info opens whether or not the interstitial is ready; the ad only shows first
                // when it has loaded.
                if (mInterstitialAd.isLoaded())
                    mInterstitialAd.show();
                Intent info = new Intent (Home.this,Info.class);
                startActivity(info);

            }
        });

        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInterstitialAd.show();
                Intent help = new Intent(Home.this , Help.class);
                startActivity(help);
            }
        });
        purchase = (ImageView) findViewById(R.id.purchase) ;
        adsp = (ImageView) findViewById(R.id.adsp) ;
        Points = (TextView)findViewById(R.id.points);
        send = (ImageView)findViewById(R.id.send);
        message = (EditText)findViewById(R.id.message);
        databaseHelper = new DatabaseHelper(this);
        Points.setText(String.valueOf(databaseHelper.get_point()));
        message.setHint("شارك الآن في قناة النبراس الفضائية");
        purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent purchase = new Intent(Home.this , Purchase_points.class);
                startActivity(purchase);
            }
        });

        adsp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ads = new Intent(Home.this , Adcolony.class);
                startActivity(ads);
            }
        });

    }

    public void sendsms( View v) {
        sqlHandler = new SQLHandler();
        msg = message.getText().toString();
        // spaces are sent encoded as "0020"
        msg = msg.replace(" ", "0020");
        MSISDN = databaseHelper.getMsisdn();
        // Checked after the space replacement, which leaves an empty string empty.
        if (msg.equals(""))
            Toast.makeText(this, " الرجاء كتابة رسالة ", Toast.LENGTH_SHORT).show();
        else {
            MSISDN = databaseHelper.getMsisdn();
            // The balance must be at least 5. For example, a balance of 4 shows the shortfall
            // message and keeps the text. The amount removed on success is decided by Lose_points.
            if (databaseHelper.get_point() >= 5) {
                if (msg == null)
                    Toast.makeText(this, "الرجاء كتابة رسالة جديدة", Toast.LENGTH_SHORT).show();
                else {
                    sqlHandler.send_sms(msg, MSISDN);
                    // Clearing the field and changing the hint is the only success feedback.
                    message.setText(null);
                    message.setHint("تم إرسال الرسالة بنجاح أرسل رسالة أخرى لقناة النبراس");
                    databaseHelper.Lose_points();
                    Points.setText(databaseHelper.get_point()+"");
                }
            } else {
                Toast.makeText(this, "نقاطك لا تكفي احصل على نقاط أخرى لتتمكن من إرسال الرسالة", Toast.LENGTH_SHORT).show();
                // The field is refilled with the encoded text, so "hi there" comes back as
                // "hi0020there".
                message.setText(msg);
            }
        }

    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Ends the whole process when this activity is destroyed, except during a configuration
        // change such as rotation.
        if (!isChangingConfigurations())
            System.exit(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        mInterstitialAd.show();
        // The balance is re-read on every return to this screen.
        Points.setText(databaseHelper.get_point()+"");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
