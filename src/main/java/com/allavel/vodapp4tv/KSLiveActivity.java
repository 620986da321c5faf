/*
 * Runs a TV live-channel screen: it fetches channel groups in the background, shows them in an
 * endlessly looping gallery, and shows each channel's programs in a list, both as overlays driven
 * by remote-control keys. For the program in currentProgram it picks a play URL, then loads it on
 * a worker thread or through an ActionDialog task before it reaches the VideoView. The fields
 * currentChannelInfo, currentProgram, channelPosition, sourceIndex and playedTime are shared by
 * the load, source-switch and advance methods. Overlay timeouts and status text go through Handler
 * messages sent to handler and menuHandler. onResume starts the first load whenever channelList is
 * null, and onPause clears channelList so that the next resume reloads.
 */
package com.allavel.vodapp4tv;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavel.common.AppSettings;
import com.allavel.common.Logger;
import com.allavel.common.SiteConfigManager;
import com.allavel.common.dialog.ActionDialog;
import com.allavel.common.model.ChannelGroup;
import com.allavel.common.model.ChannelProgram;
import com.allavel.common.model.VideoInfo;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.util.DateFormatter;
import com.allavel.common.util.NetworkUtil;
import com.allavel.videoplayer.VideoView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Most listeners, tasks and handlers are separate classes that receive this activity and work
 * through its package-visible fields and final methods.
 */
public class KSLiveActivity extends BaseActivity {
	private final String tag = "KSLiveActivity";
	private final String siteName = "KSTV";
	/**
	 * Preference file name and key under which loadSavedChannel and saveChannel keep a single
	 * channel index.
	 */
	private final String historyPrefsName = "com.allavel.vodapp4tv.KSLiveActivity_channel_history";
	private final String historyPrefsKey = "com.allavel.vodapp4tv.KSLiveActivity_channel_history_key";
	private final int historyLimit = 40;
	private final int retryLimit = 5;
	private final int threadPriority = 2;
	/**
	 * Gallery position of the selected channel; ChannelAdapter compares rows with it modulo the
	 * list size to highlight the current channel.
	 */
	int channelIndex = 0;
	
	Context context = this;
	
	RelativeLayout listLayer;
	View channelLayer, volumeBrightnessLayer;
	private View channelGtLayout;
	private View channelLtLayout;
	private View channelGtButton;
	private View channelLtButton;
	private ImageView operationBg;
	private ImageView operationPercent;
	ListView programListView;
	VideoView videoView = null;
	private GestureDetector gestureDetector = null;
	/**
	 * Direct-play entries that playItem uses only when currentChannel reports a negative validity.
	 */
	public LinkedList<ChannelInfo> channels = new LinkedList<ChannelInfo>();
	/**
	 * Set once in onCreate and swapped if needed so that width is the longer side, then used by
	 * applyVideoScale as the screen box.
	 */
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	CharSequence[] channelNames = null;
	boolean fullScreen = false;
	boolean autoPlay = true;
	/**
	 * Play settings for the current channel; playItem reads its referer and validity to choose
	 * between the task-based path and direct play.
	 */
	VideoInfo currentChannel = null;
	boolean loadingPending = false;
	private boolean firstLoad = true;
	/**
	 * Set to true by resolveRealUrl when the probing request throws; it is never reset within this
	 * class.
	 */
	boolean redirectError = false;
	private final int stateIdle = 0;
	private final int stateStarting = 1;
	private final int stateRunning = 4;
	private final int statePaused = 2;
	private final int stateStopped = 3;
	private final int stateSeeking = 9;
	private final int stateCompleted = 10;
	private final int stateError = 7;
	/**
	 * Entry index last handed to the player by playItem or reset to 0 before a new load.
	 */
	int playingItemIndex = -1;
	TextView videoTimeView = null;
	TextView playHintView = null;
	TextView errorView = null;
	LinearLayout loadingLayout = null;
	TextView resourceNameView = null;
	Gallery channelGallery = null;
	private LinearLayout refreshLayout = null;
	/**
	 * Playback position in milliseconds; onPause stores it and playItem seeks to it when it is
	 * positive.
	 */
	int playedTime = 0;

	private SiteConfigManager settings = null;

	List<ChannelGroup> channelList = null;

	/**
	 * Channel group whose programs are shown in the program list and advanced through by
	 * playNextLiveContent.
	 */
	ChannelGroup currentChannelInfo = null;

	/**
	 * Program being played; the program list compares start times against it to mark the on-air
	 * row.
	 */
	ChannelProgram currentProgram = null;
	/**
	 * Row in the program list that ProgramAdapter gives a hint badge, and that updateBottomArrow
	 * compares with the last row.
	 */
	int currentProgramIndex = 0;
	/**
	 * Index of currentProgram inside currentChannelInfo.getPrograms(); clampDuration reads the
	 * program after it, and playNextLiveContent steps it forward.
	 */
	int channelPosition = 0;
	
	// index of source if there are multiple sources
	int sourceIndex = 0;
	boolean useReferer = true;

	/**
	 * Fallback clips; when a program has no usable URL, loadCurrentContent plays these if the list
	 * is non-null, and otherwise starts a redirect check.
	 */
	List<ShortVideoInfo> shortVideos = null;
	
	/**
	 * Immutable name/URL pair for one fallback clip.
	 */
	public final class ShortVideoInfo implements Serializable, Cloneable {
		final String name, url;

		public ShortVideoInfo(String name, String url) {
			// Both arguments must be non-null, because new String(null) throws a
			// NullPointerException.
			this.name = new String(name);
			this.url = new String(url);
		}

		/**
		 * Object.clone gives a shallow copy, which is enough because both fields are final
		 * strings.
		 */
		public final Object clone() {
			Object o = null;
			try {
				o = super.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			return o;
		}
	}

	// the index of short video to play
	int shortVideoIndex = 0;
	/**
	 * When true, loadCurrentContent goes back to the first source for any program whose end time
	 * has already passed.
	 */
	boolean skipExpired = true;

	private long lastTimestamp = 0L;

	/**
	 * Renders one channel's programs with their start times, colouring the on-air program and
	 * giving the focused row a hint badge.
	 */
	private final class ProgramAdapter extends ArrayAdapter {

		private ArrayList<ChannelProgram> programs;

		public ProgramAdapter(Context context, int textViewResourceId,
				List<ChannelProgram> programs) {
			super(context, textViewResourceId, programs);
			// The list passed in must really be an ArrayList, or this cast throws
			// ClassCastException; it is also the same list object given to the ArrayAdapter
			// superclass.
			this.programs = (ArrayList<ChannelProgram>) programs;
		}

		/**
		 * Clears through both the superclass and the stored reference; both point at the list
		 * given to the constructor, which is the channel group's own program list in showPlaylist.
		 */
		@Override
		public final void clear() {
			super.clear();
			this.programs.clear();
		}
		
		@Override
		public final int getCount() {
			return this.programs.size();
		}

		@Override
		public final Object getItem(int index) {
			return this.programs.get(index);
		}

