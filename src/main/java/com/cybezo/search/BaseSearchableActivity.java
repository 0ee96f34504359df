package com.cybezo.search;

import android.content.Intent;
import android.os.Bundle;

import com.cybezo.actionbar.ActionBarHelperNew;
import com.cybezo.bucea.R;
import com.cybezo.framework.BaseActivity;
import com.cybezo.search.contact.ContactPickerFragment;

import java.util.ArrayList;

/**
 * A picker: the WrapSearchableFragment in R.id.content lists what can be picked, the search bar
 * filters it as one types, and "ok" hands the picked ones back under "Select_ContactsList" and
 * "selected_users". The extras "item_typed_id" or "review_id" tell whose people are listed.
 */
public class BaseSearchableActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_content);
        if (getSupportFragmentManager().findFragmentById(R.id.content) == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content, new ContactPickerFragment()).commit();
        }
    }

    @Override
    public boolean initActionBar() {
        ActionBarHelperNew.initWithAction(this, getString(R.string.search_pick_colleagues), getString(R.string.ok), new BaseSearchableActivity$1(this));
        ActionBarHelperNew.showSearchBar(this, getString(R.string.search_colleagues), new BaseSearchableActivity$2(this), new BaseSearchableActivity$3(this), null, null);
        return true;
    }

    /**
     * Back leaves the search first.
     */
    @Override
    public void onBackPressed() {
        WrapSearchableFragment fragment = (WrapSearchableFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment == null || !fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    final void finishWithSelection() {
        WrapSearchableFragment fragment = (WrapSearchableFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        ArrayList selected = fragment != null ? new ArrayList(fragment.getSelectedItems()) : new ArrayList();
        Intent data = new Intent();
        data.putExtra("Select_ContactsList", selected);
        data.putExtra("selected_users", selected);
        setResult(RESULT_OK, data);
        finish();
    }
}
