/*
 * A horizontal quantity stepper: a minus button, a 1dp divider, a numeric edit box, another
 * divider and a plus button, laid out left to right. The quantity num is pushed toward the range
 * priceUnit to maxNum and toward multiples of priceUnit. The buttons call stepUp and stepDown, and
 * every text change passes through the text watcher into setInternalNum. Losing focus runs
 * finishEdit, which rewrites the box with the corrected value. setNum assigns num before writing
 * the text, so the watcher it triggers usually finds nothing to change. maxNum starts at 0, so
 * setMaxNum must come before setNum, otherwise setNum caps the value to 0.
 */
package com.brilazo.yunkandian.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.ctrl.LogUtil;

public class AddAndSubView extends LinearLayout {
    /** 数字变更监听器 */
    OnItemSelectListener numChangeListener;
    private final String logTag = "AddAndSubView";
    /** 是否广播编辑框内容变化 */
    boolean broadcastEditChange = false;
    /** 价格单位，购买数量必须是它的整数倍，默认10 */
    int priceUnit = 10;
    /** 最小数量值 */
    int minNum = 0;
    /** 最大数量值 */
    int maxNum;
    /** 当前数量 */
    int num;
    /**
     * Holds the text being typed, which can differ from num: the watcher updates num from this
     * text, but only setNum writes a corrected value back.
     */
    EditText numEdit;
    ImageView plusButton;
    ImageView minusButton;
    /**
     * Wrappers around the buttons; their LayoutParams give each button a 1dp margin inside its
     * 40dp slot.
     */
    LinearLayout plusContainer;
    LinearLayout minusContainer;
    Context context;

    /**
     * Used for views built in code; the AttributeSet constructor below is the one used when
     * inflating from XML, and both do the same setup without reading attrs.
     */
    public AddAndSubView(Context context) {
        super(context);
        this.context = context;
        this.num = 0;
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        initViews();
    }

    /**
     * Commits the typed text: empty or below priceUnit becomes priceUnit, above maxNum becomes
     * maxNum, and anything else is rounded up to a multiple. With priceUnit 10 and maxNum 100, 37
     * becomes 40, 5 becomes 10 and 150 becomes 100. The watcher has already moved num while
     * typing, so the listener hears only if num still differs from its value on entry.
     */
    public void finishEdit() {
        final int oldNum = num;
        final String content = numEdit.getText().toString().trim();
        Log.i(logTag, "finishEdit,content = " + content);
        if (TextUtils.isEmpty(content)) {
            // 输入无效，设置为默认最低数量
            setNumAndSelect(priceUnit, true);
        } else {
            int value = Integer.valueOf(content);
            if (value < priceUnit) {
                setNumAndSelect(priceUnit, true);
            } else if (value > maxNum) {
                setNumAndSelect(maxNum, true);
            } else {
                // 可能存在两种情况：
                // 1. 输入正常
                // 2. 输入不是修正步进
                int moder = value % priceUnit;
                if (moder > 0) {
                    value = roundToUnit(value);
                    setNumAndSelect(value, true);
                } else {
                    // 输入正常
                    setNumAndSelect(value, true);
                }
            }
        }
        Log.i(logTag, "finishEdit,new Num = " + num + " , oldNum = " + oldNum);
        if (oldNum != num) {
            notifyNumChanged();
        }
    }

    /** 将数量限制在最大值内后设置到编辑框中，顺便设置实际数量值 */
    void setNumAndSelect(int num, boolean autoSelect) {
        // After setText replaces the content, the caret is put after the last digit so further
        // typing appends.
        setNum(num > maxNum ? maxNum : num);
        if (autoSelect) {
            // 将光标移到编辑框内容末尾
            int length = numEdit.getText().length();
            if (length > 0) {
                numEdit.setSelection(length);
            }
        }
    }

