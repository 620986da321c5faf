/*
 * Turns integer message codes into changes on AssetListActivity's grid and on its loading,
 * empty-result, retry, filter and comment views, running on the looper that owns this handler. A
 * load is expected to announce itself with 3 (clear and show loading) or 7 (show loading only)
 * before its result arrives. For the result, 1 empties the adapter and then shares the
 * page-appending path of 0, while -1 reports a network failure. Code 5 fills the filter dialog
 * rows, 6 rewrites the header with the filter title, and 100, 110, -110 and 99 drive the comment
 * list. Most views are null-checked, so a layout lacking one just skips that step.
 */
package com.allavel.vodapp4tv;

import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.allavel.common.PagedItems;
import com.allavel.common.model.AssetComment;
import com.allavel.common.util.StringUtil;
import com.allavel.vodapp4tv.AssetListActivity.VoteAdapter;

import java.util.ArrayList;
import java.util.List;

final class AssetListHandler extends Handler {

    AssetListHandler(AssetListActivity activity) {
        this.activity = activity;
    }

    /**
     * Unknown codes go to default and do nothing. Every case except the early returns in the page
     * path ends by handing the message to the base Handler.
     */
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case -1:
            // A failed load sets the adapter's requestedCount to -1, the same value the chart
            // detail handler writes on failure.
            activity.assetAdapter.requestedCount = -1;
            Toast.makeText(activity.getApplication(),
                    activity.getString(R.string.network_problem), Toast.LENGTH_SHORT).show();
            // The loading and empty-result layouts are hidden first, so only the toast and
            // possibly the retry button are left showing.
            if (activity.loadingLayout != null)
                activity.loadingLayout.setVisibility(View.GONE);
            if ((activity.resultNullLayout != null)
                    && (activity.resultNullLayout.getVisibility() == View.VISIBLE))
                activity.resultNullLayout.setVisibility(View.GONE);
            // The retry button appears only when nothing is on screen; if earlier pages are
            // loaded, the user keeps them and sees just the toast. Focus is requested in both key
            // and touch modes, and a new RetryClickListener is attached on each failure.
            if ((activity.assetAdapter.getCount() == 0) && (activity.refreshButton != null)) {
                activity.refreshButton.setVisibility(View.VISIBLE);
                activity.refreshButton.requestFocus();
                activity.refreshButton.requestFocusFromTouch();
                activity.refreshButton.setOnClickListener(new RetryClickListener(this));
            }
            break;
        // Code 1 is a fresh result: it zeroes the total, empties the adapter and reattaches it to
        // the grid. It then falls through into code 0 on purpose, so the new page is appended to
        // the now empty list.
        case 1:
            activity.totalCount = 0;
            activity.assetAdapter.clear();
            activity.gridView.setAdapter(activity.assetAdapter);
        case 0:
            
            // hide loading layout
            if (activity.loadingLayout != null) {
                activity.loadingLayout.setVisibility(View.GONE);
            }
            
            if ((activity.resultNullLayout != null)
                    && (activity.resultNullLayout.getVisibility() == View.VISIBLE)) {
                activity.resultNullLayout.setVisibility(View.GONE);
            }
            
            // A visible retry button from an earlier failure is hidden once any result arrives.
            if ((activity.refreshButton != null)
                    && (activity.refreshButton.getVisibility() == View.VISIBLE)) {
                activity.refreshButton.setVisibility(View.GONE);
            }
                
            // msg.obj must be a PagedItems or null; any other type makes this cast throw on the UI
            // thread.
            PagedItems pagedItems = (PagedItems)msg.obj;
            // These early returns skip the header update and super.handleMessage, but the loading
            // layout has already been hidden above.
            if (activity.assetAdapter == null) {
                return;
            }
            if (pagedItems == null) {
                return;
            }
            // Captured before appending, so that later the grid takes focus only when this is the
            // first page shown, not on each later page.
            boolean isOriginalEmpty = (activity.assetAdapter.getCount() == 0);
            // totalCount takes getTotalCount(), and a value of 0 is treated as "no results". The header
            // then shows the title followed by "共0个".
            activity.totalCount = pagedItems.getTotalCount();
            
