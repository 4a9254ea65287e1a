/*
 * Binds the three password EditText fields of ModifyPassWordActivity to their views by layout id,
 * and clears them again in reset. findRequiredView fails with the field name in its message if a
 * view is missing. reset sets each field to null so the activity no longer holds the views.
 */
package com.ci123.noctt.activity.user;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.ci123.noctt.R;

public class ModifyPassWordActivity$$ViewInjector implements ButterKnife.Injector<com.ci123.noctt.activity.user.ModifyPassWordActivity> {
  @Override public void inject(ButterKnife.Finder finder, final com.ci123.noctt.activity.user.ModifyPassWordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.confirm_password_txt, "field 'confirm_password_txt'");
    target.confirm_password_txt = (EditText) view;
    view = finder.findRequiredView(source, R.id.old_password_txt, "field 'old_password_txt'");
    target.old_password_txt = (EditText) view;
    view = finder.findRequiredView(source, R.id.new_password_txt, "field 'new_password_txt'");
    target.new_password_txt = (EditText) view;
  }

  @Override public void reset(com.ci123.noctt.activity.user.ModifyPassWordActivity target) {
    target.confirm_password_txt = null;
    target.old_password_txt = null;
    target.new_password_txt = null;
  }
}
