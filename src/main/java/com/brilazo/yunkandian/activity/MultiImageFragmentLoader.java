/*
 * Creates a fresh MultiImageSelectorFragment and passes it the activity's isSelectHead flag under
 * the key isSelectHead. It stores the fragment as currentFragment and swaps it into the
 * select_image_fragment_parent container.
 */
package com.brilazo.yunkandian.activity;

import android.os.Bundle;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.fragment.MultiImageSelectorFragment;

class MultiImageFragmentLoader implements Runnable {
	final MultiImageSelectorActivity activity;

	MultiImageFragmentLoader(MultiImageSelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.currentFragment = MultiImageSelectorFragment.newInstance();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isSelectHead", activity.isSelectHead);
		// Arguments are set before the transaction commits, so the fragment can read them once it
		// is attached.
		activity.currentFragment.setArguments(bundle);
		activity.getSupportFragmentManager().beginTransaction().replace(R.id.select_image_fragment_parent, activity.currentFragment).commit();
	}
}
