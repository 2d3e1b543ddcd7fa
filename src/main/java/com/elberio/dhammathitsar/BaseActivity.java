package com.elberio.dhammathitsar;

import android.support.v7.app.AppCompatActivity;

/**
 * Common base of the app's activities.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
