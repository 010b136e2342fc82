/*
 * Shows the font style choices in a list and handles leaving the screen, with ads. onCreate starts
 * loading a full-screen interstitial and a banner from the same request, reads the "fontflg"
 * extra, fills ten font labels and hands them to kjkeyboard_appadapter_fontstyle. On back, the
 * activity reports RESULT_OK and closes. It shows the interstitial only if the ad has finished
 * loading by then.
 */
package ralnorex.kjkeyboard.kjurdu;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import ralnorex.kjkeyboard.appadapter.kjkeyboard_appadapter_fontstyle;

public class kjkeyboard_loadfont extends Activity {
	ListView fontlist;
	/**
	 * Filled by addFontItems, which onCreate must call before creating the adapter.
	 */
	ArrayList<String> fontitems = null;
	ImageButton btn_back;
	ImageButton btn_setting;
	boolean flg = false;
	private InterstitialAd iad;

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.kjkeyboard_loadfont);

		// Loading starts at creation, so the interstitial has the whole time spent on this screen
		// to become ready for onBackPressed.
		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.ad_kj_interstitial));

		AdRequest adRequest = new AdRequest.Builder().build();
		iad.loadAd(adRequest);

		AdView mAdView = (AdView) findViewById(R.id.adView);
		mAdView.loadAd(adRequest);

		Typeface titlestyle = Typeface.createFromAsset(getAssets(),
				"kjdesignfont.otf");
		TextView title1 = (TextView) findViewById(R.id.textHeader);
		title1.setTypeface(titlestyle);

		Bundle e = getIntent().getExtras();
		// A missing "fontflg" extra reads as false; when it is true, onBackPressed also calls
		// finish() itself.
		flg = e.getBoolean("fontflg");

		fontlist = (ListView) findViewById(R.id.fontlist);
		addFontItems();

		btn_back = (ImageButton) findViewById(R.id.BackButton);
		btn_setting = (ImageButton) findViewById(R.id.btnkeyboardSetting);
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		btn_setting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		kjkeyboard_appadapter_fontstyle fontadp = new kjkeyboard_appadapter_fontstyle(getApplicationContext(), fontitems);
		fontlist.setAdapter(fontadp);
	}

	private void addFontItems() {

		// Ten entries with the same label. The adapter receives this list, so its size sets the
		// number of rows.
		fontitems = new ArrayList<String>();

		fontitems.add("\u0627\u0631\u062f\u0648 \ufffd?\u0648\u0646\u0679 \u0633\u0679\u0627\u0626\u0644");
		fontitems.add("\u0627\u0631\u062f\u0648 \ufffd?\u0648\u0646\u0679 \u0633\u0679\u0627\u0626\u0644");
		fontitems.add("\u0627\u0631\u062f\u0648 \ufffd?\u0648\u0646\u0679 \u0633\u0679\u0627\u0626\u0644");
		fontitems.add("\u0627\u0631\u062f\u0648 \ufffd?\u0648\u0646\u0679 \u0633\u0679\u0627\u0626\u0644");
		fontitems.add("\u0627\u0631\u062f\u0648 \ufffd?\u0648\u0646\u0679 \u0633\u0679\u0627\u0626\u0644");
		fontitems.add("\u0627\u0631\u062f\u0648 \ufffd?\u0648\u0646\u0679 \u0633\u0679\u0627\u0626\u0644");
		fontitems.add("\u0627\u0631\u062f\u0648 \ufffd?\u0648\u0646\u0679 \u0633\u0679\u0627\u0626\u0644");
		fontitems.add("\u0627\u0631\u062f\u0648 \ufffd?\u0648\u0646\u0679 \u0633\u0679\u0627\u0626\u0644");
		fontitems.add("\u0627\u0631\u062f\u0648 \ufffd?\u0648\u0646\u0679 \u0633\u0679\u0627\u0626\u0644");
		fontitems.add("\u0627\u0631\u062f\u0648 \ufffd?\u0648\u0646\u0679 \u0633\u0679\u0627\u0626\u0644");
	}

	@Override
	public void onBackPressed() {

		// The result is set before finish() delivers it. finish() and super.onBackPressed() may
		// both run, so the activity is finished either way.
		setResult(RESULT_OK);
		if (flg) {
			finish();
		}
		super.onBackPressed();
		// An ad that has not loaded yet is skipped, not waited for.
		if (iad.isLoaded())
			iad.show();
	}
}
