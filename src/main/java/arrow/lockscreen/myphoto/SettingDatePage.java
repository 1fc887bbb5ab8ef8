/*
 * Settings screen for the date label on the lock screen. It toggles CHK_ENABLE_DATE, stores a
 * picked colour in SET_DATE_COLOR, and stores one of six asset font file names in SET_DATE_FONT,
 * all in default shared preferences that MainActivity reads in its onCreate. Every change is
 * committed at once, but the lock screen applies it only the next time it is created. On creation
 * the page also loads a banner ad and an interstitial that shows itself as soon as it loads, and
 * it sets FONT1.TTF on its labels through viewTypeface.
 */
package arrow.lockscreen.myphoto;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

public class SettingDatePage extends Activity {
	
	SharedPreferences sharedPrefs;
	Button btnEna;
	RelativeLayout relEnable, relColor,relFont;
	
	/** Interstitial Ad **/
	private InterstitialAd interstitial;
	
	/**
	 * Ids of the labels that get FONT1.TTF in onCreate; each must exist in settings_page_date, or
	 * findViewById returns null and setTypeface throws.
	 */
	int typefaceIds[] = new int[]{ 
			R.id.txtNavText,
			R.id.txtSetDateEnT,R.id.txtSetDateEnChk,
			R.id.txtSetDateColor,R.id.txtSetDateColorChk,
			R.id.txtSetDateFont,R.id.txtSetDateFontChk};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_page_date);
		
		// Any exception during ad setup is swallowed, so the settings below still load without
		// ads.
		try {
			AdView adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(arrowconst.BANNER_AD_PUB_ID);
	
			RelativeLayout layout = findViewById(R.id.adView);
			layout.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
	
			// Create the interstitial.
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(arrowconst.INTERSTITIAL_AD_PUB_ID);
	
			// Begin loading your interstitial.
			interstitial.loadAd(adRequest);
	
			// Set Ad Listener to use the callbacks below
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					// The interstitial is shown as soon as it finishes loading, over this settings
					// page.
					if(interstitial.isLoaded()) interstitial.show();
				}
	
				@Override
				public void onAdFailedToLoad(int errorCode) {
	
				}
			});
		} catch (Exception e) {
		}
		
		/* Preference */
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		/* Load Typeface */
		for(int i = 0; i< typefaceIds.length;i++){
			viewTypeface(typefaceIds[i]);
		}
		
		/* Enable Settings */
		btnEna = findViewById(R.id.btnSetDateEnOnOff);
		relEnable = findViewById(R.id.relSetDateEn);
		// The default of 1 matches MainActivity's default, so an unset preference shows as checked
		// here and as visible there.
		if(sharedPrefs.getInt("CHK_ENABLE_DATE", 1) == 1){
			btnEna.setBackgroundResource(R.drawable.chek);
		}else{
			btnEna.setBackgroundResource(R.drawable.unchek);
		}
		relEnable.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = sharedPrefs.edit();
				// The toggle flips the stored value rather than the button's look and commits
				// synchronously, keeping the icon and preference in step.
				if(sharedPrefs.getInt("CHK_ENABLE_DATE", 1) == 1){
					editor.putInt("CHK_ENABLE_DATE", 0);
					btnEna.setBackgroundResource(R.drawable.unchek);
				}else{
					editor.putInt("CHK_ENABLE_DATE", 1);
					btnEna.setBackgroundResource(R.drawable.chek);
				}
				editor.commit();
			}
		});
		
		/* Color Settings */
		relColor = findViewById(R.id.relSetDateColor);
		relColor.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				colorpicker();
			}
		});
		
		/* Font Settings */
		relFont = findViewById(R.id.relSetDateFont);
		relFont.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A fresh dialog is built on each tap, and every sample font is loaded again each
				// time.
				final Dialog dialog = new Dialog(SettingDatePage.this,R.style.FullHeightDialog);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.setContentView(R.layout.set_font_dialog);
				TextView txtTitle = dialog.findViewById(R.id.txtDialogFontTitle);
				// Asset lookup is case-sensitive, so each name, with its mixed .TTF or .ttf
				// ending, must match the asset exactly, because MainActivity later loads the
				// stored name.
				Typeface face = Typeface.createFromAsset(getAssets(), "FONT1.TTF");
				txtTitle.setTypeface(face);
				
				TextView t1 = dialog.findViewById(R.id.font1);
				Typeface ty1 = Typeface.createFromAsset(getAssets(), "FONT1.TTF");
				t1.setTypeface(ty1);
				TextView t2 = dialog.findViewById(R.id.font2);
				Typeface ty2 = Typeface.createFromAsset(getAssets(), "FONT2.ttf");
				t2.setTypeface(ty2);
				TextView t3 = dialog.findViewById(R.id.font3);
				Typeface ty3 = Typeface.createFromAsset(getAssets(), "FONT3.TTF");
				t3.setTypeface(ty3);
				TextView t4 = dialog.findViewById(R.id.font4);
				Typeface ty4 = Typeface.createFromAsset(getAssets(), "FONT4.TTF");
				t4.setTypeface(ty4);
				TextView t5 = dialog.findViewById(R.id.font5);
				Typeface ty5 = Typeface.createFromAsset(getAssets(), "FONT5.TTF");
				t5.setTypeface(ty5);
				TextView t6 = dialog.findViewById(R.id.font6);
				Typeface ty6 = Typeface.createFromAsset(getAssets(), "FONT6.ttf");
				t6.setTypeface(ty6);
				
				// Each option writes its file name and closes the dialog; closing with the cancel
				// button writes nothing and keeps the previous font.
				t1.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						SharedPreferences.Editor editor = sharedPrefs.edit();
						editor.putString("SET_DATE_FONT", "FONT1.TTF");
						editor.commit();
						dialog.cancel();
					}
				});
				
				t2.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						SharedPreferences.Editor editor = sharedPrefs.edit();
						editor.putString("SET_DATE_FONT", "FONT2.ttf");
						editor.commit();
						dialog.cancel();
					}
				});
				
				t3.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						SharedPreferences.Editor editor = sharedPrefs.edit();
						editor.putString("SET_DATE_FONT", "FONT3.TTF");
						editor.commit();
						dialog.cancel();
					}
				});
				
				t4.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						SharedPreferences.Editor editor = sharedPrefs.edit();
						editor.putString("SET_DATE_FONT", "FONT4.TTF");
						editor.commit();
						dialog.cancel();
					}
				});
				
				t5.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						SharedPreferences.Editor editor = sharedPrefs.edit();
						editor.putString("SET_DATE_FONT", "FONT5.TTF");
						editor.commit();
						dialog.cancel();
					}
				});
				
				t6.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						SharedPreferences.Editor editor = sharedPrefs.edit();
						editor.putString("SET_DATE_FONT", "FONT6.ttf");
						editor.commit();
						dialog.cancel();
					}
				});
				
				/** Call for cancel Dialog Btn  **/
				ImageView btnCancel = dialog.findViewById(R.id.setFontBtnCancel);
				btnCancel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
				
				dialog.show();
			}
		});
	}

	/**
	 * Color Picker
	 */
	public void colorpicker(){
		 // The picker always starts from Color.BLUE rather than the stored colour; onOk commits
		 // the chosen ARGB int, and onCancel writes nothing.
		 AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, Color.BLUE,
	                new OnAmbilWarnaListener() {

	                    @Override
	                    public void onCancel(AmbilWarnaDialog dialog) {

	                    }

	                    @Override
	                    public void onOk(AmbilWarnaDialog dialog, int color) {
	                    	SharedPreferences.Editor editor = sharedPrefs.edit();
	                		editor.putInt("SET_DATE_COLOR", color);
	                		editor.commit();
	                    }
	                });
	    dialog.show();
	}

	
	public void viewTypeface(int id){
		// Creates a new Typeface from the asset on every call, once per id in typefaceIds.
		TextView view = findViewById(id);
		Typeface face = Typeface.createFromAsset(getAssets(), "FONT1.TTF");
		view.setTypeface(face);
	}
}
