/*
 * Shows a splash screen for 3000 ms, then opens Login when DatabaseHelper.CheckIsreg returns 0,
 * and otherwise calls get_server_data before opening Home.
 */
package com.norsavo.moments.nebrastv.activites;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.norsavo.moments.nebrastv.Handler.DatabaseHelper;
import com.norsavo.moments.nebrastv.R;

public class Splash extends Activity {

    private DatabaseHelper Checker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        Checker= new DatabaseHelper(Splash.this);


        // The no-argument Handler posts to the thread running onCreate, the main thread; since
        // this activity never finishes itself, it stays on the back stack under the next screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Checker.CheckIsreg() == 0) // Not Login
                {

                    startActivity(new Intent(Splash.this ,Login.class));

                }

                else
                {
                    Checker.get_server_data();
                    startActivity(new Intent(Splash.this ,Home.class));
                }

            }
        }, 3000);

    }


}
