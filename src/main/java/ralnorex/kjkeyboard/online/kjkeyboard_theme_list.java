/*
 * Hosts a two-page ViewPager: page 0 is kjkeyboard_theme_fragment and page 1 is
 * kjkeyboard_customthemefragment. onCreate loads a banner and an interstitial ad, sets the header
 * font, creates SDPATH and sets up the Universal Image Loader singleton. It also publishes itself
 * in the static act, which the fragments use for context, preferences and the shared progress
 * dialog. The offline and online buttons switch pages, and selecting page 1 warns when there is no
 * connection. Back returns to kjkeyboard_main when launched with fromKbd, then shows the
 * interstitial if it has loaded.
 */
package ralnorex.kjkeyboard.online;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;

import ralnorex.kjkeyboard.kjurdu.R;
import ralnorex.kjkeyboard.kjurdu.kjkeyboard_customstatus;
import ralnorex.kjkeyboard.kjurdu.kjkeyboard_main;
import ralnorex.kjkeyboard.kjurdu.kjkeyboard_utils;

public class kjkeyboard_theme_list extends FragmentActivity  implements View.OnClickListener,ViewPager.OnPageChangeListener
{
	ViewPager pager;
	MyPagerAdapter  adapter;
	ImageButton btnOffline, btnOnline;
	/**
	 * Static handle used by fragments for context, assets, preferences and
	 * showProgressBar/hideProgressBar; it is assigned in onCreate.
	 */
	public static kjkeyboard_theme_list act;
	private InterstitialAd iad;
	ProgressDialog pb;
	LayoutInflater inflater;
	View popUpView;
	DisplayImageOptions optsThumb;
	/**
	 * Taken from the "fromKbd" extra, false when absent; onBackPressed reads it.
	 */
	public static boolean fromKbd;
	
	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Keeps the display on while this activity is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.kjkeyboard_app_theme_list);
		
		// The interstitial is requested at creation so it may be ready by the time back is
		// pressed; the same request also loads the banner.
		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.ad_kj_interstitial));
		AdRequest adRequest = new AdRequest.Builder().build();
		
		iad.loadAd(adRequest);
		
		AdView adView = (AdView) this.findViewById(R.id.adView);
	    adView.loadAd(adRequest);
		setProgressDialog();
		
		Typeface titlestyle = Typeface.createFromAsset(getAssets(), "kjdesignfont.otf");
		TextView title = (TextView)findViewById(R.id.textHeader);
		title.setTypeface(titlestyle);
		
		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
				
			}
		});
		
		// Set before the pager adapter is attached, so fragments created by the pager find it
		// assigned.
		act  = this; 
		ImageButton btnPopup = (ImageButton)findViewById(R.id.btnkeyboardSetting);
		btnPopup.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
					
						
					}
				});
				
		// mkdirs also creates missing parents, so the theme fragment's folder scan finds an
		// existing directory.
		File myphotoFolder = new File(kjkeyboard_utils.SDPATH);
		if(!myphotoFolder.exists()){
			myphotoFolder.mkdirs();
		}
		
		// ImageLoader.getInstance() must be initialised before use; this happens before the pager
		// creates its pages.
		initImageLoader();
		btnOffline = (ImageButton)findViewById(R.id.btnOffline);
		btnOnline = (ImageButton)findViewById(R.id.btnOnline);
		btnOffline.setOnClickListener(this);
		btnOnline.setOnClickListener(this);
		
		fromKbd = getIntent().getBooleanExtra("fromKbd", false);

		pager = (ViewPager)findViewById(R.id.offlineonlinePager);
		
		
		adapter = new MyPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);
		
	}
	

    /**
     * FragmentPagerAdapter calls getItem only when a page's fragment does not exist yet, then
     * keeps and reuses that instance.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
        	Log.e("pos",pos+"-");
            switch(pos) {
            case 0:
            	
            	
            	return new kjkeyboard_theme_fragment();
            
			case 1:
				
				return new kjkeyboard_customthemefragment();
			
            // getCount returns 2, so only positions 0 and 1 are requested.
            default: return new kjkeyboard_theme_fragment();
            }
        }

        @Override
        public int getCount() 
        {
            return 2;
        }
    }
    
    public void setProgressDialog() 
	{		 
	    }
	    
	   
	   


	@Override
	protected void onPause() {
		
		
		
		super.onPause();
	}

	@Override
	protected void onResume() {
			
		super.onResume();
	}
	public void showToast(String msg){
    	Toast.makeText(this, ""+msg, Toast.LENGTH_LONG).show();
    }
	

	@Override
	public void onPageScrollStateChanged(int state) {
		
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
		
	}

	@Override
	public void onPageSelected(int position) {
		
		switch(position) {
		
		case 0:
			
			 
			break;
		// Page 1 stays selectable offline; the user only gets a toast.
		case 1:
			kjkeyboard_customstatus cd = kjkeyboard_customstatus.getInstance(getApplicationContext());
			boolean isConnected = cd.isOnline(getApplicationContext());
				if(!isConnected)
				{
					Toast.makeText(getApplicationContext(), "Please Connect To internet!", Toast.LENGTH_LONG).show();
				}
				break;
		default:
			break;
		}
		
		
	}
	
	private void initImageLoader() {
		// RGB_565 uses 2 bytes per pixel instead of 4. EXACTLY scales images to the target view
		// size, and both disc and memory caching are on.
		optsThumb = new DisplayImageOptions.Builder()
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.cacheOnDisc(true)
		.cacheInMemory(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		// WeakMemoryCache lets the garbage collector reclaim cached bitmaps under memory pressure.
		// These options become the defaults for every display call.
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(optsThumb)
		    .memoryCache(new WeakMemoryCache());
		
		ImageLoaderConfiguration config = builder.build();
		ImageLoader.getInstance().init(config);
	}
	
	@Override
	public void onClick(View v) {
		// Button taps go through setCurrentItem, so page 1 also gets the connection check in
		// onPageSelected.
		switch(v.getId()) {
			case R.id.btnOffline:
				pager.setCurrentItem(0);
				break;
			case R.id.btnOnline:
				pager.setCurrentItem(1);
				break;
		}
	}
	public void showProgressBar()
	{
		try
		{	
			
		        // Each call builds a new dialog and overwrites pb, so hideProgressBar dismisses
		        // only the latest one.
		        pb = new ProgressDialog(this,R.style.AppDialogTheme);
			    // requestFeature must come before the dialog is shown; the custom layout is set
			    // after show() and replaces the default content.
			    pb.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			    pb.setCanceledOnTouchOutside(false);
			    
			    inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			    popUpView = inflater.inflate(R.layout.kjkeyboard_theme_list,null);
			    ImageView iv_dialogImage = (ImageView)popUpView.findViewById(R.id.imageDialog);
			    
			    // The rotating image in the inflated layout acts as the spinner.
			    Animation myRotation = AnimationUtils.loadAnimation(this, R.anim.kjkeyboard_custom_rotate);
			    iv_dialogImage.startAnimation(myRotation);
			    pb.show();
			    pb.setContentView(popUpView);
	    
		
		}catch (Exception e) {}	
		
	}
	public void hideProgressBar()
	{
		
		try
		{
			// If showProgressBar never ran, pb is null and the resulting exception is ignored.
			pb.dismiss();
		}catch (Exception e) {}
		
	}
	@Override
	public void onBackPressed() {
		
		// Launched from the keyboard, the main screen is started with CLEAR_TOP, so existing
		// activities above it are cleared instead of a second copy being stacked.
		if(fromKbd){
			Intent it = new Intent(getApplicationContext(),kjkeyboard_main.class);
			it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it);
        }
		super.onBackPressed();
		// The interstitial only appears if it finished loading; otherwise back simply closes the
		// screen.
		if(iad.isLoaded()){
			iad.show();
		}
		
		
		
	}
	
	
	
	

}
