/*
 * Fetches a PostMessage through ContentApi.getPostMessage on a background thread, then on the UI
 * thread shows a notice dialog with its text. It shows nothing when the message is null, not
 * flagged to show, or has a blank text. A single button, labelled from the message or "确定" by
 * default, dismisses the dialog through NetworkNoticeDismissListener.
 */
package com.allavel.common;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Button;
import android.widget.TextView;

import com.allavel.common.epg.ContentApi;
import com.allavel.common.model.PostMessage;
import com.allavel.common.util.StringUtil;
import com.allavel.vodapp4tv.R;

final class NetworkNoticeTask extends AsyncTask<Integer, Integer, PostMessage> {
    final Context context;
    
    NetworkNoticeTask(Context context) {
        this.context = context;
    }

    @Override
    protected PostMessage doInBackground(Integer... params) {
        // The parameters are ignored; only the context passed to the constructor is used.
        return ContentApi.getPostMessage(context);
    }

    @Override
    protected void onPostExecute(PostMessage result) {
        PostMessage message = (PostMessage)result;
        if (null != message) {
            if (message.isShow()) {
                String title = StringUtil.valueOrDefault(message.getMsg(), "");
                // A null or whitespace-only message text means no dialog is shown.
                if (title == null || title.trim().equals("")) {
                    return;
                }
                Dialog dialog = new Dialog(context, R.style.Translucent_NoTitle);
                dialog.setContentView(R.layout.dialod_warning_network);
                TextView content = (TextView) dialog.findViewById(R.id.content_tv);
                if (null != content) {
                    content.setText(title);
                }
                Button post = (Button) dialog.findViewById(R.id.btn_post);
                if (null != post) {
                    post.setText(StringUtil.valueOrDefault(message.getPostBtnMsg(), "确定"));
                }
                if (null != post) {
                    // Focus goes to the button so key input reaches it first.
                    post.requestFocus();
                    post.setOnClickListener(new NetworkNoticeDismissListener(this, dialog));
                }
                dialog.show();
            }
        }
    }
}
