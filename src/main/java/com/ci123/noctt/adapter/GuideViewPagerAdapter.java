/*
 * Pages through a fixed list of guide views. The last page's start button stores the current app
 * version name as the seen marker. It then leaves the guide, going to the main screen when logged
 * in or to class binding otherwise.
 */
package com.ci123.noctt.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.RootActivity;
import com.ci123.noctt.activity.education.BindEduClassActivity;
import com.ci123.noctt.util.SharedPreferencesUtils;
import com.ci123.noctt.util.VersionUtils;

import java.util.List;

public class GuideViewPagerAdapter extends AbstractViewPagerAdapter {
    private Button startBtn;
    private List<View> views;
    private Activity activity;

    public GuideViewPagerAdapter(List<View> views, Activity activity) {
        this.views = views;
        this.activity = activity;
    }

    @Override
    public View newView(int position) {
        // The start listener is attached only to the final page. The same view instance is
        // returned every time a page is created.
        if (position == views.size() - 1) {
            startBtn = (Button) views.get(position).findViewById(R.id.welcome_start_btn);
            startBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setGuided();
                    goHome();
                }
            });
        }
        return views.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        if (views != null) {
            Log.e("CKY", "size" + views.size());
            return views.size();
        }
        return 0;
    }

    private void goHome() {
        Intent intent;
        Bundle bundle = new Bundle();
        // A logged-in user goes to RootActivity with START set to "1"; otherwise
        // BindEduClassActivity opens with an empty bundle. finish() removes the guide from the
        // back stack.
        if (EduApplication.checkLogin()) {
            intent = new Intent(activity, RootActivity.class);
            bundle.putString("START", "1");
        } else {
            intent = new Intent(activity, BindEduClassActivity.class);
        }
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
        activity.finish();
    }

    /**
     * 记录已看过引导页的版本号
     */
    private void setGuided() {
        SharedPreferencesUtils.saveStringSharedPreferences("isFirstIn", VersionUtils.getVersionName());
    }
}
