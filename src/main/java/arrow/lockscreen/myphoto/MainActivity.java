/*
 * Shows a lock-style screen whose background, clock, date and name labels are styled from default
 * shared preferences. It is dismissed either by swiping the photo pager off its middle page or by
 * typing a four-digit code on a keypad. onCreate reads the preferences once, optionally starts
 * MyService, places a three-page ViewPager on page 1, and starts a thread that calls doWork every
 * second to refresh the time and date on the UI thread. Each keypad digit is appended to
 * enteredPwd, fills a dot through fillDot, and is passed to checkPwd, which finishes the activity
 * when the stored code matches. The keypad panel relPwd starts hidden and is revealed by tapping
 * the help label.
 */
package arrow.lockscreen.myphoto;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MainActivity extends Activity implements OnClickListener{

	TextView txtName,txtDate,txtTime, txtHelp;
	RelativeLayout relPwd;
	LinearLayout linPwd,linTop;
	Typeface faceName,faceTime,faceDate;
	/**
	 * One third of the top layout's layout-params height, set in onCreate.
	 */
	int ThirdH;
	Button b1,b2,b3,b4,b5,b6,b7,b8,b9,b0;
	TextView bErase,bOk;
	TextView dot1,dot2,dot3,dot4;
	SharedPreferences sharedPrefs;
	Vibrator vibrator;
	Timer timer;
	Thread myThread;
	/**
	 * Digits typed so far; enteredLength below mirrors its length, stays within 0..4 and drives
	 * which dot fillDot fills.
	 */
	String enteredPwd = "";
	int enteredLength = 0;
	
	PagerAdapter adapter;
	ViewPager viewPager;
	
	/** Called when the activity is first created. */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		setContentView(R.layout.activity_main_1);
		
		RelativeLayout rel = findViewById(R.id.relativeLayout);
		// CHK_THEME stores a drawable resource id, and the same id is applied to the keypad panel
		// so both share one background.
		rel.setBackgroundResource(sharedPrefs.getInt("CHK_THEME", R.drawable.bg_1));
		// The service is started only when CHK_ENABLE is 1; the default of 0 leaves it off.
		if(sharedPrefs.getInt("CHK_ENABLE",0) == 1){
			startService(new Intent(MainActivity.this,MyService.class));
		}
		
		/* Setup Top Height 1/3 */
		linTop = findViewById(R.id.linMainTop);
		// getLayoutParams().height is the declared height, so 900 gives 300, while the negative
		// MATCH_PARENT or WRAP_CONTENT constants truncate to 0.
		ThirdH = linTop.getLayoutParams().height / 3;
		
		/* Setup Password Panel */
		relPwd = findViewById(R.id.relPwdMain);
		linPwd = findViewById(R.id.linPwdMain);
		relPwd.setBackgroundResource(sharedPrefs.getInt("CHK_THEME", R.drawable.bg_1));
		viewPager = findViewById(R.id.pager);
		
		// The keypad stays hidden until the help label's click listener shows it.
		relPwd.setVisibility(View.GONE);
		
		vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		txtTime = findViewById(R.id.txtScTime);
		// Each label's visibility flag defaults to 1, so the time, date and name show until a
		// settings page stores 0.
		if(sharedPrefs.getInt("CHK_ENABLE_TIME", 1) == 1){
			txtTime.setVisibility(View.VISIBLE);
		}else{
			txtTime.setVisibility(View.GONE);
		}
		txtTime.setTextColor(sharedPrefs.getInt("SET_TIME_COLOR", Color.WHITE));
		
		// SET_TIME_FONT holds an asset file name; createFromAsset throws if no asset has exactly
		// that name.
		faceTime = Typeface.createFromAsset(getAssets(), sharedPrefs.getString("SET_TIME_FONT", "FONT1.TTF"));
		txtTime.setTypeface(faceTime);
		
		txtDate = findViewById(R.id.txtScDate);		
		if(sharedPrefs.getInt("CHK_ENABLE_DATE", 1) == 1){
			txtDate.setVisibility(View.VISIBLE);
		}else{
			txtDate.setVisibility(View.GONE);
		}
		txtDate.setTextColor(sharedPrefs.getInt("SET_DATE_COLOR", Color.WHITE));
		faceDate = Typeface.createFromAsset(getAssets(), sharedPrefs.getString("SET_DATE_FONT","FONT1.TTF"));
		txtDate.setTypeface(faceDate);
		
		txtName = findViewById(R.id.txtScName);
		if(sharedPrefs.getInt("CHK_ENABLE_NAME", 1) == 1){
			txtName.setVisibility(View.VISIBLE);
		}else{
			txtName.setVisibility(View.GONE);
		}
		txtName.setText(sharedPrefs.getString("SET_NAME","Name"));
		txtName.setTextColor(sharedPrefs.getInt("SET_NAME_COLOR", Color.WHITE));
		faceName = Typeface.createFromAsset(getAssets(), sharedPrefs.getString("SET_NAME_FONT","FONT1.TTF"));
		txtName.setTypeface(faceName);
		
		txtHelp = findViewById(R.id.txtScHelp);
		// With CHK_ENABLE_PWD at 1 the label becomes a blank keypad button, and onPageSelected
		// below also skips finishing, so within this activity only checkPwd can dismiss the
		// screen.
		if(sharedPrefs.getInt("CHK_ENABLE_PWD", 0) == 1){
			txtHelp.setEnabled(true);
			txtHelp.setText("");
			txtHelp.setBackgroundResource(R.drawable.password_btn);
			viewPager.setEnabled(false);
		}else{
			txtHelp.setEnabled(true);
			txtHelp.setText("Slide Photo to Unlock");
			txtHelp.setBackgroundColor(Color.TRANSPARENT);
			viewPager.setEnabled(true);
		}
		// Both modes install this listener, so tapping the label opens the keypad even when no
		// code is required.
		txtHelp.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				relPwd.setVisibility(View.VISIBLE);
			}
		});
		
		adapter = new ViewPagerAdapter(MainActivity.this);
		viewPager.setAdapter(adapter);
		
		/* set the default position of viewpager */
		viewPager.setCurrentItem(1);
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				
				// The preference is read on every selection rather than cached, so the current
				// stored value decides.
				if(sharedPrefs.getInt("CHK_ENABLE_PWD", 0) != 1){
					if(position == 0){
						finish();					
					}
					if(position == 2){
						finish();
					}
				}
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		// This background thread ticks once a second until onDestroy interrupts it; doWork posts
		// each label update to the UI thread.
		myThread = new Thread(new CountDownRunner());
		myThread.start();
		
		b1 = findViewById(R.id.num1);
		b2 = findViewById(R.id.num2);
		b3 = findViewById(R.id.num3);
		b4 = findViewById(R.id.num4);
		b5 = findViewById(R.id.num5);
		b6 = findViewById(R.id.num6);
		b7 = findViewById(R.id.num7);
		b8 = findViewById(R.id.num8);
		b9 = findViewById(R.id.num9);
		b0 = findViewById(R.id.num0);
		bOk = findViewById(R.id.numOk);
		bErase = findViewById(R.id.numErase);
		
		dot1 = findViewById(R.id.dot1);
		dot2 = findViewById(R.id.dot2);
		dot3 = findViewById(R.id.dot3);
		dot4 = findViewById(R.id.dot4);
		
		b1.setOnClickListener(this);
		b2.setOnClickListener(this);
		b3.setOnClickListener(this);
		b4.setOnClickListener(this);
		b5.setOnClickListener(this);
		b6.setOnClickListener(this);
		b7.setOnClickListener(this);
		b8.setOnClickListener(this);
		b9.setOnClickListener(this);
		b0.setOnClickListener(this);
		bOk.setOnClickListener(this);
		bErase.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Interrupting wakes the thread from sleep, and CountDownRunner's loop test then sees the
		// flag and exits.
		myThread.interrupt();
		super.onDestroy();
	}

	/*
	 * This method is used to decode the Base64 encoded String
	 */
	public static Bitmap decodeBase64(String input) {
		// Input that is not valid Base64 throws, and bytes that are not an image make
		// decodeByteArray return null.
		byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
	}

	public void doWork() {
		runOnUiThread(new Runnable() {
			@SuppressLint("SimpleDateFormat")
			public void run() {
				try {
					/* For Time */
					Date dt = new Date();
					int hours = dt.getHours();
					int minutes = dt.getMinutes();
					int seconds = dt.getSeconds();
					// Minutes and seconds are zero-padded, so 9:05:07 shows as "9:05:07".
					String curTime = String.format("%d:%02d:%02d", hours, minutes, seconds);
					// The default 0 gives a 12-hour label such as "9:05 PM" without seconds; any
					// other value shows the 24-hour curTime, e.g. 21:05:07.
					if(sharedPrefs.getInt("SET_TIME_FORMATE",0) == 0){
						/* 12:00 AM format */
						DateFormat df = new SimpleDateFormat("h:mm a");
						String time = df.format(Calendar.getInstance().getTime());
						txtTime.setText(time);
					}else{
						/* 24:00 hrs format */
						txtTime.setText(curTime);
					}
					
					/* For Date */
					DateFormat df = new SimpleDateFormat("EEE, d MMM, yyyy");
					String date = df.format(Calendar.getInstance().getTime());
					txtDate.setText(date);
				} catch (Exception e) {
				}
			}
		});
	}

	class CountDownRunner implements Runnable {
		@Override
		public void run() {
			while (!Thread.currentThread().isInterrupted()) {
				try {
					doWork();
					Thread.sleep(1000); // Pause of 1 Second
				} catch (InterruptedException e) {
					// Thread.sleep clears the interrupt flag when it throws; setting it again
					// makes the while test fail, so the loop ends after onDestroy.
					Thread.currentThread().interrupt();
				} catch (Exception e) {
				}
			}
		}
	}

	/*----------------------------------------------------------------------------------------------------------*/
	private void vibrationStart(long a){
		
			// The argument is the vibration length in milliseconds.
			vibrator.vibrate(a);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Neither branch calls super.onKeyDown, so the Activity's default key handling is skipped
		// for Back and for every other key; false reports the key as not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.num1:
			// enteredLength caps entry at four digits; further presses are ignored until Ok or
			// Erase resets it.
			if(enteredLength < 4){
				enteredPwd = enteredPwd + "1";
				// fillDot runs before the increment, so enteredLength still counts the earlier
				// digits and the first digit fills dot1.
				fillDot();
				enteredLength++;
				// Matching is tried after each digit, so a stored code shorter than four digits
				// matches as soon as it is typed, while a longer one cannot be reached because
				// entry stops at four.
				checkPwd(enteredPwd);
			}
			break;
		// The remaining digit cases follow the same guard, append, fill, increment and check
		// sequence as num1.
		case R.id.num2:
			if(enteredLength < 4){
			enteredPwd = enteredPwd + "2";
			fillDot();
			enteredLength++;
			checkPwd(enteredPwd);
			}
			break;
		case R.id.num3:
			if(enteredLength < 4){
			enteredPwd = enteredPwd + "3";
			fillDot();
			enteredLength++;
			checkPwd(enteredPwd);
			}
			break;
		case R.id.num4:
			if(enteredLength < 4){
			enteredPwd = enteredPwd + "4";
			fillDot();
			enteredLength++;
			checkPwd(enteredPwd);
			}
			break;
		case R.id.num5:
			if(enteredLength < 4){
			enteredPwd = enteredPwd + "5";
			fillDot();
			enteredLength++;
			checkPwd(enteredPwd);
			}
			break;
		case R.id.num6:
			if(enteredLength < 4){
			enteredPwd = enteredPwd + "6";
			fillDot();
			enteredLength++;
			checkPwd(enteredPwd);
			}
			break;
		case R.id.num7:
			if(enteredLength < 4){
			enteredPwd = enteredPwd + "7";
			fillDot();
			enteredLength++;
			checkPwd(enteredPwd);
			}
			break;
		case R.id.num8:
			if(enteredLength < 4){
			enteredPwd = enteredPwd + "8";
			fillDot();
			enteredLength++;
			checkPwd(enteredPwd);
			}
			break;
		case R.id.num9:
			if(enteredLength < 4){
			enteredPwd = enteredPwd + "9";
			fillDot();
			enteredLength++;
			checkPwd(enteredPwd);
			}
			break;
		case R.id.num0:
			if(enteredLength < 4){
			enteredPwd = enteredPwd + "0";
			fillDot();
			enteredLength++;
			checkPwd(enteredPwd);
			}
			break;
		case R.id.numOk:
			// Ok performs no comparison, since checkPwd already ran on each digit; it only clears
			// the entry and hides the keypad.
			enteredPwd = "";
			enteredLength = 0;
			clearDots();
			relPwd.setVisibility(View.GONE);
			break;
		case R.id.numErase:
			enteredPwd = "";
			enteredLength = 0;
			clearDots();
			break;
		}
	}
	

	public void fillDot(){
		// enteredLength 0..3 maps to dot1..dot4; at 4 nothing changes, but onClick never calls
		// this once four digits are in.
		if(enteredLength == 0){
			dot1.setBackgroundResource(R.drawable.password_dot1);
		}
		if(enteredLength == 1){
			dot2.setBackgroundResource(R.drawable.password_dot1);
		}
		if(enteredLength == 2){
			dot3.setBackgroundResource(R.drawable.password_dot1);
		}
		if(enteredLength == 3){
			dot4.setBackgroundResource(R.drawable.password_dot1);
		}
	}

	
	public void clearDots(){
		// Resets all four dots to the empty drawable, matching enteredLength being set back to 0.
		dot1.setBackgroundResource(R.drawable.password_dot2);
		dot2.setBackgroundResource(R.drawable.password_dot2);
		dot3.setBackgroundResource(R.drawable.password_dot2);
		dot4.setBackgroundResource(R.drawable.password_dot2);
	}
	
	
	/**
	 * Compares the entry with SET_PASSWORD, which defaults to "1234" when nothing is stored, and
	 * finishes the activity on a match.
	 */
	public void checkPwd(String entered){
		if(sharedPrefs.getString("SET_PASSWORD", "1234").equals(entered)){
			finish();
		}
	}
	
}
