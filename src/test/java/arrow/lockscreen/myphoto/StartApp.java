/*
 * Runs one of the app's launcher activities in Robolectric so its screen can be inspected without
 * a device. NATIVE graphics mode makes Canvas drawing produce real pixels for the saved picture.
 * The entry is resolved from the manifest's launcher intents, built through setup and idled
 * repeatedly. Its visible texts are then walked recursively and printed.
 */
package arrow.lockscreen.myphoto;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start in Robolectric (not a test; see README): opens the launcher entry named by
 * -Dscreen (MainActivity by default), lets the clock tick, prints the texts on the screen and saves
 * the screen as target/SCREEN.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		String screen = System.getProperty("screen", "MainActivity");
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		Intent intent = null;
		for (ResolveInfo entry : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
			System.out.println("launcher entry: " + entry.activityInfo.name);
			// The match is on the name after a dot, so "MainActivity" does not match
			// "OtherMainActivity". If several entries match, the last one wins.
			if (entry.activityInfo.name.endsWith("." + screen)) {
				intent = new Intent(launcher).setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
			}
		}
		// The run fails here only after every entry name has been printed, so the valid choices
		// are visible.
		assertNotNull("no launcher entry named " + screen, intent);

		// buildActivity needs a Class, so the class is loaded by name, and asSubclass rejects a
		// class that is not an activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// About 1.2 s of real time, with the main looper idled after each sleep so that work
		// posted from other threads, such as clock ticks, runs.
		for (int tick = 0; tick < 12; tick++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("screen " + screen + ":");
		print(root);

		// The decor view must already be laid out, because createBitmap throws for a width or
		// height of 0.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		// The path is relative to the working directory, which must contain target.
		// try-with-resources closes the stream.
		try (OutputStream out = new FileOutputStream("target/" + screen + ".png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/" + screen + ".png");
	}

	static void print(View view) {
		// isShown is false when this view or any ancestor is not visible, so hidden subtrees are
		// skipped whole.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// Prints the view id's entry name, such as txtScTime, indented by two spaces, then its
			// text.
			System.out.println("  " + view.getResources().getResourceEntryName(view.getId()) + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
