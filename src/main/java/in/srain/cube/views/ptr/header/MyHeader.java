/*
 * Pull-to-refresh header that fades in an image and shows how long ago the last successful refresh
 * was. The frame drives it through PtrUIHandler: onUIPositionChange shows or hides the container
 * and sets the image alpha from the pull distance, while onUIRefreshComplete stores the current
 * time under a caller-set key in the SharedPreferences file cube_ptr_classic_last_update.
 * getLastUpdateTime reads that stored value back once and turns its age into relative text.
 */
package in.srain.cube.views.ptr.header;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.PtrWatcherFragmeLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.text.SimpleDateFormat;

import waken.cobra.com.ultrapullrefresh.R;

public class MyHeader extends FrameLayout implements PtrUIHandler {

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private View headContainer;
    private ImageView refreshImage;
    private TextView stateText;


    private int rotateAniTime = 150;     //箭头频率时间

    /**
     * Preference key for the stored time; while it is null or empty, no time is read or saved and
     * the text falls back to the plain pull hint.
     */
    private String lastUpdateKey;

    /**
     * Last successful refresh in epoch milliseconds; -1 means not yet loaded or never stored.
     */
    private long lastUpdateMillis = -1;

    /**
     * True once the text has been set for the current pull.
     */
    private boolean hintShown = false;
    /**
     * Pixel sizes set in initViews: maxOffset (72dp) is the distance over which the image reaches
     * full opacity, arrowOffset (8dp) the distance pulled before it starts to appear.
     */
    private int maxOffset, arrowOffset;

    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest, e.g. 72dp at density 1.33 gives 95.76 +
        // 0.5 = 96.26, cast to 96.
        return (int) (dp * scale + 0.5f);
    }

    public MyHeader(Context context) {
        super(context);
        initViews(null);
    }

    public MyHeader(Context context, AttributeSet attrs) {

        super(context, attrs);
        initViews(attrs);
    }

    public MyHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs);
    }

    /**
     * Maps the offset linearly onto 0 to 255, clamped at both ends; with maxOffset 144 an offset
     * of 72 gives (72 / 144) * 255 = 127.5, truncated to 127.
     */
    private int calcAlpha(float offset) {

        if (offset < 0) {
            return 0;
        } else if (offset > maxOffset) {
            return 255;
        } else {
            return (int) ((offset / maxOffset) * 255);
        }
    }

    private void onInit() {

    }

    private void initViews(AttributeSet attrs) {
        // Only the rotation time is read from the PtrClassicHeader attributes; the field's default
        // of 150 is used when the attribute is absent.
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.PtrClassicHeader, 0, 0);
        if (arr != null) {
            rotateAniTime = arr.getInt(R.styleable.PtrClassicHeader_ptr_rotate_ani_time, rotateAniTime);
            arr.recycle();
        }

        // Inflating with this view as root returns this header itself, so the lookups below search
        // its newly added children.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.watcher_header_layout, this);
        headContainer = header.findViewById(R.id.rl_head);
        refreshImage = (ImageView) header.findViewById(R.id.img_refresh);
        stateText = (TextView) header.findViewById(R.id.tv_refresh_state);

        maxOffset = MyHeader.dp2px(getContext(), 72);
        arrowOffset = MyHeader.dp2px(getContext(), 8);
        // Stays hidden until the first positive pull position.
        headContainer.setVisibility(INVISIBLE);

        onInit();
    }


    /**
     * Sets the text once per pull; onUIPositionChange clears hintShown when the position drops to
     * zero or below, so the next pull reads a fresh age.
     */
    private void updateStateText() {

        if (!hintShown) {

            hintShown = true;
            if (TextUtils.isEmpty(lastUpdateKey)) {
                stateText.setText("下拉刷新");
            } else {
                String ld = getLastUpdateTime();
                if (TextUtils.isEmpty(ld)) {
                    stateText.setText("下拉刷新");
                } else {
                    stateText.setText(ld);
                }
            }
        }


    }

    private String getLastUpdateTime() {
        // Loads the stored time lazily; once a value is found it stays cached in the field.
        if (lastUpdateMillis == -1 && !TextUtils.isEmpty(lastUpdateKey)) {
            lastUpdateMillis = getContext().getSharedPreferences("cube_ptr_classic_last_update", Context.MODE_PRIVATE).getLong(lastUpdateKey, -1);
        }
        if (lastUpdateMillis == -1) {
            return null;
        }
        // The age is bucketed by integer division: 90 minutes gives temp 90, then 90 / 60 = 1
        // hour; 36 hours gives 2160 minutes, then 36, which exceeds 24, so 36 / 24 = 1 day. Each
        // step tests with a strict greater-than, so exactly 24 hours still reads as 24 hours.
        long d = System.currentTimeMillis() - lastUpdateMillis;
        int seconds = (int) (d / 1000);
        StringBuilder sb = new StringBuilder();
        int temp;
        temp = seconds / 60;
        if (temp >= 60) {
            temp /= 60;
            if (temp > 24) {
                temp /= 24;
                if (temp > 30) {
                    temp /= 30;
                    if (temp > 12) {
                        temp /= 12;
                        sb.append(temp + getContext().getString(R.string.cube_ptr_year_ago));
                    } else {
                        sb.append(temp + getContext().getString(R.string.cube_ptr_month_ago));
                    }
                } else {
                    sb.append(temp + getContext().getString(R.string.cube_ptr_day_ago));
                }
            } else {
                sb.append(temp + getContext().getString(R.string.cube_ptr_hours_ago));
            }
        } else {
            // Anything under one minute reads as just refreshed.
            if (temp < 1) {
                sb.append(getContext().getString(R.string.cube_ptr_just_refresh));
            } else {
                sb.append(temp + getContext().getString(R.string.cube_ptr_minutes_ago));
            }
        }
        return sb.toString();
    }


    @Override
    public void onUIReset(PtrFrameLayout frame) {
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Shows the header only while the current position is positive.
        if (ptrIndicator.getCurrentPosY() > 0) {
            headContainer.setVisibility(View.VISIBLE);
            updateStateText();
        } else {
            hintShown = false;
            headContainer.setVisibility(View.INVISIBLE);
        }
        // The image stays fully transparent until the position exceeds arrowOffset.
        int alpha = calcAlpha(ptrIndicator.getCurrentPosY() - arrowOffset);
        // setImageAlpha is used above API 16, the older setAlpha(int) otherwise.
        if (Build.VERSION.SDK_INT > 16) { refreshImage.setImageAlpha(alpha);} else {refreshImage.setAlpha(alpha);}

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("cube_ptr_classic_last_update", Context.MODE_PRIVATE);
        // The cast means this header works only inside a PtrWatcherFragmeLayout; the time is saved
        // only when that layout reported success and a key is set.
        if (((PtrWatcherFragmeLayout) frame).getRefreshState() && !TextUtils.isEmpty(lastUpdateKey)) {
            lastUpdateMillis = System.currentTimeMillis();
            // The field is updated too, so the next displayed age uses the new time without
            // rereading the preferences.
            sharedPreferences.edit().putLong(lastUpdateKey, lastUpdateMillis).commit();
        }
    }

    public long getLastUpdateTimeByLong() {
        return lastUpdateMillis;
    }

    public void setLastUpdateTimeKey(String key) {
        // Empty keys are ignored and leave any earlier key in place.
        if (!TextUtils.isEmpty(key)) {
            lastUpdateKey = key;
        }
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        // The object's class name becomes the key, so all instances of one class share one stored
        // time; object must not be null.
        setLastUpdateTimeKey(object.getClass().getName());
    }
}
