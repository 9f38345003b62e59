/*
 * Counts how the picks in three match lists turned out and shows each list's totals and hit rates
 * in rows of text views. Each list is read from CurrentSession.originalData under a key taken from
 * items, which setType switches between the today and yesterday key sets. show starts one
 * background thread per list. Each thread tallies finished matches and posts five strings to
 * mHandler, which writes them into the row chosen by arg1. setType has to run before onCreateView,
 * since show reads items there.
 */
package com.lorvonix.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaterex.appSpecificUtils.CurrentSession;
import com.lorvonix.R;
import com.lorvonix.model.MatchData;
import com.lorvonix.utils.ThemeUtils;

import java.util.ArrayList;

import static com.lorvonix.utils.Constants.calculateSP;
import static com.lorvonix.utils.Constants.isDP1XGreen;
import static com.lorvonix.utils.Constants.isDPX2Green;
import static com.lorvonix.utils.Constants.isGreen;

public class StatisticFragment extends Fragment {
	/**
	 * Each row holds five labels in order: match count, then the single-pick, double-pick,
	 * over/under and correct-score results.
	 */
	TextView todayMatchTv, tSinglePTv, tDoublePTv, tOUPTv, tCorrectScoreTv;
	TextView yMatchTv, ySinglePTv, yDoublePTv, yOUPTv, yCorrectScoreTv;
	TextView ourPickTv, oSinglePTv, oDoublePTv, oOUPTv, oCorrectScoreTv;
	TextView specialPickTv, sSinglePTv, sDoublePTv, sOUPTv, sCorrectScoreTv;

	private ViewGroup mRootView;

