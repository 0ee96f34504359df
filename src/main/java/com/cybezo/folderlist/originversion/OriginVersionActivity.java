/*
 * Puts an OriginVersion fragment, with the intent extras as its arguments, into the version
 * container below the base toolbar.
 */
package com.cybezo.folderlist.originversion;

import android.os.Bundle;

import com.cybezo.bucea.R;
import com.cybezo.framework.BaseActivity;

/**
 * Hosts the version list of the file in the "ItemInfo" extra.
 */
public class OriginVersionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.origin_version_activity);
        setTitle(R.string.originversion);
        // After recreation the fragment manager restores the existing fragment, so adding only on
        // a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            OriginVersion fragment = new OriginVersion();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.version_container, fragment).commit();
        }
    }
}
