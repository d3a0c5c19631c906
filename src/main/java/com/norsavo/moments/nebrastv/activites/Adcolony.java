/*
 * Plays a rewarded video ad and adds points to the saved coin balance when the viewer earns the
 * reward. onCreate sets up the views, registers this activity as the ad listener, shows the coin
 * total read from DatabaseHelper and calls load(). The SDK's callbacks then drive the screen.
 * onRewardedVideoAdLoaded reveals and enables the buttons, onRewarded credits coins through
 * addCoins, and onRewardedVideoAdClosed requests the next video. A failed load closes the
 * activity.
 */
package com.norsavo.moments.nebrastv.activites;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.norsavo.moments.nebrastv.Handler.DatabaseHelper;
import com.norsavo.moments.nebrastv.R;
import com.jirbo.adcolony.AdColonyAdapter;

public class Adcolony extends Activity  implements RewardedVideoAdListener {

    private Button show , homeButton;// show video
    private TextView mCoinCountText;// total coins
    private int mCoinCount; // stored coins
    private RewardedVideoAd mAd; // video
    private String mAdUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";// ad unit ID
    /**
     * Lock taken by load and onRewardedVideoAdLoaded, so each one sets the show button's text and
     * enabled state as a single step.
     */
    private final Object mLock = new Object();
    private DatabaseHelper databaseHelper ;// to add points
    private ImageView wait ;
    private ProgressBar waitprogress ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_adcolony);
        homeButton = (Button) findViewById(R.id.Home);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent home = new Intent( Adcolony.this, Home.class);
                startActivity(home);
            }
        });

        databaseHelper = new DatabaseHelper(this);
        mAd = MobileAds.getRewardedVideoAdInstance(this);
        mAd.setUserId("user@mail.example");

        // The listener must be registered before load() runs at the end of onCreate, or the load
        // callbacks would not reach this activity.
        mAd.setRewardedVideoAdListener(this);
        wait = (ImageView)findViewById(R.id.waitimage);
        waitprogress = (ProgressBar) findViewById(R.id.waitprogress);

        mCoinCountText = (TextView) findViewById(R.id.coin_count_text);
        // see if there is any saved data
        mCoinCount = databaseHelper.get_point();
        mCoinCountText.setText("Coins: " + mCoinCount);

        show = (Button) findViewById(R.id.btn);
        // Hidden until onRewardedVideoAdLoaded makes it visible, so nothing can be played before a
        // video is ready.
        show.setVisibility(View.INVISIBLE);

        // buttons stay hidden until the video has loaded
        homeButton.setVisibility(View.INVISIBLE);
        load();
    }

    /**
     * Called from onCreate and again after each video closes. It passes the same extras bundle to
     * both the AdColony and AdMob adapters. It disables the show button until the loaded callback
     * enables it again.
     */
    public void load() {
        synchronized (mLock) {
            Bundle extras = new Bundle();
            extras.putBoolean("_noRefresh", true);
            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdColonyAdapter.class, extras)
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            show.setText("Loading...");
            show.setEnabled(false);
            mAd.loadAd(mAdUnitId, adRequest);
        }
    }

    /**
     * Plays whatever video the SDK instance from onCreate currently holds.
     */
    public void show(View view) {
        mAd.show();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Toast.makeText(this, "الفيديو قد يحيلك إلى خارج البرنامج",
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Toast.makeText(this, "تم إغلاق الفيديو بمكافأة",
                Toast.LENGTH_SHORT).show();
        // reset show button to load again
        show.setText("تم عرض الفيديو");
        show.setEnabled(false);
        // Requests the next video right away; the button stays disabled until that video finishes
        // loading.
        load();

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        Toast.makeText(this, " فشل في تحميل فيديو جديد الرجاء المحاولة لاحقاً",
                Toast.LENGTH_SHORT).show();

        show.setText("حاول مرة أخرى");
        show.setEnabled(false);
        // The error code is not checked: every load failure closes this screen and returns to the
        // previous activity in the back stack.
        finish();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Hides the waiting image and progress bar and shows both buttons that onCreate hid.
        wait.setVisibility(View.INVISIBLE);
        waitprogress.setVisibility(View.INVISIBLE);
        show.setVisibility(View.VISIBLE);
        homeButton.setVisibility(View.VISIBLE);
        synchronized (mLock) {
            Toast.makeText(this, "تم تحميل الفيديو من أجل كسب نقاط جديدة",
                    Toast.LENGTH_SHORT).show();
            show.setText("إضغط هنا لمشاهدة فيديو وكسب النقاط");
            show.setEnabled(true);
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Toast.makeText(this, "تم تشغيل الفيديو",
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewarded(RewardItem reward) {
        Toast.makeText(this, " لقد حصلت على 10 نقاط جديدة",
                Toast.LENGTH_SHORT).show();
        // The RewardItem's amount and type are ignored; the credit is whatever
        // DatabaseHelper.Add_point adds.
        addCoins();
    }

    @Override
    public void onRewardedVideoStarted() {
        Toast.makeText(this, "تم تشغيل الفيديو",
                Toast.LENGTH_SHORT).show();
    }

    private void addCoins() {
        databaseHelper.Add_point();
        // Reads the total back from the database after adding, so the displayed count matches the
        // stored value instead of a separately tracked counter.
        mCoinCount = databaseHelper.get_point();
        mCoinCountText.setText("Coins: " + mCoinCount);
    }

}
