/*
 * Click handler on a guide page's enter label: it starts MainActivity from the guide fragment's
 * host activity, then finishes that activity so back does not return to the guide.
 */
package com.brilazo.yunkandian.fragment;

import android.content.Intent;
import android.view.View;

import com.brilazo.yunkandian.MainActivity;

class GuideEnterListener implements View.OnClickListener {
    final GuidePagerAdapter owner;

    GuideEnterListener(GuidePagerAdapter pagerAdapter) {
        owner = pagerAdapter;
    }

    public void onClick(View v) {
        Intent intent2home = new Intent();

        intent2home.setClass(owner.owner.getActivity(), MainActivity.class);

        owner.owner.getActivity().startActivity(intent2home);
        owner.owner.getActivity().finish();
    }
}
