/*
 * Casts one vote for a chart item off the UI thread, at most once per device for each chart type,
 * asset id and asset type. A key built from these in the filmVote preferences marks a past vote.
 * If the key is present, the handler gets code 20; otherwise code 21 starts the applaud animation,
 * the vote URL is requested and the current time is stored under the key.
 */
package com.allavel.vodapp4tv;

import android.content.SharedPreferences;
import android.os.Message;
import android.view.View;

import com.allavel.common.HttpHelper;
import com.allavel.common.model.FilmAssetInfo;
import com.allavel.common.util.CommonUtil;

final class VoteThread extends Thread {

    VoteThread(BangDanDetailActivity activity, String pdType, FilmAssetInfo info, View view) {
        this.activity = activity;
        this.pdType = pdType;
        this.item = info;
        this.view = view;
    }

    public final void run() {

        String assctCode = item.getAssetCode();
        long filmId = item.getAssetId();
        long referId = item.getAssetType();
        
        SharedPreferences sp = activity.context.getSharedPreferences("filmVote",
                0);
        // The key has the form pdType_assetId_assetType, for example 2_1001_10, and any nonempty
        // stored value counts as already voted.
        String lastVoteItem = sp.getString(pdType + "_"
                + filmId + "_" + referId,
                "");

        if ((lastVoteItem != null) && (lastVoteItem.length() != 0)) {

            Message message = activity.handler.obtainMessage();
            message.what = 20;
            message.sendToTarget();
        } else {// 投票成功后先显示个动画，然后再更新数据

            // The animation message is sent before the request, so the shown count rises whatever
            // the request's outcome.
            Message message = activity.handler.obtainMessage();
            message.obj = view;
            message.what = 21;
            // arg1 carries the count before voting, and the handler adds one for display.
            message.arg1 = (int) item.getTopCount();
            message.sendToTarget();

            String voteURL = TwoCodeData.filmVoteUrl;
            voteURL = CommonUtil.replaceAllLiteral(voteURL,
                    "{assctcode}", assctCode);
            voteURL = CommonUtil.replaceAllLiteral(voteURL,
                    "{pdtype}", pdType);

            HttpHelper.getStream(voteURL);
            // The mark is written with commit, which saves synchronously on this worker thread.
            sp.edit().putString(pdType + "_" + filmId + "_"
                    + referId, (new StringBuilder())
                    .append(System.currentTimeMillis()).toString())
                    .commit();
        }
    }

    BangDanDetailActivity activity;
    String pdType;
    View view;
    FilmAssetInfo item;
}
