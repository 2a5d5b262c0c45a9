/*
 * Switches the rank child fragment between its two tabs. switchTab is called only when the tab
 * actually changes, and the fragment's loaded flag tracks the current tab: true for everyday,
 * false for the other button.
 */
package com.brilazo.yunkandian.fragment;

import android.view.View;

import com.brilazo.yunkandian.R;

class RankChildClickListener implements View.OnClickListener {
    final RankChildGroupFragment fragment;

    RankChildClickListener(RankChildGroupFragment rankChildGroupFragment) {
        this.fragment=rankChildGroupFragment;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rb_everyday:
                if(!fragment.loaded){
                    fragment.switchTab(true);
                    fragment.loaded=true;
                }
                break;
            case R.id.rb_weakness:
                if(fragment.loaded){
                    fragment.switchTab(false);
                    fragment.loaded=false;
                }
                break;
        }
    }
}
