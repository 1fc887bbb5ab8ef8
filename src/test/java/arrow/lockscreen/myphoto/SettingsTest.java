/*
 * Robolectric tests that drive SettingNamePage, SettingDatePage and SettingPwdPage through their
 * rows and dialogs. They then check the stored preferences and a newly opened lock screen, reusing
 * LockScreenTest's helpers. Dialogs are found through ShadowDialog, and the colour picker's choice
 * lands only after the main looper is idled. The ad check reads a private field by reflection, so
 * renaming that field breaks it.
 */
package arrow.lockscreen.myphoto;

import static arrow.lockscreen.myphoto.LockScreenTest.lockScreen;
import static arrow.lockscreen.myphoto.LockScreenTest.prefs;
import static arrow.lockscreen.myphoto.LockScreenTest.resId;
import static arrow.lockscreen.myphoto.LockScreenTest.tap;
import static arrow.lockscreen.myphoto.LockScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import com.google.android.gms.ads.AdView;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** Taps a settings row and returns the dialog that it opens. */
	static Dialog row(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// This is the most recently shown dialog, so it assumes the click shows one.
		return ShadowDialog.getLatestDialog();
	}

	static void font(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		// Every font button and Cancel dismiss the dialog. The callers check which value, if any,
		// was saved.
		assertFalse(dialog.isShowing());
	}

	/** Presses a button of the colour picker; the picker hands the press on through the main looper. */
	static void picker(Activity screen, int id, int button) {
		((AlertDialog) row(screen, id)).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * This only fills the field; nothing is saved until the dialog's OK is clicked.
	 */
	static void type(Dialog dialog, int id, String value) {
		((EditText) dialog.findViewById(id)).setText(value);
	}

	@Test
	public void nameSettingsReachTheLockScreen() throws Exception {
		SettingNamePage screen = open(SettingNamePage.class);
		Dialog name = row(screen, R.id.relSetName);
		type(name, R.id.setNameDialEditName, "Grace");
		name.findViewById(R.id.setNameBtnOk).performClick();
		assertFalse(name.isShowing());

		// One tap on the enable row turns the name off, shown by the unchek background.
		screen.findViewById(R.id.relSetNameEn).performClick();
		assertEquals(R.drawable.unchek, resId(screen.findViewById(R.id.btnSetNameEnOnOff).getBackground()));
		// No colour was stored, so the picker starts from a default colour, which the lock screen
		// later shows as Color.BLUE.
		picker(screen, R.id.relSetNameColor, DialogInterface.BUTTON_POSITIVE);
		font(row(screen, R.id.relSetNameFont), R.id.font6);

		// A new lock screen reads the settings now stored. The name stays GONE because its switch
		// is off.
		MainActivity lock = lockScreen();
		assertEquals("Grace", text(lock, R.id.txtScName).getText().toString());
		assertEquals(View.GONE, text(lock, R.id.txtScName).getVisibility());
		assertEquals(Color.BLUE, text(lock, R.id.txtScName).getCurrentTextColor());
		assertEquals("FONT6.ttf", prefs().getString("SET_NAME_FONT", null));

		// A second tap turns the name back on, which another new lock screen then shows.
		screen.findViewById(R.id.relSetNameEn).performClick();
		assertEquals(R.drawable.chek, resId(screen.findViewById(R.id.btnSetNameEnOnOff).getBackground()));
		assertEquals(View.VISIBLE, text(lockScreen(), R.id.txtScName).getVisibility());
	}

	@Test
	public void cancelKeepsColourAndFont() {
		// These stored values must survive a Negative press in the picker and a Cancel in the font
		// dialog.
		prefs().edit().putInt("SET_NAME_COLOR", Color.RED).putString("SET_NAME_FONT", "FONT3.TTF").commit();
		SettingNamePage screen = open(SettingNamePage.class);
		picker(screen, R.id.relSetNameColor, DialogInterface.BUTTON_NEGATIVE);
		font(row(screen, R.id.relSetNameFont), R.id.setFontBtnCancel);
		assertEquals(Color.RED, prefs().getInt("SET_NAME_COLOR", 0));
		assertEquals("FONT3.TTF", prefs().getString("SET_NAME_FONT", null));
	}

	@Test
	public void dateSettingsReachTheLockScreen() throws Exception {
		SettingDatePage screen = open(SettingDatePage.class);
		// The date switch starts on.
		assertEquals(R.drawable.chek, resId(screen.findViewById(R.id.btnSetDateEnOnOff).getBackground()));
		screen.findViewById(R.id.relSetDateEn).performClick();
		assertEquals(R.drawable.unchek, resId(screen.findViewById(R.id.btnSetDateEnOnOff).getBackground()));
		picker(screen, R.id.relSetDateColor, DialogInterface.BUTTON_POSITIVE);
		font(row(screen, R.id.relSetDateFont), R.id.font2);

		MainActivity lock = lockScreen();
		assertEquals(View.GONE, text(lock, R.id.txtScDate).getVisibility());
		assertEquals(Color.BLUE, text(lock, R.id.txtScDate).getCurrentTextColor());
		assertEquals("FONT2.ttf", prefs().getString("SET_DATE_FONT", null));
	}

	@Test
	public void passwordSettingsChangeThePin() throws Exception {
		SettingPwdPage screen = open(SettingPwdPage.class);
		// The PIN switch starts off, and one tap turns it on.
		screen.findViewById(R.id.relSetPwdEn).performClick();
		assertEquals(R.drawable.chek, resId(screen.findViewById(R.id.btnSetPwdEnOnOff).getBackground()));

		Dialog dialog = row(screen, R.id.relSetPwd);
		View ok = dialog.findViewById(R.id.setPwdBtnOk);
		// Checks run in a fixed order: empty password, then empty confirmation, then mismatch. The
		// mismatch shows no success toast, keeps the dialog open and stores nothing, so
		// SET_PASSWORD read with default 1234 still gives 1234.
		ok.performClick();
		assertEquals("Please enter password", ShadowToast.getTextOfLatestToast());
		type(dialog, R.id.PwdDialEdit, "4321");
		ok.performClick();
		assertEquals("Please enter Confirm password", ShadowToast.getTextOfLatestToast());
		type(dialog, R.id.PwdConDialEdit, "4322");
		ok.performClick();
		assertTrue(dialog.isShowing());
		assertEquals("1234", prefs().getString("SET_PASSWORD", "1234"));
		type(dialog, R.id.PwdConDialEdit, "4321");
		ok.performClick();
		assertEquals("Password Set Successfully", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());

		Dialog again = row(screen, R.id.relSetPwd);
		// Cancel in a second dialog closes it without changing the stored 4321.
		again.findViewById(R.id.setPwdBtnCancel).performClick();
		assertFalse(again.isShowing());

		MainActivity lock = lockScreen();
		// 1234 no longer unlocks, and the erase clears it before 4321 is typed.
		tap(lock, R.id.txtScHelp, R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.numErase);
		assertFalse(lock.isFinishing());
		tap(lock, R.id.num4, R.id.num3, R.id.num2, R.id.num1);
		assertTrue(lock.isFinishing());
	}

	@Test
	public void eachSettingsScreenShowsTheBannerAndAsksForAnInterstitial() throws Exception {
		// For each screen, the banner container's first child must be an AdView. The private
		// interstitial field must also have been set during setup.
		for (Class<? extends Activity> page : List.of(SettingNamePage.class, SettingDatePage.class, SettingPwdPage.class)) {
			Activity screen = open(page);
			assertTrue(((ViewGroup) screen.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);
			Field interstitial = page.getDeclaredField("interstitial");
			interstitial.setAccessible(true);
			assertNotNull(interstitial.get(screen));
		}
	}
}