	/**
	 * These are keys into CurrentSession.originalData. Index 0, 1 and 2 are read by
	 * calculateTodayPicks, calculateOurPicks and calculateSpecial.
	 */
	public static String[] yesterdayItems = { "Yesterday Picks", "yesterday match", "yesterday special odd" };
	public static String[] todayItems = { "Today Picks", "Our Picks", "Special Odd" };
	/**
	 * Defaults to the today keys, so a fragment never given a type reads today's lists.
	 */
	public String[] items = todayItems;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Views are inflated and looked up before show, because the handler writes into these
		// fields when results arrive.
		setRootViewId(inflater, R.layout.fragment_statistics);
		show();
		return mRootView;
	}

	private void setRootViewId(LayoutInflater inflater, @LayoutRes final int rootViewId) {
		// Inflated with no parent, so layout params on the XML root are not resolved against a
		// container.
		mRootView = (ViewGroup) inflater.inflate(rootViewId, null);
		ThemeUtils.applyFonts(mRootView);
		todayMatchTv = mRootView.findViewById(R.id.todays_picks);
		tSinglePTv = mRootView.findViewById(R.id.todays_single_picks);
		tDoublePTv = mRootView.findViewById(R.id.todays_double_picks);
		tOUPTv = mRootView.findViewById(R.id.todays_over_under);
		tCorrectScoreTv = mRootView.findViewById(R.id.todays_correct_score);

		yMatchTv = mRootView.findViewById(R.id.y_picks);
		ySinglePTv = mRootView.findViewById(R.id.y_single_picks);
		yDoublePTv = mRootView.findViewById(R.id.y_double_picks);
		yOUPTv = mRootView.findViewById(R.id.y_over_under);
		yCorrectScoreTv = mRootView.findViewById(R.id.y_correct_score);

		ourPickTv = mRootView.findViewById(R.id.our_picks);
		oSinglePTv = mRootView.findViewById(R.id.our_single_picks);
		oDoublePTv = mRootView.findViewById(R.id.our_double_picks);
		oOUPTv = mRootView.findViewById(R.id.our_over_under);
		oCorrectScoreTv = mRootView.findViewById(R.id.our_correct_score);

		specialPickTv = mRootView.findViewById(R.id.special_picks);
		sSinglePTv = mRootView.findViewById(R.id.special_single_picks);
		sDoublePTv = mRootView.findViewById(R.id.special_double_picks);
		sOUPTv = mRootView.findViewById(R.id.special_over_under);
		sCorrectScoreTv = mRootView.findViewById(R.id.special_correct_score);

		// Applied in this order so that the title's size of 22 is set after the tree-wide 14.
		ThemeUtils.setFontSize(14, mRootView);
		ThemeUtils.setFontSize(22, mRootView.findViewById(R.id.title));

	}

	// arg1 selects the section: 0 = today's picks, 1 = our picks, 2 = special picks
	protected Handler mHandler = new Handler() {
		// Built with the no-argument constructor, so it runs on the looper of the thread that
		// created the fragment. The worker threads only compute strings, and the text views are
		// changed here. Each msg.obj is the five-string array from one calculate method, read at
		// indexes 0 to 4 in the row's label order.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case 0:
				String[] todaysPicks = (String[]) msg.obj;
				todayMatchTv.setText(todaysPicks[0]);
				tSinglePTv.setText(todaysPicks[1]);
				tDoublePTv.setText(todaysPicks[2]);
				tOUPTv.setText(todaysPicks[3]);
				tCorrectScoreTv.setText(todaysPicks[4]);
				break;
			case 1:
				String[] ourPicks = (String[]) msg.obj;
				ourPickTv.setText(ourPicks[0]);
				oSinglePTv.setText(ourPicks[1]);
				oDoublePTv.setText(ourPicks[2]);
				oOUPTv.setText(ourPicks[3]);
				oCorrectScoreTv.setText(ourPicks[4]);
				break;
			case 2:
				String[] specialPicks = (String[]) msg.obj;
				specialPickTv.setText(specialPicks[0]);
				sSinglePTv.setText(specialPicks[1]);
				sDoublePTv.setText(specialPicks[2]);
				sOUPTv.setText(specialPicks[3]);
				sCorrectScoreTv.setText(specialPicks[4]);
				break;
			}
		}
	};

	/**
	 * Holds the value passed to setType; which lists are read depends on items, not on this field.
	 */
	private StaticFragmentType type = StaticFragmentType.Today;

	/**
	 * The three threads run independently, so the rows can fill in any order. A list missing from
	 * originalData sends no message, and its row keeps the text from the layout.
	 */
	public void show() {
		calculateSpecial();
		calculateTodayPicks();
		calculateOurPicks();
	}

	private void calculateTodayPicks() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Looked up off the main thread; a null result skips the whole tally.
				ArrayList<MatchData> dataArray = CurrentSession.originalData.get(items[0]);
				if (dataArray != null) {
					int tMatch = 0;
					int tSingleP = 0;
					int tDoubleP = 0;
					int tOverUP = 0;
					int tCorrectS = 0;

					String cS = "";

					for (int i = 0; i < dataArray.size(); i++) {
						MatchData md = dataArray.get(i);
						// Category rows are left out of every count.
						if (!md.isCategory) {
							cS = calculateSP(md.homeTeamScore, md.awayTeamScore);
							if (md.status != null) {
								// Only rows whose status contains "fin" add to tMatch and the hit
								// totals. A null status or an unfinished match adds nothing.
								if (md.status.contains("fin")) {
									tMatch++;
									if (md.singlePicks.equalsIgnoreCase(cS)) {
										tSingleP++;
									}

									// A double pick other than 1X or X2 never counts as a hit,
									// while the match still counts in tMatch.
									if (md.doublePicks.equalsIgnoreCase("1X")) {
										if (isDP1XGreen(md.homeTeamScore, md.awayTeamScore)) {
											tDoubleP++;
										}
									} else if (md.doublePicks.equalsIgnoreCase("X2")) {
										if (isDPX2Green(md.homeTeamScore, md.awayTeamScore)) {
											tDoubleP++;
										}
									}

									// O is a hit when isGreen holds for the score and U is a hit
									// when it does not; any other value adds nothing.
									if (md.overUnder.equalsIgnoreCase("O")) {
										if (isGreen(md.homeTeamScore, md.awayTeamScore)) {
											tOverUP++;
										}
									} else if (md.overUnder.equalsIgnoreCase("U")) {
										if (!isGreen(md.homeTeamScore, md.awayTeamScore)) {
											tOverUP++;
										}
									}

									// Scores 2 and 1 give "2-1", which must equal correctScore
									// ignoring case.
									String ct = String.format("%s-%s", md.homeTeamScore, md.awayTeamScore);
									if (ct.equalsIgnoreCase(md.correctScore)) {
										tCorrectS++;
									}
								}
							}
						}
					}

					Log.i("PopUp", tMatch + " " + tSingleP + " " + tDoubleP + " " + tOverUP + " " + tCorrectS);
					// Entries follow the handler's order: the count, then "hits/total(percent%)"
					// for single, double, over/under and correct score. For example, 2 single hits
					// out of 3 matches gives "2/3(66%)".
					String[] todaysPicks = {
							String.valueOf(tMatch),
							String.format("%s/%s(%s%s)", String.valueOf(tSingleP), String.valueOf(tMatch), calculate(tMatch, tSingleP), "%"),
							String.format("%s/%s(%s%s)", String.valueOf(tDoubleP), String.valueOf(tMatch), calculate(tMatch, tDoubleP), "%"),
							String.format("%s/%s(%s%s)", String.valueOf(tOverUP), String.valueOf(tMatch), calculate(tMatch, tOverUP), "%"),
							String.format("%s/%s(%s%s)", String.valueOf(tCorrectS), String.valueOf(tMatch), calculate(tMatch, tCorrectS), "%") };
					Message message = new Message();
					message.obj = todaysPicks;
					// arg1 0 routes these strings to the first case of the handler's switch.
					message.arg1 = 0;
					mHandler.sendMessage(message);
				}
			}
		}).start();
	}

	/**
	 * Integer percentage of valueTwo out of totalValue, truncated. For example, 1 of 3 gives 33,
	 * and 0 played gives 0.
	 */
	private int calculate(int totalValue, int valueTwo) {
		int percentage = 0;
		if (totalValue == 0) {
			percentage = 0;
		} else {
			try {
				// Multiplies before dividing so the integer result keeps its precision: 2 of 3
				// gives 200 / 3 = 66, whereas 2 / 3 * 100 would give 0.
				percentage = valueTwo * 100 / totalValue;
			} catch (ArithmeticException e) {

				e.printStackTrace();
			}
		}

		return percentage;
	}

	/**
	 * Runs the same tally as calculateTodayPicks on the list keyed by items[1], posting the result
	 * with arg1 1.
	 */
	private void calculateOurPicks() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<MatchData> dataArray = CurrentSession.originalData.get(items[1]);
				if (dataArray != null) {
					int tMatch = 0;
					int tSingleP = 0;
					int tDoubleP = 0;
					int tOverUP = 0;
					int tCorrectS = 0;

					String cS = "";

					for (int i = 0; i < dataArray.size(); i++) {
						MatchData md = dataArray.get(i);
						if (!md.isCategory) {
							cS = calculateSP(md.homeTeamScore, md.awayTeamScore);
							if (md.status != null) {
								if (md.status.contains("fin")) {
									tMatch++;
									if (md.singlePicks.equalsIgnoreCase(cS)) {
										tSingleP++;
									}

									if (md.doublePicks.equalsIgnoreCase("1X")) {
										if (isDP1XGreen(md.homeTeamScore, md.awayTeamScore)) {
											tDoubleP++;
										}
									} else if (md.doublePicks.equalsIgnoreCase("X2")) {
										if (isDPX2Green(md.homeTeamScore, md.awayTeamScore)) {
											tDoubleP++;
										}
									}

									if (md.overUnder.equalsIgnoreCase("O")) {
										if (isGreen(md.homeTeamScore, md.awayTeamScore)) {
											tOverUP++;
										}
									} else if (md.overUnder.equalsIgnoreCase("U")) {
										if (!isGreen(md.homeTeamScore, md.awayTeamScore)) {
											tOverUP++;
										}
									}

									String ct = String.format("%s-%s", md.homeTeamScore, md.awayTeamScore);
									if (ct.equalsIgnoreCase(md.correctScore)) {
										tCorrectS++;
									}
								}
							}
						}
					}

					Log.i("PopUp", tMatch + " " + tSingleP + " " + tDoubleP + " " + tOverUP + " " + tCorrectS);
					String[] ourPicks = {
							String.valueOf(tMatch),
							String.format("%s/%s(%s%s)", String.valueOf(tSingleP), String.valueOf(tMatch), calculate(tMatch, tSingleP), "%"),
							String.format("%s/%s(%s%s)", String.valueOf(tDoubleP), String.valueOf(tMatch), calculate(tMatch, tDoubleP), "%"),
							String.format("%s/%s(%s%s)", String.valueOf(tOverUP), String.valueOf(tMatch), calculate(tMatch, tOverUP), "%"),
							String.format("%s/%s(%s%s)", String.valueOf(tCorrectS), String.valueOf(tMatch), calculate(tMatch, tCorrectS), "%") };
					Message message = new Message();
					message.obj = ourPicks;
					// arg1 1 routes these strings to the second row of text views.
					message.arg1 = 1;
					mHandler.sendMessage(message);
				}
			}
		}).start();
	}

	/**
	 * Runs the same tally again on the list keyed by items[2], posting the result with arg1 2.
	 */
	private void calculateSpecial() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<MatchData> dataArray = CurrentSession.originalData.get(items[2]);
				if (dataArray != null) {
					int tMatch = 0;
					int tSingleP = 0;
					int tDoubleP = 0;
					int tOverUP = 0;
					int tCorrectS = 0;

					String cS = "";

					for (int i = 0; i < dataArray.size(); i++) {
						MatchData md = dataArray.get(i);
						if (!md.isCategory) {
							cS = calculateSP(md.homeTeamScore, md.awayTeamScore);
							if (md.status != null) {
								if (md.status.contains("fin")) {
									tMatch++;
									if (md.singlePicks.equalsIgnoreCase(cS)) {
										tSingleP++;
									}

									if (md.doublePicks.equalsIgnoreCase("1X")) {
										if (isDP1XGreen(md.homeTeamScore, md.awayTeamScore)) {
											tDoubleP++;
										}
									} else if (md.doublePicks.equalsIgnoreCase("X2")) {
										if (isDPX2Green(md.homeTeamScore, md.awayTeamScore)) {
											tDoubleP++;
										}
									}

									if (md.overUnder.equalsIgnoreCase("O")) {
										if (isGreen(md.homeTeamScore, md.awayTeamScore)) {
											tOverUP++;
										}
									} else if (md.overUnder.equalsIgnoreCase("U")) {
										if (!isGreen(md.homeTeamScore, md.awayTeamScore)) {
											tOverUP++;
										}
									}

									String ct = String.format("%s-%s", md.homeTeamScore, md.awayTeamScore);
									if (ct.equalsIgnoreCase(md.correctScore)) {
										tCorrectS++;
									}
								}
							}
						}
					}

					Log.i("PopUp", tMatch + " " + tSingleP + " " + tDoubleP + " " + tOverUP + " " + tCorrectS);
					String[] specialPicks = {
							String.valueOf(tMatch),
							String.format("%s/%s(%s%s)", String.valueOf(tSingleP), String.valueOf(tMatch), calculate(tMatch, tSingleP), "%"),
							String.format("%s/%s(%s%s)", String.valueOf(tDoubleP), String.valueOf(tMatch), calculate(tMatch, tDoubleP), "%"),
							String.format("%s/%s(%s%s)", String.valueOf(tOverUP), String.valueOf(tMatch), calculate(tMatch, tOverUP), "%"),
							String.format("%s/%s(%s%s)", String.valueOf(tCorrectS), String.valueOf(tMatch), calculate(tMatch, tCorrectS), "%") };
					Message message = new Message();
					message.obj = specialPicks;
					// arg1 2 routes these strings to the special-picks row.
					message.arg1 = 2;
					mHandler.sendMessage(message);
				}
			}
		}).start();
	}

	/**
	 * Any type other than Today selects the yesterday keys. The new keys only take effect on the
	 * next call to show, which onCreateView makes.
	 */
	public void setType(StaticFragmentType type) {
		this.type = type;
		if (type == StaticFragmentType.Today) {
			items = todayItems;
		} else {
			items = yesterdayItems;
		}
	}

	/**
	 * Chooses which key set setType loads into items.
	 */
	public enum StaticFragmentType {
		Yesterday, Today
	}
}
