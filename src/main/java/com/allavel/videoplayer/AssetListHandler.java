/*
 * Drives the episode dialog from messages that use the codes AssetListLoadThread posts: 1 carries
 * the loaded list and -1 signals failure. On -1 the dialog closes with a network-problem toast. On
 * 1 the list is bound to the grid, the selection is restored to the last played episode, pages are
 * counted to decide whether the "more" indicator shows, the loading layout is hidden and a delayed
 * message 4 is armed. Message 4 dismisses the dialog. Every message is ignored once the dialog is
 * no longer showing, so a late load result has no effect.
 */
package com.allavel.videoplayer;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.AppSettings;
import com.allavel.common.ksview.KSGridView;
import com.allavel.common.model.AssetItem;
import com.allavel.common.util.StringUtil;
import com.allavel.vodapp4tv.R;

import java.util.List;

final class AssetListHandler extends Handler {
    final PlayerSuperAcctivity activity;

    AssetListHandler(PlayerSuperAcctivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (this.activity.assetDialog != null && this.activity.assetDialog.isShowing()) {
            List list;
            switch (msg.what) {
                case -1:
                    this.activity.assetDialog.dismiss();
                    Toast.makeText(this.activity, this.activity.getResources().getString(R.string.network_problem), Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    list = (List) msg.obj;
                    if (list != null) {
                        // AssetItemAdapter is an inner class of the activity, hence the
                        // activity.new form; each row uses the setting_assetitemlist_dialog_row
                        // layout.
                        PlayerSuperAcctivity.AssetItemAdapter adapter = this.activity.new AssetItemAdapter(this.activity, R.layout.setting_assetitemlist_dialog_row, list);
                        KSGridView assetItemListGv = (KSGridView) this.activity.assetDialog.findViewById(R.id.assetitem_list_gv);
                        assetItemListGv.setNextFocuseLeftUp(true);
                        // Asset type 12 gets stateFirst columns of a fixed dp_200 width; other
                        // types keep the column settings from the layout.
                        if (this.activity.getCurrentAsset().getAssetType() == 12) {
                            assetItemListGv.setNumColumns(this.activity.stateFirst);
                            assetItemListGv.setColumnWidth((int) this.activity.getResources().getDimension(R.dimen.dp_200));
                        }

                        assetItemListGv.setAdapter(adapter);
                        // Looked up by the asset id from the launching intent, or 0 if absent. The
                        // value is the "itemId,episode" string written by PlayerStartTask and
                        // AssetItemClickListener.
                        String lastassetitem = AppSettings.getAppPreference(this.activity.getApplication(), this.activity.getString(R.string.lastplayassetitem), String.valueOf(this.activity.getIntent().getLongExtra("assetId", 0L)));
                        String lac;
                        int i;
                        PlayerSuperAcctivity.AssetItemAdapter adapter1;
                        if (lastassetitem != null && lastassetitem.trim().length() > 0) {
                            // Only the item id before the comma is matched: "1024,5" selects the
                            // first list entry whose item id is 1024. Without a match, both
                            // indexes and the grid selection are left as they were.
                            lac = lastassetitem.split(",")[0];
                            for (i = 0; i < list.size(); i++) {
                                if (((AssetItem) list.get(i)).getItemId() == StringUtil.parseInt(lac, 0)) {
                                    // Both currentIndex and playingIndex point at the restored
                                    // entry, so the click and focus paths start from the same item
                                    // the grid shows as selected.
                                    this.activity.currentIndex = i;
                                    this.activity.playingIndex = i;
                                    assetItemListGv.setSelection(i);
                                    adapter1 = (PlayerSuperAcctivity.AssetItemAdapter) assetItemListGv.getAdapter();
                                    if (adapter1 != null) {
                                        adapter1.notifyDataSetChanged();
                                    }
                                    break;
                                }
                            }
                        }

                        int average = list.size();
                        // Same page arithmetic as AssetItemSelectedListener: for example, 7 items
                        // at 3 columns give maxPage 3.
                        int ava = this.activity.stateSecond;
                        if (Build.VERSION.SDK_INT < 11) {
                            if (this.activity.getCurrentAsset().getAssetType() == 12) {
                                ava = this.activity.stateFirst;
                            }
                        } else {
                            ava = assetItemListGv.getNumColumns();
                        }

                        int maxPage = (average % ava == 0 ? average / ava : average / ava + 1);

                        TextView seriesMoreTv = (TextView) this.activity.assetDialog.findViewById(R.id.series_more_tv);
                        if (seriesMoreTv != null) {
                            // 0 is View.VISIBLE; the "more" indicator appears only when the pages
                            // exceed stateThird and otherwise keeps its space while hidden.
                            if (maxPage > this.activity.stateThird) {
                                seriesMoreTv.setVisibility(0);
                            } else {
                                seriesMoreTv.setVisibility(View.INVISIBLE);
                            }
                        }

                        // Arms the auto-dismissal; AssetItemSelectedListener pushes it back on
                        // each focus change, and message 4 below carries it out.
                        this.activity.handler.sendEmptyMessageDelayed(4, this.activity.messageDelayMillis);
                        RelativeLayout loadingRl = (RelativeLayout) this.activity.assetDialog.findViewById(R.id.loading_rl);
                        if (loadingRl != null) {
                            // 8 is View.GONE, so the loading overlay is removed from the layout
                            // once the grid has data.
                            loadingRl.setVisibility(8);
                        }
                        break;
                    }
                    // A null list under code 1 returns without calling super, leaving the dialog
                    // open with its loading view still showing.
                    return;
                case 4:
                    if (this.activity.assetDialog != null && this.activity.assetDialog.isShowing()) {
                        this.activity.assetDialog.dismiss();
                    }
                    break;
            }

            // Reached for -1, 4, a loaded list and any other code, but only while the dialog was
            // showing on entry.
            super.handleMessage(msg);
        }
    }
}
