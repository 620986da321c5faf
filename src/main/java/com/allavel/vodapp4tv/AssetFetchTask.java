/*
 * Background step of the episode fetch. It asks SolrQueryHelper for the episodes after the
 * listener's asset and stores the first one under "assetItem", which AssetFetchCallback then
 * reads.
 */
package com.allavel.vodapp4tv;

import android.content.Context;

import com.allavel.common.async.AsyncLoadTask;
import com.allavel.common.model.AssetItem;
import com.allavel.common.epg.SolrQueryHelper;

import java.util.List;

final class AssetFetchTask extends AsyncLoadTask {
	final AssetFetchDialogListener parent;
    AssetFetchTask(AssetFetchDialogListener assetfetchdialoglistener)
    {
        parent = assetfetchdialoglistener;
    }
    @Override
    public final int load(Context context)
	throws Exception
    {
        List assetList = SolrQueryHelper.getEpisodesAfter(parent.activity.getApplication(), parent.asset, null);
        // A null or empty list stores null, which the callback turns into a failure toast.
        putResult("assetItem", assetList != null && assetList.size() != 0 ? (AssetItem)assetList.get(0) : null);
        return 0;
    }
}
