/*
 * Steps through five help images, one per tap of the next button. After the last image it wraps
 * back to the first.
 */
package com.norsavo.moments.nebrastv.activites;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.norsavo.moments.nebrastv.R;

import java.util.ArrayList;

public class Help extends Activity {

    private Button next;
    private ImageView helper;
    /**
     * Index into imagehelper. It starts at 0 to match the first image shown in onCreate.
     */
    private int currentIndex = 0 ;
    private ArrayList <Integer> imagehelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        next = (Button) findViewById(R.id.next);
        helper = (ImageView)findViewById(R.id.helper);
        imagehelper = new ArrayList<>();
        imagehelper.add(R.drawable.help_01);
        imagehelper.add(R.drawable.help_02);
        imagehelper.add(R.drawable.help_03);
        imagehelper.add(R.drawable.help_04);
        imagehelper.add(R.drawable.help_05);

        helper.setImageResource(imagehelper.get(0));
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 4 is the last index of the five-entry list. A tap on image 4 shows image 0, and
                // any other tap moves one step ahead. Adding or removing images means changing
                // this bound.
                if (currentIndex == 4)
                    currentIndex = 0 ;
                else
                    currentIndex++;
                helper.setImageResource(imagehelper.get(currentIndex));
            }
        });
    }
}
