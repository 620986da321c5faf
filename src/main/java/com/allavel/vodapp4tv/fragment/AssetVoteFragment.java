/*
 * Shows the comments for one asset in a paged grid. onCreateView reads the asset from the fragment
 * arguments, builds the views and the VoteAdapter, and calls loadVotes. loadVotes either posts a
 * network error to the handler or starts a VoteLoader thread, whose results come back as messages
 * that VoteHandler applies to the views. VoteAdapter.getView fills each row and asks for the next
 * page when the last loaded row is drawn and more comments remain. The message codes, view fields
 * and adapter are package state that the handler and loader read directly.
 */
package com.allavel.vodapp4tv.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allavel.common.ImageLoader;
import com.allavel.common.Logger;
import com.allavel.common.ksview.KSGridView;
import com.allavel.common.model.AssetComment;
import com.allavel.common.model.AssetInfo;
import com.allavel.common.util.DateFormatter;
import com.allavel.common.util.SpannableUtil;
import com.allavel.common.util.NetworkUtil;
import com.allavel.vodapp4tv.R;

import java.util.ArrayList;

public final class AssetVoteFragment extends Fragment {
  private final int initialMode = 1;
  private final int pageLimit = 3;
  /**
   * VoteHandler switches on the literal values 110, 120, -110, 99 and 100, so changing a constant
   * here also needs the matching case label changed.
   */
  protected final int MSG_DATA = 110;
  protected final int MSG_REFRESH_DATA = 120;
  protected final int MSG_NETWORK_ERROR = -110;
  protected final int MSG_LOADING = 99;
  protected final int MSG_LOAD_MORE = 100;
  View rootView = null;
  String logTag = "FragmentAssetVote";
  TextView totalTextView = null;
  TextView refreshButton = null;
  ProgressBar loadingBar = null;
  KSGridView voteGridView = null;
  View loadingLayout = null;
  View emptyLayout = null;
  View refreshLayout = null;
  VoteAdapter voteAdapter = null;
  AssetInfo asset = null;
  private ImageLoader imageLoader = null;
  /**
   * Created with the fragment, so it is bound to the looper of the thread that constructs the
   * fragment; VoteLoader sends all its results through it, so views are changed there and not on
   * the loader thread.
   */
  Handler handler = new VoteHandler(this);
  
  protected final class VoteAdapter extends ArrayAdapter<AssetComment> {
      // lets callbacks outside this file reach the owning fragment
      final AssetVoteFragment fragment = AssetVoteFragment.this;
      /**
       * The same list given to the superclass: getView reads rows from it while getCount comes
       * from the adapter, and clear empties both.
       */
      private ArrayList<AssetComment> items;
      // row count at which the next page was last requested
      int requestedCount = -1;

      public VoteAdapter(Context context, ArrayList<AssetComment> aList) {
          super(context, 0, aList);
          this.items = aList;
      }

      @Override
      public final void clear() {
          // Resetting the marker lets a refreshed list request its second page again, even at the
          // same row count as before.
          this.requestedCount = -1;
          this.items.clear();
          super.clear();
      }

