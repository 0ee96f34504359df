/*
 * Lets the user pick colleagues from a fetched list. onCreate starts a task whose result goes to
 * showUsers, which refills users and shows them in the content list. The search panel filters the
 * same users in memory by name or login. Each list has its own instance of the same row adapter,
 * and every selection change redraws both, so the highlighting matches in the two lists.
 */
package com.cybezo.search.contact;

import android.os.Bundle;

import com.cybezo.bucea.R;
import com.cybezo.framework.BaseFragment;
import com.cybezo.model.Contact;
import com.cybezo.search.CommonSearchFragment;
import com.cybezo.search.Interface.SelectedChangeListener;
import com.cybezo.search.WrapSearchableFragment;
import com.cybezo.taskpoll.TaskBuilder;

import java.util.ArrayList;

/**
 * The colleagues to pick from: those of the item or review the activity names (its
 * "item_typed_id" or "review_id"), all listed below, the search panel filtering them by name or
 * login. A picked row is highlighted in both lists.
 */
public class ContactPickerFragment extends WrapSearchableFragment<Contact> {
    /**
     * One list serves the content list, getItemAt and search, and showUsers refills it in place
     * rather than replacing it.
     */
    final ArrayList<Contact> users = new ArrayList<Contact>();
    CommonSearchFragment<Contact> contentFragment;
    /**
     * There are two adapters of the same kind because the content list and the search list each
     * need their own.
     */
    private final ContactPickerFragment$1 contentAdapter = new ContactPickerFragment$1(this);
    private final ContactPickerFragment$1 searchAdapter = new ContactPickerFragment$1(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fetch may finish before createContentFragment has run; in that case showUsers only
        // fills users and hands nothing to a list.
        TaskBuilder.getInstance().startTask(new ContactPickerFragment$2(this, buildParams()));
    }

    final void showUsers(ArrayList<Contact> list) {
        users.clear();
        if (list != null) {
            users.addAll(list);
        }
        if (contentFragment != null) {
            contentFragment.setItems(users);
            contentFragment.setPanelVisible(true);
        }
    }

    @Override
    protected BaseFragment createContentFragment(SelectedChangeListener<Contact> selectionListener) {
        contentFragment = new CommonSearchFragment<Contact>();
        contentFragment.setAdapter(contentAdapter);
        contentFragment.setOnItemClickListener(new ContactPickerFragment$3(this, selectionListener));
        return contentFragment;
    }

    @Override
    protected void setupSearchFragment(CommonSearchFragment<Contact> searchFragment, SelectedChangeListener<Contact> selectionListener) {
        searchFragment.setAdapter(searchAdapter);
    }

    @Override
    protected void onSelectionChanged(boolean isSelected, Contact item) {
        // Both lists are redrawn because a pick made in one must also show as selected in the
        // other.
        contentAdapter.notifyDataSetChanged();
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    protected Contact getItemAt(int position) {
        return users.get(position);
    }

    @Override
    public String getSearchHint() {
        return getString(R.string.search_colleagues);
    }

    @Override
    public ArrayList<Contact> search(String query) {
        ArrayList<Contact> found = new ArrayList<Contact>();
        // Matching is a case-insensitive substring test: the query "an" finds the name "Anna" or
        // the login "jan". A null query becomes empty, which matches every user with a non-null
        // name or login.
        String q = query == null ? "" : query.toLowerCase();
        for (Contact user : users) {
            if (contains(user.getName(), q) || contains(user.getLogin(), q)) {
                found.add(user);
            }
        }
        return found;
    }

    private static boolean contains(String text, String query) {
        // A null name or login never matches.
        return text != null && text.toLowerCase().contains(query);
    }
}