            // A zero total shows the no-result layout, the arrow and the header with a zero count.
            // It then returns before the append, Xiaomi focus and grid focus steps.
            if (pagedItems.getTotalCount() == 0) {
                if (activity.resultNullLayout != null) {
                    activity.resultNullLayout.setVisibility(View.VISIBLE);
                }
                
                if (activity.arrowView != null)
                    activity.arrowView.setVisibility(View.VISIBLE);
                if (activity.assetTotalView != null) {
                    // A null filter title becomes empty text rather than the word null.
                    String beforeText = StringUtil.defaultIfNull(activity.buildFilterTitle(), "");;
                    activity.assetTotalView.setText(beforeText   + "共" + activity.totalCount
                            + "个");
                }
                activity.assetAdapter.notifyDataSetChanged();
                return;
            }
            // Items are appended one at a time in server order. With 20 items already present, a
            // page of 20 brings the adapter to 40 while totalCount keeps the server's overall
            // total.
            if (pagedItems.getCount() > 0) {
                for (int i = 0; i < pagedItems.getItems().size(); i++) {
                    activity.assetAdapter.add(pagedItems.getItems().get(i));
                }               
            }
            activity.assetAdapter.notifyDataSetChanged();

            // 小米设备上延时让列表重新可获得焦点
            String brand = StringUtil.defaultIfNull(Build.BRAND, "");
            // Build.BRAND can be null, which is why it is defaulted to empty before the
            // comparison. The brand is matched ignoring case, and the focus message is delayed by
            // 100 ms so it runs after the adapter change has been processed.
            if ("Xiaomi".equalsIgnoreCase(brand)) {
                Handler focusHandler = new FocusDelayHandler(this);
                focusHandler.sendEmptyMessageDelayed(0, 100);  
            }
            
            // A nonzero total with an empty page and an empty adapter still ends here, and gives a
            // long toast instead of the header.
            if (activity.assetAdapter.getCount() == 0) {
                Toast.makeText(activity.getApplication(), "暂无内容", Toast.LENGTH_LONG).show();              
            } else {
                if (activity.arrowView != null) {
                    activity.arrowView.setVisibility(View.VISIBLE);
                }
                
                // The header shows the filter title followed by the total, not by the number of
                // items loaded so far.
                if (activity.assetTotalView != null) {                
                    String beforeText = StringUtil.defaultIfNull(activity.buildFilterTitle(), "");;
                    activity.assetTotalView.setText(beforeText + "共" + activity.totalCount
                            + "个");
                }
            }           
            
            // The grid takes focus only when it was empty before this page and no navigation view
            // is selected, so paging never moves focus away from the user's current item.
            if (isOriginalEmpty && activity.selectedNavView == null) {
                activity.gridView.requestFocus();
            }

            break;
        // Code 7 starts a load-more: it only shows the loading layout and keeps the existing
        // items.
        case 7:
            // set loading layout
            if (activity.loadingLayout != null) {
                activity.loadingLayout.setVisibility(View.VISIBLE);
            }
            break;
        // Code 3 starts a refresh: besides showing loading, it hides the empty and retry views and
        // empties the adapter, so old items disappear before the new page arrives.
        case 3:
            // set loading layout
            if (activity.loadingLayout != null) {
                activity.loadingLayout.setVisibility(View.VISIBLE);
            }
                
            if ((activity.resultNullLayout != null)
                    && (activity.resultNullLayout.getVisibility() == View.VISIBLE)) {
                activity.resultNullLayout.setVisibility(View.GONE);
            }
            
            if ((activity.refreshButton != null)
                    && (activity.refreshButton.getVisibility() == View.VISIBLE)) {
                activity.refreshButton.setVisibility(View.GONE);
            }
                
