package com.elberio.dhammathitsar;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

/**
 * One verse of the Gartar list: its title in the toolbar and its text below.
 */
public class GartarActivity extends BaseActivity {

    public static final String EXTRA_POSITION = "EXTRA.position";
    public static final String EXTRA_MAIN_TITLE = "EXTRA.main_title";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gartar);
        findViewById(R.id.toolbar_icon).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getIntent().getStringExtra(EXTRA_MAIN_TITLE));
        // The texts stand in the same order as the titles of gar_tar_taw_main.
        String[] texts = getResources().getStringArray(R.array.gar_tar_taw_text);
        ((TextView) findViewById(R.id.tvGartar)).setText(texts[getIntent().getIntExtra(EXTRA_POSITION, 0)]);
    }
}
