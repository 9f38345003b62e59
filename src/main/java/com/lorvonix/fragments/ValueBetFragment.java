/*
 * Fragment that shows value-bet matches in the base class's list and ticket scores in a second
 * list (scoreRecyclerView), both fed from the session's valueBetResponse. onResume attaches the
 * host activity as listener and starts a fetch. onListUpdate filters the response by the selected
 * package's type, copies the surviving matches into the shared item list manager, and then
 * refreshes both lists. setViews must run before getAdapter, because getAdapter gives
 * scoreRecyclerView its adapter. onListUpdate in turn relies on that adapter already being set.
 */
package com.lorvonix.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaterex.appSpecificUtils.CurrentSession;
import com.quaterex.generalutils.utils.DateUtils;
import com.quaterex.generalutils.utils.recyclerView.StatesRecyclerViewAdapter;
import com.lorvonix.R;
import com.lorvonix.adapters.ScoreAdapter;
import com.lorvonix.adapters.ValueBetAdapter;
import com.lorvonix.base.AppServerListFragment;
import com.lorvonix.model.ScoreData;
import com.lorvonix.model.ValueBetData;
import com.lorvonix.model.ValueBetPackageData;
import com.lorvonix.utils.ThemeUtils;
import com.lorvonix.utils.ValueBetResponse;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ValueBetFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ValueBetFragment extends AppServerListFragment<ValueBetData> {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private final boolean isTesting = false;
    private RecyclerView scoreRecyclerView;
    /**
     * Package read from the arguments in onCreate. When it is null, initViewWithData shows only
     * the shop button, and onListUpdate skips the filtering.
     */
    private ValueBetPackageData selectedPackage = null;
    public TextView date;
    public TextView next_time;
    public TextView package_name;
    public Button go_to_shop;
    /**
     * Set in onResume only when the host activity implements OnValueBetListener, and cleared in
     * onPause. The shop button therefore does nothing outside the resumed state.
     */
    private OnValueBetListener mListener;

    public ValueBetFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment ValueBetFragment.
     */
    public static ValueBetFragment newInstance(String param1, String param2) {
        // Puts param1 in the arguments under ARG_PARAM1.
        ValueBetFragment fragment = new ValueBetFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Reads the package stored under "info". If there is no such entry, selectedPackage
            // stays null.
            selectedPackage = (ValueBetPackageData)getArguments().getSerializable("info");
        }
    }

    @Override
    protected void setViews() {
        super.setViews();

        ThemeUtils.applyFonts(view);
        package_name = (TextView) view.findViewById(R.id.package_name);
        next_time = (TextView) view.findViewById(R.id.next_time);
        date = (TextView) view.findViewById(R.id.date);
        go_to_shop = (Button) view.findViewById(R.id.shop);
        scoreRecyclerView = (RecyclerView) view.findViewById(R.id.list2);
        // The layout manager is set here, ahead of getAdapter, which attaches ScoreAdapter to this
        // list.
        scoreRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        go_to_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.goToShop();
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof OnValueBetListener) {
            mListener = (OnValueBetListener) getActivity();
        }
        // Fetches again on every resume, so returning to the fragment refreshes both lists.
        fetchItemsFromStart();
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // valueBetResponse and its ticket list must be non-null by this point, or this log line
        // throws.
        Log.d("TAG", "getAdapter() called......" + CurrentSession.getCI().valueBetResponse.ticket.size());
        // The second list (scoreRecyclerView) is given its adapter here as a side effect, over the
        // shared ticket list from the session; onListUpdate later calls notifyDataSetChanged on
        // that adapter, so it must be set first.
        scoreRecyclerView.setAdapter(new ScoreAdapter(getContext(), CurrentSession.getCI().valueBetResponse.ticket, this));
        // updateItemsInValueBetResponseBasedOnPackage clears and refills the list returned by
        // getItems() in place rather than replacing it.
        return new ValueBetAdapter(getActivity(), serverItemListManager.getItems(), this);
    }

    @Override
    protected void setServerList() {
        // The item list manager lives in the session, not in this fragment.
        serverItemListManager = CurrentSession.getCI().valueBetItemListManager;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_value_bet;
    }

    @Override
    protected void initViewWithData() {
        date.setText(DateUtils.dateToString(DateUtils.DATE_FORMAT_2, CurrentSession.getCI().serverDate));
        if (selectedPackage == null) {
            go_to_shop.setVisibility(View.VISIBLE);
            // With no package, main_view is hidden and only the shop button and date stay visible.
            view.findViewById(R.id.main_view).setVisibility(View.GONE);
        } else {
            go_to_shop.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            scoreRecyclerView.setVisibility(View.VISIBLE);
            // Keeps the text before the first "(". For example, "Gold (30 days)" becomes "Gold ",
            // with the trailing space kept. A null name shows as empty.
            package_name.setText(selectedPackage.name != null ? selectedPackage.name.split("\\(")[0] : "");
            next_time.setVisibility(View.GONE);
        }
    }

    @Override
    public void onListUpdate() {
        // Filtering runs before super.onListUpdate so the base list is refreshed with matches
        // already copied in.
        if (selectedPackage != null) updateItemsInValueBetResponseBasedOnPackage();
        super.onListUpdate();
        // Assumes getAdapter has already set this adapter.
        scoreRecyclerView.getAdapter().notifyDataSetChanged();
        statesAdapter.setState(StatesRecyclerViewAdapter.STATE_NORMAL);
    }

    /**
     * Filters the session's matches and ticket lists in place, then mirrors the matches into the
     * item list manager. Because the shared response is mutated, a second call sees already
     * filtered lists, but with the same thresholds it removes nothing further.
     */
    private void updateItemsInValueBetResponseBasedOnPackage() {
        ValueBetResponse response = CurrentSession.getCI().valueBetResponse;
        List<ValueBetData> matches = response.matches;
        List<ScoreData> tickets = response.ticket;
        // Basic keeps rows whose flag is 3 or more, and Deluxe keeps 2 or more. Other types keep
        // everything. Under Basic, flags "1", "3", "x" and null keep "3", "x" and null.
        switch (selectedPackage.type) {
            case Basic:
                if (matches != null) {
                    for (int i = 0; i < matches.size(); i++) {
                        ValueBetData data = matches.get(i);
                        // A null flag or one that fails to parse leaves the row in place, since
                        // the exception is caught and ignored.
                        try {
                            if (data.flag_value != null) {
                                int v = Integer.parseInt(data.flag_value);
                                if (v < 3) {
                                    // Stepping i back after removal makes the next pass read the
                                    // element that shifted into index i, so no element is skipped.
                                    matches.remove(i);
                                    i--;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                if (tickets != null) {
                    for (int i = 0; i < tickets.size(); i++) {
                        ScoreData data = tickets.get(i);
                        try {
                            if (data.t_flag != null) {
                                int v = Integer.parseInt(data.t_flag);
                                if (v < 3) {
                                    // Same index step-back as for matches.
                                    tickets.remove(i);
                                    i--;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                break;
            case Deluxe:
                if (matches != null) {
                    for (int i = 0; i < matches.size(); i++) {
                        ValueBetData data = matches.get(i);
                        try {
                            if (data.flag_value != null) {
                                int v = Integer.parseInt(data.flag_value);
                                if (v < 2) {
                                    matches.remove(i);
                                    i--;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                if (tickets != null) {
                    for (int i = 0; i < tickets.size(); i++) {
                        ScoreData data = tickets.get(i);
                        try {
                            if (data.t_flag != null) {
                                int v = Integer.parseInt(data.t_flag);
                                if (v < 2) {
                                    tickets.remove(i);
                                    i--;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                break;
            default:
                break;
        }
        // When matches is null, the item list manager keeps its previous contents.
        if (matches != null) {
            serverItemListManager.getItems().clear();
            serverItemListManager.getItems().addAll(matches);
        }
    }

    /**
     * Item taps are deliberately left without an action here.
     */
    @Override
    public void onListItemInteraction(Bundle info) {

    }

    /**
     * Implemented by the host activity to open the shop when go_to_shop is clicked.
     */
    public interface OnValueBetListener {
        void goToShop();
    }
}
