/*
 * Robolectric tests of the lock screen, its pager and MyService. Each test first writes settings
 * into the default preferences with commit, then opens a screen through lockScreen. It drives the
 * screen with clicks, swipes or broadcasts and checks the views, whether the activity is
 * finishing, and which intents were started. Robolectric gives every test a fresh application, so
 * any key a test leaves unset reads as the screen's default. SettingsTest reuses the static
 * helpers.
 */
package arrow.lockscreen.myphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

	/**
	 * These are the default preferences the app reads (ViewPagerAdapter uses the same call), so
	 * values written here configure the screen.
	 */
	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Opens the lock screen and waits for the first tick of its clock. */
	static MainActivity lockScreen() throws InterruptedException {
		// setup() runs create, start, postCreate, resume and visible in that order, so the views
		// exist and the window is attached.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView time = activity.findViewById(R.id.txtScTime);
		// The clock text is set from a separate CountDownRunner thread, but the change reaches the
		// view only when Robolectric's paused main looper is idled. Polling at most 100 times, 20
		// ms apart, allows about two seconds before the test continues with whatever text is
		// there.
		for (int i = 0; i < 100 && time.getText().length() == 0; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	static TextView text(MainActivity activity, int id) {
		return activity.findViewById(id);
	}

	static int resId(Drawable drawable) {
		// Robolectric records the resource id a drawable was loaded from, so tests compare those
		// ids instead of pixels.
		return shadowOf(drawable).getCreatedFromResId();
	}

	static void tap(MainActivity activity, int... ids) {
		for (int id : ids) {
			// performClick runs the click listener synchronously and does not check visibility, so
			// state can be asserted right after it.
			activity.findViewById(id).performClick();
		}
	}

	/** Drags a finger across the pager: direction 1 slides the photo right, -1 left. */
	static void swipe(View pager, int direction) {
		// Starts at the centre, so the pager must already have a size. With width 0, every point
		// would fall on x = 0.
		float from = pager.getWidth() / 2f, y = pager.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		// Five moves 10 ms apart, each 30 px further, then the finger lifts 150 px from the start
		// at t + 60. A finger moving right (direction 1) brings ViewPager's previous item, 0, into
		// view, and -1 brings item 2.
		for (int i = 1; i <= 5; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, from + direction * 30 * i, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, from + direction * 150, y, 0));
	}

	/** The threads that run a lock screen's clock now. */
	static Set<Thread> clockThreads() {
		Set<Thread> threads = new HashSet<>();
		// A thread counts if any frame on its stack belongs to a class whose name ends in
		// $CountDownRunner. The result is a set, so a thread with several matching frames is
		// counted once.
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : thread.getValue()) {
				if (frame.getClassName().endsWith("$CountDownRunner")) {
					threads.add(thread.getKey());
				}
			}
		}
		return threads;
	}

	@Test
	public void labelsFollowStoredSettings() throws Exception {
		// SET_NAME_FONT and SET_TIME_FORMATE stay unset, so the background, the name font and the
		// 12-hour time format checked below are the defaults.
		prefs().edit().putString("SET_NAME", "Ada").putInt("SET_NAME_COLOR", Color.RED)
				.putInt("SET_TIME_COLOR", Color.GREEN).putString("SET_DATE_FONT", "FONT2.ttf").commit();
		MainActivity activity = lockScreen();

		assertEquals(R.drawable.bg_1, resId(activity.findViewById(R.id.relativeLayout).getBackground()));
		assertEquals("Ada", text(activity, R.id.txtScName).getText().toString());
		assertEquals(Color.RED, text(activity, R.id.txtScName).getCurrentTextColor());
		assertEquals(Color.GREEN, text(activity, R.id.txtScTime).getCurrentTextColor());
		// With no time format stored, the time has no seconds and ends in AM or PM, for example
		// 9:05 PM.
		assertTrue(text(activity, R.id.txtScTime).getText().toString().matches("\\d{1,2}:\\d\\d [AP]M"));
		assertEquals(new SimpleDateFormat("EEE, d MMM, yyyy").format(new Date()),
				text(activity, R.id.txtScDate).getText().toString());
		assertEquals("FONT2.ttf", shadowOf(text(activity, R.id.txtScDate).getTypeface()).getFontDescription().getFamilyName());
		// The name font was never stored, so the default is FONT1.TTF, with an upper-case
		// extension, unlike the FONTn.ttf values the font dialogs store.
		assertEquals("FONT1.TTF", shadowOf(text(activity, R.id.txtScName).getTypeface()).getFontDescription().getFamilyName());
	}

	@Test
	public void switchesHideLabelsAnd24HourTimeIsPadded() throws Exception {
		// The switches are ints where 0 means off. SET_TIME_FORMATE 1 selects the format with
		// seconds checked below.
		prefs().edit().putInt("CHK_ENABLE_NAME", 0).putInt("CHK_ENABLE_DATE", 0).putInt("SET_TIME_FORMATE", 1).commit();
		// A zone whose clock now reads 9:05:0x, so unpadded minutes or seconds would show.
		long now = System.currentTimeMillis() % 86_400_000L;
		// This offset moves the UTC time of day to 9:05:01. At 14:00:00.000 UTC, now is 50 400 000
		// and the offset is (32 701 000 - 50 400 000) % 86 400 000 = -17 699 000 ms, so local time
		// reads 9:05:01. Java's % keeps the sign, so the offset stays within plus or minus one
		// day. The regex accepts 9:05:00 to 9:05:09, which leaves slack while the clock starts,
		// and it also expects the hour unpadded.
		int offset = (int) (((9 * 3600 + 5 * 60 + 1) * 1000L - now) % 86_400_000L);
		TimeZone zone = TimeZone.getDefault();
		// The default zone is JVM-wide, so finally restores it even when an assertion fails.
		TimeZone.setDefault(new SimpleTimeZone(offset, "nine-oh-five"));
		try {
			MainActivity activity = lockScreen();
			assertTrue(text(activity, R.id.txtScTime).getText().toString().matches("9:05:0\\d"));
			assertEquals(View.VISIBLE, text(activity, R.id.txtScTime).getVisibility());
			assertEquals(View.GONE, text(activity, R.id.txtScName).getVisibility());
			assertEquals(View.GONE, text(activity, R.id.txtScDate).getVisibility());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void slidingThePhotoAwayUnlocks() throws Exception {
		// Records the clock threads alive before this screen opens, so the new screen's thread can
		// be told apart.
		Set<Thread> clocks = clockThreads();
		MainActivity activity = lockScreen();
		ViewPager pager = activity.findViewById(R.id.pager);
		assertEquals("Slide Photo to Unlock", text(activity, R.id.txtScHelp).getText().toString());
		// The pager opens on the photo page, item 1, so there is a page to slide to on each side.
		assertEquals(1, pager.getCurrentItem());
		assertEquals(R.drawable.photo_placeholder, resId(((ImageView) pager.getChildAt(1)).getDrawable()));

		// With no PIN set, leaving the photo page finishes the screen.
		swipe(pager, 1);
		assertTrue(activity.isFinishing());

		// The finished lock screen's clock stops when it is destroyed.
		Set<Thread> started = clockThreads();
		started.removeAll(clocks);
		// Exactly one new thread means the screen started a single clock.
		assertEquals(1, started.size());
		// Runs onDestroy on the finished activity. join then waits at most 3 s for the clock
		// thread to end before isAlive is checked.
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
		Thread clock = started.iterator().next();
		clock.join(3000);
		assertFalse(clock.isAlive());
	}

	@Test
	public void storedPhotoIsShownAndPinStopsSliding() throws Exception {
		// A 7x5 bitmap, PNG-encoded and then Base64-encoded, is the form the pager adapter decodes
		// from SET_PHOTO. A width of 7 proves the stored image was used instead of the
		// placeholder.
		Bitmap photo = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.PNG, 100, png);
		prefs().edit().putString("SET_PHOTO", Base64.encodeToString(png.toByteArray(), Base64.DEFAULT))
				.putInt("CHK_ENABLE_PWD", 1).commit();
		MainActivity activity = lockScreen();
		ViewPager pager = activity.findViewById(R.id.pager);
		ImageView page = (ImageView) pager.getChildAt(1);
		assertEquals(7, ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth());

		// With CHK_ENABLE_PWD 1 the pager still moves to item 2, but the screen stays open because
		// unlocking now needs the PIN.
		swipe(pager, -1);
		assertFalse(pager.getCurrentItem() == 1);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void pinPadUnlocksWithTheDefaultPin() throws Exception {
		prefs().edit().putInt("CHK_ENABLE_PWD", 1).commit();
		MainActivity activity = lockScreen();
		TextView help = text(activity, R.id.txtScHelp);
		// With a PIN set, the help label loses its slide hint and becomes a password_btn button
		// that reveals the pad, relPwdMain.
		assertEquals("", help.getText().toString());
		assertEquals(R.drawable.password_btn, resId(help.getBackground()));
		assertEquals(View.GONE, activity.findViewById(R.id.relPwdMain).getVisibility());

		help.performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.relPwdMain).getVisibility());
		// After three digits, dot 3 is filled (password_dot1) and dot 4 is empty (password_dot2).
		// The fourth digit completes 1234, the PIN used while SET_PASSWORD is unset.
		tap(activity, R.id.num1, R.id.num2, R.id.num3);
		assertEquals(R.drawable.password_dot1, resId(activity.findViewById(R.id.dot3).getBackground()));
		assertEquals(R.drawable.password_dot2, resId(activity.findViewById(R.id.dot4).getBackground()));
		assertFalse(activity.isFinishing());
		tap(activity, R.id.num4);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void wrongPinFifthDigitEraseAndOk() throws Exception {
		prefs().edit().putInt("CHK_ENABLE_PWD", 1).commit();
		MainActivity activity = lockScreen();
		// 9123 is wrong, so the fourth digit does not unlock. The fifth digit, 4, does not either,
		// and dot 4 stays filled, so the last four digits are not matched against 1234.
		tap(activity, R.id.txtScHelp, R.id.num9, R.id.num1, R.id.num2, R.id.num3, R.id.num4);
		assertFalse(activity.isFinishing());
		assertEquals(R.drawable.password_dot1, resId(activity.findViewById(R.id.dot4).getBackground()));

		// A single erase empties even dot 1, so the whole entry is cleared rather than one digit.
		// SettingsTest's 4321 typed after an erase relies on the same behaviour.
		tap(activity, R.id.numErase);
		assertEquals(R.drawable.password_dot2, resId(activity.findViewById(R.id.dot1).getBackground()));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.relPwdMain).getVisibility());
		// OK with only one digit clears the entry and hides the pad.
		tap(activity, R.id.num5, R.id.numOk);
		assertEquals(R.drawable.password_dot2, resId(activity.findViewById(R.id.dot1).getBackground()));
		assertEquals(View.GONE, activity.findViewById(R.id.relPwdMain).getVisibility());

		// These taps count while the pad is hidden, because performClick ignores visibility. They
		// unlock only because OK left the entry empty.
		tap(activity, R.id.num1, R.id.num2, R.id.num3, R.id.num4);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void lockServiceRelocksOnScreenOff() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// CHK_ENABLE 1 makes the screen start MyService. Robolectric only records that start
		// without creating the service, so the test builds the service itself below.
		prefs().edit().putInt("CHK_ENABLE", 1).commit();
		lockScreen();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(MyService.class.getName(), service.getComponent().getClassName());

		// create() runs onCreate, which registers the receiver. Delivery of the broadcast to it
		// waits for the main looper to be idled.
		Robolectric.buildService(MyService.class, service).create();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		// The test masks out the NEW_TASK bit, because other flags may also be set.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void noServiceByDefaultAndNoRelockAfterItStops() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		lockScreen();
		// With CHK_ENABLE unset, the screen starts no service.
		assertNull(shadowOf(app).getNextStartedService());

		// destroy() runs onDestroy, which unregisters the receiver, so the next broadcast reaches
		// no one.
		Robolectric.buildService(MyService.class).create().destroy();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
