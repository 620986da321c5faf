/*
 * Applies load results to the fragment's views on the handler's looper thread. Messages come from
 * VoteLoader and loadVotes. Loading and load-more show the loading overlay. Data messages append a
 * page, with a refresh clearing the rows first, and update the total label. A network error shows
 * a toast, plus a retry button when no rows exist. Each branch hides the overlays it does not use,
 * so only one state shows at a time.
 */
package com.allavel.vodapp4tv.fragment;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.model.AssetComment;
import com.allavel.vodapp4tv.R;

import java.util.List;

final class VoteHandler extends Handler {
      final AssetVoteFragment fragment;

      VoteHandler(AssetVoteFragment fragment) {
     	 this.fragment = fragment;
       }

       @Override
       public final void handleMessage(Message msg) {
          // Case labels are the fragment's MSG_ values: 110 data, 120 refresh data, 99 loading,
          // 100 load more, -110 network error.
          switch (msg.what) {
              case 110:
              case 120:

                  if (fragment.voteAdapter != null) {
                      // Only a refresh drops the old rows; a plain data message appends to them.
                      if (msg.what == fragment.MSG_REFRESH_DATA) {
                          fragment.voteAdapter.clear();
                          fragment.voteAdapter.notifyDataSetChanged();
                      }
                  }

                  if (fragment.loadingLayout != null) {
                      fragment.loadingLayout.setVisibility(View.GONE);
                  }

                  if (fragment.loadingBar != null) {
                      fragment.loadingBar.setVisibility(View.GONE);
                  }

                  if (fragment.emptyLayout != null) {
                      fragment.emptyLayout.setVisibility(View.GONE);
                  }
                  if (fragment.refreshLayout != null) {
                      fragment.refreshLayout.setVisibility(View.GONE);
                  }
                  if (fragment.voteAdapter != null) {
                      List<AssetComment> votes = (List<AssetComment>) msg.obj;
                      if (votes != null) {
                          // The empty message shows only when both the page and the grid are
                          // empty; an empty later page leaves the existing rows as they are.
                          if (votes.size() == 0 && fragment.voteAdapter.getCount() == 0) {
                              if (fragment.emptyLayout != null) {
                                  fragment.emptyLayout.setVisibility(View.VISIBLE);
                                  TextView emptyText = (TextView) fragment.emptyLayout.findViewById(R.id.result_null_tv);
                                  if (emptyText != null) {
                                      emptyText.setText("-暂无评论内容-");
                                  }
                                  if (fragment.totalTextView != null) {
                                      fragment.totalTextView.setText("");
                                      fragment.totalTextView.setVisibility(View.VISIBLE);
                                  }
                              }
                              try {
                                  // With no rows, key input on the activity's container view goes
                                  // to EmptyResultKeyListener; if the fragment has no activity,
                                  // the exception is printed and ignored.
                                  View assetVote_rl = fragment.getActivity().findViewById(R.id.moreasset_assetvote_rl);
                                  if (assetVote_rl != null) {
                                      assetVote_rl.setOnKeyListener(new EmptyResultKeyListener(this));
                                  }
                              } catch (Exception ex) {
                                  ex.printStackTrace();
                              }
                          }
                          for (int i = 0; i < votes.size(); i++) {
                              fragment.voteAdapter.add(votes.get(i));
                          }

                          if (fragment.totalTextView != null && votes != null && votes.size() > 0) {
                              try {
                                  // The total comes from the first comment of each page, so every
                                  // page updates it. With a total of 50 the label reads 共 50 条评论
                                  // (50 comments in all); indexOf finds 50 at index 2, so the red
                                  // span covers indexes 2 to 4 over the white text.
                                  String rtntotal = "" + votes.get(0).getTotal();
                                  String all = "共 " + rtntotal + " 条评论";
                                  // The plain string is set first, so the label still reads
                                  // correctly if building the spans throws.
                                  fragment.totalTextView.setText(all);
                                  SpannableString ss = new SpannableString(all);
                                  // 整段文字设为白色
                                  ss.setSpan(new ForegroundColorSpan(Color.WHITE), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                  // 改变字体颜色
                                  ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#ff3333"));
                                  int startIdx = all.indexOf(rtntotal);
                                  int endIdx = all.indexOf(rtntotal);
                                  ss.setSpan(span, startIdx, endIdx + rtntotal.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                  fragment.totalTextView.setText(ss);
                              } catch (Exception ex) {
                                  ex.printStackTrace();
                              }
                              fragment.totalTextView.setVisibility(View.VISIBLE);
                          }
                          fragment.voteAdapter.notifyDataSetChanged();
                      }
                  }
                  break;
              case 99:
                  // Refresh start: shows the loading overlay and clears the rows and total, while
                  // the spinner stays hidden.
                  if (fragment.loadingLayout != null) {
                      fragment.loadingLayout.setVisibility(View.VISIBLE);
                  }
                  if (fragment.loadingBar != null) {
                      fragment.loadingBar.setVisibility(View.GONE);
                  }

                  if (fragment.emptyLayout != null) {
                      fragment.emptyLayout.setVisibility(View.GONE);
                  }
                  if (fragment.refreshLayout != null) {
                      fragment.refreshLayout.setVisibility(View.GONE);
                  }
                  if (fragment.voteAdapter != null) {
                      fragment.voteAdapter.clear();
                      fragment.voteAdapter.notifyDataSetChanged();
                  }
                  if (fragment.totalTextView != null) {
                      fragment.totalTextView.setText("正在努力加载...");
                      fragment.totalTextView.setVisibility(View.VISIBLE);
                  }
                  break;
              case 100:
                  // Load-more keeps the existing rows and total and only shows the loading
                  // overlay.
                  if (fragment.loadingBar != null) {
                      fragment.loadingBar.setVisibility(View.GONE);
                  }
                  if (fragment.loadingLayout != null) {
                      fragment.loadingLayout.setVisibility(View.VISIBLE);
                  }
                  if (fragment.emptyLayout != null) {
                      fragment.emptyLayout.setVisibility(View.GONE);
                  }
                  if (fragment.refreshLayout != null) {
                      fragment.refreshLayout.setVisibility(View.GONE);
                  }
                  break;
              case -110:
                  // Clearing the page marker lets the next draw of the last row retry the failed
                  // page.
                  if (fragment.voteAdapter != null) fragment.voteAdapter.requestedCount = -1;
                  Toast.makeText(fragment.getActivity().getApplication(), fragment.getString(R.string.network_problem),
                          Toast.LENGTH_SHORT).show();
                  if (fragment.loadingLayout != null) {
                      fragment.loadingLayout.setVisibility(View.GONE);
                  }
                  if (fragment.emptyLayout != null) {
                      fragment.emptyLayout.setVisibility(View.GONE);
                  }
                  if (fragment.refreshLayout != null) {
                      fragment.refreshLayout.setVisibility(View.GONE);
                  }
                  int count = fragment.voteAdapter.getCount();
                  // The retry view shows only when no rows exist; after a failed later page the
                  // rows stay and only the toast appears. Focus moves to the refresh button so it
                  // can be pressed at once.
                  if (count == 0) {
                      if (fragment.refreshLayout != null) {
                          fragment.refreshLayout.setVisibility(View.VISIBLE);
                      }
                      if (fragment.totalTextView != null) {
                          fragment.totalTextView.setText("影片评论");
                      }
                      if (fragment.refreshButton != null) {
                          fragment.refreshButton.requestFocus();
                          fragment.refreshButton.setVisibility(View.VISIBLE);
                          fragment.refreshButton.setOnClickListener(new RefreshClickListener(this));
                      }
                  }
                  break;
          }

      }
  }
