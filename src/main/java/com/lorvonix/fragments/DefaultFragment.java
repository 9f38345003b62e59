/*
 * Shows a list of football matches, with league header rows between them, from a MatchData list
 * passed in through the fragment arguments, and shows the count of match rows in a text view.
 * newInstance packs the list, tab name and hasData flag; onCreate reads the colours and builds a
 * broadcast receiver; onCreateView builds the list and adapter. onResume and onPause register and
 * unregister that receiver, which narrows the list on search broadcasts and redraws on filter
 * broadcasts. updateData can replace the list later. Counting runs on a worker thread and reports
 * back through mHandler.
 */
package com.lorvonix.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaterex.appSpecificUtils.CurrentSession;
import com.lorvonix.R;
import com.lorvonix.activities.MainActivity;
import com.lorvonix.model.MatchData;
import com.lorvonix.utils.Constants;
import com.lorvonix.utils.ImageLoader;
import com.lorvonix.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class DefaultFragment extends Fragment{

	private ListView mListView;
	private ImageLoader mImageLoader;
	private LayoutInflater mInflater;
	private Typeface mFont;
	final String FORMATED_DATA = "%s(%s)";
	private final String OUR_PICKS = "Our Picks";
	private final String SPECIAL_PICKS = "Special Odd";
	private final String TODAYS_PICKS = "Today Picks";
	private final String TOMORROW_PICKS = "Tomorrow Picks";
	ArrayList<MatchData> dataArray = new ArrayList<MatchData>();
	BroadcastReceiver receiver;
	String name;
	int greenColor;
	int redColor;
	int timeColor;
	int firstColor;
	int lastColor;
	ListAdapter listAdapter;
	TextView tv;
	private SwipeRefreshLayout swipeLayout;
	/**
	 * Receives the match count from calculateNoOfData as an Integer in msg.obj and shows it as a
	 * plural string. Any exception from setting the text is dropped, so a count that arrives when
	 * the text can't be set is lost quietly.
	 */
	protected Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int noOfData = (Integer) msg.obj;
			try {
				tv.setText(getResources().getQuantityString(
						R.plurals.total_matches, noOfData, noOfData));
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Set when the tab name matches one of the four names above; nothing shown resets it to false.
	 * When true, result colours appear only for finished matches; when false, they appear for
	 * every match.
	 */
	private boolean isNeedToColor = false;

	/**
	 * The argument keys "array", "name" and "hasData" must match those read back in onCreateView.
	 */
	public static Fragment newInstance(ArrayList<MatchData> arrayList,
			String name, boolean hasData) {
		Bundle b = new Bundle();
		b.putParcelableArrayList("array", arrayList);
		b.putString("name", name);
		b.putBoolean("hasData", hasData);
		Fragment frg = new DefaultFragment();
		frg.setArguments(b);
		return frg;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Colours are read once here and reused by every row getView builds.
		greenColor = getActivity().getResources().getColor(R.color.green);
		redColor = getActivity().getResources().getColor(R.color.red);
		timeColor = getActivity().getResources().getColor(R.color.hours);

		// firstColor and lastColor are the two alternating row backgrounds chosen by
		// getContainedColor.
		firstColor = getActivity().getResources().getColor(
				android.R.color.transparent);
		lastColor = getActivity().getResources().getColor(R.color.transparent_bg_item);
		receiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				// Only the search and filter actions are registered in onResume, so any action
				// other than filter is handled as a search with the "info" extra as its text.
				if(intent.getAction().equals("com.prosoccertips.OnFilter")){
					onFilterChange();
				}else{
					String text = intent.getStringExtra("info");
					onSearch(text);
				}
			}

		};
	}
	/**
	 * The filter broadcast carries no data; it only redraws the rows and recounts dataArray. With
	 * no adapter yet it does nothing.
	 */
	private void onFilterChange(){
		if(listAdapter != null){
			listAdapter.notifyDataSetChanged();
			 calculateNoOfData();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		// Must stay paired with the registration in onResume, because unregistering a receiver
		// that isn't registered throws.
		getActivity().unregisterReceiver(receiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		final IntentFilter filter = new IntentFilter("com.prosoccertips.OnSearch");
		filter.addAction("com.prosoccertips.OnFilter");
		getActivity().registerReceiver(receiver, filter);
		// Reapplies the shared search text so a search typed while this fragment was paused still
		// takes effect on return.
		onSearch(MainActivity.searchString);
	}

	/**
	 * A null text or null dataArray does nothing. An empty text restores the full list; otherwise
	 * the text is lowercased and the rows kept are those whose MatchData.contains accepts it, with
	 * their order unchanged. The filtered list only replaces what the adapter shows; dataArray
	 * stays whole for the next search.
	 */
	private void onSearch(String text){
		if (text != null && dataArray != null) {
			String s = text.toLowerCase();
			if (s.isEmpty()) {
				listAdapter.updateAdapter(dataArray);
				listAdapter.notifyDataSetChanged();
			} else {
				final ArrayList<MatchData> searchedItems = new ArrayList<MatchData>();
				for (int i = 0; i < dataArray.size(); i++) {
					final MatchData tempData = dataArray.get(i);
					if (tempData.contains(s)) {
						searchedItems.add(tempData);
					}
				}
				listAdapter.updateAdapter(searchedItems);
			}
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		mImageLoader = new ImageLoader(getActivity());
		mFont = ThemeUtils.getTypeFace(getActivity());
		final View vi = inflater.inflate(R.layout.fragment_default, container,
				false);
		ThemeUtils.applyFonts(vi);
		 swipeLayout = (SwipeRefreshLayout) vi.findViewById(R.id.swipe_lyt);
		 swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
		        @Override
		        public void onRefresh() {
		        	refreshItems();
		            }
		        });
		 // Pull-to-refresh is enabled only when the session profile allows manual refresh.
		 swipeLayout.setEnabled(CurrentSession.getCI().appProfile.isManualRefresh);
		mListView = (ListView) vi.findViewById(R.id.lv_default);
		tv = (TextView) vi.findViewById(R.id.tv_default);
		 name = getArguments().getString("name");
		// Tab names are compared ignoring case, so "today picks" also turns colouring on.
		if (name.equalsIgnoreCase(TODAYS_PICKS)
				|| name.equalsIgnoreCase(TOMORROW_PICKS)
				|| name.equalsIgnoreCase(OUR_PICKS)
				|| name.equalsIgnoreCase(SPECIAL_PICKS)) {
			isNeedToColor = true;
		}
		// When hasData is false, dataArray keeps its current value: the empty list it starts with,
		// or a list set earlier by updateData.
		final boolean hasData = getArguments().getBoolean("hasData");
		if (hasData) {
			dataArray = getArguments().getParcelableArrayList("array");
		}

		// Creates the adapter only once, so a later onCreateView hands the adapter built earlier
		// to its new list.
		if (dataArray != null) {
			if (listAdapter == null)
				listAdapter = new ListAdapter(dataArray);
			mListView.setAdapter(listAdapter);
			calculateNoOfData();
		}
		ThemeUtils.applyFonts(vi, mFont);
		return vi;
	}

	/**
	 * Reloads no data; it only hides the refresh spinner 2000 ms after the pull.
	 */
	private void refreshItems() {
		 
		mListView.postDelayed( new Runnable(){
			@Override
			public void run() {
				  swipeLayout.setRefreshing(false);
			   }
		   }, 2000);
	}

	/**
	 * Replaces both the list and the tab name. When no adapter exists yet it attaches a new one to
	 * mListView, so onCreateView must have run first. A null list changes only the stored fields
	 * and leaves the screen alone.
	 */
	public void updateData(ArrayList<MatchData> arrayList, String name) {
		dataArray = arrayList;
		this.name = name;

		if (dataArray != null) {
			if (listAdapter == null) {
				listAdapter = new ListAdapter(dataArray);
				mListView.setAdapter(listAdapter);
			} else {
				listAdapter.updateAdapter(dataArray);
			}
			if (name.equalsIgnoreCase(TODAYS_PICKS)
					|| name.equalsIgnoreCase(TOMORROW_PICKS)
					|| name.equalsIgnoreCase(OUR_PICKS)
					|| name.equalsIgnoreCase(SPECIAL_PICKS)) {
				isNeedToColor = true;
			}
			calculateNoOfData();
		}
	}

	private void calculateNoOfData() {
		// Counts on a worker thread and hands the total to mHandler. The handler writes tv on the
		// thread that created the fragment. It counts the list of this call, which updateData may
		// replace meanwhile.
		final ArrayList<MatchData> counted = dataArray;
		new Thread(new Runnable() {
			@Override
			public void run() {
				int number = 0;
				for (int i = 0; i < counted.size(); i++) {
					final MatchData model = counted.get(i);
					// Header rows are skipped, so a list of 2 league headers and 5 matches reports
					// 5.
					if (!model.isCategory) {
						number++;
					}
				}
				Message message = new Message();
				message.obj = number;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	class ListAdapter extends BaseAdapter {
		/**
		 * Caches the colour choice for each position so a row keeps its colour when it is drawn
		 * again. Nothing clears it when updateAdapter swaps the list, so a position keeps its
		 * earlier colour.
		 */
		private  HashMap<Integer, Integer>colorMap = new HashMap<>();
		private ArrayList<MatchData> array = new ArrayList<MatchData>();

		/**
		 * Holds the caller's list itself, so onSearch and updateData change what is shown by
		 * passing a new list.
		 */
		private ListAdapter(ArrayList<MatchData> array) {
			this.array = array;
		}

		public void updateAdapter(ArrayList<MatchData> arrayList) {
			array = arrayList;
			notifyDataSetChanged();

		}

		public int getCount() {
			return array.size();
		}

		public Object getItem(int position) {
			return array.get(position);
		}

		public long getItemId(int position) {
			return position;
		}
		// Alternates the row background based on the colour already chosen for a nearby row
		public  int getContainedColor(int position){
			if(!colorMap.containsKey(position)){
				int value;
				if(colorMap.containsKey(position-1)){
					value = colorMap.get(position-1);
				}else if(colorMap.containsKey(position-2)){
					value=colorMap.get(position-2);
				}else{
					value = 1;
				}
				 int i = value==1?2:1;
				 colorMap.put(position, i);
			}
			return colorMap.get(position)==1?firstColor:lastColor;
		}
		/**
		 * Inflates a new row on every call for a valid position and ignores convertView;
		 * convertView is returned unchanged only when position is past the end of the list.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			if (array.size() > position) {
				final MatchData model = array.get(position);
				if (!model.isCategory) {
					vi = mInflater.inflate(R.layout.row_normal, null);
					vi.setBackgroundColor(getContainedColor(position));
					TextView hourTv;
					TextView matchTv;
					TextView singlePreTv;
					TextView doublePreTv;
					TextView ouTV;
					TextView correctScoreTv;
					final String matchStatus = properString(model.status);
					// Cup matches show the picks as plain text, with no result colours.
					if (model.isCup()) {
						hourTv = (TextView) vi
								.findViewById(R.id.tv_normal_hour);
						hourTv.setText(model.time);
						final String teamInfo = String.format("%s - %s",
								model.homeTeam, model.awayTeam);
						matchTv = (TextView) vi
								.findViewById(R.id.tv_normal_match);
						matchTv.setText(teamInfo);

						String singlePre = model.singlePicks;
						singlePreTv = (TextView) vi
								.findViewById(R.id.tv_normal_col3);
						singlePreTv.setText(singlePre);

						String doublePre = model.doublePicks;
						doublePreTv = (TextView) vi
								.findViewById(R.id.tv_normal_col4);
						doublePreTv.setText(doublePre);

						ouTV = (TextView) vi
								.findViewById(R.id.tv_normal_col5);
						String OUPre = model.overUnder;
						ouTV.setText(OUPre);

						String correctScore = model.correctScore;
						correctScoreTv = (TextView) vi
								.findViewById(R.id.tv_normal_col6);
						correctScoreTv.setText(correctScore);

						ThemeUtils.setFontSize(14, hourTv, matchTv,
								singlePreTv, doublePreTv, ouTV, correctScoreTv);
					} else {
						hourTv = (TextView) vi
								.findViewById(R.id.tv_normal_hour);
						hourTv.setText(model.time);
						final String teamInfo = String.format("%s - %s",
								model.homeTeam, model.awayTeam);

						matchTv = (TextView) vi
								.findViewById(R.id.tv_normal_match);
						matchTv.setText(teamInfo);

						final String homeTeamScore = model.homeTeamScore;
						final String awayTeamScore = model.awayTeamScore;
						final String calculatedSP = Constants.calculateSP(
								homeTeamScore, awayTeamScore);

						String singlePre = model.singlePicks;
						singlePreTv = (TextView) vi
								.findViewById(R.id.tv_normal_col3);
						singlePreTv.setText(singlePre);

						// The single pick is green when it equals, ignoring case, the outcome
						// Constants.calculateSP derives from the two scores, and red otherwise.
						if (isNeedToColor) {
							if (matchStatus != null
									&& matchStatus.contains("fin")) {
								if (singlePre.equalsIgnoreCase(calculatedSP)) {
									singlePreTv
											.setBackgroundColor(greenColor);
								} else {
									singlePreTv.setBackgroundColor(redColor);
								}
							}
						} else {
							if (singlePre.equalsIgnoreCase(calculatedSP)) {
								singlePreTv.setBackgroundColor(greenColor);
							} else {
								singlePreTv.setBackgroundColor(redColor);
							}
						}

						String doublePre = model.doublePicks;
						doublePreTv = (TextView) vi
								.findViewById(R.id.tv_normal_col4);
						doublePreTv.setText(doublePre);
						if (isNeedToColor) {
							if (matchStatus != null
									&& matchStatus.contains("fin")) {
								// "1X" and "X2" are coloured by their own Constants checks, "X" is
								// always green, and any other double pick keeps its default
								// background.
								if (doublePre.equalsIgnoreCase("1X")) {
									doublePreTv
											.setBackgroundColor(Constants
													.isDP1XGreen(
															homeTeamScore,
															awayTeamScore) ? greenColor
													: redColor);
								} else if (doublePre.equalsIgnoreCase("X2")) {
									doublePreTv
											.setBackgroundColor(Constants
													.isDPX2Green(
															homeTeamScore,
															awayTeamScore) ? greenColor
													: redColor);
								} else if (doublePre.equalsIgnoreCase("X")) {
									doublePreTv
											.setBackgroundColor(greenColor);
								}
							}
						} else {
							if (doublePre.equalsIgnoreCase("1X")) {
								doublePreTv
										.setBackgroundColor(Constants
												.isDP1XGreen(homeTeamScore,
														awayTeamScore) ? greenColor
												: redColor);
							} else if (doublePre.equalsIgnoreCase("X2")) {
								doublePreTv
										.setBackgroundColor(Constants
												.isDPX2Green(homeTeamScore,
														awayTeamScore) ? greenColor
												: redColor);
							} else if (doublePre.equalsIgnoreCase("X")) {
								doublePreTv.setBackgroundColor(greenColor);
							}
						}

						ouTV = (TextView) vi
								.findViewById(R.id.tv_normal_col5);
						String OUPre = model.overUnder;
						ouTV.setText(OUPre);
						if (isNeedToColor) {
							if (matchStatus != null
									&& matchStatus.contains("fin")) {
								// "U" uses the inverse of the check used for "O": when isGreen is
								// true, "O" is green and "U" is red.
								if (OUPre.equalsIgnoreCase("O")) {
									ouTV.setBackgroundColor(Constants
											.isGreen(model.homeTeamScore,
													model.awayTeamScore) ? greenColor
											: redColor);
								} else if (OUPre.equalsIgnoreCase("U")) {
									ouTV.setBackgroundColor(Constants
											.isGreen(model.homeTeamScore,
													model.awayTeamScore) ? redColor
											: greenColor);
								}
							}
						} else {
							if (OUPre.equalsIgnoreCase("O")) {
								ouTV.setBackgroundColor(Constants.isGreen(
										model.homeTeamScore,
										model.awayTeamScore) ? greenColor
										: redColor);
							} else if (OUPre.equalsIgnoreCase("U")) {
								ouTV.setBackgroundColor(Constants.isGreen(
										model.homeTeamScore,
										model.awayTeamScore) ? redColor
										: greenColor);
							}
						}

						String correctScore = model.correctScore;
						correctScoreTv = (TextView) vi
								.findViewById(R.id.tv_normal_col6);
						correctScoreTv.setText(correctScore);

						// Builds the final score as "home-away", so scores "2" and "1" give "2-1",
						// which is green only when correctScore is also "2-1", ignoring case.
						String currentScore = String.format("%s-%s",
								model.homeTeamScore, model.awayTeamScore);
						if (isNeedToColor) {
							if (matchStatus != null
									&& matchStatus.contains("fin")) {
								if (currentScore
										.equalsIgnoreCase(correctScore)) {
									correctScoreTv
											.setBackgroundColor(greenColor);
								} else {
									correctScoreTv
											.setBackgroundColor(redColor);
								}
							}
						} else {
							if (currentScore.equalsIgnoreCase(correctScore)) {
								correctScoreTv.setBackgroundColor(greenColor);
							} else {
								correctScoreTv.setBackgroundColor(redColor);
							}
						}
						ThemeUtils.setFontSize(14, hourTv, matchTv,
								singlePreTv, doublePreTv, ouTV, correctScoreTv);
					}
				} else {
					vi = mInflater.inflate(R.layout.row_category, null);
					// Header rows show the country in word-capitalised form and the trimmed league
					// name, and load the flag image from a fixed base path plus the trimmed
					// flagUrl.
					final String leagueInfo = String.format("%s - %s",
							formatedString(model.country), model.league.trim());
					TextView categoryTv = (TextView) vi
							.findViewById(R.id.tv_category);
					categoryTv.setText(leagueInfo);

					ImageView iv = (ImageView) vi
							.findViewById(R.id.iv_category);
					mImageLoader.displayImage(
							"http://images.example/g6/s1/" + model.flagUrl.trim(),
							iv, 100);
					ThemeUtils.setFontSize(18, categoryTv);
				}
				ThemeUtils.applyFonts(vi);
			}
			return vi;
		}
	}


	/**
	 * Turns null, the text "null" (any case) and the empty string into null, so matches whose
	 * status is missing get no result colour when isNeedToColor is true.
	 */
	private String properString(String value) {
		return value == null || value.equalsIgnoreCase("null")
				|| value.equalsIgnoreCase("") ? null : value;
	}

	/**
	 * Splits on single spaces and skips the empty pieces that repeated spaces leave. A word with a
	 * capital first letter has the rest lowercased; any other word has its first character
	 * uppercased and the rest kept. "costa RICA" gives "Costa Rica " with a trailing space, and
	 * null gives "".
	 */
	private String formatedString(String value) {
		StringBuilder stringBuilder = new StringBuilder();
		String s;
		if (value == null) {
			s = "";
		} else {
			final String[] valueArray = value.split(" ");
			for (int i = 0; i < valueArray.length; i++) {
				if (valueArray[i].equalsIgnoreCase("")) {
					continue;
				} else {
					if (Character.isUpperCase(valueArray[i].charAt(0))) {
						String data = valueArray[i].charAt(0)
								+ valueArray[i].substring(1).toLowerCase();
						stringBuilder.append(data);
						stringBuilder.append(" ");
					} else {
						String data = String.valueOf(valueArray[i].charAt(0))
								.toUpperCase()
								+ valueArray[i].substring(1);
						stringBuilder.append(data);
						stringBuilder.append(" ");
					}
				}
			}
			s = stringBuilder.toString();
		}
		return s;
	}

}
