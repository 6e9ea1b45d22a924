package com.obnolia.playmate.ui;

import android.app.Activity;
import android.os.Bundle;

import com.obnolia.playmate.R;

public class NoSDCardActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No handlers are set, so this screen only shows its layout.
        setContentView(R.layout.no_sdcard_activity);
    }
}
