// Stand-in for the Mobihelp help-desk SDK's support screen (com.ralrolor.mobihelp), not the real library:
// a plain activity, built in code, that shows the user and the custom data handed to Mobihelp.
package com.ralrolor.mobihelp;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Map;

public class SupportActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Support");

        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(pad, pad, pad, pad);

        TextView title = addLine(list, "title", "Support");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);

        String name = Mobihelp.getUserFullName();
        String email = Mobihelp.getUserEmail();
        addLine(list, "name", "Name: " + (name == null ? "" : name));
        addLine(list, "email", "E-mail: " + (email == null ? "" : email));
        for (Map.Entry<String, String> field : Mobihelp.getCustomData().entrySet()) {
            addLine(list, field.getKey(), field.getKey() + ": " + field.getValue());
        }

        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }

    /** Each line is tagged "mobihelp:" + its key, so a test can find it. */
    private TextView addLine(LinearLayout list, String key, String text) {
        TextView line = new TextView(this);
        line.setText(text);
        line.setTag("mobihelp:" + key);
        line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        list.addView(line);
        return line;
    }
}
