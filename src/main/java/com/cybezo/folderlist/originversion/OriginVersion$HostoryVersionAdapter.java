/*
 * Feeds the version list from the fragment's versionBundle. The count is 0 until a bundle exists,
 * and each row shows the version at its position through a FileVersionHolder kept as the row's
 * tag.
 */
package com.cybezo.folderlist.originversion;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cybezo.bucea.R;

class OriginVersion$HostoryVersionAdapter extends BaseAdapter {

        final OriginVersion fragment;

        OriginVersion$HostoryVersionAdapter(OriginVersion fragment) {
            super();
            this.fragment = fragment;
        }

        @Override
        public int getCount() {
            // getItem and getItemId index file_versions directly, so they hold only while the
            // count is above 0.
            return fragment.versionBundle == null ? 0 : fragment.versionBundle.file_versions.length;
        }

        @Override
        public Object getItem(int i) {
            return fragment.versionBundle.file_versions[i];
        }

        @Override
        public long getItemId(int i) {
            return fragment.versionBundle.file_versions[i].id;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View convertView = view;
            if (convertView == null) {
                // With a null parent, the root layout params of hos_version_item are not applied
                // at inflation.
                convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.hos_version_item, null);

            }

            // A recycled row reuses its stored holder, and a new row builds one. setTag then
            // stores the holder for the next reuse.
            OriginVersion$FileVersionHolder versionHolder = (OriginVersion$FileVersionHolder) convertView.getTag();
            if (versionHolder == null) {
                versionHolder = new OriginVersion$FileVersionHolder(fragment, fragment.getActivity(), convertView);
            }
            versionHolder.bindVersion(i, fragment.versionBundle.file_versions[i]);
            convertView.setTag(versionHolder);
            return convertView;
        }
    }
