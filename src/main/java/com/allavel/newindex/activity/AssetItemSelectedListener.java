/*
 * Updates the activity's description text as focus moves across the episode list, showing the
 * selected item's introduction under a label. For asset type 12 the label uses the item's showtime
 * and title; for every other type it uses the item index padded to two digits. A missing or blank
 * introduction is replaced by a fixed placeholder.
 */
package com.allavel.newindex.activity;

import android.view.View;
import android.widget.AdapterView;

import java.text.NumberFormat;

final class AssetItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final AssetItemActivity activity;
    
    AssetItemSelectedListener(final AssetItemActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Activities without a description view skip the whole update, including the adapter
        // lookup.
        if (this.activity.descriptionText == null) {
            return;
        }
        com.allavel.common.model.AssetItem item = (com.allavel.common.model.AssetItem) parent.getAdapter()
                .getItem(position);
        if (item != null) {
            if (this.activity.getAsset().getType() == 12) {
                String title = item.getIntroduction();
                if (title == null || title.trim().length() == 0) {
                    title = "暂无剧情";
                }
                // With no showtime only the indented introduction is shown, with no label line.
                if (item.getShowtime() == null || item.getShowtime().trim().length() == 0) {
                    this.activity.descriptionText.setText("     " + title);
                } else {
                    this.activity.descriptionText.setText("第" + item.getShowtime() + "期："
                            + "   " + com.allavel.common.util.StringUtil.toStr(item.getTitle(), "") + " \n    "
                            + title);
                }
            } else {
                // Example: index 3 formats as "03", index 12 as "12"; grouping is off, so 1000
                // prints as "1000" without a separator.
                NumberFormat nf2 = NumberFormat.getInstance();
                nf2.setMinimumIntegerDigits(2);// 设置最小整数位为2
                nf2.setGroupingUsed(false);
                String title = item.getIntroduction();
                if (title == null || title.trim().length() == 0) {
                    title = "暂无剧情";
                }
                this.activity.descriptionText.setText("第" + nf2.format(item.getIdx()) + "集：\n     " + title);
            }
        }
    }
    
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        
    }
    
}
