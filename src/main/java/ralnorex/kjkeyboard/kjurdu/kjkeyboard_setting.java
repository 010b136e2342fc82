/*
 * Settings screen whose four tabs each show a fragment page. The MaterialTabHost and the pager
 * stay in step: a tab tap moves the pager and a page change selects the tab. onCreate publishes
 * the THEME_PREFS preferences, one editor and the activity itself through static fields. An
 * interstitial ad is loaded at start and shown on leaving with back if it is ready. When started
 * with the extra "flgbool" true, back also starts kjkeyboard_main in a new task.
 */
package ralnorex.kjkeyboard.kjurdu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import it.neokree.materialtabs.MaterialTab;
import it.neokree.materialtabs.MaterialTabHost;
import it.neokree.materialtabs.MaterialTabListener;

import ralnorex.kjkeyboard.setting.tabs.kjkeyboard_custom_font_screen;
import ralnorex.kjkeyboard.setting.tabs.kjkeyboard_custom_show_screen;
import ralnorex.kjkeyboard.setting.tabs.kjkeyboard_custom_sound_screen;
import ralnorex.kjkeyboard.setting.tabs.kjkeyboard_general_screen;

public class kjkeyboard_setting extends ActionBarActivity implements
		MaterialTabListener {

	MaterialTabHost tabHost;
	kjkeyboard_custom_pager pager;
	ViewPagerAdapter adapter;
	String[] TabName = { "General", "Display", "Font", "Sound", "Swipe" };
	/**
	 * Static so other classes can reach the preferences and a single shared editor without holding
	 * this activity; they are set only once onCreate has run, and each new instance reassigns
	 * them.
	 */
	public static SharedPreferences prefs;
	public static SharedPreferences.Editor edit;
	boolean flg=false;
	/**
	 * Points to the most recently created instance.
	 */
	public static kjkeyboard_setting act;
	ImageButton btn_back,btn_more;
	private InterstitialAd iad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.kjkeyboard_setting);

		// The interstitial is requested at start so it has time to load before back is pressed;
		// the same AdRequest also loads the banner.
		iad=new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.ad_kj_interstitial));
		AdRequest adRequest = new AdRequest.Builder().build();
		iad.loadAd(adRequest);
		AdView adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(adRequest);
		
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		act = this;
		try {
			// getExtras() returns null when the intent has no extras; the exception is caught and
			// flg stays false.
			flg = getIntent().getExtras().getBoolean("flgbool");
		} catch (Exception e) {
		}
		prefs = getSharedPreferences(kjkeyboard_utils.THEME_PREFS, MODE_PRIVATE);
		edit = prefs.edit();

		// init view pager

		tabHost = (MaterialTabHost) findViewById(R.id.tabHost);
		pager = (kjkeyboard_custom_pager) findViewById(R.id.pager);
		pager.setBlockSwipe(true);
		adapter = new ViewPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);

		// Page changes select the matching tab, and onTabSelected moves the pager, so the two
		// always show the same index.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// when user do a swipe the selected tab change
				tabHost.setSelectedNavigationItem(position);

			}
		});

		// insert all tabs from pagerAdapter data
		for (int i = 0; i < adapter.getCount(); i++) {
			// One tab per adapter page, labelled from TabName at the same index, so TabName needs
			// at least getCount() entries.
			tabHost.addTab(tabHost.newTab()
					.setText(TabName[i])
					.setTabListener(this));

		}
		pager.setCurrentItem(0);
		tabHost.setSelectedNavigationItem(0);

		MainScreenFindByID();

	}

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// When flg is set, the main screen is started in a new task before this activity finishes.
		if (flg) {
			Intent flgIntent = new Intent(getApplicationContext(),
					kjkeyboard_main.class);
			flgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(flgIntent);
		}
		super.onBackPressed();
	// The ad is shown only if it has already loaded; otherwise leaving goes on without it.
	if(iad.isLoaded())
		{
		iad.show();
		}
	}

	/* Find Views by their id..... */
	private void MainScreenFindByID() {
		Typeface heavyfontstyle = Typeface.createFromAsset(getAssets(),
				"kjdesignfont.otf");
		TextView txt_header = (TextView) findViewById(R.id.textHeader);
		txt_header.setTypeface(heavyfontstyle);
		btn_back = (ImageButton) findViewById(R.id.btnBack);
		btn_more = (ImageButton) findViewById(R.id.btnkeyboardSetting);
        btn_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			onBackPressed();
			}
		});
		btn_more.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}

	@Override
	public void onTabSelected(MaterialTab tab) {
		// The tab's index maps directly to the page index.
		pager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabReselected(MaterialTab tab) {

	}

	@Override
	public void onTabUnselected(MaterialTab tab) {

	}

	/**
	 * FragmentStatePagerAdapter calls getItem when a page is needed and may drop pages that go off
	 * screen, saving their state, so each call builds a new fragment.
	 */
	private class ViewPagerAdapter extends FragmentStatePagerAdapter {
		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment tmpFrag = null;

			// Positions 0 to 3 map to the four screens; any other position returns null, and the
			// pager never asks for one while getCount() is 4.
			switch (position) {

			case 0:
				tmpFrag = new kjkeyboard_general_screen();
				break;
			case 1:
				tmpFrag = new kjkeyboard_custom_show_screen();
				break;
			case 2:
				tmpFrag = new kjkeyboard_custom_font_screen();
				break;
			case 3:
				tmpFrag = new kjkeyboard_custom_sound_screen();
				break;
			}

			return tmpFrag;
		}

		@Override
		public int getCount() {
			// how many tabs you want
			return 4;
		}

		@Override
		public CharSequence getPageTitle(int position) {

			// The visible tab labels come from TabName in onCreate; this title, for example
			// "Section 2" for position 2, reaches only callers that ask the adapter.
			return "Section " + position;
		}

	}

}
