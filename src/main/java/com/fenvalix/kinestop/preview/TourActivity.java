/*
 * Runs the tour screen. It finds the ViewPager in its layout and colors the status and navigation
 * bars from the selected page. It also swaps the next and agree buttons as pages change. The next
 * button advances one page, and agree and skip both close the activity. The force flag is carried
 * across recreation through the saved instance state.
 */
package com.fenvalix.kinestop.preview;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.fenvalix.common.logging.Logger;
import com.fenvalix.kinestop.R;
import com.fenvalix.kinestop.utils.EdgeToEdgeUtil;

import np._u30e;

public class TourActivity extends AppCompatActivity {

	public static final String EXTRA_FORCE = "force";

	private boolean force = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		if (!_u30e._̍(this)) {
			System.exit(0);
			finish();
			return;
		}

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tour);

		// The restored value is read first, so a force extra in the launching intent wins over it;
		// the extra's mere presence counts as true, whatever its value.
		if (savedInstanceState != null)
			force = savedInstanceState.getBoolean(EXTRA_FORCE, false);

		if (getIntent() != null && getIntent().hasExtra(EXTRA_FORCE))
			force = true;

		EdgeToEdgeUtil.insetsBottom(findViewById(R.id.next));
		EdgeToEdgeUtil.insetsBottom(findViewById(R.id.agree));
		EdgeToEdgeUtil.insetsBottom(findViewById(R.id.skip));
		EdgeToEdgeUtil.insetsBottom(findViewById(R.id.indicator));

		final ViewPager pager = findViewById(R.id.viewpager);
		// Colors come from the first page's background resources. If the adapter is not set yet or
		// holds no pages, the exception is only logged and the bars keep their colors.
		try {
			getWindow().setStatusBarColor(getResources().getColor(((PreviewPagerAdapter)pager.getAdapter()).getPages().get(0).getBackgroundResource()));
			getWindow().setNavigationBarColor(getResources().getColor(((PreviewPagerAdapter)pager.getAdapter()).getPages().get(0).getBottomBackgroundResource()));
		} catch (Exception e) {
			Logger.logSevere(e);
		}

		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(final int position) {

				getWindow().setStatusBarColor(getResources().getColor(((PreviewPagerAdapter)pager.getAdapter()).getPages().get(position).getBackgroundResource()));
				getWindow().setNavigationBarColor(getResources().getColor(((PreviewPagerAdapter)pager.getAdapter()).getPages().get(position).getBottomBackgroundResource()));

				((PreviewPageFragment)pager.getAdapter().instantiateItem(pager, position)).refresh();

				findViewById(R.id.skip).setVisibility(View.VISIBLE);

				// Last-page check: with 3 pages, selecting position 2 gives 3 == 2 + 1, so agree
				// replaces next. Any earlier page shows next instead.
				if (pager.getAdapter().getCount() == pager.getCurrentItem() + 1) {
					findViewById(R.id.next).setVisibility(View.GONE);
					findViewById(R.id.agree).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.next).setVisibility(View.VISIBLE);
					findViewById(R.id.agree).setVisibility(View.GONE);
				}
			}

			// called when the scroll state changes idle, dragging or settling
			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});

		// Posted to the main thread's queue, so the jump to the first page runs after onCreate has
		// returned.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				pager.setCurrentItem(0);
			}
		});

		findViewById(R.id.next).setOnClickListener(v -> pager.setCurrentItem(pager.getCurrentItem() + 1));
		findViewById(R.id.agree).setOnClickListener(v -> finish());
		findViewById(R.id.skip).setOnClickListener(v -> finish());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(EXTRA_FORCE, force);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
