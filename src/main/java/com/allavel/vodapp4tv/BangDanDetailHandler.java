/*
 * Applies chart-detail load and vote results to BangDanDetailActivity's list and views. Codes 3
 * and 7 show loading, -1 is a failure, and 0 clears the adapter then falls through into 1, which
 * appends the received FilmAssetInfo list. Code 20 tells the user a vote was already cast. Code 21
 * plays the applaud animation on one item view and shows its vote count raised by one. Any other
 * code returns at once.
 */
package com.allavel.vodapp4tv;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.model.FilmAssetInfo;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

final class BangDanDetailHandler extends Handler {

	BangDanDetailHandler(BangDanDetailActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		default:
			return;

		case -1:
			// On failure, requestedCount is reset and the retry button is shown and focused only
			// when the adapter is empty; otherwise existing items stay and the button is hidden.
			// setVisibility(8) is View.GONE.
			activity.requestedCount = -1;
			if (activity.refreshButton != null) {
				if (activity.assetAdapter.getCount() == 0) {
					activity.refreshButton.setVisibility(View.VISIBLE);
					activity.refreshButton.requestFocus();
					activity.refreshButton.setOnClickListener(new BangDanDetailRetryListener(this));
				} else {
					activity.refreshButton.setVisibility(View.GONE);
				}
			}
			if (activity.emptyView != null) {
				activity.emptyView.setVisibility(8);
			}
			if (activity.loadingLayout != null) {
				activity.loadingLayout.setVisibility(View.GONE);
			}
			break;

		// A refresh result resets the total, requestedCount and adapter, then falls into case 1 to
		// append the new list.
		case 0:
			activity.totalCount = 0;
			activity.requestedCount = -1;
			activity.assetAdapter.clear();
			activity.assetAdapter.notifyDataSetChanged();
		case 1:
			if (activity.refreshButton != null) {
				activity.refreshButton.setVisibility(View.GONE);
			}
			if (activity.emptyView != null) {
				activity.emptyView.setVisibility(View.GONE);
			}
			if (activity.loadingLayout != null) {
				activity.loadingLayout.setVisibility(View.GONE);
			}
			if (activity.loadingMoreView != null) {
				activity.loadingMoreView.setVisibility(View.INVISIBLE);
			}
			@SuppressWarnings("unchecked")
			List<FilmAssetInfo> assetInfoList = (ArrayList<FilmAssetInfo>) message.obj;
			TextView total_tv = (TextView) activity.findViewById(R.id.left_brace);
			if (assetInfoList != null && assetInfoList.size() > 0) {
				// The total comes from the count field of the first item, so each page is expected
				// to carry the overall count on item zero.
				activity.totalCount = assetInfoList.get(0).getCount();
				for (int i = 0; i < assetInfoList.size(); i++) {
					activity.assetAdapter.add(assetInfoList.get(i));
				}

				activity.assetAdapter.notifyDataSetChanged();
			} else if (assetInfoList != null && assetInfoList.size() == 0) {
				if (activity.emptyView != null) {
					activity.emptyView.setVisibility(View.VISIBLE);
				}
			}
			// The header always shows totalCount, which keeps its previous value when the received
			// list is null or empty.
			if (activity.totalView != null) {
				activity.assetAdapter.getCount();
				activity.totalView.setText((new StringBuilder("共"))
						.append(activity.totalCount).append("个").toString());
				total_tv.setVisibility(View.VISIBLE);
			}
			break;

		case 3:
			if (activity.refreshButton != null) {
				activity.refreshButton.setVisibility(View.GONE);
			}
			if (activity.emptyView != null) {
				activity.emptyView.setVisibility(View.GONE);
			}
			if (activity.loadingLayout != null) {
				activity.loadingLayout.setVisibility(View.VISIBLE);
			}
			break;

		case 7:
			if (activity.refreshButton != null) {
				activity.refreshButton.setVisibility(View.GONE);
			}
			if (activity.emptyView != null) {
				activity.emptyView.setVisibility(View.GONE);
			}
			if (activity.loadingLayout != null) {
				activity.loadingLayout.setVisibility(View.VISIBLE);
			}
			if (activity.loadingMoreView != null) {
				activity.loadingMoreView.setVisibility(View.VISIBLE);
			}
			break;

		case 20:
			// A duration of 1 is Toast.LENGTH_LONG.
			Toast.makeText(activity.context, "您已经投过票了", 1).show();
			break;

		case 21:
			Animation anim = AnimationUtils.loadAnimation(
					activity.getApplicationContext(), R.anim.applaud_animation);
			View itemView = (View) message.obj;
			View applaudView = itemView.findViewById(R.id.applaud);
			if (applaudView != null) {
				applaudView.setVisibility(View.VISIBLE);
				applaudView.startAnimation(anim);
				(new Handler()).postDelayed(new ApplaudHideRunnable(this, applaudView), 1000L);
			}
			TextView votetotalView = (TextView) itemView
					.findViewById(R.id.filmsum);
			if (votetotalView != null) {
				try {
					// arg1 holds the item's count before this vote, so 41 is shown as 42. The
					// count is formatted with locale grouping, for example 1234 as 1,234 in an
					// English locale.
					long votes = message.arg1 + 1;
					try {
						votetotalView.setText((new StringBuilder())
								.append(NumberFormat.getInstance().format(votes))
								.append("人顶").toString());
					} catch (NumberFormatException e) {
						votetotalView.setText((new StringBuilder())
								.append(message.arg1).append("人顶").toString());
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	BangDanDetailActivity activity;
}
