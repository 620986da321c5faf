/*
 * Error hook given to the ActionDialog of the episode fetch. It keeps the listener that created
 * it, and onError takes no action.
 */
package com.allavel.vodapp4tv;

import android.content.Context;

import com.allavel.common.async.AsyncErrorCallback;

final class AssetFetchErrorCallback extends AsyncErrorCallback {
	final AssetFetchDialogListener parent;
    AssetFetchErrorCallback(AssetFetchDialogListener assetfetchdialoglistener)
    {
        parent = assetfetchdialoglistener;
    }
    @Override
    public final void onError(Context context, Exception exception)
    {
    }
}
