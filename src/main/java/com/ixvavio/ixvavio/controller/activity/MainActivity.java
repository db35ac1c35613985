package com.ixvavio.ixvavio.controller.activity;

import android.os.Bundle;

import com.ixvavio.ixvavio.R;

/**
 * Home screen. activity_main holds MainActivityFragment with the menu grid.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The home row of the side menu then only closes the menu.
        setTitleText(getString(R.string.menu_home));
    }
}
