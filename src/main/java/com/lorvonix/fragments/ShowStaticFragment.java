/*
 * Shows two pages of match statistics, Yesterday and Today, in a swipeable pager with fixed tabs.
 * The adapter builds a StatisticFragment for each position and sets its type before returning it.
 * The tab labels come from the adapter's page titles.
 */
package com.lorvonix.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.quaterex.generalutils.template.BaseFragment;
import com.lorvonix.R;

public class ShowStaticFragment extends BaseFragment {
	private ViewPager viewPager;
	private TabLayout tabLayout;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_match_pick;
	}

	@Override
	protected void initView() {
		viewPager = view.findViewById(R.id.vp_main);
		tabLayout = view.findViewById(R.id.tabs);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
	}

	@Override
	protected void initViewWithData() {
		// The child fragment manager keeps the pages nested under this fragment.
		// setupWithViewPager then reads the tab labels from getPageTitle.
		viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
		tabLayout.setupWithViewPager(viewPager);

		// Opens on position 1, the Today page.
		viewPager.setCurrentItem(1);
	}

	class MyAdapter extends FragmentStatePagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Stays null for any position other than 0 or 1; getCount keeps positions inside that
			// range.
			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment = new StatisticFragment();
				((StatisticFragment) fragment).setType(StatisticFragment.StaticFragmentType.Yesterday);
				break;
			case 1:
				fragment = new StatisticFragment();
				((StatisticFragment) fragment).setType(StatisticFragment.StaticFragmentType.Today);
				break;
			}

			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			String title = null;
			switch (position) {
			case 0:
				title = getActivity().getString(R.string.yesterday);
				break;
			case 1:
				title = getActivity().getString(R.string.today);
				break;
			}

			return title;
		}
	}
}
