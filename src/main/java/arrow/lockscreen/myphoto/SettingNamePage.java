/*
 * Settings screen for four values kept in the default SharedPreferences: a name string (SET_NAME),
 * an on/off flag (CHK_ENABLE_NAME), a color int (SET_NAME_COLOR) and a font asset file name
 * (SET_NAME_FONT). onCreate first starts a banner ad and an interstitial ad, then sets FONT1.TTF
 * on the labels. It then shows the flag as a checkbox drawable and attaches click listeners to the
 * setting rows. Each row opens a dialog or picker whose handler writes its key with commit and
 * then closes, so the values read back from sharedPrefs are always the last committed ones.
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
import android.widget.EditText;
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

public class SettingNamePage extends Activity{
	 /**
	  * Assigned inside the ad try block; its listener shows it as soon as it has loaded.
	  */
	 private InterstitialAd interstitial;
	SharedPreferences sharedPrefs;
	RelativeLayout relSetName;
	RelativeLayout relColor;
	RelativeLayout relFont;
	Button btnEna;
	RelativeLayout relEnable;
	
	/**
	 * Ids of text views in settings_page_name that viewTypeface styles with FONT1.TTF; each must
	 * be present in that layout, because viewTypeface calls setTypeface on the lookup result
	 * without a null check.
	 */
	int typefaceIds[]={R.id.txtNavText,R.id.txtSetNameEnT,R.id.txtSetNameEnChk,R.id.txtSetName,R.id.txtSetNameChk,R.id.txtSetNameColor,
			R.id.txtSetNameColorChk,R.id.txtSetNameFont,R.id.txtSetNameFontChk};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_page_name);
		//add banner ad
		try
		{
	        // Any exception in the ad setup is caught and ignored below, so the settings controls
	        // are still wired even when ads fail.
	        AdView adView = new AdView(this);
	        adView.setAdSize(AdSize.SMART_BANNER);
	        adView.setAdUnitId(arrowconst.BANNER_AD_PUB_ID);
	     	RelativeLayout layout = findViewById(R.id.adView);
	     	// Add the AdView to the view hierarchy. The view will have no size
	    	// until the ad is loaded.
	    	layout.addView(adView);
	    	// This single request is used for both the banner and the interstitial.
	    	AdRequest adRequest = new AdRequest.Builder().build();
	
	
	    	// Start loading the ad in the background.
	    	adView.loadAd(adRequest);
	    	
	    	//load interstitial ad now
	    	 this.interstitial = new InterstitialAd(this);
	    	    interstitial.setAdUnitId(arrowconst.INTERSTITIAL_AD_PUB_ID);
	    	    interstitial.loadAd(adRequest);
	    	    // onAdLoaded shows the interstitial over this screen the moment it arrives; a
	    	    // failed load does nothing.
	    	    interstitial.setAdListener(new AdListener()
	    	    {
	           		public void onAdFailedToLoad(int errorCode)
	           		{
	           	    }
	
	           		public void onAdLoaded()
	           		{               
	           	        if(interstitial.isLoaded()) interstitial.show();
	           	    }
	    	    });
		}catch(Exception ee)
		{
			
		}
		// Assigned before any listener is registered, so every click handler below sees a non-null
		// sharedPrefs.
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		for(int i=0;i<typefaceIds.length;i++)
			viewTypeface(typefaceIds[i]);	

		relSetName = findViewById(R.id.relSetName);
		relColor = findViewById(R.id.relSetNameColor);
		relSetName.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new Dialog is built on each click; the transparent window background leaves
				// only the layout's own drawing visible.
				final Dialog dialog = new Dialog(SettingNamePage.this, R.style.FullHeightDialog);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.setContentView(R.layout.set_text_dialog);
				TextView txtTitle=dialog.findViewById(R.id.txtDialogNameTitle);
				Typeface face = Typeface.createFromAsset(SettingNamePage.this.getAssets(),"FONT1.TTF");
				txtTitle.setTypeface(face);
				final EditText editName=dialog.findViewById(R.id.setNameDialEditName);
				ImageView btnOk = dialog.findViewById(R.id.setNameBtnOk);
					btnOk.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Stores the field text as it is, including an empty string, then
							// closes the dialog.
							SharedPreferences.Editor editor = sharedPrefs.edit();
							editor.putString("SET_NAME",editName.getText().toString());
							editor.commit();
							dialog.cancel();
						}
					});	
				dialog.show();
			}
		});
		btnEna = findViewById(R.id.btnSetNameEnOnOff);
		relEnable = findViewById(R.id.relSetNameEn);
		// Default 1 means the flag counts as on when the key was never written.
		if(sharedPrefs.getInt("CHK_ENABLE_NAME",1) == 1)
		{
			btnEna.setBackgroundResource(R.drawable.chek);
		}
		else
		{
			btnEna.setBackgroundResource(R.drawable.unchek);
		}
		relEnable.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = sharedPrefs.edit();
				// The toggle reads the stored value, not the drawable, so screen and storage stay
				// in step; e.g. with no key stored it reads 1, writes 0 and shows unchek.
				if(sharedPrefs.getInt("CHK_ENABLE_NAME",1) == 1)
				{
					editor.putInt("CHK_ENABLE_NAME", 0);

					btnEna.setBackgroundResource(R.drawable.unchek);
				}
				else
				{
					editor.putInt("CHK_ENABLE_NAME", 1);

					btnEna.setBackgroundResource(R.drawable.chek);
				}
				// commit writes synchronously before the click handler returns.
				editor.commit();
			}
		});
		relColor.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					colorpicker();
				}
		});
		relFont = findViewById(R.id.relSetNameFont);
		relFont.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each of the six entries is drawn in the font it offers, so the list works as a
				// preview.
				final Dialog dialog = new Dialog(SettingNamePage.this, R.style.FullHeightDialog);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.setContentView(R.layout.set_font_dialog);
				TextView txtTitle=dialog.findViewById(R.id.txtDialogFontTitle);
				Typeface face = Typeface.createFromAsset(SettingNamePage.this.getAssets(),"FONT1.TTF");
				txtTitle.setTypeface(face);
				final TextView t1 = dialog.findViewById(R.id.font1);
				Typeface ty1 = Typeface.createFromAsset(SettingNamePage.this.getAssets(),"FONT1.TTF");
				t1.setTypeface(ty1);
				final TextView t2 = dialog.findViewById(R.id.font2);
				Typeface ty2 = Typeface.createFromAsset(SettingNamePage.this.getAssets(),"FONT2.ttf");
				t2.setTypeface(ty2);
				final TextView t3 = dialog.findViewById(R.id.font3);
				Typeface ty3 = Typeface.createFromAsset(SettingNamePage.this.getAssets(),"FONT3.TTF");
				t3.setTypeface(ty3);
				final TextView t4 = dialog.findViewById(R.id.font4);
				Typeface ty4 = Typeface.createFromAsset(SettingNamePage.this.getAssets(),"FONT4.TTF");
				t4.setTypeface(ty4);
				final TextView t5 = dialog.findViewById(R.id.font5);
				Typeface ty5 = Typeface.createFromAsset(SettingNamePage.this.getAssets(),"FONT5.TTF");
				t5.setTypeface(ty5);
				final TextView t6 = dialog.findViewById(R.id.font6);
				Typeface ty6 = Typeface.createFromAsset(SettingNamePage.this.getAssets(),"FONT6.ttf");
				t6.setTypeface(ty6);
				// Every font listener stores the exact asset file name with its case (FONT2.ttf
				// and FONT6.ttf are lower case), matching the names passed to createFromAsset
				// above.
				t1.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						SharedPreferences.Editor editor = sharedPrefs.edit();
						editor.putString("SET_NAME_FONT", "FONT1.TTF");
						editor.commit();
						dialog.cancel();
					}
				});
				t2.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						SharedPreferences.Editor editor = sharedPrefs.edit();
						editor.putString("SET_NAME_FONT", "FONT2.ttf");
						editor.commit();
						dialog.cancel();
					}
				});
				t3.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						SharedPreferences.Editor editor = sharedPrefs.edit();
						editor.putString("SET_NAME_FONT", "FONT3.TTF");
						editor.commit();
						dialog.cancel();
					}
				});
				t4.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						SharedPreferences.Editor editor = sharedPrefs.edit();
						editor.putString("SET_NAME_FONT", "FONT4.TTF");
						editor.commit();
						dialog.cancel();
					}
				});
				t5.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						SharedPreferences.Editor editor = sharedPrefs.edit();
						editor.putString("SET_NAME_FONT", "FONT5.TTF");
						editor.commit();
						dialog.cancel();
					}
				});
				t6.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						SharedPreferences.Editor editor = sharedPrefs.edit();
						editor.putString("SET_NAME_FONT", "FONT6.ttf");
						editor.commit();
						dialog.cancel();
					}
				});
				// Closes the dialog without writing SET_NAME_FONT.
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
	 * Opens the AmbilWarna color picker, always starting from Color.BLUE rather than the saved
	 * color; onOk commits the chosen int to SET_NAME_COLOR and onCancel writes nothing.
	 */
	public void colorpicker()
	{
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this,Color.BLUE, new OnAmbilWarnaListener() {
	                @Override
	                public void onCancel(AmbilWarnaDialog dialog) {
	                }
	                @Override
	                public void onOk(AmbilWarnaDialog dialog, int color) {
	                	SharedPreferences.Editor editor = sharedPrefs.edit();
						editor.putInt("SET_NAME_COLOR",color);
						editor.commit();
	                }
	        });
	        dialog.show();
	}
	/**
	 * Looks the view up in the activity layout and reads FONT1.TTF from assets again on every call
	 * before applying it.
	 */
	public void viewTypeface(int id)
	{
		TextView view = findViewById(id);
		Typeface face = Typeface.createFromAsset(getAssets(),"FONT1.TTF");
		view.setTypeface(face);			
	}
	
}
