/*
 * Collects a phone number and password, prefixes the number with a country code chosen from a flag
 * spinner, and registers it through SQLHandler. When login_server returns "OK", the credentials
 * are stored through both SQLHandler and DatabaseHelper before Home starts; any other result shows
 * a message that the number already exists. The spinner's rows come from two parallel arrays
 * indexed by position, so codes and flags stay matched only while both arrays keep the same order
 * and length.
 */
package com.norsavo.moments.nebrastv.activites;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norsavo.moments.nebrastv.Handler.DatabaseHelper;
import com.norsavo.moments.nebrastv.Handler.SQLHandler;
import com.norsavo.moments.nebrastv.R;

public class Registration extends Activity {

    private EditText phone;
    private EditText password;
    private String phone_number;
    SQLHandler sqlHandler;
    private String user_password;
    private String Result_Login;
    private Button Done;

    private DatabaseHelper databaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        sqlHandler = new SQLHandler();
        phone = (EditText) findViewById(R.id.phone);
        password = (EditText) findViewById(R.id.password);
        Spinner mySpinner = (Spinner) findViewById(R.id.country);
        mySpinner.setAdapter(new MyAdapter(this, strings));


        databaseHelper = new DatabaseHelper(this);

        Done = (Button) findViewById(R.id.done);
        Done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                user_password = password.getText().toString();
                // the selected country code with "+" stripped, so "+962" and "791234567" give
                // "962791234567".
                phone_number = mySpinner.getSelectedItem().toString().replace("+", "") + phone.getText().toString();
                // matches("") is true only for an empty string, so input made of spaces passes
                // this check; the phone field is tested rather than phone_number, which always
                // holds at least the country code.
                if (!phone.getText().toString().matches("")&&!user_password.matches("")) {
                    Result_Login = sqlHandler.login_server(phone_number, user_password);
                    // Only the exact string "OK" counts as success; every other reply is reported
                    // as a number already in use.
                    if (Result_Login.equals("OK")) {
                        Toast.makeText(Registration.this, " تم التسجيل بنجاح ", Toast.LENGTH_SHORT).show();
                        // Saving happens only on this success branch, after login_server has
                        // answered "OK".
                        sqlHandler.do_login(phone_number, user_password);
                        databaseHelper.do_login(phone_number, user_password);
                        Log.e("Result_Login",Result_Login);
                        startActivity(new Intent(Registration.this,Home.class));
                    } else {
                        Toast.makeText(Registration.this, "هذا الرقم موجود من قبل الرجاء إدخال رقم جديد", Toast.LENGTH_SHORT).show();
                    }
                }else
                {
                    Toast.makeText(Registration.this, "الرجاء تعبئة البيانات كاملة", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Draws every spinner row, both the closed selection and the open dropdown, with the same
     * flag-and-code layout.
     */
    public class MyAdapter extends ArrayAdapter<String> {

        public MyAdapter(Context context, String[] objects) {
            super(context, R.layout.row, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            return getCustomView(position, convertView, parent);
        }

        /**
         * Inflates a new row on each call instead of reusing convertView, and reads the outer
         * strings array rather than the adapter's items, so position must index both strings and
         * arr_images; position 0, for example, gives "+962" with the jordan drawable.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {


            LayoutInflater inflater = getLayoutInflater();
            View row = inflater.inflate(R.layout.row, parent, false);
            TextView label = (TextView) row.findViewById(R.id.country_key);
            label.setText(strings[position]);

            ImageView icon = (ImageView) row.findViewById(R.id.country_icon);
            icon.setImageResource(arr_images[position]);

            return row;
        }

    }

    /**
     * Each code's index must match its flag's index in arr_images.
     */
    private final String[] strings = {"+962", "+966", "+964", "+961", "+965", "+974", "+98", "+973", "+971", "+967"};

    private final int[] arr_images = {R.drawable.jordan, R.drawable.ksa, R.drawable.iraq, R.drawable.lebanon, R.drawable.kuwait, R.drawable.qatar, R.drawable.iran, R.drawable.bahrain, R.drawable.uae, R.drawable.yemen};

    /**
     * Ending this activity ends the whole process, not just this screen, unless it is recreated
     * for a configuration change.
     */
    public void onDestroy() {
        super.onDestroy();
        if (!isChangingConfigurations())
            System.exit(0);
    }

}
