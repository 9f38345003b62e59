/*
 * Builds the screen in code as a toolbar above a container, puts the edit fragment in the
 * container, and sends the toolbar's Save item to that fragment's save and its up arrow to finish.
 */
package com.lorvonix.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lorvonix.R;
import com.lorvonix.fragments.EditTicketFragment;
import com.lorvonix.utils.ThemeUtils;

/**
 * Hosts EditTicketFragment for a new ticket or, with the intent's extras as its arguments, for
 * editing one.
 */
public class EditTicketActivity extends AppCompatActivity {
    private static final int SAVE = 1;
    private EditTicketFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate, or the activity keeps the default theme.
        ThemeUtils.setTheme(this);
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        root.addView(toolbar);
        FrameLayout container = new FrameLayout(this);
        // findFragmentById and the add below both rely on this id.
        container.setId(R.id.container);
        root.addView(container);
        setContentView(root);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The fragment is added only on a first creation. After recreation the fragment manager
        // has already restored it, so adding again would stack a second copy, and the field is
        // pointed at the restored one instead.
        if (savedInstanceState == null) {
            fragment = new EditTicketFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        } else {
            fragment = (EditTicketFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, SAVE, Menu.NONE, R.string.save).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == SAVE) {
            // Saving leaves the activity open; only the up arrow closes it.
            fragment.save();
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
