/*
 * Builds the pager's pages when the pager asks for them. Page 1 is an ImageView that shows the
 * Base64 photo stored under SET_PHOTO, decoded by MainActivity.decodeBase64, or a placeholder when
 * nothing is stored. Each page is its own key object, which is why isViewFromObject compares by
 * identity and destroyItem removes the key itself.
 */
package arrow.lockscreen.myphoto;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Three pages for the lock screen's pager: page 1 shows the photo, pages 0 and 2 are empty, so
 * sliding the photo away to either side reaches an empty page.
 */
public class ViewPagerAdapter extends PagerAdapter {

	Context context;

	public ViewPagerAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page;
		if (position == 1) {
			ImageView photo = new ImageView(context);
			// Read each time the page is built, so a photo saved since then appears the next time
			// the pager builds page 1.
			String stored = PreferenceManager.getDefaultSharedPreferences(context).getString("SET_PHOTO", null);
			if (stored != null) {
				photo.setImageBitmap(MainActivity.decodeBase64(stored));
			} else {
				photo.setImageResource(R.drawable.photo_placeholder);
			}
			page = photo;
		} else {
			page = new View(context);
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
