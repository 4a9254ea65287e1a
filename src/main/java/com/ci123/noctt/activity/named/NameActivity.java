/*
 * Shows two name pages in a ViewPager and keeps the presentation model in step with whichever page
 * is visible. onCreate builds the NamePM, inflates and binds the layout through the application's
 * binder factory, sets it as content and then injects the views. Injection must follow
 * setContentView, because the views are looked up in the activity's content. The two header
 * layouts move the pager to page 0 or 1, and each page change calls changeToName or
 * changeToTestName on the model. The adapter keeps a reference to each fragment it creates, and
 * the two getters return them.
 */
package com.ci123.noctt.activity.named;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractFragmentActivity;
import com.ci123.noctt.fragment.named.NameFragment;
import com.ci123.noctt.fragment.named.TestNameFragment;
import com.ci123.noctt.presentationmodel.NamePM;
import com.ci123.noctt.presentationmodel.view.NameView;

import org.robobinding.ViewBinder;

public class NameActivity extends AbstractFragmentActivity implements NameView{

	public static String TAG = NameActivity.class.getSimpleName();
	
	@InjectView(R.id.add_name_layout)
	RelativeLayout add_name_layout;
	
	@InjectView(R.id.test_name_layout)
	RelativeLayout test_name_layout;
	
	@InjectView(R.id.pager)
	ViewPager pager;
	
	private NamePM namePM;
	
	private Fragment nameFragment = null;
	private Fragment testNameFragment = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		namePM = new NamePM(this, this);
		ViewBinder viewBinder = EduApplication.getInstance().getReusableBinderFactory().createViewBinder(this);
		View view = viewBinder.inflateAndBind(R.layout.activity_name, namePM);
		setContentView(view);
		ButterKnife.inject(this);
		// ViewPager的适配器
		pager.setAdapter(new NameToggleAdapter(getSupportFragmentManager()));
		// One page on each side is kept alive, so with only two pages neither fragment is
		// destroyed while the user swipes.
		pager.setOffscreenPageLimit(1);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}

			@Override
			public void onPageSelected(int position) {
				// Position 0 is the name page; any other position, which with two pages can only
				// be 1, switches the model to the test-name page.
				switch (position) {
				case 0:
					namePM.changeToName();
					break;
				default:
					namePM.changeToTestName();
					break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		add_name_layout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Changing the page this way also fires onPageSelected, which updates the model.
				pager.setCurrentItem(0);
				
			}
			
		});
		
		test_name_layout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				pager.setCurrentItem(1);
			}
			
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void doBack() {
		finish();
	}

	/**
	 * A state pager adapter can drop a page and later ask for it again, so getItem may run more
	 * than once for the same position.
	 */
	private class NameToggleAdapter extends FragmentStatePagerAdapter {

		public NameToggleAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {
			case 0:
				// Each call stores a new instance, so getNameFragment returns the one created most
				// recently.
				nameFragment = null;
				Log.e(TAG, "nameFragment new");
				nameFragment = new NameFragment();
				fragment = nameFragment;
				break;
			case 1:
				testNameFragment = null;
				Log.e(TAG, "testNameFragment new");
				testNameFragment = new TestNameFragment();
				fragment = testNameFragment;
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

	}

	/**
	 * Returns null until the pager has asked the adapter for page 1.
	 */
	public Fragment getTestNameFragment(){
		return testNameFragment;
	}
	
	public Fragment getNameFragment(){
		return nameFragment;
	}
}