      @Override
      public final View getView(int position, View convertView, ViewGroup parent) {
          // Row views are recycled, so every view below is overwritten or reset on each call.
          if (convertView == null) {
              convertView = View.inflate(getActivity(), R.layout.moreasset_vote_item_frg, null);
          }
          if (items == null || items.size() == 0)
              return convertView;
          AssetComment vote = items.get(position);
          if (vote != null) {
              TextView voteTextView = (TextView) convertView.findViewById(R.id.vote_vote_tv);
              if (voteTextView != null) {
                  String content = vote.getContent();
                  if (content != null) {
                      voteTextView.setText(content);
                      try {
                          // The plain text is set first, so the row still reads correctly if the
                          // span builder returns null or throws; the pattern matches tokens such
                          // as {f12}.
                          SpannableString ss = SpannableUtil.buildEmojiSpannable(getActivity(), content, "\\{f[0-9]+\\}");
                          if (ss != null) {
                              voteTextView.setText(ss);
                          }
                      } catch (Exception ex) {
                          voteTextView.setText(content);
                          ex.printStackTrace();
                      }
                  } else {
                      voteTextView.setText("");
                  }
              }

              ImageView user_vip_img = (ImageView) convertView.findViewById(R.id.vote_vip_img);
              if (user_vip_img != null) {
                  // The badge shows for any level above zero; other levels hide it and free its
                  // space.
                  if (vote.getVipLevel() > 0) {
                      user_vip_img.setImageDrawable(getResources().getDrawable(R.drawable.vote_vip));
                      user_vip_img.setVisibility(View.VISIBLE);
                  } else {
                      user_vip_img.setVisibility(View.GONE);
                  }
              }

              ImageView user_photo = (ImageView) convertView.findViewById(R.id.vote_userphoto);
              if (user_photo != null) {
                  // Placeholder face by gender text: null gives the neutral face, text containing
                  // 男 (male) the male face, and any other text the female face.
                  if (vote.getGender() == null) {
                      user_photo.setImageResource(R.drawable.checkin_defaultface);
                  } else if (vote.getGender().contains("男")) {
                      user_photo.setImageResource(R.drawable.checkin_defaultface_m);
                  } else {
                      user_photo.setImageResource(R.drawable.checkin_defaultface_w);
                  }
                  // The avatar URL is the tag, so TagImageCallback can find this view when the
                  // image arrives; a recycled row gets its new URL, so a late image for the old
                  // URL no longer matches it.
                  user_photo.setTag(vote.getAvatarUrl());
                  // A non-null result is shown at once; otherwise the placeholder stays until the
                  // callback runs.
                  Drawable faceDrawable = imageLoader.loadDrawable(getActivity(), vote.getAvatarUrl(),
                      getResources().getDrawable(R.drawable.checkin_defaultface_w), new TagImageCallback(this));
                  if (faceDrawable != null) {
                      user_photo.setImageDrawable(faceDrawable);
                  }
              }

              ImageView user_sex = (ImageView) convertView.findViewById(R.id.vote_sex_img);
              if (user_sex != null) {
                  // Cleared first because a recycled view could still show the previous row's
                  // icon; with no gender, or gender text naming neither 女 (female) nor 男, it stays
                  // hidden.
                  user_sex.setImageDrawable(null);
                  user_sex.setTag(null);
                  user_sex.setVisibility(View.GONE);
              }

              if (user_sex != null && vote.getGender() != null && vote.getGender().contains("女")) {
                  user_sex.setImageResource(R.drawable.newvod_checkin_famale);
                  user_sex.setVisibility(View.VISIBLE);
              } else if (user_sex != null && vote.getGender() != null && vote.getGender().contains("男")) {
                  user_sex.setImageResource(R.drawable.newvod_checkin_male);
                  user_sex.setVisibility(View.VISIBLE);
              }

              TextView user_tv = (TextView) convertView.findViewById(R.id.vote_user_tv);
              if (user_tv != null) {
                  String vodUserName = vote.getNickname();
                  if (vodUserName != null && vodUserName.trim().length() != 0) {
                      user_tv.setText(vodUserName);
                  } else {
                      user_tv.setText(vote.getUsername());
                  }

                  if (vote.getVipLevel() > 0) {
                      user_tv.setTextColor(Color.parseColor("#ff0000"));
                  } else {
                      user_tv.setTextColor(Color.parseColor("#66ccff"));
                  }
              }

              TextView time_tv = (TextView) convertView.findViewById(R.id.vote_time_tv);
              if (time_tv != null) {
                  String date = vote.getCreateTime();
                  // Only non-empty text is reformatted to yyyy-MM-dd HH:mm; null or empty text is
                  // set unchanged.
                  if (date != null && date.length() > 0) {
                      date = DateFormatter.formatDate(date, "yyyy-MM-dd HH:mm");
                  }
                  time_tv.setText(date);
              }

              // last row shown while more comments exist: fetch the next page
              if (position == this.getCount() - 1 && this.getCount() < vote.getTotal()
                      && this.getCount() != requestedCount) {
                  // With a total of 50 and 20 rows loaded, drawing row 19 starts a load of the
                  // next page. Repeated getView calls at the same count start only one loader.
                  requestedCount = this.getCount();
                  loadVotes(false, asset);
              }
          }
          return convertView;
      }
  }

