/*
 * Builds the search landing screen: a search icon, a search bar and a hot-word list fetched from
 * hotWordsUrl. setupViews loads the icon and starts the request. On success parseHotWords collects
 * the strings, and only if the list is non-empty does showHotWords fill the HotWordView and attach
 * the bar and word click handlers. Until then, taps on the bar and the words do nothing. Both
 * handlers forward to MainActivity's gotoSearch, and only when MainActivity hosts the fragment.
 */
package com.brilazo.yunkandian.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.MainActivity;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.util.HttpHelper;
import com.brilazo.yunkandian.util.MTextHttpResponseHandlerWrap;
import com.brilazo.yunkandian.view.HotWordView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends Fragment {

    private ImageView searchIcon;

    private RelativeLayout searchBar;

    private HotWordView hotWordView;

    private Context context;

    public static Fragment newInstance() {
        return new SearchFragment();
    }

    private void bindViews(View convertView) {

        hotWordView = (HotWordView) convertView.findViewById(R.id.hot_word_view);
        searchBar = (RelativeLayout) convertView.findViewById(R.id.search_bar);
        searchIcon = (ImageView) convertView.findViewById(R.id.search_icon);
    }

    /**
     * If status is false, the JSON is bad or the list is empty, the view is left unchanged;
     * exceptions are only printed.
     */
    void parseHotWords(String result) {
        try {

            JSONObject jsonObject = new JSONObject(result);

            if (jsonObject.getBoolean("status")) {

                ArrayList<String> hotWords = new ArrayList<>();

                // data must be a JSON array of strings.
                JSONArray data = jsonObject.getJSONArray("data");

                for (int i = 0; i < data.length(); i++) {
                    hotWords.add(data.getString(i));
                }

                if (!hotWords.isEmpty()) {
                    showHotWords(hotWords);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showHotWords(ArrayList<String> hotWords) {

        hotWordView.setHotWords(hotWords);


        // The bar listener is attached only here, after a non-empty hot-word list has arrived.
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With any other host activity the tap is ignored.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).gotoSearch();
                }
            }
        });


        bindWordClick();

    }

    private void setupViews() {

        ArrayList<String> hotWords = new ArrayList<>();

        hotWords.add("热词");
        hotWords.add("我是热词");
        hotWords.add("我是一个热词");
        hotWords.add("我是一个很热的热词");
        hotWords.add("吴登盛出家");
        hotWords.add("轰炸韩国总统府");
        hotWords.add("南海岛礁");
        hotWords.add("还能容得下吗");
        hotWords.add("朝鲜内部文件批华：用核风暴粉碎中国");
        hotWords.add("明思克航母");

        {

            // 24 dp converted to pixels, used for both the width and the height of the icon.
            int widthPx = CommonUtils.dip2px(getContext(), 24.0F);

            ImageLoader.loadResource(getContext(), searchIcon, R.mipmap.icon_search, Color.BLACK, Color.parseColor("#bdbdbd"), widthPx, widthPx);
        }


        loadHotWords();

    }

    private void bindWordClick() {
        hotWordView.setOnWordsClick(new HotWordView.OnWordsClickListener() {
            @Override
            public void onWordClick(int index, String hotWord) {


                // Word taps pass the chosen word to gotoSearch(String); bar taps call the
                // no-argument form.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).gotoSearch(hotWord);
                }

            }
        });

    }

    private void loadHotWords() {
        // Only onSuccess is overridden, so a failed request leaves the screen without hot words.
        HttpHelper.get(ServerApi.hotWordsUrl, new MTextHttpResponseHandlerWrap(false) {
            @Override
            public void onSuccess(int statusCode, String result) {
                parseHotWords(result);
            }
        });

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_search, container, false);
        bindViews(contentView);
        setupViews();
        return contentView;
    }

}
