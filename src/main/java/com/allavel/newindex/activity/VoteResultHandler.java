/*
 * Shows the outcome of a vote on the UI thread from messages that VoteThread sends. Code 2 shows
 * an already-voted toast and code 3 a network-problem toast. Any other code takes a map of vote
 * counts from obj, makes the vote panel visible and fills the good and bad text views. The good
 * view shows a truncated percentage with colored, enlarged digits, and the bad view shows the
 * total voter count. Code 1 also plays the vote animation, computes the rate from the updated
 * counts and saves a vote record in the vote preferences under the asset id.
 */
package com.allavel.newindex.activity;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.vodapp4tv.ApiUrls;
import com.allavel.vodapp4tv.R;

import java.util.Map;

/**
 * 
 * 投票结果处理类
 */
final class VoteResultHandler extends Handler {
    final AssetInfoBaseActivity activity;

    VoteResultHandler(final AssetInfoBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Both views are looked up for every message, including the toast cases, and each use
        // below checks them for null.
        TextView good_view = (TextView) this.activity.findViewById(R.id.vote01_tv);
        TextView bad_view = (TextView) this.activity.findViewById(R.id.vote02_tv);
        final String filename = ApiUrls.VOTE_PREFS_NAME;
        // Mode 0 is Context.MODE_PRIVATE; the file name comes from ApiUrls.VOTE_PREFS_NAME.
        SharedPreferences settings = this.activity.getSharedPreferences(filename, 0);
        switch (msg.what) {
        case 2:// 已经投过票，显示用户已经投过票的信息
            Toast.makeText(this.activity.activity,
                    this.activity.getResources().getString(R.string.alreadyvote),
                    Toast.LENGTH_LONG).show();
            break;
        case 3:
            Toast.makeText(this.activity, this.activity.getString(R.string.network_problem),
                    Toast.LENGTH_SHORT).show();
            break;
        default:
            // Codes other than 2 and 3 land here; VoteThread sends code 1 with a map, and a null
            // obj makes the branch do nothing.
            @SuppressWarnings("unchecked")
            Map<String, Object> resultvotedata = (Map<String, Object>) msg.obj;
            if (resultvotedata != null) {
                try {
                    if (msg.what == 1) {
                        // 显示投票加1 的动画效果
                        this.activity.showVoteAnimation(msg.arg1);
                    }
                    View assetvote_ll = this.activity.findViewById(R.id.assetvote_ll);
                    if (assetvote_ll != null) {
                        assetvote_ll.setVisibility(View.VISIBLE);
                    }
                    // Counts arrive as strings; a missing key or a non-number throws, and the
                    // outer catch then skips the rest of the update, including the preference
                    // write.
                    int bad = Integer.parseInt(resultvotedata.get("badvoter").toString().trim());
                    int good = Integer.parseInt(resultvotedata.get("goodvoter").toString().trim());
                    // With no votes at all, placeholder strings are shown in both views instead of
                    // a rate.
                    if (bad == 0 && good == 0) {
                        if (null != good_view) {
                            good_view.setGravity(Gravity.CENTER);
                            good_view.setText(R.string.nogoodvote);
                        }
                        if (null != bad_view) {
                            bad_view.setGravity(Gravity.CENTER);
                            bad_view.setText(R.string.novote);
                        }
                    } else {
                        Double goodrate = 0.0d;
                        if (msg.what == 1) {// 本次投票响应好的比率
                            // Code 1 recomputes from the counts the voter just raised: good 3 and
                            // bad 1 give 3 / 4 = 0.75. Other codes use the stored "goodrate"
                            // string instead.
                            goodrate = Double.valueOf(good * 1.0d / (good + bad));
                        } else {
                            goodrate = Double.parseDouble(resultvotedata.get("goodrate").toString()
                                    .trim());
                        }

                        // The cast truncates, so 0.756 becomes 75 rather than 76.
                        int int_g_rate = (int) (goodrate * 100);
                        
                        String gooodMsg = int_g_rate + "%\n好  评";
                        int color = 0;
                        // Rates of 60 and above draw the number in solid red, lower ones in the
                        // other vote color.
                        if (int_g_rate >= 60) {
                            color = R.color.solid_red;
                        } else {
                            color = R.color.assetinfo_vote1_top;
                        }
                        try {
                            SpannableString sp = new SpannableString(gooodMsg);// 好评
                            // The spans are layered. The whole text is white_70, then the "75%"
                            // prefix gets the rate color, then only the digits "75" are drawn at
                            // double size. For "75%\n好  评" the color covers positions 0 to 3 and
                            // the size covers 0 to 2.
                            sp.setSpan(
                                    new ForegroundColorSpan(activity.getResources().getColor(
                                            R.color.white_70)), 0, sp.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            sp.setSpan(
                                    new ForegroundColorSpan(activity.getResources().getColor(color)),
                                    0, (int_g_rate + "%").length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            sp.setSpan(
                                    new RelativeSizeSpan(2.0f),
                                    0,
                                    (int_g_rate + "").length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            if (null != good_view) {
                            	// The bottom padding of dp_10 is applied only when the styled text
                            	// is set.
                            	good_view.setPadding(0, 0, 0, (int) activity.getResources().getDimension(R.dimen.dp_10));
                                good_view.setText(sp);
                            }
                        } catch (Exception e) {
                            // If building the spans throws, plain text is shown bottom-centered
                            // instead.
                            if (null != good_view) {
                                good_view.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                                good_view.setText(gooodMsg);
                            }
                            e.printStackTrace();
                        }
                        
                        // Java adds left to right, so bad + good is summed as ints before "人" is
                        // appended: bad 1 and good 3 give "4人", the total voter count.
                        String badMsg = bad + good + "人";
                        String voteMsg = badMsg + "\n投  票";
                        try {
                            SpannableString sp = new SpannableString(voteMsg);// 投票
                            sp.setSpan(
                                    new ForegroundColorSpan(activity.getResources().getColor(
                                            R.color.white_70)), 0, sp.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // The count and "人" are drawn white at 0.9 size, and the label below
                            // stays white_70.
                            sp.setSpan(
                                    new ForegroundColorSpan(activity.getResources().getColor(
                                            R.color.white)), 0, badMsg.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            sp.setSpan(
                                    new RelativeSizeSpan(0.9f),
                                    0,
                                    badMsg.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            
                            if (null != bad_view) {
                                bad_view.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                                // setLineSpacing(extra, 1) adds dp_10 between the count line and
                                // the label line.
                                bad_view.setLineSpacing(activity.getResources().getDimension(R.dimen.dp_10), 1);
                                bad_view.setText(sp);
                            }
                        } catch (Exception e) {
                            if (null != bad_view) {
                                bad_view.setText(voteMsg);
                            }
                            e.printStackTrace();
                        }
                    }
                    // An editor is created for every message that reaches this point, but only
                    // code 1 writes and commits.
                    SharedPreferences.Editor editor = settings.edit();
                    if (msg.what == 1) {
                        // The stored value joins the device id, mac, user code and vote type with
                        // commas under the asset id key, for example "d,m,u,1".
                        editor.putString(
                                this.activity.getAsset().getId() + "",
                                resultvotedata.get("deviceid") + ","
                                        + resultvotedata.get("mac") + ","
                                        + resultvotedata.get("usercode") + ","
                                        + resultvotedata.get("type"));
                        editor.commit();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            break;
        }
        // The base handler runs after every case, including the toasts.
        super.handleMessage(msg);
    }
}
