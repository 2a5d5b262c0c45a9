/*
 * Requests an SMS code through the password activity, but only after checking that the phone field
 * is not blank.
 */
package com.brilazo.yunkandian.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

class MotifyPasswdVerifyListener implements View.OnClickListener {
	final MotifyPasswdActivity activity;

	MotifyPasswdVerifyListener(MotifyPasswdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Trimming first means a field holding only spaces counts as empty and shows a toast
		// instead.
		String phone = activity.phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(activity.context, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		activity.requestCode();
	}
}
