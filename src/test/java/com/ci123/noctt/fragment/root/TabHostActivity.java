package com.ci123.noctt.fragment.root;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.ci123.noctt.activity.base.AbstractFragmentActivity;

import stubhost.Host;

/**
 * Hosts one tab fragment as RootActivity does (RootActivity is not in this build yet): a fragment
 * activity with its SpiceManager, the fragment named by the "fragment" extra.
 */
public class TabHostActivity extends AbstractFragmentActivity {
	public static Intent intent(Class<? extends Fragment> tab) {
		return new Intent(Host.app(), TabHostActivity.class).putExtra("fragment", tab.getName());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout frame = new FrameLayout(this);
		frame.setId(android.R.id.custom);
		setContentView(frame);
		getSupportFragmentManager().beginTransaction()
				.add(android.R.id.custom, Fragment.instantiate(this, getIntent().getStringExtra("fragment"))).commit();
	}
}
