/*
 * Makes the lock screen come back after the screen turns off. onCreate registers a receiver for
 * the screen-off broadcast and onDestroy unregisters it, so relocking happens only while this
 * service exists. Each broadcast starts MainActivity in a new task.
 */
package arrow.lockscreen.myphoto;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Lock service: while it runs, each screen-off broadcast starts the lock screen again.
 */
public class MyService extends Service {

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Intent lock = new Intent(context, MainActivity.class);
			// The receiver's context is not an activity, and starting an activity from such a
			// context needs FLAG_ACTIVITY_NEW_TASK.
			lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(lock);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(receiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
