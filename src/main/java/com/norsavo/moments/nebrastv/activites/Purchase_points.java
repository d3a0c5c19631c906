/*
 * Shows the purchase-points layout, with no logic beyond setting it.
 */
package com.norsavo.moments.nebrastv.activites;

import android.app.Activity;
import android.os.Bundle;

import com.norsavo.moments.nebrastv.R;

public class Purchase_points extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_points);
    }
}
