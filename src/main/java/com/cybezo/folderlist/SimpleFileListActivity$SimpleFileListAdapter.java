/*
 * Feeds the list's rows from the activity's items field, reading it again on every call instead of
 * holding a copy, so whatever the activity holds at that moment is what gets drawn. getCount uses
 * children_count while getItem, getItemId and getView index the items list, so the two must agree
 * or a row past the list's end throws.
 */
package com.cybezo.folderlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cybezo.bucea.R;
import com.cybezo.folderlist.common.FileInfoHolder;

public class SimpleFileListActivity$SimpleFileListAdapter extends BaseAdapter {
	protected boolean canView;
	final SimpleFileListActivity listActivity;

	public SimpleFileListActivity$SimpleFileListAdapter(SimpleFileListActivity listActivity,
			boolean canView) {
		super();
		this.listActivity = listActivity;
		this.canView = canView;
	}

	@Override
	public int getCount() {
		// With no items from the activity the list shows zero rows rather than failing.
		return listActivity.items != null ? listActivity.items.children_count : 0;
	}

	@Override
	public Object getItem(final int position) {
		return listActivity.items.items.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return listActivity.items.items.get(position).id;
	}

	@Override
	public View getView(final int position, View currentView,
			final ViewGroup parent) {
		if (currentView == null) {
			currentView = LayoutInflater.from(listActivity).inflate(
					R.layout.file_item, null);

		}
		FileInfoHolder holder = (FileInfoHolder) currentView.getTag();
		// A recycled row reuses the holder kept in its tag; a fresh row, or one without a tag,
		// gets a new holder.
		holder = holder == null ? new FileInfoHolder(listActivity, currentView)
				: holder;
		holder.bindFileItem(listActivity.items.items.get(position).convertToFile());
		return currentView;
	}
}
