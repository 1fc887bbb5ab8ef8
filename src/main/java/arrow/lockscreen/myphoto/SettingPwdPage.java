/*
 * Settings screen for a password on/off flag (CHK_ENABLE_PWD) and the password text
 * (SET_PASSWORD), both kept in the default SharedPreferences. onCreate starts the same banner and
 * interstitial ads inside a try block that ignores failures, sets FONT1.TTF on the labels and
 * shows the flag as a checkbox drawable. The password dialog writes only after both fields are
 * filled in and match.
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
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class SettingPwdPage extends Activity{
	 private InterstitialAd interstitial;
	SharedPreferences sharedPrefs;
	RelativeLayout relPwd;
	Button btnEna;
	RelativeLayout relEnable;
	
	/**
	 * Ids of labels in settings_page_password that viewTypeface styles; each must exist in that
	 * layout or setTypeface is called on null.
	 */
	int typefaceIds[]={R.id.txtNavText,R.id.txtSetPwdEnT,R.id.txtSetPwdEnChk,R.id.txtSetPwd,R.id.txtSetPwdChk};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_page_password);
		//add banner ad
		try
		{
	        // Exceptions from the ad setup are swallowed so the settings controls below are still
	        // set up.
	        AdView adView = new AdView(this);
	        adView.setAdSize(AdSize.SMART_BANNER);
	        adView.setAdUnitId(arrowconst.BANNER_AD_PUB_ID);
	     	RelativeLayout layout = findViewById(R.id.adView);
	     	// Add the AdView to the view hierarchy. The view will have no size
	    	// until the ad is loaded.
	    	layout.addView(adView);
	    	AdRequest adRequest = new AdRequest.Builder().build();
	
	
	    	// Start loading the ad in the background.
	    	adView.loadAd(adRequest);
	    	
	    	//load interstitial ad now
	    	this.interstitial = new InterstitialAd(this);
	    	    interstitial.setAdUnitId(arrowconst.INTERSTITIAL_AD_PUB_ID);
	    	    interstitial.loadAd(adRequest);
	    	    // Shows the interstitial as soon as it loads; load failures are ignored.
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
		// Set before any listener, so the click handlers always have it.
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		for(int i=0;i<typefaceIds.length;i++)
			viewTypeface(typefaceIds[i]);	
		btnEna = findViewById(R.id.btnSetPwdEnOnOff);
		relEnable = findViewById(R.id.relSetPwdEn);
		// Default 0 means the flag counts as off when the key was never written.
		if(sharedPrefs.getInt("CHK_ENABLE_PWD",0) == 1)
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
				// Reads the stored value to decide the toggle; e.g. with no key stored it reads 0,
				// writes 1 and shows chek.
				if(sharedPrefs.getInt("CHK_ENABLE_PWD",0) == 1)
				{
					editor.putInt("CHK_ENABLE_PWD", 0);

					btnEna.setBackgroundResource(R.drawable.unchek);
				}
				else
				{
					editor.putInt("CHK_ENABLE_PWD", 1);

					btnEna.setBackgroundResource(R.drawable.chek);
				}
				editor.commit();
			}
		});
		
		relPwd = findViewById(R.id.relSetPwd);
		relPwd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new dialog per click, with a transparent window background.
				final Dialog dialog = new Dialog(SettingPwdPage.this, R.style.FullHeightDialog);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.setContentView(R.layout.set_pwd_dialog);
				TextView txtTitle=dialog.findViewById(R.id.txtPwdTile);
				Typeface face = Typeface.createFromAsset(SettingPwdPage.this.getAssets(),"FONT1.TTF");
				txtTitle.setTypeface(face);
				final EditText editPwd=dialog.findViewById(R.id.PwdDialEdit);
				final EditText editPwdCon=dialog.findViewById(R.id.PwdConDialEdit);
				ImageView btnOk = dialog.findViewById(R.id.setPwdBtnOk);
					btnOk.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Checks run in order: password empty, then confirmation empty, then
							// equality. Only a match commits and closes; e.g. "abc" against "abd"
							// shows the mismatch toast and leaves the dialog open with both
							// entries.
							if(editPwd.getText().toString().equals(""))
							{
								Toast.makeText(SettingPwdPage.this, "Please enter password", Toast.LENGTH_SHORT).show();
							}
							else if(editPwdCon.getText().toString().equals(""))
							{
								Toast.makeText(SettingPwdPage.this, "Please enter Confirm password", Toast.LENGTH_SHORT).show();
							}
							else
							{
								if(editPwd.getText().toString().equals(editPwdCon.getText().toString()))
								{
									SharedPreferences.Editor editor = sharedPrefs.edit();
									editor.putString("SET_PASSWORD",editPwd.getText().toString());
									editor.commit();
									Toast.makeText(SettingPwdPage.this, "Password Set Successfully", Toast.LENGTH_SHORT).show();
									dialog.cancel();
								}
								else
								{
									Toast.makeText(SettingPwdPage.this, "Password and Confirm password do not match", Toast.LENGTH_SHORT).show();
								}
							}
						}
					});	
					// Closes the dialog without saving anything.
					ImageView btnCancel = dialog.findViewById(R.id.setPwdBtnCancel);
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
	 * Finds the view in the activity layout and applies FONT1.TTF, loading it from assets on each
	 * call.
	 */
	public void viewTypeface(int id)
	{
		TextView view = findViewById(id);
		Typeface face = Typeface.createFromAsset(getAssets(),"FONT1.TTF");
		view.setTypeface(face);			
	}
	
}
