package com.welnetro.mdm.activities;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.welnetro.mdm.R;

public class BaseActivity extends AppCompatActivity {

    /**
     * Uses the layout's toolbar as the action bar, so the layout must hold a view with id toolbar.
     */
    protected void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }
}
