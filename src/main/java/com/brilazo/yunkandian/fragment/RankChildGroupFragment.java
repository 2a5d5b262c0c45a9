/*
 * Shows two tabs whose content is picked by the "_type" argument. Type 1 shows MutiClassFragment
 * lists of types 3 and 17, and any other type shows GetProfitFragment with 6 and 5. Each child
 * fragment is added once under a tag made from the type and the tab index, then shown and hidden
 * on later switches, so its state is kept. onCreateView fills the tab labels and opens the first
 * tab. scrollToTop forwards to whichever child is current.
 */
package com.brilazo.yunkandian.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilazo.yunkandian.R;

public class RankChildGroupFragment extends Fragment{
    private RelativeLayout firstTab;
    private RelativeLayout secondTab;
    private TextView firstTabText;
    private TextView secondTabText;
    private int type;
    /**
     * The child last shown by switchTab, used by scrollToTop.
     */
    private Fragment currentFragment;
    boolean loaded;


    public static RankChildGroupFragment newInstance(int type) {
        RankChildGroupFragment myFragment = new RankChildGroupFragment();
        Bundle b = new Bundle();
        b.putInt("_type",type);
        myFragment.setArguments(b);
        return myFragment;
    }


    private void initViews(View rootView) {
        firstTab = (RelativeLayout) rootView.findViewById(R.id.ranking_child_first);
        secondTab = (RelativeLayout) rootView.findViewById(R.id.ranking_child_second);
        firstTabText = (TextView) rootView.findViewById(R.id.ranking_child_first_txt);
        secondTabText = (TextView) rootView.findViewById(R.id.ranking_child_second_txt);
    }

    /**
     * Tags are the type, "_", then 0 or 1; for type 1 the first tab is "1_0". An existing child
     * with that tag is reused, otherwise a new one is built.
     */
    void switchTab(boolean isFirst){
        String tag;
        Fragment fragment;
        if(type==1){
            if(isFirst){
                tag = type+"_"+0;
                fragment = getChildFragmentManager().findFragmentByTag(tag);
                if(fragment==null){
                    fragment = MutiClassFragment.newInstance(3);
                }

                firstTab.setSelected(true);
                secondTab.setSelected(false);

            }else{
                tag =type+"_"+ 1;
                firstTab.setSelected(false);
                secondTab.setSelected(true);
                fragment = getChildFragmentManager().findFragmentByTag(tag);
                if(fragment==null){
                    fragment = MutiClassFragment.newInstance(17);
                }
            }
        }else{
            if(isFirst){
                tag = type+"_"+ 0;
                firstTab.setSelected(true);
                secondTab.setSelected(false);
                fragment = getChildFragmentManager().findFragmentByTag(tag);
                if(fragment==null)
                    fragment = GetProfitFragment.newInstance(6);
            }else{
                tag =type+"_"+ 1;
                fragment = getChildFragmentManager().findFragmentByTag(tag);
                if(fragment==null)
                    fragment = GetProfitFragment.newInstance(5);
                firstTab.setSelected(false);
                secondTab.setSelected(true);

            }
        }

        // Both tabs are hidden first, then only the chosen one is shown or added.
        hideAllFragments();
        // A non-null result means the child was added before and only needs showing. A null result
        // means the new child is added under its tag, so later switches find it.
        Fragment tabFragment = getChildFragmentManager().findFragmentByTag(tag);
        if(tabFragment!=null){
                getChildFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
            currentFragment = tabFragment;
        }else{
                getChildFragmentManager().beginTransaction().add(R.id.childTabContent,fragment,tag).commitAllowingStateLoss();
            currentFragment = fragment;
        }
    }

    private void setupViews() {
        firstTab.setOnClickListener(tabClickListener);
        secondTab.setOnClickListener(tabClickListener);
        if(type==1){
            firstTabText.setText(getString(R.string.ranking_hot_article));
            secondTabText.setText(getString(R.string.ranking_review_article));
        }else{
            firstTabText.setText(getString(R.string.ranking_daily_earning));
            secondTabText.setText(getString(R.string.ranking_total_earning));
        }
        loaded = true;
        switchTab(true);
    }

    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ranking_child_first:
                    switchTab(true);
                    break;
                case R.id.ranking_child_second:
                    switchTab(false);
                    break;
            }
        }
    };

    /**
     * Each hide is a separate transaction committed with commitAllowingStateLoss, the same commit
     * used by switchTab.
     */
    private void hideAllFragments() {
        String tag1 = type+"_"+ 0;
        String tag2 = type+"_"+ 1;
        Fragment fragment1 = getChildFragmentManager().findFragmentByTag(tag1);
        if(fragment1 !=null)
            getChildFragmentManager().beginTransaction().hide(fragment1).commitAllowingStateLoss();
        Fragment fragment2 = getChildFragmentManager().findFragmentByTag(tag2);
        if(fragment2!=null)
            getChildFragmentManager().beginTransaction().hide(fragment2).commitAllowingStateLoss();
    }

    /**
     * Only a child that extends BaseFragment gets onRefreshData. MutiClassFragment does, and there
     * it scrolls the list to position 0.
     */
    public void scrollToTop(){
        if(currentFragment!=null&&currentFragment instanceof BaseFragment){
            ((BaseFragment)currentFragment).onRefreshData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate because onCreateView chooses labels and children by it.
        type = getArguments().getInt("_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.ranking_child_fragment_layout, null);
        initViews(myView);
        setupViews();
        return myView;
    }

}
