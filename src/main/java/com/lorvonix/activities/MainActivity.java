/*
 * Builds one navigation button per entry in R.array.screens plus a filter button, and swaps the
 * chosen fragment into R.id.container. FAB clicks, search text and league filter changes go to the
 * shown fragment when it implements HomeActivityListener. Search and filter changes are also sent
 * as broadcasts. An InAppPurchaseHelper is created and set up in onCreate, and its inventory
 * callback fills the shop items and the owned package. Activity results go to the helper before
 * the superclass, and the helper is disposed in onDestroy.
 */
package com.lorvonix.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.InAppPurchaseHelper;
import com.example.android.trivialdrivesample.util.Purchase;
import com.example.android.trivialdrivesample.util.SkuDetails;
import com.lorvonix.R;
import com.lorvonix.RefreshTask;
import com.lorvonix.base.HomeActivityListener;
import com.lorvonix.fragments.AnnouncementFragment;
import com.lorvonix.fragments.EliteFragment;
import com.lorvonix.fragments.MatchPickFragment;
import com.lorvonix.fragments.MyBetsFragment;
import com.lorvonix.fragments.MyPstFragment;
import com.lorvonix.fragments.ShopFragment;
import com.lorvonix.fragments.ShowStaticFragment;
import com.lorvonix.fragments.ValueBetFragment;
import com.lorvonix.model.ValueBetPackageData;
import com.lorvonix.utils.Constants;
import com.lorvonix.utils.ThemeUtils;
import com.quaterex.appSpecificUtils.CurrentSession;
import com.quaterex.appSpecificUtils.UpdateHelper;
import com.quaterex.generalutils.utils.ToastUtils;
import com.quaterex.serverutils.ServerRequest;
import com.quaterex.serverutils.ServerRequestCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start: hosts each screen, passes FAB, search and league filter to the shown screen and runs
 * the in-app purchases.
 */
