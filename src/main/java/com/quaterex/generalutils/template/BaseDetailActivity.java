/*
 * Base for detail screens: onCreate hands the intent extras to setInfo, then calls initView, then
 * initViewWithData, so subclasses store their input before building and filling views. It also
 * turns on the action bar's up arrow, when there is an action bar, and treats that arrow as Back.
 */
package com.quaterex.generalutils.template;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

 public abstract class BaseDetailActivity extends AppCompatActivity {
     @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         // getExtras() returns null for an intent without extras, so setInfo implementations must
         // handle null.
         setInfo(getIntent().getExtras());
         initView();
         initViewWithData();
         ActionBar mActionBar = getSupportActionBar();
         if (mActionBar != null) {
             mActionBar.setDisplayHomeAsUpEnabled(true);
         }
     }

     protected abstract void initView();

     protected abstract void initViewWithData();

     protected abstract void setInfo(Bundle extras);

     @Override
     public boolean onOptionsItemSelected(MenuItem item) {
         boolean isEventConsumed;
         switch (item.getItemId()) {
             // android.R.id.home is the up arrow; it is consumed and routed through onBackPressed.
             case android.R.id.home:
                 isEventConsumed = true;
                 onBackPressed();
                 break;
             default:
                 isEventConsumed = super.onOptionsItemSelected(item);
                 break;
         }
         return isEventConsumed;
     }
 }
