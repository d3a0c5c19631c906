/*
 * Signs the user in by phone number and password. The selected country code and the typed number
 * form phone_number, which SQLHandler.do_login checks. On success the credentials are saved in
 * DatabaseHelper, the account's server data is fetched, and Home opens. The newuser link opens
 * Registration. MyAdapter draws each spinner entry as a dialling code with its flag.
 */
package com.norsavo.moments.nebrastv.activites;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

public class Login extends Activity {

    private EditText phone , password ;
    private TextView newuser;
    private Button Done;
    private String user_password, phone_number ;
    private DatabaseHelper databaseHelper;
    private SQLHandler sqlHandler;
    private String Result_Login = "";
    /**
     * Matched by index with arr_images; both hold 11 entries. Spinner position i shows strings[i]
     * with arr_images[i], so the two arrays must stay the same length and order.
     */
    private final String[] strings = {"+962","+966","+964","+961","+965","+974","+98","+973","+971","+967",
            "+970"} ;
    private final int[] arr_images = {R.drawable.jordan ,R.drawable.ksa ,
            R.drawable.iraq, R.drawable.lebanon,R.drawable.kuwait ,
            R.drawable.qatar,R.drawable.iran, R.drawable.bahrain,R.drawable.uae,
            R.drawable.yemen,R.drawable.pal};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        phone = (EditText)findViewById(R.id.phone);
        phone.setText("");

        password = (EditText)findViewById(R.id.password);
        password.setText("");

        newuser = (TextView) findViewById(R.id.newuser);

        Spinner mySpinner =(Spinner) findViewById(R.id.country);
        mySpinner.setAdapter(new MyAdapter(Login.this, strings));

        databaseHelper = new DatabaseHelper(this);
        sqlHandler = new SQLHandler();
        Done =(Button) findViewById(R.id.done);
        newuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent d = new Intent(Login.this , Registration.class);
                startActivity(d);
            }
        });

    }

    /**
     * The "+" is removed from the code before the local number is appended. For example, "+962"
     * with "791234567" gives "962791234567".
     */
    public void done(View v) {

        user_password = password.getText().toString();
        // country code without "+" followed by the local number
        phone_number = ((Spinner) findViewById(R.id.country)).getSelectedItem().toString().replace("+","")+phone.getText().toString();
        // matches("") is true only for an empty string, so a field holding only spaces passes. On
        // missing input the newuser link is also shown.
        if(phone.getText().toString().matches("")||user_password.matches("")) {
            Toast.makeText(this, "الرجاء تعبئة البيانات كاملة", Toast.LENGTH_SHORT).show();
            newuser.setVisibility(View.VISIBLE);
        } else {
            // Only the exact reply "Exists" counts as success; any other reply shows the
            // wrong-credentials message.
            Result_Login = sqlHandler.do_login(phone_number, user_password);
            if (Result_Login.equals("Exists")) {
                // Home reads its balance and MSISDN from DatabaseHelper, so both calls finish
                // before Home starts.
                databaseHelper.do_login(phone_number, user_password);
                databaseHelper.get_server_data();
                Toast.makeText(this, "أهلا وسهلا بعودتك إلى قناة النبراس الفضائية", Toast.LENGTH_SHORT).show();
                Intent home = new Intent(this, Home.class);
                startActivity(home);
            } else {
                Toast.makeText(this, "خطأ في رقم الهاتف أو كلمة المرور", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Ends the process when this activity is destroyed, except during a configuration change.
        if (!isChangingConfigurations())
            System.exit(0);
    }

    /**
     * Both the closed spinner and its drop-down list go through getCustomView, so they look the
     * same.
     */
    public class MyAdapter extends ArrayAdapter<String> {

        public MyAdapter(Context context, String[] strings) {
            super(context, R.layout.row, strings);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            View row = getLayoutInflater().inflate(R.layout.row, parent, false);
            TextView label = (TextView) row.findViewById(R.id.country_key);
            // Label and flag come from the outer arrays by position rather than from the adapter's
            // own item list.
            label.setText(strings[position]);
            ImageView icon = (ImageView)row. findViewById(R.id.country_icon);
            icon.setImageResource(arr_images[position]);
            return row;
        }

    }
}
