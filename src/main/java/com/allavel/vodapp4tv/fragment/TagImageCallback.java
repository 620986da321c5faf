/*
 * Receives finished avatar loads and puts each image on whichever grid view carries that URL as
 * its tag; if no view has the tag or the drawable is null, nothing changes.
 */
package com.allavel.vodapp4tv.fragment;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.allavel.common.ImageLoader;

final class TagImageCallback implements ImageLoader.ImageLoadCallback {

	final AssetVoteFragment.VoteAdapter adapter;
    TagImageCallback(AssetVoteFragment.VoteAdapter adapter) {
    	this.adapter = adapter;
    }
    
    @Override
    public final void onImageLoaded(Drawable drawable, String imageUrl) {
        ImageView posterView = (ImageView) adapter.fragment.voteGridView.findViewWithTag(imageUrl);
        if (posterView != null && drawable != null) {
            posterView.setImageDrawable(drawable);
        }
    }
}