  /**
   * Loads one page: refresh true asks for the first page and replaces the rows, false appends the
   * page after the rows already loaded. With no network it only posts MSG_NETWORK_ERROR; an
   * exception, such as from a fragment with no activity, is logged and dropped.
   */
  public final void loadVotes(boolean refresh, final AssetInfo asset) {
      try {
		if (!NetworkUtil.isNetworkAvailable(getActivity().getApplication())) {
            Message msg = handler.obtainMessage();
			msg.what = MSG_NETWORK_ERROR;
			msg.sendToTarget();
		} else {
			if (asset == null) {
				return;
			}

			new VoteLoader(this, refresh, asset).start();
		}
	  } catch (Exception ex) {
		  Logger.error(logTag, "getAssetVote error--");
		  ex.printStackTrace();
	  }
  }

    @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d(logTag, (new StringBuilder()).append("onCreateView").toString());
        // The fragment must be created with arguments holding an AssetInfo under the key asset.
        Bundle bundle = this.getArguments();
        this.asset = ((AssetInfo) bundle.get("asset"));
        this.gestureDetector = new GestureDetector(this.getActivity(), new SwipeExitListener());
        this.rootView = inflater.inflate(R.layout.fragment_assetvote, container, false);
        this.totalTextView = ((TextView) this.rootView.findViewById(R.id.assetvote_total_tv));
        this.loadingBar = ((ProgressBar) this.rootView.findViewById(R.id.loading_status));
        this.voteGridView = ((KSGridView) this.rootView.findViewById(R.id.moreassets_vote_listview));
        this.voteGridView.setNextFocuseRightDown(false);
        this.voteGridView.setNextFocuseLeftUp(false);
        this.loadingLayout = this.rootView.findViewById(R.id.loading_rl);
        this.emptyLayout = this.rootView.findViewById(R.id.result_null_rl);
        this.refreshLayout = this.rootView.findViewById(R.id.result_refresh_rl);
        this.refreshButton = ((TextView) this.rootView.findViewById(R.id.refresh_btn));
        this.voteAdapter = new VoteAdapter(this.getActivity(), new ArrayList<AssetComment>());
        this.voteGridView.setAdapter(this.voteAdapter);
        this.voteGridView.setOnKeyListener(new AssetKeyListener(this));
        if (this.voteGridView != null) {
            this.voteGridView.setOnTouchListener(new AssetTouchListener(this));
        }

        // Must be set before any row is drawn; rows only appear after the handler adds data, and
        // that load starts on the next line.
        this.imageLoader = ImageLoader.getInstance();
        this.loadVotes(true, this.asset);
        return this.rootView;
    }

    @Override
   public final void onResume() {
        Logger.d(logTag, (new StringBuilder()).append("onResume").toString());
        super.onResume();
    }

    @Override
   public final void onDestroy() {
        Logger.d(logTag, (new StringBuilder()).append("onDestroy").toString());
        super.onDestroy();
    }

    @Override
   public final void onStop() {
        Logger.d(logTag, (new StringBuilder()).append("onStop").toString());
        super.onStop();
    }

    GestureDetector gestureDetector;

   /**
    * Finishes the host activity when a scroll moves left more than 100 pixels from the press
    * point; a press at x=400 and a move to x=290 gives 110 and exits.
    */
   final class SwipeExitListener extends GestureDetector.SimpleOnGestureListener {
      @Override
      public final boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
           if ((downEvent.getX() - moveEvent.getX()) > 100) {
                AssetVoteFragment.this.getActivity().finish();
              }
            return super.onScroll(downEvent, moveEvent, distanceX, distanceY);
       }
      }
}
