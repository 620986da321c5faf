/*
 * Handler for FavoriteUpdateReceiver that turns a what-0 message carrying a Notice into a dialog
 * announcing updates to favorited shows. Only notices whose id is -1 or lower are shown; other
 * ids, other what codes and a null notice do nothing. Before the new dialog opens, every dialog
 * tracked by DialogManager is dismissed, and the new one is registered with it. Any exception
 * while building or showing the dialog is printed and dropped.
 */
package com.allavel.vodapp4tv;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.TextView;

import com.allavel.common.model.AssetInfo;
import com.allavel.common.util.DialogManager;

import java.util.List;

final class FavoriteUpdateHandler extends Handler {
    FavoriteUpdateHandler(FavoriteUpdateReceiver favoriteupdatereceiver) {
        super();
        receiver = favoriteupdatereceiver;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch(message.what) {
        case 0:
            try {
                FavoriteUpdateReceiver.Notice notice = (FavoriteUpdateReceiver.Notice)message.obj;
                if(notice != null && notice.getId() <= -1L) {
                    DialogManager.getInstance();
                    DialogManager.dismissAll();
                    Dialog dialog = new Dialog(receiver.context, R.style.Translucent_NoTitle);
                    DialogManager.addDialog(dialog);
                    dialog.setContentView(R.layout.dialog_favorite_update);
                    TextView textview = (TextView)dialog.findViewById(R.id.dialog_message_tv01);
                    List list = notice.getAssets();
                    String s;
                    if(list != null && list.size() > 0) {
                        AssetInfo assetinfo = (AssetInfo)list.get(0);
                        // The text depends on the asset list. One asset gives its title with its
                        // total episode count, or its show time for types 12 and 1201. Several
                        // assets give the first title plus the list size, so three assets read as
                        // that title and three shows updated. A null or empty list gets a fixed
                        // generic line.
                        if(list.size() == 1)
                            if(assetinfo.getType() != 12 && assetinfo.getType() != 1201)
                                s = (new StringBuilder("您收藏的节目\n")).append(assetinfo.getTitle()).append("\n更新至").append(assetinfo.getTotal()).append("集").toString();
                            else
                                s = (new StringBuilder("您收藏的节目\n")).append(assetinfo.getTitle()).append("\n更新至").append(assetinfo.getShowTime()).append("期").toString();
                        else
                            s = (new StringBuilder("您收藏的节目\n")).append(assetinfo.getTitle()).append("\n等").append(list.size()).append("部剧有更新！").toString();
                    } else
                    {
                        s = "您收藏的节目有更新！";
                    }
                    if(textview != null)
                        textview.setText(s);
                    Button button = (Button)dialog.findViewById(R.id.position_btn);
                    // Both buttons are looked up in the dialog layout. A missing one is skipped,
                    // and the dialog is still shown.
                    if(button != null)
                        button.setOnClickListener(new FavoriteUpdatePositiveListener(this, dialog));
                    Button button1 = (Button)dialog.findViewById(R.id.negative_btn);
                    if(button1 != null)
                        button1.setOnClickListener(new FavoriteUpdateNegativeListener(this, dialog));
                    // The window type is set before show(), because it has to be on the window
                    // before the window is added.
                    dialog.getWindow().setType(2003);
                    dialog.show();
                }
            }
            catch(Exception exception) {
                exception.printStackTrace();
            }
            break;
        default:
            break;
        }
    }

    final FavoriteUpdateReceiver receiver;
}
