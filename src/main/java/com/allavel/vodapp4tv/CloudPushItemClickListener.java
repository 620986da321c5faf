/*
 * Plays the grid item the user clicks in CloudPushActivity and hides that row's new-content badge.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.AdapterView;

import com.allavel.common.model.CloudAsset;

final class CloudPushItemClickListener implements AdapterView.OnItemClickListener {

    final CloudPushActivity activity;

    CloudPushItemClickListener(CloudPushActivity activity) {
      this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The asset is read from the activity's pushGrid adapter rather than from the parent
        // argument, using the clicked position as the index.
        final CloudAsset selectedAsset = (CloudAsset)(this.activity.pushGrid.getAdapter().getItem(position));
        
        // playIndex is stored before playback starts.
        this.activity.playIndex = position;
        this.activity.playItem(selectedAsset,false,false,0);
        
        // The badge is looked up inside the clicked row, so only that row changes.
        View newView = view.findViewById(R.id.content_new_img);
        newView.setVisibility(View.GONE);
        
    }
    
}
