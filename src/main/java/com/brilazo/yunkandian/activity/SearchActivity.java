/*
 * Runs a search screen that has an edit box in a custom toolbar and one of two fragments below it,
 * chosen by the `_type` intent extra. Type 1 uses SearchChildFragment and may carry a preset
 * `_word`; any other type uses SubSearchFragment. onCreate reads the extras and builds the
 * toolbar. onAttachedToWindow then creates and adds the fragment and binds the input listener, so
 * the fragment fields exist only after the window attaches. search() sends each new, non-empty
 * word to whichever fragment was created and keeps it in lastWord, so repeating the same word does
 * nothing.
 */
package com.brilazo.yunkandian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.fragment.SearchChildFragment;
import com.brilazo.yunkandian.fragment.SubSearchFragment;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.swipeback.app.SwipeBackActivity;
import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.view.SearchEditTextView;
import com.umeng.analytics.MobclickAgent;

public class SearchActivity extends SwipeBackActivity {
    /**
     * Replaced in onCreate by the `_type` extra, which also defaults to 1. It picks the hint text,
     * which fragment is created and which fragment search() calls.
     */
    private int searchType = 1;
    private String initialWord;

    Context context;
    private SubSearchFragment subFragment;
    private SearchChildFragment childFragment;

    private LinearLayout searchBox;
    SearchEditTextView searchEdit;
    private ImageView rightIcon;

    /**
     * Starts empty, but search() rejects empty words before this comparison, so the initial value
     * never blocks a real word.
     */
    private String lastWord = "";

    private boolean searching = false;

    /**
     * Same as launchWithType(context, 1).
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SearchActivity.class);
        intent.putExtra("_type", 1);
        context.startActivity(intent);
    }

    public static void launchWithType(Context context, int type) {
        Intent intent = new Intent();
        intent.setClass(context, SearchActivity.class);
        intent.putExtra("_type", type);
        context.startActivity(intent);
    }

    private void setupActionBar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // With only DISPLAY_SHOW_CUSTOM set, the title and home items are hidden and the inflated
        // view below fills the bar's width.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        View view = View.inflate(context, R.layout.search_action_bar, null);
        getSupportActionBar().setCustomView(view, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        LinearLayout leftBox = (LinearLayout) view.findViewById(R.id.left_box);
        searchBox = (LinearLayout) view.findViewById(R.id.search_box);
        searchBox.setOnClickListener(backClickListener);

        ImageView leftIcon = (ImageView) view.findViewById(R.id.left_icon);
        int pixels = CommonUtils.dpToPx(context, 24.0F);
        ImageLoader.showIcon(context, leftIcon, R.drawable.ic_close_white_24dp, 0xFF000000, 0xFFFFFFFF, pixels, pixels);

        searchEdit = (SearchEditTextView) view.findViewById(R.id.search_edit);
        // Reads searchType, so setupActionBar must run after onCreate has read the `_type` extra.
        searchEdit.setHintText(searchType == 1 ? "输入字词" : "订阅搜索");

        rightIcon = (ImageView) view.findViewById(R.id.search_icon);
        ImageLoader.showIcon(context, rightIcon, R.drawable.ic_search_white_24dp, 0xFF000000, 0xFFFFFFFF, pixels, pixels);


        leftBox.setOnClickListener(new SearchCloseClickListener(this));
        searchBox.setOnLongClickListener(new SearchLongClickListener(this));
    }

    public static void launchWithWord(Context context, String word) {
        Intent intent = new Intent();
        intent.putExtra("_word", word);
        intent.putExtra("_type", 1);
        intent.setClass(context, SearchActivity.class);
        context.startActivity(intent);
    }


    private void setupFragment() {
        Fragment fragment;
        if (searchType == 1) {
            // Only one of childFragment and subFragment is ever assigned, and the same searchType
            // test in search() picks which one receives the word.
            childFragment = SearchChildFragment.newInstance(4, initialWord);
            fragment = childFragment;
        } else {
            subFragment = SubSearchFragment.newInstance();
            fragment = subFragment;
        }

        // commitAllowingStateLoss does not throw if the activity state has already been saved, at
        // the cost of losing this transaction on a restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.child_fragment, fragment)
                .commitAllowingStateLoss();

        bindInputListener();

        // with a preset word the search runs at once, otherwise the keyboard is brought up
        if (!TextUtils.isEmpty(initialWord)) {
            searchBox.postDelayed(new SearchHideKeyboardTask(this), 20);
            // Because this sets lastWord to the preset word, typing that same word again later is
            // ignored.
            search(initialWord);

        } else {
            searchBox.postDelayed(new SearchShowKeyboardTask(this), 300);
        }
    }

    private void bindInputListener() {
        searchEdit.setOnInputActionListener(editorActionListener);
    }

    TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener(this);

    /**
     * Example: search("a") runs, a second search("a") stops at the equality check, and search("b")
     * runs and replaces lastWord. The fragment field it calls is assigned only in setupFragment,
     * so this must not run before onAttachedToWindow.
     */
    public void search(String word) {
        Logger.log(getClass().getSimpleName(), "tree this is search word:"+word);
        if (TextUtils.isEmpty(word))
            return;
        if (word.equals(lastWord))
            return;
        CommonUtils.hideSoftInput(context, searchEdit);
        searching = true;
        if (searchType == 1) {
            childFragment.search(word);
        } else {
            subFragment.search(word);
        }
        lastWord = word;
    }

    View.OnClickListener backClickListener = new SearchButtonClickListener(this);


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The fragment is added here rather than in onCreate, so it is created once the activity's
        // window is attached.
        setupFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        context = this;

        searchType = getIntent().getIntExtra("_type", 1);
        if (searchType == 1) {
            initialWord = getIntent().getStringExtra("_word");
        }
        setupActionBar();
        // setupActionBar has already bound searchEdit, so the box can show the preset word.
        if (!TextUtils.isEmpty(initialWord)) {
            searchEdit.setText(initialWord);
        }
        searching = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears both words so a destroyed instance holds no stale search state.
        initialWord = "";
        lastWord = "";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // While the edit box has focus, the first Back only clears the focus and consumes the
        // event; the next Back reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && searchEdit.hasFocus()) {
            searchEdit.clearFocus();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The Umeng analytics pause and resume calls are paired across onPause and onResume to
        // bound the usage session.
        MobclickAgent.onPause(context);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
    }

}