    public AddAndSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.num = 0;
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        initViews();
    }

    /** 根据价格单位，将给定的数值向上取整到某个修正步长，例如10,20等,注意：这个方法不会判断是否超过最大值限制 */
    final int roundToUnit(int num) {
        int moder = num % priceUnit;
        if (moder > 0) {
            return num + (priceUnit - moder);
        } else {
            return num;
        }
    }

    /** 初始化子视图 */
    private void initViews() {
        minusContainer = new LinearLayout(context);
        plusContainer = new LinearLayout(context);

        plusButton = new ImageView(context);
        minusButton = new ImageView(context);
        numEdit = new EditText(context);

        plusButton.setScaleType(ScaleType.CENTER_INSIDE);
        minusButton.setScaleType(ScaleType.CENTER_INSIDE);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
            plusButton.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            minusButton.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        plusButton.setTag("+");
        minusButton.setTag("-");

        plusButton.setBackgroundResource(R.drawable.choose_count_plus_selector);
        minusButton.setBackgroundResource(R.drawable.choose_count_minus_selector);

        // 设置EditText
        numEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // This runs before the text watcher is attached below, so the initial 0 does not pass
        // through setInternalNum.
        numEdit.setText(String.valueOf(num));
        numEdit.setSelectAllOnFocus(true);
        numEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        numEdit.setTextColor(Color.BLACK);
        numEdit.setPadding(0, 0, 0, 0);
        numEdit.setTextIsSelectable(false);
        numEdit.setLongClickable(false);
        // 禁止弹出文本选择菜单
        numEdit.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning false cancels the selection action mode, so no copy and paste bar
                // appears; together with setLongClickable(false) the box stays a plain number
                // field.
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
        });
        // Keeps the keyboard from switching to the full-screen extracted editor in landscape, so
        // the stepper stays visible while typing.
        numEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        numEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 失去焦点时处理
                if (!hasFocus) {
                    // For typed input, this blur handler is where the corrected value gets written
                    // back into the box.
                    finishEdit();
                }
            }
        });
        // Lets this layout itself take focus, which onKeyboardHidden uses to pull focus out of the
        // edit box and so trigger finishEdit.
        setFocusableInTouchMode(true);

        LayoutParams addParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        LayoutParams subParams = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        int padding = dpToPx(context, 1);
        // The margins sit on the outer edges only: top, right and bottom for plus, and left, top
        // and bottom for minus, leaving the inner sides against the dividers.
        addParams.setMargins(0, padding, padding, padding);
        subParams.setMargins(padding, padding, 0, padding);

        LayoutParams editParams = new LayoutParams(dpToPx(context, 72),
                LayoutParams.FILL_PARENT);
        numEdit.setGravity(Gravity.CENTER);
        numEdit.setBackgroundDrawable(null);
        LayoutParams btnParams = new LayoutParams(dpToPx(context, 40),
                dpToPx(context, 40));

        minusContainer.addView(minusButton, subParams);
        plusContainer.addView(plusButton, addParams);
        View leftLine = new View(context);
        View rightLine = new View(context);
        int lineColor = Color.parseColor("#bdbdbd");
        leftLine.setBackgroundColor(lineColor);
        rightLine.setBackgroundColor(lineColor);

        LayoutParams lineParams = new LayoutParams(dpToPx(context, 1),
                LayoutParams.FILL_PARENT);
        int margin = dpToPx(getContext(), 1);
        lineParams.setMargins(0, margin, 0, margin);

        // Insertion order fixes the left-to-right layout: minus, divider, 72dp edit box, divider,
        // plus.
        addView(minusContainer, btnParams);
        addView(leftLine, lineParams);
        addView(numEdit, editParams);
        addView(rightLine, lineParams);
        addView(plusContainer, btnParams);
        // 设置监听器
        plusButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                stepUp();
            }
        });

        minusButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                stepDown();
            }
        });

        numEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                int oldNum = num;
                int value;
                // 输入内容可能超出边界，需要修正
                if (s.length() > 0) {
                    // The length filter caps the text at six characters, so a digit string here
                    // stays below one million.
                    value = Integer.valueOf(s.toString().trim());
                    if (value > maxNum) {
                        value = maxNum;
                        setBroadcastEditChange(true);
                    } else if (value < minNum) {
                        // minNum is only a floor here; setInternalNum still lifts anything under
                        // priceUnit, so minNum 0 and priceUnit 10 give num 10.
                        value = minNum;
                        setBroadcastEditChange(true);
                    } else if (value % priceUnit != 0) {
                        // 和原始值一样就不改
                        if (value != oldNum) {
                            // 调整增量值
                            value = roundToUnit(value);
                            setBroadcastEditChange(true);
                        }
                    }
                } else {
                    // 编辑框为空时使用最小值
                    value = minNum;
                    setBroadcastEditChange(true);
                }
                // The corrected value goes only into num; the box keeps the typed text until
                // finishEdit or a button press rewrites it.
                setInternalNum(value);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
        numEdit.setFilters(new InputFilter[] { new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Only the inserted chunk is checked, and only one leading zero is dropped:
                // pasting 050 inserts 50 and 005 inserts 05, while typing 0 and then 5 key by key
                // inserts single characters and leaves 05.
                String text = source.toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    if (text.length() > 1 && text.charAt(0) == '0') {
                        // 会自动删除首位包含的'0'字符
                        text = text.substring(1, text.length());
                        return text;
                    }
                }
                return null;
            }
        }, new InputFilter.LengthFilter(6) });
    }

    final void notifyNumChanged() {
        if (numChangeListener != null) {
            // Passes this view and its tag along with num, so one listener can serve several
            // steppers and tell them apart by tag.
            numChangeListener.onItemSelect(this, getTag(), num);
        }
    }

    /**
     * 根据当前数量，设置加减按钮的激活状态
     */
    private void updateButtonStates() {
        // Minus is enabled only above priceUnit, the floor that stepDown and setInternalNum
        // enforce, so with priceUnit 10 and num 10 it is disabled; plus turns off once num reaches
        // maxNum.
        if (num > priceUnit) {
            minusButton.setEnabled(true);
        } else {
            minusButton.setEnabled(false);
        }

        if (num >= maxNum) {
            plusButton.setEnabled(false);
        } else {
            plusButton.setEnabled(true);
        }
    }

    /** 步进 */
    final void stepUp() {
        // Works from the box text, not num: an off-step value is rounded up, an exact one gains a
        // unit, then maxNum caps it. With priceUnit 10 and maxNum 100, 37 gives 40, 40 gives 50
        // and 100 stays 100. An empty box becomes priceUnit and notifies even if num did not
        // change.
        final String pendingCount = numEdit.getText().toString();
        if (TextUtils.isEmpty(pendingCount)) {
            // 输入无效，设置为默认最低数量
            setNumAndSelect(priceUnit, true);
            // 无论如何都要通知修改
            notifyNumChanged();
        } else {
            int value = Integer.valueOf(pendingCount);
            int inputNum = value;// 暂存输入值
            // 可能存在两种情况：
            // 1. 输入正常
            // 2. 输入不是修正步进
            int moder = value % priceUnit;
            if (moder > 0) {
                // 向上取整到下一个单位
                value = roundToUnit(value);
            } else {
                // 直接加一个单位
                value += priceUnit;
            }
            setNumAndSelect(value > maxNum ? maxNum : value, true);
            // The comparison is against the text value. setNum set num before its setText, so the
            // watcher usually stays silent and this call is the notification.
            if (numChangeListener != null && inputNum != num) {
                numChangeListener.onItemSelect(this, getTag(), num);
            }
        }
    }

    /** 步退 */
    final void stepDown() {
        final String pendingCount = numEdit.getText().toString();
        if (TextUtils.isEmpty(pendingCount)) {
            // 输入无效，设置为默认最低数量
            setNumAndSelect(priceUnit, true);
            // 无论如何都要通知修改
            notifyNumChanged();
        } else {
            int value = Integer.valueOf(pendingCount);
            int moder = value % priceUnit;
            int inputNum = value;
            // An off-step value is rounded down, but an exact one subtracts a unit from num rather
            // than from the text, and the result is floored at priceUnit. With priceUnit 10, text
            // 37 gives 30 and text 40 with num 40 gives 30. Text 10 gives 0, which is lifted back
            // to 10, so no notification is sent.
            if (moder > 0) {
                // 向下取整到单位
                value -= moder;
            } else {
                // 当前数量减一个单位
                value = num - priceUnit;
            }
            setNumAndSelect(value < priceUnit ? priceUnit : value, true);
            if (numChangeListener != null && inputNum != num) {
                numChangeListener.onItemSelect(this, getTag(), num);
            }
        }
    }

    /** 设置是否广播编辑框内容变化 */
    private void setBroadcastEditChange(boolean broadcastEditChange) {
        this.broadcastEditChange = broadcastEditChange;
    }

    /** 修改内部数量值，数量变化时通知监听器 */
    final void setInternalNum(int num) {
        // The cap comes first and the priceUnit floor second, so the floor wins when maxNum is
        // below priceUnit: maxNum 5 and priceUnit 10 give num 10.
        if (num > maxNum) {
            num = maxNum;
        }
        int oldNum = this.num;
        this.num = num < priceUnit ? priceUnit : num;
        updateButtonStates();
        LogUtil.log(logTag, "setInternalNum 是否通知修改 : " + oldNum + " , " + this.num);
        if (oldNum != this.num) {
            notifyNumChanged();

        }
    }

    /** View中所有的尺寸单位都是像素(dp转px) */
    int dpToPx(Context context, float dp) {
        // Rounded to the nearest pixel: at density 0.75, 1dp gives 1 px.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /*************************************************
     * Public Methods
     *************************************************/

    public void setButtonDrawables(Drawable plus, Drawable sub) {
        plusButton.setImageDrawable(plus);
        minusButton.setImageDrawable(sub);
    }

    /** 设置最大数量值 */
    public void setMaxNum(int maxNum) {
        // Only the button states are refreshed; a num already above the new maximum stays until
        // the next edit or setNum.
        this.maxNum = maxNum;
        updateButtonStates();
    }

    /** 设置最小值，默认是零 */
    public void setMinNum(int minNum) {
        // Read only by the text watcher, as a floor applied before setInternalNum raises values
        // under priceUnit.
        this.minNum = minNum;
    }

    /** 设置数量值，如果大于[最大数]，则强行矫正 */
    public void setNum(int num) {
        if (num > this.maxNum) {
            num = this.maxNum;
        }
        setBroadcastEditChange(true);
        // num is assigned before the text, so the watcher fired by setText usually sees no change.
        // A value below priceUnit is different: setNum(5) with priceUnit 10 leaves the box showing
        // 5, and setInternalNum lifts num to 10 and notifies.
        this.num = num;
        updateButtonStates();
        numEdit.setText(String.valueOf(num));
    }

    /**
     * 软键盘收起时结束编辑：焦点从数量框移到本布局，失去焦点的数量框随即执行 finishEdit。
     * Without focus in the box this does nothing, so repeated calls are harmless.
     */
    public void onKeyboardHidden() {
        if (numEdit.hasFocus()) {
            requestFocus();
        }
    }

    public void setOnNumChangeListener(OnItemSelectListener listener) {
        this.numChangeListener = listener;
    }

    public void setPriceUnit(int priceUnit) {
        // priceUnit is the divisor in every remainder check, so values under 1 become 1; the
        // current num is not re-rounded to the new unit.
        this.priceUnit = priceUnit;
        // 为防止0，保护一下
        if (this.priceUnit < 1) {
            this.priceUnit = 1;
        }
    }

    /** 设置数量编辑框的字体大小(sp为单位) */
    public void setTextSize(int tsp) {
        // The int argument goes to TextView.setTextSize(float), which takes sp.
        numEdit.setTextSize(tsp);
    }

}
