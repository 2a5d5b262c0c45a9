/*
 * Searches against the backend from two places. From MainActivity's search tab, a hot word served
 * by the backend and a typed query each start a results screen that must show a known title; from
 * AddSubScribeActivity, the publisher search rejects an empty query with a toast and then finds a
 * publisher. findEdit takes the first child of the search_edit container as the text box on both
 * search screens.
 */
package com.brilazo.yunkandian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import com.brilazo.yunkandian.MainActivity;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.activity.AddSubScribeActivity;
import com.brilazo.yunkandian.testsupport.Backend;
import com.brilazo.yunkandian.testsupport.Screen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    static {
        Backend.start();
    }

    /** The tab's hot words come from the server; a hot word and a typed query each open results. */
    @Test
    public void hotWordsAndQuery() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_group_list).performClick();
        // Hot words load asynchronously, so the test waits for the word to be on screen before
        // looking for it.
        assertTrue(Screen.waitFor(() -> Screen.texts(main).contains("黑洞"), 5));
        ViewGroup words = (ViewGroup) main.findViewById(R.id.hot_word_view);
        for (int i = 0; i < words.getChildCount(); i++) {
            // Hot word views are matched by tag, not by their text, and every match is clicked.
            if ("黑洞".equals(words.getChildAt(i).getTag())) {
                words.getChildAt(i).performClick();
            }
        }
        Activity byWord = Screen.startNext();
        assertTrue(Screen.waitFor(() -> Screen.texts(byWord).contains("人类首次拍到黑洞照片背后的故事"), 5));

        main.findViewById(R.id.search_bar).performClick();
        Activity typed = Screen.startNext();
        EditText box = findEdit(typed);
        box.setText("地铁");
        // Calling onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key; no
        // button is pressed.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Screen.waitFor(() -> Screen.texts(typed).contains("城市地铁新线路开通 市民出行更便捷"), 5));
    }

    /** From the add-subscriptions screen: the search finds publishers; an empty query gets the code's toast. */
    @Test
    public void publisherSearchAndEmptyQuery() {
        Activity add = Robolectric.buildActivity(AddSubScribeActivity.class).setup().get();
        add.findViewById(R.id.action_search).performClick();
        Activity search = Screen.startNext();
        assertEquals("订阅搜索", findEdit(search).getHint().toString());
        search.findViewById(R.id.search_box).performClick();
        // Clicking search with the box still empty must only toast and start no search.
        assertEquals("请输入搜索词", ShadowToast.getTextOfLatestToast());
        findEdit(search).setText("数码");
        search.findViewById(R.id.search_box).performClick();
        assertTrue(Screen.waitFor(() -> Screen.texts(search).contains("数码前沿"), 5));
    }

    /**
     * Casts the container's child 0 to EditText, so this throws if the layout puts anything else
     * first.
     */
    private static EditText findEdit(Activity a) {
        ViewGroup box = (ViewGroup) a.findViewById(R.id.search_edit);
        return (EditText) box.getChildAt(0);
    }
}