            if (activity.assetAdapter != null) {
                activity.assetAdapter.clear();
                activity.assetAdapter.notifyDataSetChanged();
                
            }
            break;
        // Code 4 only hides the loading layout and leaves the list and header untouched.
        case 4:
            // hide loading layout
            if (activity.loadingLayout != null) {
                activity.loadingLayout.setVisibility(View.GONE);
            }
            break;
        // Code 5 fills each filter row of the dialog. A row is filled only when both its option
        // list and its container exist and the container is visible. The integer passed to
        // addFilterOptions differs per row: region 0, sort 1, category 2, year 3, quality 4.
        case 5:
            if (activity.filterDialogView != null) {
                LinearLayout categoryListView = (LinearLayout) activity.filterDialogView
                        .findViewById(R.id.category_listview);
                if (categoryListView != null) {
                    LinearLayout categoryShowView = (LinearLayout) activity.filterDialogView
                            .findViewById(R.id.category_ll);
                    if (categoryShowView != null) {
                        if (categoryShowView.getVisibility() == View.VISIBLE) {
                            AssetListActivity.addFilterOptions(activity, categoryListView, 2,
                                    activity.categoryOptions);
                        }
                    }
                }

                LinearLayout originListView = (LinearLayout) activity.filterDialogView
                        .findViewById(R.id.origin_listview);
                if (originListView != null) {
                    LinearLayout originShowView = (LinearLayout) activity.filterDialogView
                            .findViewById(R.id.origin_ll);
                    if (originShowView != null) {
                        if (originShowView.getVisibility() == View.VISIBLE) {
                            AssetListActivity.addFilterOptions(activity, originListView, 0,
                                    activity.regionOptions);
                        }
                    }
                }

                LinearLayout pubdateListView = (LinearLayout) activity.filterDialogView
                        .findViewById(R.id.pubdate_listview);
                if (pubdateListView != null) {
                    LinearLayout pubdateShowView = (LinearLayout) activity.filterDialogView
                            .findViewById(R.id.pubdate_ll);
                    if (pubdateShowView != null) {
                        if (pubdateShowView.getVisibility() == View.VISIBLE) {
                            AssetListActivity.addFilterOptions(activity, pubdateListView, 3,
                                    activity.yearOptions);
                        }
                    }
                }

                LinearLayout sortListView = (LinearLayout) activity.filterDialogView
                        .findViewById(R.id.sort_listview);
                if (sortListView != null) {
                    LinearLayout sortShowView = (LinearLayout) activity.filterDialogView
                            .findViewById(R.id.sort_ll);
                    if (sortShowView != null) {
                        if (sortShowView.getVisibility() == View.VISIBLE) {
                            AssetListActivity.addFilterOptions(activity, sortListView, 1,
                                    activity.sortOptions);
                        }
                    }
                }

                LinearLayout bitrateListView = (LinearLayout) activity.filterDialogView
                        .findViewById(R.id.sharpness_listview);
                if (bitrateListView != null) {
                    LinearLayout qualityShowView = (LinearLayout) activity.filterDialogView
                            .findViewById(R.id.sharpness_ll);
                    if (qualityShowView != null) {
                        if (qualityShowView.getVisibility() == View.VISIBLE) {
                            AssetListActivity.addFilterOptions(activity, bitrateListView, 4,
                                    activity.qualityOptions);
                        }
                    }
                }
            }
            break;
        // Code 6 shows the filter title alone in the header, with no count, and makes the arrow
        // visible.
        case 6:
            if (activity.arrowView != null)
                activity.arrowView.setVisibility(View.VISIBLE);
            if (activity.assetTotalView != null) {
                String beforeText = StringUtil.defaultIfNull(activity.buildFilterTitle(), "");;
                activity.assetTotalView.setText(beforeText);
            }
            break;
        // Code 100 only starts the comment load on the activity; its results come back as 99, 110
        // or -110.
        case 100:
            activity.loadVotes();
            break;
        // Code 110 carries a list of AssetComment or null. The shown adapter is emptied first, so
        // a null list leaves the comment area blank, and an empty list shows the no-comment text
        // with a blank total.
        case 110:
            // refresh the vote display
            try {
                    List<?> voteList = (List<?>) msg.obj;
                    if (activity.voteListView != null) {                        
                        VoteAdapter voteAdapter = (VoteAdapter) activity.voteListView
                                .getAdapter();
                        if (voteAdapter != null) {
                            voteAdapter.clear();
                            voteAdapter.notifyDataSetChanged();
                        }                       
                    }

                    // This break leaves the switch, so the message still reaches
                    // super.handleMessage.
                    if (voteList == null) {
                        break;
                    }

                    if (voteList.size() == 0) {
                        if (activity.voteNullView != null) {
                            activity.voteNullView.setText("-暂无评论内容-");
                            activity.voteNullView.setVisibility(View.VISIBLE);
                        }
                        if (activity.voteTotalView != null) {
                            activity.voteTotalView.setText("");
                        }
                        
                        break;
                    }
                            
                    if (activity.voteNullView != null) {
                        activity.voteNullView.setVisibility(View.GONE);
                    }
                    
                    if (activity.voteTotalView != null) {
                        activity.voteTotalView.setVisibility(View.VISIBLE);
                        
                        try {
                            // lastRequestTime serves as the largest comment count seen so far and
                            // only grows here. With 12 stored and 8 new comments, the header still
                            // shows 12.
                            if (activity.lastRequestTime < voteList.size()) {
                                activity.lastRequestTime = voteList.size();
                            }                       
                            
                            String votetotal = activity.lastRequestTime + "";
                            String text = "共 " + votetotal + " 条评论";
                            activity.voteTotalView.setText(text);
                            
                            // The whole text first gets the white_60 color, then only the count's
                            // digits get a second color. For a count of 12, indexOf finds the
                            // digits right after the leading character and space, and the span
                            // covers those two characters.
                            SpannableString style = new SpannableString(text);
                            int color1 = activity.getResources().getColor(R.color.white_60);
                            style.setSpan(new ForegroundColorSpan(color1),// 设置指定位置textview的颜色
                                    0, style.length(),
                                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                            
                            int color2 = Color.parseColor("#0686ea");
                            style.setSpan(
                                    new ForegroundColorSpan(color2),// 设置指定位置textview的颜色
                                    text.indexOf(votetotal),
                                    text.indexOf(votetotal) + votetotal.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
    
                            activity.voteTotalView.setText(style);
                         }catch(Exception e) {
                            e.printStackTrace();
                         }
                    }
                         
                    // A new VoteAdapter replaces the old one. The list must be an ArrayList of
                    // AssetComment, or the cast throws and the outer catch only prints it.
                    VoteAdapter voteAdapter = activity.new VoteAdapter(activity.context,
                                R.layout.asset_vote_item, (ArrayList<AssetComment>) voteList);
                    if (activity.voteListView != null) {
                        activity.voteListView.setAdapter(voteAdapter);
                    }

            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        // Code -110 shows a network delay text in place of the comments, blanks the total and
        // empties any list already shown.
        case -110:
            //network is delay
            if (activity.voteNullView != null) {
                activity.voteNullView.setText("-网络延时-");
                activity.voteNullView.setVisibility(View.VISIBLE);
            }
            if (activity.voteTotalView != null) {
                activity.voteTotalView.setText("");
            }
            if (activity.voteListView != null) {
                VoteAdapter voteAdapter = (VoteAdapter) activity.voteListView
                        .getAdapter();
                if (voteAdapter != null) {
                    voteAdapter.clear();
                    voteAdapter.notifyDataSetChanged();
                }                       
            }
            
            break;
        // Code 99 is the comment-loading state: it shows the loading text, empties the shown list
        // and blanks the total.
        case 99:
            //the vote is loading...
            if (activity.voteNullView != null) {
                activity.voteNullView.setText("加载评论中...");
                activity.voteNullView.setVisibility(View.VISIBLE);
            }
            if (activity.voteListView != null) {
                VoteAdapter voteAdapter = (VoteAdapter) activity.voteListView
                        .getAdapter();
                if (voteAdapter != null) {
                    voteAdapter.clear();
                    voteAdapter.notifyDataSetChanged();
                }               
            }
            if (activity.voteTotalView != null) {
                activity.voteTotalView.setText("");
            }
            break;
        default:
            break;
        }

        // Reached after every break; the returns in the page path skip it.
        super.handleMessage(msg);
    }
    
    AssetListActivity activity;
}
