/*
 * Shows a two-page ViewPager whose adapter builds the record fragment for position 0 and the
 * recordings fragment for position 1.
 */
package golden.paradisellc.newvoicechanger;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * The launcher: a ViewPager with the record tab (page 0) and the recordings tab (page 1).
 */
public class VoiceRecActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabs_viewpager_layout);
		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Any position other than 0 gets TabFragment2, and getCount of 2 keeps positions
				// to 0 and 1. FragmentPagerAdapter calls getItem only when it has no fragment for
				// that position yet.
				return position == 0 ? new TabFragment1() : new TabFragment2();
			}

			@Override
			public int getCount() {
				return 2;
			}
		});
	}
}