		/**
		 * Reuses convertview when given one, and otherwise inflates a new row; every view lookup
		 * is null-checked so the same code works with row layouts that leave a view out.
		 */
		public final View getView(final int position, View convertview,
				ViewGroup parent) {
			if (convertview == null) {
				convertview = getLayoutInflater().inflate(
						R.layout.kslive_listview_item, null);
			}
			final ChannelProgram info = programs.get(position);
			if (info != null) {
				TextView timeTextView = (TextView) convertview
						.findViewById(R.id.item_time_tv);
				TextView nameTextView = (TextView) convertview
						.findViewById(R.id.item_name_tv);
				TextView hintTextView = (TextView) convertview
						.findViewById(R.id.item_hint_tv);
				ImageView imageView = (ImageView) convertview
				    .findViewById(R.id.play_img);
				if (imageView != null) {
					imageView.setVisibility(View.GONE);
				}
				if (timeTextView != null) {
					String startTime = null;
					// The start time in milliseconds is turned into a string, parsed by
					// DateFormatter and shown as HH:mm; if any of that throws, the program's own
					// time text is shown instead.
					try {
						Date date = DateFormatter
								.toDate(info.getStartTime() + "");
						startTime = DateFormatter.format(date, "HH:mm");
					} catch (Exception e) {
						startTime = info.getTimeText();
						e.printStackTrace();
					}

					timeTextView.setText(startTime);
				}

				// Rows are matched to currentProgram by equal start time rather than by object
				// identity, so a rebuilt program list still highlights the on-air program.
				if (currentProgram != null) {
					if (info.getStartTime() == currentProgram.getStartTime()) {

						if (timeTextView != null) {
							timeTextView.setTextColor(Color.parseColor("#cc6600"));
						}
						if (nameTextView != null) {
						  String name = info.getName();
							nameTextView.setText(name == null || name.trim().length() == 0 ? "--" : name);
							nameTextView.setTextColor(Color.parseColor("#cc6600"));
						}
						// The on-air row, when focused, shows a white "play from start" badge;
						// when not focused it shows an orange "now playing" label with no
						// background.
						if (currentProgramIndex == position) {
							if (hintTextView != null) {
								hintTextView.setVisibility(View.VISIBLE);
								hintTextView.setText("从头播");
								hintTextView.setTextColor(Color.WHITE);
								hintTextView
										.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.ksmv_yuyue_icon));

							}
						} else {
							if (hintTextView != null) {
								hintTextView.setVisibility(View.VISIBLE);
								hintTextView.setText("正在播放");
								hintTextView.setTextColor(Color.parseColor(
								  "#cc6600"));
								hintTextView.setBackgroundDrawable(null);
							}
							if (imageView != null) {
								imageView.setVisibility(View.GONE);
							}
						}
					} else {
						if (timeTextView != null) {
							timeTextView.setTextColor(Color.WHITE);
						}
						if (nameTextView != null) {
						  String name = info.getName();
						  nameTextView.setText(name == null || name.trim().length() == 0 ? "--" : name);
							nameTextView.setTextColor(Color.WHITE);
						}
						// A program that has not started yet shows a "watch ahead" badge, but only
						// on the focused row; other upcoming rows get an empty hint.
						if (info.getStartTime() > System.currentTimeMillis()) {
							if (currentProgramIndex == position) {
								if (hintTextView != null) {
									hintTextView.setVisibility(View.VISIBLE);
									hintTextView.setText("抢先看");
									hintTextView.setTextColor(Color.WHITE);
									hintTextView.setBackgroundDrawable(getResources()
											.getDrawable(R.drawable.ksmv_yuyue_icon));
								}
							} else {
								
								if (hintTextView != null) {
									hintTextView.setVisibility(View.VISIBLE);
									hintTextView.setText("");
									hintTextView.setBackgroundDrawable(null);
								}
								
							}
						} else if (info.getStartTime() < System
							.currentTimeMillis()) {
							// A program that has already started shows a "replay available" badge
							// on the focused row, and an empty hint on the other rows.
							if (currentProgramIndex == position) {
								if (hintTextView != null) {
									hintTextView.setVisibility(View.VISIBLE);
									hintTextView.setText("可回看");
									hintTextView.setTextColor(Color.WHITE);
									hintTextView
											.setBackgroundDrawable(getResources()
													.getDrawable(R.drawable.ksmv_yuyue_icon));

								}
							} else {
							  
								if (hintTextView != null) {
									hintTextView.setVisibility(View.VISIBLE);
									hintTextView.setText("");
									hintTextView.setBackgroundDrawable(null);
								}
							}
						} else {
							// Only reached when the start time equals the current millisecond
							// exactly; the row is left as it is and a redraw is requested.
							notifyDataSetChanged();
						}
					}
					
				}
				
			}
			return convertview;

		}

	}

	/**
	 * Receives message 0, which onKeyDown posts one second after each volume key press; an earlier
	 * pending message is removed first, so only the last press counts.
	 */
	private Handler menuHandler = new MenuHandler(this);

	/**
	 * Feeds the channel gallery with an endless loop: it reports a huge count and maps every
	 * position back onto the real list with a modulo.
	 */
	public final class ChannelAdapter extends ArrayAdapter {

		List<ChannelGroup> channels = new ArrayList<ChannelGroup>();

		public ChannelAdapter(Context context, int textViewResourceId,
				List<ChannelGroup> objects) {
			super(context, textViewResourceId, objects);
			// Keeps the caller's list itself rather than a copy, so clear() here also empties that
			// list, which in showChannelList is channelList.
			this.channels = objects;
		}

		@Override
		public final void clear() {
			this.channels.clear();
			super.clear();

		}
		
		/**
		 * Integer.MAX_VALUE lets the gallery scroll in either direction without reaching an end;
		 * getItem and getView fold positions back into range.
		 */
		@Override
		public final int getCount() {
		  return Integer.MAX_VALUE;
		}

		@Override
		public final Object getItem(int index) {
			// For example, with 12 channels the position 25 maps to channel 25 % 12 = 1.
			return this.channels.get(index % this.channels.size());
		}

		@Override
		public final long getItemId(int index) {
			return index;
		}

		@Override
		public final View getView(int position, View convertview,
				ViewGroup parent) {
			if (convertview == null) {
				LayoutInflater layoutInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertview = layoutInflater.inflate(R.layout.channel_item,
						null);
			}

			// With no channels the row is returned without any data, which also avoids a modulo by
			// zero further down.
			if (this.channels == null || this.channels.size() == 0)
				return convertview;

			ChannelGroup channel = channels.get(position % channels.size());

			TextView titleView = (TextView) convertview
					.findViewById(R.id.title_tv);
			TextView nametext1_tv = (TextView) convertview
					.findViewById(R.id.kslive01_prefix_tv);
			TextView nametext2_tv = (TextView) convertview
					.findViewById(R.id.kslive02_prefix_tv);
			View nametext2Layout = (View) convertview
					.findViewById(R.id.kslive02_rl);
			TextView nametext3_tv = (TextView) convertview
					.findViewById(R.id.kslive01_tv);
			TextView nametext4_tv = (TextView) convertview
					.findViewById(R.id.kslive02_tv);
			TextView position_tv = (TextView) convertview
					.findViewById(R.id.position_tv);
			if (titleView != null) {
				String title = channel.getName();
				
				if (title == null || title.trim().length() <= 0) {
					titleView.setText("--");
					
				} else {
					titleView.setText(title);
				}
			}

			// Channel numbers below 10 get a leading zero, so 7 becomes "07" while 12 stays "12".
			int number = channel.getNumber();
			String position_tv_str = number + "";
			if (number < 10) {
				position_tv_str = "0" + number;
			}
			if (position_tv != null) {
				position_tv.setText(position_tv_str);
			}

			// The selected channel is highlighted in orange with the first-style number badge;
			// every other row is reset to white, because recycled rows may still carry the
			// highlight.
			if ((position % channels.size()) == (channelIndex % channels.size())) {
				// selected
				if (nametext3_tv != null) {
					nametext3_tv.setTextColor(Color.parseColor("#ff9933"));
				}
				if (nametext4_tv != null) {
					nametext4_tv.setTextColor(Color.parseColor("#ff9933"));
				}
				if (nametext1_tv != null) {
					nametext1_tv.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.nowplay));
				}
				if (nametext2_tv != null) {
					nametext2_tv.setTextColor(Color.parseColor("#ff9933"));
				}
				if (titleView != null) {
					titleView.setTextColor(Color.parseColor("#ff9933"));
				}
				if (position_tv != null) {
					position_tv.setTextColor(getResources().getColor(R.color.tv_first_bg));
					position_tv.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.tv_first_bg));
				}
			} else {
				if (nametext3_tv != null) {
					nametext3_tv.setTextColor(Color.WHITE);
				}
				if (nametext4_tv != null) {
					nametext4_tv.setTextColor(Color.WHITE);
				}
				if (nametext1_tv != null) {
					nametext1_tv.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.nowplay2));
				}
				if (nametext2_tv != null) {
					nametext2_tv.setTextColor(Color.WHITE);
				}
				if (titleView != null) {
					titleView.setTextColor(Color.WHITE);
				}
				if (position_tv != null) {
					position_tv.setTextColor(getResources().getColor(R.color.tv_second_bg));
					position_tv.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.tv_second_bg));
				}
			}
			// A channel with no programs keeps only the title, number and colours set above.
			List<ChannelProgram> channelProgramList = null;
			if (channel != null) {
				channelProgramList = getRemainingPrograms(channel);
				if (channelProgramList == null)
					return convertview;
			}
			if (channelProgramList != null) {
				if (nametext2Layout != null) {
					nametext2Layout.setVisibility(View.VISIBLE);
				}
				// With a single program, only the first line is filled: its name if it has
				// started, or a warning icon and a "no program at this time" message if it is
				// still in the future.
				if (channelProgramList.size() == 1) {
					int index = 0;
					ChannelProgram programInfo = channelProgramList.get(index);
					if (programInfo.getStartTime() > System
							.currentTimeMillis()) {
						if (nametext1_tv != null) {
							nametext1_tv.setBackgroundDrawable(getResources()
									.getDrawable(
											android.R.drawable.stat_sys_warning));
						}
						if (nametext3_tv != null) {
							nametext3_tv.setVisibility(View.VISIBLE);
							nametext3_tv.setText("当前时间暂无节目");
						}
					} else {
						if (nametext3_tv != null) {
							nametext3_tv.setVisibility(View.VISIBLE);
							nametext3_tv.setText(programInfo.getName());
						}
					}
					if (nametext4_tv != null) {
						nametext4_tv.setText("");
					}
					if (nametext2_tv != null) {
						nametext2_tv.setText("");
					}

				} else if (channelProgramList.size() >= 2) {
					// With two or more programs, the first line shows the on-air program and the
					// second line shows the program after it, with its start time.
					String time2 = "";
					int index = 0;
					ChannelProgram programInfo = channelProgramList.get(index);
					if (programInfo.getStartTime() > System
							.currentTimeMillis()) {
						if (nametext1_tv != null) {
							nametext1_tv.setBackgroundDrawable(getResources()
									.getDrawable(
											android.R.drawable.stat_sys_warning));
						}
						if (nametext3_tv != null) {
							nametext3_tv.setVisibility(View.VISIBLE);
							nametext3_tv.setText("当前时间暂无节目");
						}
					} else {
						if (nametext3_tv != null) {
							nametext3_tv.setVisibility(View.VISIBLE);
							nametext3_tv.setText(programInfo.getName());
						}
						// The second line moves on only when the first program has started: for
						// the list [9:00, 10:00] at 9:30 the lines are 9:00 then 10:00, but for
						// [10:00, 11:00] at 9:30 both lines describe the 10:00 program.
						index++;
					}
					if (nametext4_tv != null) {
						nametext4_tv.setVisibility(View.VISIBLE);
						// Same HH:mm formatting with a text fallback as in ProgramAdapter; the
						// formatted time goes into the second prefix view.
						try {
							Date date = DateFormatter
									.toDate(channelProgramList.get(index)
											.getStartTime() + "");
							time2 = DateFormatter.format(date, "HH:mm");
						} catch (Exception e) {
							time2 = channelProgramList.get(index)
							.getTimeText();
							e.printStackTrace();
						}
						nametext4_tv.setText(channelProgramList.get(index)
								.getName());
						if (nametext2_tv != null) {
							nametext2_tv.setText(time2);
						}
					}
				} else {
					// The list is empty here, meaning every program started before now and
					// getRemainingPrograms kept none of them; the row shows the warning icon and
					// the no-program message.
					if (nametext1_tv != null) {
						nametext1_tv.setBackgroundDrawable(getResources()
								.getDrawable(
										android.R.drawable.stat_sys_warning));
					}
					if (nametext3_tv != null) {
						nametext3_tv.setVisibility(View.VISIBLE);
						nametext3_tv.setText("当前时间暂无节目");
					}
					if (nametext4_tv != null) {
						nametext4_tv.setText("");
					}
					if (nametext2_tv != null) {
						nametext2_tv.setText("");
					}
				}
			}

			return convertview;
		}

		

	}

	/**
	 * The program on air now (the last one that started) followed by the programs still to
	 * come, sorted by start time; null when the channel has no programs.
	 */
	final List<ChannelProgram> getRemainingPrograms(ChannelGroup channel) {
		List<ChannelProgram> channelProgramList = null;
		List<ChannelProgram> programList = channel.getPrograms();
		if (programList == null || programList.size() == 0)
			return channelProgramList;
		long currentTime = System.currentTimeMillis();
		channelProgramList = new ArrayList<ChannelProgram>();
		// keeps the last program that started before now
		Map<Integer, ChannelProgram> c = new HashMap<Integer, ChannelProgram>();
		// Each program starting now or later is added in list order; each earlier one overwrites
		// the single map slot. For programs at 8:00, 9:00 and 10:00 with the time 9:30, the slot
		// ends up holding 9:00 and the list holds 10:00, giving [9:00, 10:00] after the insert
		// below.
		for (int i = 0; i < programList.size(); i++) {
			ChannelProgram info = programList.get(i);
			long startTime = info.getStartTime();

			if (startTime >= currentTime) {
				channelProgramList.add(info);
			} else {
				c.put(0, info);
			}
		}
		// The kept program is put at the front so that the on-air program comes first, ahead of
		// the upcoming ones.
		ChannelProgram programInfo = c.get(0);
		if (programInfo != null) {
			if (programInfo.getStartTime() < currentTime) {
				channelProgramList.add(0, programInfo);
			}
		}
		c.clear();
		// The order comes from ProgramTimeComparator, so the final order is whatever that
		// comparator defines.
		Collections.sort(channelProgramList,
				new ProgramTimeComparator(KSLiveActivity.this));
		return channelProgramList;
	}

	/**
	 * maxVolume is read once in onCreate; currentVolume is re-read from the AudioManager on every
	 * adjustment.
	 */
	private int maxVolume;
	private int currentVolume = -1;

	  /**
	   * Returns how much of a program has already played, in milliseconds, capped at the given
	   * duration. A zero duration is first derived from the program schedule, and then the call
	   * recurses with the derived value.
	   */
	  final int clampDuration(long startTime, int duration) {
      try {
        // without a duration, derive it from the next program's start time
        if (duration == 0) {
          List<ChannelProgram> programs = 
            currentChannelInfo.getPrograms();
          // The default end is 40 minutes after the program starts, for when no later program
          // exists.
          long endTime = currentProgram.getStartTime() + 
          		(long) (40 * 60 * 1000);
          if (programs != null && programs.size() > 0) {
            // The next program's start is taken as this program's end, using channelPosition as
            // the index of currentProgram in the list.
            if (channelPosition + 1 < programs.size()) {
              endTime = programs.get(channelPosition + 1).getStartTime();
            }
            duration = 
              (int) (endTime - currentProgram.getStartTime());
            if (duration <= 0) {
            	duration = 40 * 60 * 1000;
            }

            // The recursive call gets a non-zero duration, so it goes straight to the elapsed-time
            // cap below. For example, a program that started 10 minutes ago, with the next one 30
            // minutes after its start, gets 1,800,000 ms, which is capped to 600,000.
            duration = clampDuration(currentProgram.getStartTime(), duration);
            return duration;
          }
        }
        // Elapsed time since the start caps the duration: if 5 minutes have passed, 300,000 ms is
        // returned even for a 60-minute program.
        long d = System.currentTimeMillis() - startTime;
        if (d < (long) duration) {
          duration = (int) d;
        }                        
      } catch (Exception e) {
        e.printStackTrace();
      }
      return duration;
    }
  
  // follows HTTP redirects to find the final media url
  private String resolveRealUrl(String url, VideoInfo quality) {
    // Non-network URLs are returned unchanged. Otherwise a blocking GET is made on the calling
    // thread, so callers must be able to wait for the network.
    if (URLUtil.isNetworkUrl(url)){
      
      String referer = quality.getReferer();
      // Sources of video type 1 keep the original url and send no request.
      if (quality != null && quality.getVideoType() == 1) {
        ;
      } else {
        // A new client is built for each call; it sends browser-like headers, plus a Referer when
        // the source provides one.
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
        HttpContext httpContext = new BasicHttpContext();
        // These values are sent with the request as headers.
        httpGet.setHeader("Accept","*/*");  
        httpGet.setHeader("Accept-Encoding","gzip, deflate");  
        httpGet.setHeader("Accept-Language","zh-cn");                             
        if (referer != null) {
          Logger.info(tag, "setting referer in getRedirectedUrl " + referer);
          httpGet.setHeader("Referer", referer);   
        }
        httpGet.setHeader("User-Agent","Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_6_4; zh-cn) AppleWebKit/533.17.8 (KHTML, like Gecko) Version/5.0.1 Safari/533.17.8"); 
        String realUrl = null;
        try {
          // Failures set redirectError, but the code still goes on to read the context attributes
          // below.
          HttpResponse response = httpClient.execute(httpGet, httpContext);
          Logger.info(tag, "content type is " + response.getEntity().getContentType());
          Logger.info(tag, "status is " +    response.getStatusLine().toString());
        } catch (ClientProtocolException e) {
          redirectError = true;
          e.printStackTrace();
        } catch (IOException e) {
          redirectError = true;
          e.printStackTrace();
        }

        // After execution, HttpClient's context holds the last request and target host, which are
        // the ones after any redirects, and joining them gives the final URL. If they are missing,
        // the exception is swallowed and the original URL is returned.
        try {
          HttpUriRequest realRequest = (HttpUriRequest) 
            httpContext.getAttribute("http.request");
          HttpHost realHosts = (HttpHost) 
          httpContext.getAttribute("http.target_host");
          realUrl = realHosts.toURI() + 
            realRequest.getURI();
          Logger.info(tag, "real flv is at " + realUrl);
          url = realUrl;
        } catch (Exception e) {
        }  
      }              
    }
    return url;
  }
  
  /**
   * Shifts the music stream volume by a fraction of the maximum, clamped to [0, maxVolume], and
   * resizes the on-screen bar to match.
   */
  private void adjustVolume(float percent) {
    try {
      int v = 0;

      currentVolume= audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
      if(currentVolume<0){
        currentVolume = 0;
      }
      operationBg.setImageResource(R.drawable.videoplayer_volumn_bg);
      volumeBrightnessLayer.setVisibility(View.VISIBLE);
      // With a maximum of 15 and a current volume of 7, a +0.1 step adds (int)1.5 = 1 to give 8,
      // and a -0.1 step adds (int)-1.5 = -1 to give 6.
      v = currentVolume + (int)(maxVolume*percent);
      if (v > maxVolume)
        {
            v = maxVolume;
        }
        else if (v < 0)
        {
            v = 0;
        }
      audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, v, 0);

      // The bar width is the full bar's width scaled by volume, so a 300-pixel track at volume 8
      // of 15 becomes 160 pixels.
      ViewGroup.LayoutParams lp= operationPercent.getLayoutParams();
        lp.width= findViewById(R.id.operation_full).getLayoutParams().width
              * v/maxVolume;
        operationPercent.setLayoutParams(lp);
      } catch (Exception e) {
          e.printStackTrace();
      }

  }

  /**
   * Message.obtain(handler) sets the target, so sendToTarget queues message 9 with the text for
   * that handler's thread, whichever thread makes the call.
   */
  final void postStatusMessage(String msg) {
    Message hintMessage = Message.obtain(handler);
    hintMessage.what = 9;
    hintMessage.obj = msg;

    hintMessage.sendToTarget();
  }

  /**
   * Keeps the field and the stored app setting in step, so that the next onCreate restores the
   * same scaling mode.
   */
  private void setFullScreenPref(boolean pref) {
    fullScreen = pref;
    AppSettings.setDefaultBoolean(getApplication(), getString(R.string.setting_videoplayer_fullscreen_key),                             
      fullScreen);
  }

  /**
   * Checks connectivity before starting UrlLoadRunnable on a new thread; when offline, it shows
   * the network error with the refresh button instead.
   */
  final void loadUrlAsync(String url) {
	    if (!NetworkUtil.isNetworkAvailable(getApplication())) {
	      showNetworkError();
	    } else {
	      new Thread(new UrlLoadRunnable(this, url)).start();
	    }
	  }
  
  /**
   * Starts a RedirectCheckThread for this activity; loadCurrentContent calls this when a program
   * has no URL and no fallback clips.
   */
  final void startRedirectCheck() {
    new RedirectCheckThread(this).start();
  }

	/**
	 * Handles the numbered messages posted in this class: 0 is removed whenever playback stops, 1
	 * and 4 are the delayed overlay hides, 9 carries status text, and 10 is sent once from
	 * onCreate.
	 */
	Handler handler = new LivePlayerHandler(this);
	
	private AudioManager audioManager;

	/**
	 * Name, URL and optional referer of one direct-play entry in the channels list.
	 */
	public final class ChannelInfo implements Cloneable {
		
		final String name, url, referer;

		public ChannelInfo(String name, String url, String referer) {
			this.name = new String(name);
			this.url = new String(url);
			// A null referer is kept as null, while name and url must be non-null.
			if (referer != null) {
				this.referer = new String(referer);
			} else {
				this.referer = null;
			}
		}

		public final Object clone() {
			Object o = null;
			try {
				o = super.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			return o;
		}
	}

  /**
   * Mode 0 stretches the video over the whole screen; mode 1 fits it inside the screen while
   * keeping its aspect ratio. Both store the choice with setFullScreenPref, and any other mode
   * does nothing.
   */
  final void applyVideoScale(int screenMode) {
    switch(screenMode) {
      case 0:
        setFullScreenPref(true);
        Logger.info(tag, "setting video scale to screenWidth:" +
          screenWidth + " screenHeight: " + screenHeight);
        videoView.setFullScreen(true);
        videoView.setVideoScale(screenWidth,
          screenHeight);
        break;
      case 1:
        setFullScreenPref(false);
        int mWidth = videoView.getVideoWidth();
        int mHeight = videoView.getVideoHeight();
        int w = screenWidth;
        int h = screenHeight;

        if (mWidth > 0 && mHeight > 0) {
          // The aspect ratios are compared by cross-multiplying. On a 1280x720 screen, a 1920x800
          // video has the wider ratio, so the height becomes 1280*800/1920 = 533; a 640x480 video
          // has the narrower ratio, so the width becomes 720*640/480 = 960. An unknown video size
          // keeps the full screen box.
          if (mWidth * h >= w * mHeight) {
            h = w * mHeight/mWidth;
          } else if (mWidth * h < w * mHeight) {
            w = h * mWidth / mHeight;
          }
        }
        Logger.info(tag, "setting video scale to mWidth: " +
          w + " mHeight: " + h);
        videoView.setFullScreen(false);
        videoView.setVideoScale(w, h);
        break;
      default:
        break;
    }
  }
  
	/**
	 * Get current position of video based on current time and start time
	 * of the program. If the start time is less than current time, 
	 * return value less than the length of the video
	 * @param totalDuration the length of the video
	 */
	final int computeContentPosition(int totalDuration) {
		try {
			int contentPosition = 0;
			if (currentProgram != null) {
				if (totalDuration == 0) {
					return contentPosition;
				}
				long currentTime = System.currentTimeMillis();

				long startTime = currentProgram.getStartTime();
				long timeDiff = currentTime - startTime;
				if (timeDiff >= 0) {
					// The program duration is taken as minutes and converted to milliseconds.
					long totalTime = (long) (currentProgram.getDuration() * 60 * 1000);
					// The share of the schedule that has passed is scaled onto the media length:
					// 15 minutes into a 60-minute program with 3,600,000 ms of media gives
					// 900,000.
					contentPosition = (int) ((((float) timeDiff) / totalTime) * totalDuration);
					if (contentPosition < 0) {
						return 0;
					} else if (contentPosition >= totalDuration) {
						return 0;
					} else {
						Logger.info(tag, "geContentPosition=" + contentPosition);
					}
				}
			}
			return contentPosition;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

  /**
   * showNoProgram, showProgramEnded and showNoContentNow share one pattern: hide the spinner, show
   * a message in errorView, release the player and drop pending message 0.
   */
  final void showNoProgram() {
    if (loadingLayout != null) {
      loadingLayout.setVisibility(View.GONE);
    }
    if (errorView != null) {
      errorView.setText("当前频道暂无轮播内容，请选择其他频道!");
      errorView.setVisibility(View.VISIBLE);
    }
    
    if (videoView != null) {
      videoView.release();
    }
    handler.removeMessages(0);
  }

  final void showProgramEnded() {
    if (loadingLayout != null) {
      loadingLayout.setVisibility(View.GONE);
    }
    handler.removeMessages(0);
    if (videoView != null) {
      videoView.release();
    }
    if (errorView != null) {
      errorView.setVisibility(View.VISIBLE);
      errorView.setText("该频道节目已经轮播完毕, 请选择其他频道");
    }
  }

  final void showNoContentNow() {
    if (loadingLayout != null) {
      loadingLayout.setVisibility(View.GONE);
    }
    if (errorView != null) {
      errorView.setText("当前时间段暂无播放内容!");
      errorView.setVisibility(View.VISIBLE);
    }
    if (videoView != null) {
      videoView.release();
    }
    handler.removeMessages(0);
  }

  final void resetShortVideoState() {
    // playNextShortVideo steps to the next index first, so the list starts at index 0
    shortVideoIndex = -1;
  }

  final void dismissShortVideo() {
    // short videos play in the same view as the programs, so there is no overlay to close
  }

  /**
   * Plays the next fallback clip in a loop, going back to 0 after the last one or from any
   * out-of-range index; nothing happens when the list is null or empty.
   */
  final void playNextShortVideo() {
    Logger.info(tag, "playNextShortVideo--");
    if (shortVideos == null || shortVideos.size() == 0) {
      return;
    }
    String url = null;
    
    shortVideoIndex = shortVideoIndex + 1;
    if (shortVideoIndex < 0 || shortVideoIndex >= shortVideos.size()) {
      shortVideoIndex = 0;
    }
    url = shortVideos.get(shortVideoIndex).url;
    if (url != null) {
      url = url.trim();
    }
    
    // Resets the position and playback flags so that the clip starts from the beginning and begins
    // playing as soon as it is ready.
    playingItemIndex = 0;
    playedTime = 0;
    autoPlay = true;
    loadingPending = false;
    LinearLayout loading = 
      (LinearLayout) findViewById(R.id.loading_progress_middle);
    if (loading != null) {
      loading.setVisibility(View.VISIBLE);
    }
    if (resourceNameView != null) {
      resourceNameView.setText("正在请求播放");
    }
    // The URL is resolved by ShortVideoLoadTask inside an ActionDialog; the success and error
    // callbacks then receive the outcome.
    if (url != null) {
      ActionDialog dlg = new ActionDialog(context);
      dlg.setTask(new ShortVideoLoadTask(this, url));
      dlg.setCallback(new ShortVideoUrlCallback(this));
      dlg.setErrorCallback(new ShortVideoErrorCallback(this));
      dlg.start();  
    }
  }

  /**
   * Does nothing when the channel list is empty. Otherwise it brings the gallery forward, hides
   * the program list, rebinds a fresh ChannelAdapter so that the highlight matches channelIndex,
   * and schedules the auto-hide.
   */
  final void showChannelList() {
    if (channelList != null && channelList.size() != 0) {
    	if (channelLayer != null) {
    		channelLayer.bringToFront();
    		channelLayer.setVisibility(View.VISIBLE);
    		
    		hideChannelList();
    		channelGallery.setAdapter(new ChannelAdapter(
    		  context, R.layout.channel_item,
    				channelList));
    		channelGallery.requestFocus();
    		
    		// Because the adapter reports a huge count, setSelection(channelIndex) falls in the
    		// first cycle of the loop.
    		channelGallery.setSelection(channelIndex);
    		scheduleChannelHide();
    	}
    }
  }

  /**
   * Shows the scroll-more arrow only when the list has more than 8 programs, and shows its
   * disabled image when the focused row is the last one.
   */
  final void updateBottomArrow() {
    ProgramAdapter adapter = (ProgramAdapter) programListView.getAdapter();
    if (adapter != null) {
      int lastIndex = adapter.getCount();
      View programBottomView = findViewById(R.id.listview_bottom_img_rl);
      ImageView img = (ImageView) findViewById(R.id.listview_bottom_img);
      if (adapter.getCount() <= 8) {
        if (img != null) {
          img.setVisibility(View.GONE);
        }
      } else {
        if (img != null) {
          img.setVisibility(View.VISIBLE);
        }
      }
      // lastIndex is pre-decremented so that it becomes the last valid row, count - 1.
      if (currentProgramIndex == (-- lastIndex)) {
        if (programBottomView != null) {
          img.setImageDrawable(getResources().
              getDrawable(R.drawable.ksmv_more1_disable));
        }
      } else {
        if (img != null) {
          img.setImageDrawable(getResources().getDrawable(R.drawable.ksmv_more1));
        }
      }
    }
  }

  /**
   * Removes any pending hide first, so each call pushes the gallery's auto-hide back to 5 seconds
   * from now.
   */
  final void scheduleChannelHide() {
    handler.removeMessages(1);
    handler.sendEmptyMessageDelayed(1, 5000);
  }

  final void hideChannelLayer() {
    if (channelLayer != null) {
      channelLayer.setVisibility(View.GONE);
    }
  }

  final void hideChannelList() {
    if (listLayer != null) {
      listLayer.setVisibility(View.GONE);
    }
  }

  /**
   * Same restart-the-timer pattern as scheduleChannelHide, using message 4 for the program list.
   */
  final void scheduleMenuHide() {
    handler.removeMessages(4);
    handler.sendEmptyMessageDelayed(4, 5000);
  }

  /**
   * Shows the program list for currentChannelInfo with the playing program selected, hides the
   * gallery, and schedules the list's auto-hide even when there is no current channel.
   */
  final void showPlaylist() {
    if (listLayer != null) {
      listLayer.bringToFront();
      listLayer.setVisibility(View.VISIBLE);
      hideChannelLayer();
      if (currentChannelInfo != null) {
        TextView subjectName = (TextView) findViewById(R.id.video_subject_name);
        if (subjectName != null) {
          subjectName.setText(currentChannelInfo.getName());
        }
        ProgramAdapter adapter = new ProgramAdapter(
            context,
            R.layout.kslive_listview_item, 
            currentChannelInfo.getPrograms());
        // The adapter wraps the channel group's own program list, not a copy.
        programListView.setAdapter(adapter);        
        programListView.requestFocus(channelPosition);
        programListView.setSelection(channelPosition);
        updateBottomArrow();
      }
      scheduleMenuHide();
    }
  }
  
  /**
   * Stops playback and clears every status view, then shows a focused refresh button whose click
   * listener handles the retry.
   */
  final void showNetworkError() {
    String message = getString(R.string.network_problem);
    postStatusMessage(message);
    handler.removeMessages(0);

    if (loadingLayout != null) {
      if (loadingLayout.getVisibility() == View.VISIBLE) {
        loadingLayout.setVisibility(View.GONE);
      }
    }
    if (errorView != null) {
      errorView.setText("");
      if (errorView.getVisibility() == View.VISIBLE) {
        errorView.setVisibility(View.GONE);
      }
    }

    if (videoView != null) {
      videoView.release();
    }
    if (playHintView != null) {
      playHintView.setText("");
    }
    View refreshBtn = (View)findViewById(R.id.refresh_btn);
    if (refreshBtn != null) {
    	refreshBtn.setVisibility(View.VISIBLE);
      hideChannelLayer();
      refreshBtn.requestFocus();
      refreshBtn.requestFocusFromTouch();
      refreshBtn.setOnClickListener(new RefreshClickListener(this));
    }
  }

	/**
	 * Chooses a URL for currentProgram and starts it. The program's referer is the default, and a
	 * valid entry in playUrls at sourceIndex replaces it. An empty result falls back to the
	 * fallback clips or to a redirect check.
	 */
	final void loadCurrentContent() {
    if (!NetworkUtil.isNetworkAvailable(getApplication())) {
      showNetworkError();
    } else {
      LinearLayout mloadingLayout = 
        (LinearLayout) findViewById(R.id.loading_progress_middle);
      TextView resourceNameView = 
        (TextView) findViewById(R.id.request_resourcename);
      if (currentProgram == null) {
        showNoProgram();
      } else {
        String url = currentProgram.getReferer();
        List<ChannelProgram.PlayUrl> playUrls = currentProgram.getPlayUrls();
        if (playUrls != null && playUrls.size() > 0) {
        	// visibleCount records how many sources can be shown, capped at maxVisibleCount.
        	visibleCount = playUrls.size(); 
        	if (visibleCount > maxVisibleCount) {
   					// only show 10 sources at most
        		visibleCount = maxVisibleCount;
        	}
          // An out-of-range sourceIndex is not reset here, so the referer stays as the URL.
          if (sourceIndex < playUrls.size()) {
          	// For a program that has already ended, the first source is used whatever sourceIndex
          	// was.
          	if (skipExpired && 
          		currentProgram.getEndTime() < System.currentTimeMillis()) {
          		sourceIndex = 0;
      
          	}
          	url = playUrls.get(sourceIndex).getUrl();
          }  
        }
        if (url != null) {
          url = url.trim();
        }

        if (url == null || url.length() == 0) {
          if (shortVideos == null) {
            startRedirectCheck();
          } else {
            playNextShortVideo();
          }
        } else {
          Logger.info(tag, "referer==" + url);    
          // The URL goes to ProgramListInitRunnable on a new thread together with the loading
          // views it updates.
          new Thread(new ProgramListInitRunnable(this, resourceNameView, 
            mloadingLayout, url)).start();      
        }                     
      } 
    }
  }

  /**
   * Moves to the next play source of the current program, going back to the first one after the
   * last; with 3 sources, index 2 moves to 0. Nothing loads when the program has no sources.
   */
  final void playNextSource() {
    sourceIndex++;
    playingItemIndex = 0;
    playedTime = 0;
    if (currentProgram != null) {
      List<ChannelProgram.PlayUrl> playUrls = currentProgram.getPlayUrls();
      if (playUrls != null && playUrls.size() != 0) {
        if (sourceIndex < 0 || sourceIndex >= playUrls.size()) {
          sourceIndex = 0;
        }
        // The chosen source is loaded as it is: the ended-program reset to the first source is
        // left out of this load.
        boolean followClock = skipExpired;
        skipExpired = false;
        loadCurrentContent();
        skipExpired = followClock;
      }
    }
  }

  /**
   * Moves to the next program in the current channel group, resetting the retry count, source and
   * position. Past the last program it shows the ended message instead of loading.
   */
  final void playNextLiveContent() {
    Logger.info(tag, "playNextLiveContent--kslivePosition=" + channelPosition);
    retryCount = 0;
    sourceIndex = 0;
    playingItemIndex = 0;
    playedTime = 0;
    if (currentChannelInfo != null) {
      List<ChannelProgram> programs = currentChannelInfo.getPrograms();
      if (programs != null && programs.size() != 0) {
        // For example, with 5 programs and channelPosition 3, the position becomes 4 and program 4
        // is loaded; from 4 it becomes 5 and playback ends.
        channelPosition++;
        if (channelPosition >= programs.size()) {
          showProgramEnded();
        } else if (channelPosition >= 0 && channelPosition < programs.size()) {
          currentProgram = programs.get(channelPosition);
          loadCurrentContent();
          ArrayAdapter adapter = (ArrayAdapter) programListView.getAdapter();
          if (adapter != null) {
            adapter.notifyDataSetChanged();
          }
        }
      } else {
        showNoProgram();
      }
    }
  }
  
	/**
	 * Reset to 0 by playNextLiveContent whenever a new program is chosen.
	 */
	int retryCount = 0;

	/**
	 * Channel selection saved in preferences.
	 * @return channel index, or -1 if none was saved
	 */
	int loadSavedChannel() {
	  // Reads from an app-private preference file; -1 means nothing has been saved yet.
	  SharedPreferences settings = 
	    context.getSharedPreferences(
        historyPrefsName, Context.MODE_PRIVATE);
	  int channel = settings.getInt(historyPrefsKey, -1);
	  return channel;
	}

	/**
	 * Saves the channel selection and reads it back.
	 * @param channel channel index to save
	 * @return the saved channel index
	 */
	final int saveChannel(int channel) {
	  // commit() writes synchronously, so the read back right after it sees the new value.
	  context.getSharedPreferences(historyPrefsName, Context.MODE_PRIVATE)
	    .edit().putInt(historyPrefsKey, channel).commit();
	  return loadSavedChannel();
	}
	
  /**
   * Entry point to play a channel
   * @param channel index of the channel to play
   */
	public final void playChannel(final int channel) {
	  this.playedTime = 0;
	  this.autoPlay = true;
		this.loadingPending = false;
	    
	  int mChannel = channel;
	  // An out-of-range index, including any index into an empty list, becomes 0 before playItem
	  // is called.
	  if (mChannel < 0 || mChannel >= channels.size()) {
	    mChannel = 0;
	  }
	  playItem(mChannel);
	}

	/**
	 * Number of sources counted by loadCurrentContent, never more than maxVisibleCount (10).
	 */
	int visibleCount = 0;
	int maxVisibleCount = 10;
	
	/**
	 * Shows a modal message that this channel cannot play; its back button is handled by
	 * BackDialogClickListener.
	 */
	final void showErrorDialog() {
	  AlertDialog dialog = new AlertDialog.Builder(context)
      .setMessage("当前频道无法正常播放， 请切换其他频道！")
      .setNegativeButton("返回", new BackDialogClickListener(this))
			.setTitle("星河提示").show();
	}

  
	/**
	 * Shows the spinner, then plays through one of two paths. A channel with validity 0 or higher
	 * is loaded by PlayListLoadTask in an ActionDialog. Otherwise an entry of the channels list is
	 * resolved and started directly, but only when currentChannel and currentProgram are both set.
	 */
	public final void playItem(int item) {
		this.autoPlay = true;
    this.loadingPending = false;
    
    LinearLayout loading = 
      (LinearLayout) findViewById(R.id.loading_progress_middle);
    if (loading != null) {
      loading.setVisibility(View.VISIBLE);
    }
    
    try {
      if (currentChannel != null && currentProgram != null) {
        String realUrl = null;
        String referer = currentChannel.getReferer();
       
        if (currentChannel.getValid() >= 0) {
          ActionDialog dlg = new ActionDialog(context);
          dlg.setTask(new PlayListLoadTask(this, 
            referer, item));
          dlg.setCallback(new PlayUrlCallback(this, item));
          dlg.setErrorCallback(new PlayErrorCallback(this));
          dlg.start();
        } else if (channels != null && channels.size() != 0) {
          	int itemNumber = item;
          	// Item indexes of 0 or below, or past the end, select the first entry.
          	if (item <= 0 || item >= channels.size()) {
          		itemNumber = 0;
          	}
            realUrl = channels.get(itemNumber).url;
            realUrl = resolveRealUrl(realUrl, currentChannel);

            Logger.info(tag, "loading real url -- " + realUrl);
            videoView.setVideoURI(Uri.parse(realUrl));
            this.playingItemIndex = item;
            // A positive playedTime, saved by onPause, makes the new stream resume where it
            // stopped.
            if (playedTime > 0) {
              videoView.seekTo(playedTime);
            } else {
              playedTime = 0;
            }

            if (autoPlay) {
              videoView.start();
            }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
	}
	
	public KSLiveActivity() {
		}

	/**
	 * Binds the views and listeners, sizes the video from the saved fullscreen setting, reads the
	 * volume range, and posts message 10 to the handler.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Logger.debug(tag, "onCreate");
		try {
			MobclickAgent.onEvent(KSLiveActivity.this, "channel_btn_click",
					"lunbo");
		} catch (Exception e) {
			e.printStackTrace();
		}
		setContentView(R.layout.kslive_activity);
		listLayer = (RelativeLayout) findViewById(R.id.ksmv_listview_rl);
		programListView = (ListView) findViewById(R.id.ksmv_listview);

		channelLayer = (RelativeLayout) findViewById(R.id.channel_rl);
		channelGtLayout = findViewById(R.id.channel_gt_rl);
		channelLtLayout = findViewById(R.id.channel_lt_rl);
		channelGtButton = findViewById(R.id.channel_gt);
		channelLtButton = findViewById(R.id.channel_lt);

		videoView = (VideoView) findViewById(R.id.VideoView01);

		videoTimeView = (TextView) findViewById(R.id.video_subject_time);
		playHintView = (TextView) findViewById(R.id.playhint_tv);
		errorView = (TextView) findViewById(R.id.error_tv);
		channelGallery = (Gallery) findViewById(R.id.gallery);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_progress_middle);
		resourceNameView = (TextView) findViewById(R.id.request_resourcename);

		Display display = getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();

		// The screen size is forced to landscape, so a 720x1280 report becomes a 1280x720 box.
		if (screenHeight > screenWidth) {
			int temp = screenHeight;
			screenHeight = screenWidth;
			screenWidth = temp;
		}

		View list_more = (View) findViewById(R.id.listview_bottom_img);

		if (list_more != null) {
			list_more
					.setOnClickListener(new BottomArrowClickListener(this));
		}

		channelGallery
				.setOnItemClickListener(new KSLiveChannelClickListener(this));

		channelGallery
				.setOnItemSelectedListener(new ChannelSelectListener(this));

		programListView.setOnItemClickListener(new ProgramItemClickListener(this));

		programListView
				.setOnItemSelectedListener(new ProgramSelectListener(this));

		if (channelGtButton != null) {
			channelGtButton
					.setOnClickListener(new NextChannelClickListener(this));
		}

		if (channelLtButton != null) {
			channelLtButton
					.setOnClickListener(new PrevChannelClickListener(this));
		}

		// Applies the saved scaling mode once at start, before any video size is known; mode 1
		// therefore starts with the full screen box.
		if (videoView != null) {
		  fullScreen = AppSettings.isFullscreenEnabled(context);
			if (fullScreen) {
				applyVideoScale(0);
			} else {
        applyVideoScale(1);
			}
		}

		// onTouchEvent sends touches through this detector; PlayerGestureListener decides which
		// gestures are consumed.
		gestureDetector = new GestureDetector(new PlayerGestureListener(this));

		videoView.setOnPreparedListener(new LivePreparedListener(this));

		videoView.setOnSeekCompleteListener(new SeekCompleteListener(this));

		videoView.setMySizeChangeLinstener(new SizeChangeListener(this));
		videoView.setOnErrorListener(new KSLivePlayerListener(this));
		videoView
				.setOnCompletionListener(new PlaybackCompletionListener(this));

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		volumeBrightnessLayer = findViewById(R.id.operation_volume_brightness);
    operationBg = (ImageView) findViewById(R.id.operation_bg);
    operationPercent = (ImageView) findViewById(R.id.operation_percent);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		handler.sendEmptyMessage(10);
		try {
			MobclickAgent.onEventBegin(KSLiveActivity.this,
					"lunbo_play");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

  /**
   * Drops the playback and gallery-hide messages before releasing the player, so no delayed
   * message acts on a released view.
   */
  @Override
	protected void onDestroy() {

		Logger.debug(tag, "onDestroy");
		handler.removeMessages(0);
		handler.removeMessages(1);

		if (videoView != null) {
			videoView.release();
		}
		super.onDestroy();
		// If currentChannelInfo is null, the second analytics call throws, and the exception is
		// caught here.
		try {
			MobclickAgent.onEventEnd(KSLiveActivity.this,
			    "lunbo_play");
			MobclickAgent.onEventEnd(KSLiveActivity.this,
				  "lunbo_play", 
					currentChannelInfo.getNumber() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Keys fall through to the default handling until a channel list is loaded. After that, MENU
	 * toggles the gallery, left and right open it, and center or Enter opens the program list.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	  if (channelList == null || channelList.size() == 0) {
	    return super.onKeyDown(keyCode, event);
	  }

		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (channelLayer.getVisibility() != View.VISIBLE) {
				showChannelList();
				return true;
			} else {
				hideChannelLayer();
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
				|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			if (channelLayer.getVisibility() != View.VISIBLE
					&& listLayer.getVisibility() != View.VISIBLE) {
			  showChannelList();
			}
			return true;

		} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
				|| keyCode == KeyEvent.KEYCODE_ENTER) {
			if (channelLayer.getVisibility() != View.VISIBLE
					&& listLayer.getVisibility() != View.VISIBLE) {
			  showPlaylist();
			}
			return true;

		} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			// With no overlay shown, up raises the volume by 10% of the maximum; if the gallery is
			// visible, up just hides it, and nothing happens while the program list is visible.
			if (listLayer != null && listLayer.getVisibility() != View.VISIBLE) {
				if (channelLayer != null
						&& channelLayer.getVisibility() != View.VISIBLE) {
					// Replacing the pending message means a burst of presses leaves a single
					// message 0, one second after the last press.
					menuHandler.removeMessages(0);
					menuHandler.sendEmptyMessageDelayed(0, 1000);
					adjustVolume(0.1F);
				} else {
					hideChannelLayer();
				}
			}
			return true;

		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			if (listLayer != null && listLayer.getVisibility() != View.VISIBLE) {
				if (channelLayer != null
						&& channelLayer.getVisibility() != View.VISIBLE) {
					menuHandler.removeMessages(0);
					menuHandler.sendEmptyMessageDelayed(0, 1000);
					adjustVolume(-0.1F);
				} else {
					hideChannelLayer();
				}

			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (listLayer != null && listLayer.getVisibility() != View.VISIBLE) {

				if (channelLayer != null
						&& channelLayer.getVisibility() == View.VISIBLE) {
					finish();
				} else {
					showChannelList();
				}
				return true;
			} else if (listLayer != null
					&& listLayer.getVisibility() == View.VISIBLE) {
			  showChannelList();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Saves the position and turns off auto-play, so that a later playItem resumes without
	 * starting at once; clearing channelList makes onResume fetch it again.
	 */
	@Override
	protected void onPause() {

		Logger.debug(tag, "onPause ");

		try {
			autoPlay = false;
			playedTime = videoView.getCurrentPosition();
			videoView.pause();
			channelList = null;
			Logger.debug(tag, "onPause --playedTime" + playedTime);
			handler.removeMessages(0);
			hideChannelLayer();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	/**
	 * Shows the spinner each time, but reloads the channel data only when channelList is null,
	 * which holds on first start and after any onPause.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		Logger.debug(tag, "onResume");
		LinearLayout mloadingLayout = (LinearLayout) findViewById(R.id.loading_progress_middle);

		TextView resoutceNameView = (TextView) findViewById(R.id.request_resourcename);
		if (resoutceNameView != null) {
			resoutceNameView.setText("正在准备播放");
		}
		if (mloadingLayout != null) {
			mloadingLayout.setVisibility(View.VISIBLE);
		}



    if (channelList == null) {
      loadUrlAsync(TwoCodeData.defaultUrl);
    }
	}

	/**
	 * Touches the detector does not consume open the channel gallery and are then passed to the
	 * default handling.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = gestureDetector.onTouchEvent(event);
		Logger.info(tag, "gesture result is " + ret);
		if (!ret) {
			showChannelList();
			ret = super.onTouchEvent(event);
		}
		return ret;
	}
}
