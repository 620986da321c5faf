/*
 * Handles ThirdPartyVideoPlayerActivity's countdown and its hand-off of sections to an external
 * video player. Codes 0 and 5 report a network problem or a missing player and finish the
 * activity. Code 1 is a countdown tick that shows arg1 plus a "section x of y" label. Code 2
 * starts the external player for section arg2, and code 3 moves to section arg2 and restarts the
 * countdown. Codes 2 and 3 ignore arg2 when it is out of range and do nothing once finishing is
 * set.
 */
package com.allavel.videoplayer;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.util.CommonUtil;
import com.allavel.common.util.StringUtil;
import com.allavel.vodapp4tv.R;

final class ThirdPartyPlayerHandler extends Handler {
    final ThirdPartyVideoPlayerActivity activity;

    ThirdPartyPlayerHandler(ThirdPartyVideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Codes 1 to 3 set countdownLabel unconditionally, so it must exist in the layout;
        // sectionInfoLabel is optional and null-checked.
        TextView countdownLabel = (TextView) this.activity.findViewById(R.id.countdown_label);
        TextView sectionInfoLabel = (TextView) this.activity.findViewById(R.id.sectioninfo_label);
        switch (msg.what) {
            case 0:
                Toast.makeText(this.activity, this.activity.getString(R.string.network_problem), Toast.LENGTH_LONG).show();
                this.activity.finish();
                break;
            case 5:
                Toast.makeText(this.activity, this.activity.getString(R.string.errot_notfoundplayer), Toast.LENGTH_LONG).show();
                this.activity.finish();
                break;
            case 1:
                countdownLabel.setText(String.valueOf(msg.arg1));
                if (sectionInfoLabel != null && this.activity.urls != null && this.activity.urls.size() > 0) {
                    String sectionInfo = this.activity.getString(R.string.sectioninfo_label);
                    // The {currentSection} and {totalSection} placeholders are replaced literally;
                    // with currentIndex 0 and 4 urls the label reads section 1 of 4.
                    sectionInfo = CommonUtil.replaceAllLiteral(sectionInfo, "{currentSection}", StringUtil.valueOf(Integer.valueOf(this.activity.currentIndex + 1), "1"));
                    sectionInfo = CommonUtil.replaceAllLiteral(sectionInfo, "{totalSection}", StringUtil.valueOf(Integer.valueOf(this.activity.urls.size()), "1"));
                    sectionInfoLabel.setText(sectionInfo);
                }
                break;
            case 2: {
                countdownLabel.setText("");
                int sectionIndex = msg.arg2;
                try {
                    if (!this.activity.finishing) {
                        // An out-of-range arg2, such as -1, keeps the current index, so the
                        // message replays the current section.
                        if (sectionIndex >= 0 && sectionIndex < this.activity.urls.size()) {
                            this.activity.currentIndex = sectionIndex;
                        }

                        if (this.activity.currentIndex < this.activity.urls.size()) {
                            // resultCodes records, keyed by taskDownloadDir, which section was
                            // last handed to the player.
                            ThirdPartyVideoPlayerActivity.resultCodes.put(this.activity.taskDownloadDir, Integer.valueOf(this.activity.currentIndex));
                            Intent playIntent = new Intent();
                            String url = this.activity.resolveRedirectUrl((String) this.activity.urls.get(this.activity.currentIndex));
                            playIntent.setDataAndType(Uri.parse(url), "video/*");
                            playIntent.setAction("android.intent.action.VIEW");
                            this.activity.startActivityForResult(playIntent, 0);
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(this.activity, this.activity.getString(R.string.network_problem), Toast.LENGTH_LONG).show();
                    this.activity.finish();
                }
                break;
            }
            case 3: {
                countdownLabel.setText("");
                int sectionIndex = msg.arg2;
                if (!this.activity.finishing) {
                    if (sectionIndex >= 0 && sectionIndex < this.activity.urls.size()) {
                        this.activity.currentIndex = sectionIndex;
                    }

                    if (this.activity.currentIndex < this.activity.urls.size()) {
                        // Records the section in resultCodes before the countdown restarts, as
                        // code 2 does before launching.
                        ThirdPartyVideoPlayerActivity.resultCodes.put(this.activity.taskDownloadDir, Integer.valueOf(this.activity.currentIndex));
                        if (sectionInfoLabel != null) {
                            String sectionInfo = this.activity.getString(R.string.sectioninfo_label);
                            // Here the 0-based currentIndex is inserted as is, so index 2 of 5
                            // urls reads 2 of 5.
                            sectionInfo = CommonUtil.replaceAllLiteral(sectionInfo, "{currentSection}", StringUtil.valueOf(Integer.valueOf(this.activity.currentIndex), "1"));
                            sectionInfo = CommonUtil.replaceAllLiteral(sectionInfo, "{totalSection}", StringUtil.valueOf(Integer.valueOf(this.activity.urls.size()), "1"));
                            sectionInfoLabel.setText(sectionInfo);
                        }

                        if (this.activity.currentIndex < this.activity.urls.size()) {
                            // pendingPlay is set before the countdown restarts with the activity's
                            // playMode.
                            this.activity.pendingPlay = true;
                            this.activity.startCountdown(this.activity.playMode);
                        } else {
                            this.activity.finishing = true;
                            this.activity.finish();
                        }
                    }
                }
                break;
            }
            default:
                break;
        }

        super.handleMessage(msg);
    }
}
