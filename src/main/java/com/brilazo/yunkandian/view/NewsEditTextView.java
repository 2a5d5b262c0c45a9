/*
 * Labelled input row that inflates a title, an EditText, a clear icon, a hidden section and a
 * focus sink, and styles them from attributes. Helper objects that receive this view (input
 * filter, max-length watcher, focus listener and a runnable that shows the keyboard) are attached
 * in the constructor and read its package-visible fields. clearFocus hides the keyboard and clears
 * focus from the sink and the editor, while a flag makes requestFocus refuse.
 * setSoftInputVisibility posts or cancels the keyboard runnable and records the state.
 */
package com.brilazo.yunkandian.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.util.CommonUtils;

import java.io.UnsupportedEncodingException;

public class NewsEditTextView extends LinearLayout {

	FocusCallback editFocusListener;
	String oldInputContent;
	private boolean clearingFocus = false;
	private View focusView;
    View hideLayout;
    
    EditText editText;
    ImageView clearIcon;
    
    TextView titleView;
    
    boolean softInputState;
	
    private Runnable showSoftInputRunnable = new ShowInputMethodRunnable(this);
    
    /**
     * This constructor does not inflate the layout, so editText and the other child fields stay
     * null; methods that use them need the attribute constructor.
     */
    public NewsEditTextView(Context context) {
        super(context, null);
    }

    /**
     * Field initializers run before the constructor body, so both helpers already exist when the
     * constructor attaches them.
     */
    InputFilter inputFilter = new NewsEditInputFilter(this);
    
    TextWatcher textWatcher = new MaxLengthTextWatcher(this);
    
    public NewsEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        LayoutInflater.from(getContext()).inflate(R.layout.news_edit_text, this,
                true);
        
        focusView = findViewById(R.id.focus_view);
        hideLayout=findViewById(R.id.hide_layout);
        
        editText = (EditText)findViewById(R.id.edittext);
        clearIcon = (ImageView)findViewById(R.id.clear_icon);
        titleView = (TextView)findViewById(R.id.text_view);
        
        TypedArray arr = context
				.obtainStyledAttributes(attrs, R.styleable.NewsEditTextView);
        
        // Attributes are read by index into the styleable array. The clear icon is shown by
        // default, and the title size default of 16 is taken as pixels.
        CharSequence title = arr.getText(1);
        
        int color = arr.getColor(5, getResources().getColor(R.color.news_edit_title_color));
        float title_size = arr.getDimension(2, 16);
        boolean singleLine = arr.getBoolean(4, false);
        boolean password = arr.getBoolean(3, false);
        
        boolean showClearIcon = arr.getBoolean(0, true);
        
        arr.recycle();
        
        int index =CommonUtils.dpToPx(context, 24);
        
    	// The cross icon is loaded at 24 dp square, with two colors passed to the loader.
    	if(showClearIcon){
        	//显示大X
    	    ImageLoader.loadImage(context, clearIcon, R.drawable.ico_cross_gray, Color.BLACK, Color.parseColor("#b5b5b5"),
    	            index, index);
    		clearIcon.setVisibility(View.VISIBLE);
        }else{
        	clearIcon.setVisibility(View.GONE);
        }
        
       
        if(!TextUtils.isEmpty(title)){
        	titleView.setText(title);
        }
        
        // A resolved color of 0 leaves the title color as the layout set it, and a size of 0 does
        // the same for the text size.
        if(color!=0){
            titleView.setTextColor(color);
        }
        
        if(title_size!=0){
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, title_size);
        }
        
        if(singleLine){
        	titleView.setSingleLine(true);
        }
        
        if(password){
        	editText.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        
        if (showClearIcon) {
            clearIcon.setVisibility(View.VISIBLE);
        } else {
            clearIcon.setVisibility(View.GONE);
        }

        editText.setOnFocusChangeListener(new NewsFocusChangeListener(this));
        // setFilters replaces the whole array, so the custom filter is the only one here;
        // setMaxLeng later replaces it in turn.
        editText.setFilters(new InputFilter[]{inputFilter});
        editText.addTextChangedListener(textWatcher);
        
	}
    
   
    
    /**
     * Counts the bytes of str in GBK, where each Chinese character takes two bytes and ASCII one;
     * e.g. two Latin letters plus two Chinese characters give 6. If the charset is unavailable,
     * the char count is returned instead.
     */
    public int gbkLength(String str) {
        int strlen = str.length();
        try {
            strlen = str.getBytes("gbk").length;
        } catch (UnsupportedEncodingException e) {
        }
        return strlen;
    }

   
    /**
     * Unlike reset, this keeps oldInputContent.
     */
    public void  clearText(){
    	editText.setText("");
    }

    /**
     * Empties the field and drops the saved input, so the next focus does not bring back text
     * that has already been sent.
     */
    public void reset(){
    	oldInputContent = null;
    	editText.setText("");
    }
    
    /**
     * 添加到编辑框
     */
    public void addTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }
    
    @Override
    public void clearFocus() {
        // The flag stays set for the whole sequence, so focus requests raised while focus moves
        // away are refused in requestFocus.
        clearingFocus = true;
        // The keyboard is hidden before focus is released.
        setSoftInputVisibility(false);

        super.clearFocus();
        focusView.clearFocus();
        editText.clearFocus();

        clearingFocus = false;
    }
    
    public String getText() {
        return editText.getText().toString();
    }
    
    @Override
    public boolean hasFocus() {
        // Reports the editor's focus, not this layout's, so focus on the sink or elsewhere in the
        // row does not count.
        return editText.hasFocus();
    }
    
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Refuses while clearFocus is running and whenever this layout is not focusable.
        if (clearingFocus || !isFocusable()) {
            return false;
        } else {
            return super.requestFocus(direction, previouslyFocusedRect);
        }
    }
    
    public void setCursorVisible(boolean visible) {
        editText.setCursorVisible(visible);
    }
    
   public void setEditFocusChange(FocusCallback editFocusListener) {
        this.editFocusListener = editFocusListener;
    }
    
    public void setEditTextSingleLine(boolean singleLine){
    	editText.setSingleLine(singleLine);
    }
    
    public void setError(CharSequence error) {
        editText.setError(error);
    }
    
    /**
     * 切换hide布局状态
     * 
     * @param visiblity
     */
    public void setHideLayoutState(boolean visiblity) {
        int visibility = visiblity ? View.VISIBLE : View.GONE;
        hideLayout.setVisibility(visibility);
    }
    
    public void setImeOptions(int imeOptions) {
        editText.setImeOptions(imeOptions);
    }
    
    /**
     * Replaces every existing filter, including the custom input filter, with a single
     * LengthFilter.
     */
    public void setMaxLeng(int max_leng){
    	
    	InputFilter[] filters = { new InputFilter.LengthFilter(max_leng) };
        editText.setFilters(filters);
    }

    /**
     * 设置旧的输入内容
     * @param str
     */
    public void setOldInputConten(String str) {
        oldInputContent = str;
    }
    
    public void setSoftInputState(boolean softInputState) {
        this.softInputState = softInputState;
    }
    
    public void setSoftInputVisibility(boolean visible) {
        // Showing is posted to run later on the UI thread. Hiding first cancels a pending show, so
        // a quick show followed by hide leaves the keyboard closed.
        if (visible) {
            post(showSoftInputRunnable);
        } else {
            removeCallbacks(showSoftInputRunnable);
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hiding uses this view's window token, which is null while the view is detached.
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
        // The state is recorded either way, and showing also moves focus to the editor right away.
        softInputState = visible;
        if (visible) {
            editText.requestFocus();
        }
    }
}
