package com.mobile.safinatunnajah;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows one chapter: the title, Arabic text and translation that ListKitabAdapter sends under the
 * extras "pasal", "hadist" and "terjemah".
 */
public class BUKTAB extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reaches setText as null, which TextView shows as an empty field rather
        // than failing.
        setContentView(R.layout.activity_buktab);

        ((TextView) findViewById(R.id.tv_pasal)).setText(getIntent().getStringExtra("pasal"));
        ((TextView) findViewById(R.id.tv_hadist)).setText(getIntent().getStringExtra("hadist"));
        ((TextView) findViewById(R.id.tv_terjemah)).setText(getIntent().getStringExtra("terjemah"));
    }
}
