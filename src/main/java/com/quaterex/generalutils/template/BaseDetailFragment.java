/*
 * Base for fragments that show or edit one BaseModel object: subclasses supply fetch, add, update
 * and delete, setInfo runs during onCreate after the superclass, and endActivity reports RESULT_OK
 * and closes the host activity.
 */
package com.quaterex.generalutils.template;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.quaterex.generalutils.models.BaseModel;

public abstract class BaseDetailFragment extends BaseNetworkFragment {
     protected BaseModel object;
     protected boolean isEditing;
     abstract protected  void updateItem();
     abstract protected  void fetchItem();
     abstract protected  void setInfo();
     abstract protected  void addItem();
     public abstract void deleteItem();

     @Override
     public void onCreate(@Nullable Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setInfo();
     }

     protected void endActivity() {
         // getActivity() is null once the fragment is detached, so call endActivity only while it
         // is attached.
         getActivity().setResult(Activity.RESULT_OK);
         getActivity().finish();
     }
 }
