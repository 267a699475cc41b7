package com.dorvivex.lib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorvivex.yh.ui.HomeActivity;

/** Target of Up: brings the home screen back to the top and closes itself. */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent home = new Intent(this, HomeActivity.class);
        // CLEAR_TOP closes the screens above an existing HomeActivity. SINGLE_TOP hands the intent
        // to that instance instead of recreating it.
        home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(home);
        finish();
    }
}
