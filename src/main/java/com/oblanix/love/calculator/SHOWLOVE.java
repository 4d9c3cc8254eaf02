/*
 * Shows the two names from the launching intent: onCreate inflates the layout, finds both text
 * views and sets the namefirst and namesecond extras into them.
 */
package com.oblanix.love.calculator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Result screen: shows the two names SCANNERLOVE hands on under "namefirst" and "namesecond".
 */
public class SHOWLOVE extends AppCompatActivity {

    public TextView text_view_nameOne, text_view_nameTwo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the lookups below, or findViewById returns null.
        setContentView(R.layout.activity_showlove);

        text_view_nameOne = findViewById(R.id.name_first);
        text_view_nameTwo = findViewById(R.id.name_second);

        Intent received = getIntent();
        text_view_nameOne.setText(received.getStringExtra("namefirst"));
        text_view_nameTwo.setText(received.getStringExtra("namesecond"));
    }
}