public class MainActivity extends AppCompatActivity implements ShopFragment.ShopFragmentListener,
        ValueBetFragment.OnValueBetListener, InAppPurchaseHelper.InAppPurchaseHelperListener {

    /**
     * Home tab titles; RefreshTask stores the feed's yesterday, today, mypicks, specialodd and
     * tomorrow lists under these keys.
     */
    public static String[] mTitles = {"Yesterday Picks", "Today Picks", "Our Picks", "Special Odd", "Tomorrow Picks"};
    /**
     * Last search text, public and static so it can be read without a reference to this activity.
     */
    public static String searchString = "";
    /**
     * Order matters: a SKU's position here picks its ValueBetPackageData.PackageType, and shop
     * positions passed to startPurchase index this list.
     */
    public static final List<String> PRODUCTS = Arrays.asList("basic_package", "deluxe_package", "premium_package");
    /**
     * Positions in R.array.screens; FORGOT_PASSWORD opens a separate activity instead of a
     * fragment.
     */
    private static final int SHOP = 4, VALUE_BETS = 3, FORGOT_PASSWORD = 8;

    private InAppPurchaseHelper purchaseHelper;
    private ValueBetPackageData ownedPackage;
    private FloatingActionButton fab;
    private String[] screens;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before any view is inflated, so the layout below uses it.
        ThemeUtils.setTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        screens = getResources().getStringArray(R.array.screens);
        LinearLayout nav = findViewById(R.id.nav);
        for (int i = 0; i < screens.length; i++) {
            addNavButton(nav, screens[i], i);
        }
        // -1 marks the filter button, which opens the league dialog instead of a screen.
        addNavButton(nav, getString(R.string.filter), -1);
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = getShownFragment();
                if (fragment instanceof HomeActivityListener) {
                    ((HomeActivityListener) fragment).onFabButtonClick(v.getId());
                }
            }
        });
        ((EditText) findViewById(R.id.search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onSearch(s.toString());
            }
        });
        // On a fresh start the first screen is shown. After recreation the fragment manager
        // restores the shown fragment, so only the FAB visibility is refreshed.
        if (savedInstanceState == null) {
            showScreen(0);
        } else {
            updateFab();
        }
        // Billing setup starts at once, and onQueryInventoryFinished is called when it ends,
        // whether it worked or not.
        purchaseHelper = new InAppPurchaseHelper(this, CurrentSession.getCI().appProfile.publicKey, PRODUCTS, this);
        purchaseHelper.startInAppSetup();
        CurrentSession.getCI().fetchAppData(new ServerRequestCallback() {
            @Override
            public void onSuccess(ServerRequest request, Object responsePackageObject) {
                // The update check needs a live activity, so it is skipped if the activity is
                // finishing by the time the app data arrives.
                if (!isFinishing()) {
                    UpdateHelper.checkNeedForUpdate(MainActivity.this, CurrentSession.getCI().appData.updateInfo);
                }
            }

            @Override
            public void onFailure(ServerRequest request, Error error) {
            }
        });
    }

    private void addNavButton(LinearLayout nav, String text, final int screen) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (screen < 0) showLeagueFilter();
                else showScreen(screen);
            }
        });
        nav.addView(button);
    }

    /**
     * Shows the screen at its index in R.array.screens; the last one opens the password reset.
     */
    public void showScreen(int index) {
        // Index 8 starts ForgotPasswordActivity and returns without changing the fragment or the
        // title.
        if (index == FORGOT_PASSWORD) {
            startActivity(new Intent(this, ForgotPasswordActivity.class));
            return;
        }
        Fragment fragment;
        switch (index) {
            case 1:
                fragment = new ShowStaticFragment();
                break;
            case 2:
                fragment = new MyBetsFragment();
                break;
            // ownedPackage stays null until an inventory query finds a purchase, so the fragment
            // may get a null info argument.
            case VALUE_BETS:
                fragment = new ValueBetFragment();
                Bundle args = new Bundle();
                args.putSerializable("info", ownedPackage);
                fragment.setArguments(args);
                break;
            case SHOP:
                fragment = new ShopFragment();
                break;
            case 5:
                fragment = new AnnouncementFragment();
                break;
            case 6:
                fragment = new EliteFragment();
                break;
            case 7:
                fragment = new MyPstFragment();
                break;
            // Index 0 and any index not listed above show MatchPickFragment.
            default:
                fragment = new MatchPickFragment();
                break;
        }
        // commitNow applies the change at once, so updateFab below finds the new fragment in the
        // container.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
        setTitle(screens[index]);
        updateFab();
    }

    private Fragment getShownFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private void updateFab() {
        fab.setVisibility(getShownFragment() instanceof HomeActivityListener ? View.VISIBLE : View.GONE);
    }

    private void onSearch(String text) {
        searchString = text;
        // Screens receive the text by broadcast, and the shown screen is also told directly
        // whether a search is active.
        sendBroadcast(new Intent("com.prosoccertips.OnSearch").putExtra("info", text));
        Fragment fragment = getShownFragment();
        if (fragment instanceof HomeActivityListener) {
            ((HomeActivityListener) fragment).onSearch(!text.isEmpty());
        }
    }

    /**
     * Lets the user pick leagues from Constants.leagues; index 0 means all of them.
     */
    private void showLeagueFilter() {
        final List<Integer> selected = CurrentSession.getCI().getSettingData().selectedList;
        // One flag per league, so each saved index must be below Constants.leagues.length.
        final boolean[] checked = new boolean[Constants.leagues.length];
        for (Integer index : selected) {
            checked[index] = true;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.filter)
                .setMultiChoiceItems(Constants.leagues, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // Edits only touch this local array, so Cancel discards them and OK
                        // applies them.
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onLeaguesSelected(checked);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Rewrites the shared selected list in place, saves it, refilters the match lists and notifies
     * screens; with nothing checked it falls back to index 0, all leagues. Example: flags {false,
     * true, false, true} store [1, 3], and the shown screen gets 1.
     */
    public void onLeaguesSelected(boolean[] checked) {
        ArrayList<Integer> selected = CurrentSession.getCI().getSettingData().selectedList;
        selected.clear();
        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) selected.add(i);
        }
        if (selected.isEmpty()) selected.add(0);
        CurrentSession.getCI().saveSettingData();
        // filterData reads the list just saved, so it must run after the list is rewritten.
        RefreshTask.filterData();
        sendBroadcast(new Intent("com.prosoccertips.OnFilter"));
        Fragment fragment = getShownFragment();
        if (fragment instanceof HomeActivityListener) {
            ((HomeActivityListener) fragment).onFilterChange(selected.get(0));
        }
    }

    /**
     * Products go to the shop; an owned one unlocks its value-bet package and the fifth home tab.
     */
    @Override
    public void onQueryInventoryFinished() {
        // Null means no query has succeeded yet, as after a setup failure, so nothing is changed.
        List<SkuDetails> details = purchaseHelper.getProductsDetails();
        if (details == null) return;
        CurrentSession.getCI().inAppItems.clear();
        for (SkuDetails item : details) {
            // Null details entries are left out of the shop items.
            if (item != null) CurrentSession.getCI().inAppItems.add(item);
        }
        // Each purchase overwrites ownedPackage, so the last one listed wins.
        for (Purchase purchase : purchaseHelper.getPurchases()) {
            SkuDetails item = purchaseHelper.getSkuDetailForSku(purchase.getSku());
            ValueBetPackageData data = new ValueBetPackageData();
            data.name = item != null ? item.getTitle() : purchase.getSku();
            // An unknown SKU gives index -1, which is clamped to 0; deluxe_package gives 1.
            data.type = ValueBetPackageData.PackageType.values()[Math.max(0, PRODUCTS.indexOf(purchase.getSku()))];
            ownedPackage = data;
        }
        // The tab count changes and the broadcast goes out only once, after which RefreshTask asks
        // for the paid feed.
        if (ownedPackage != null && CurrentSession.getCI().appProfile.homeTabCount != 5) {
            CurrentSession.getCI().appProfile.homeTabCount = 5;
            sendBroadcast(new Intent("com.prosoccertips.OnHomeTabCountChange"));
        }
    }

    @Override
    public void startPurchase(int pos) {
        // pos indexes PRODUCTS, the list given to the helper; a bad index comes back as a failed
        // result.
        purchaseHelper.startInAppPurchase(this, pos, new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                if (result.isFailure() || purchase == null) {
                    ToastUtils.showLongToast(R.string.purchase_unpaid);
                } else {
                    ToastUtils.showLongToast(R.string.purchase_done);
                    // Querying again picks up the new purchase through onQueryInventoryFinished.
                    purchaseHelper.fetchInAppItemsDetails();
                }
            }
        });
    }

    @Override
    public void goToShop() {
        showScreen(SHOP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper takes the results of its own purchase flow; anything else, or any result
        // after it is disposed, goes to the superclass.
        if (!purchaseHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the billing helper, which ignores activity results from then on.
        purchaseHelper.onDestroy();
        super.onDestroy();
    }
}
