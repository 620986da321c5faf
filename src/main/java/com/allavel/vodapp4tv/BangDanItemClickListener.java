/*
 * Opens the chart detail screen for a tapped chart, passing its name and id as the extras filmname
 * and filmid.
 */
package com.allavel.vodapp4tv;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.allavel.common.model.FilmInfo;

final class BangDanItemClickListener implements
        android.widget.AdapterView.OnItemClickListener
{

    BangDanItemClickListener(BangDanActivity activity)
    {
        this.activity = activity;
    }


    public final void onItemClick(AdapterView<?> adapterview, View view,
            int position, long paramLong)
    {
        Intent bangDanIntent = new Intent();
        bangDanIntent.setClass(activity.context, BangDanDetailActivity.class);
        // The chart is looked up by position in activity.filmAdapter, once for each extra, rather
        // than taken from the clicked view.
        bangDanIntent.putExtra("filmname", ((FilmInfo)activity.filmAdapter
                .getItem(position)).getFilmName());
        bangDanIntent.putExtra("filmid", ((FilmInfo)activity.filmAdapter
                .getItem(position)).getFilmId());
        activity.startActivity(bangDanIntent);
    }

    BangDanActivity activity;
}
