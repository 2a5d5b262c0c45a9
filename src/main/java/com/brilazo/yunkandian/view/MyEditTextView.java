/*
 * Compound input field that inflates an EditText and a clear button from a layout and styles them
 * from NewsEditTextView styleable attributes read by index. The constructor sets text color, size,
 * hint, line limits, input type and a length cap, then appends a custom InputFilter and hides the
 * clear button. Listener objects that receive this view are bound only in onAttachedToWindow.
 * Until the view joins a window, the text watcher, focus listener and clear click handler are
 * therefore absent.
 */
package com.brilazo.yunkandian.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Arrays;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.util.CommonUtils;

public class MyEditTextView extends LinearLayout {
    EditText editText;
    View clearView;
    private ImageView clearIcon;
    InputFilter filter = new MyEditInputFilter(this);
    private TextWatcher textWatcher;
    
    public MyEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.my_edittext_view, this, true);
        
        editText = (EditText)findViewById(R.id.my_edittext);
        clearIcon = (ImageView)findViewById(R.id.my_clear_icon);
        
        TypedArray arr = context
				.obtainStyledAttributes(attrs, R.styleable.NewsEditTextView);
        // Attributes are read by their position in the styleable array, so these indexes depend on
        // the order of entries in that declaration.
        CharSequence hint = arr.getText(1);
        
        clearView = findViewById(R.id.clear_view);
        int color = arr.getColor(9, Color.BLACK);
        
        // Defaults to 18 when the attribute is absent; the value is applied as pixels, not sp.
        float txt_size = arr.getDimensionPixelSize(6, 18);
        editText.setTextColor(color);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, txt_size);
        
        int hint_color = arr.getColor(5,Color.parseColor("#bdbdbd"));
        
        if(!TextUtils.isEmpty(hint)){
        	editText.setHint(hint);
        	editText.setHintTextColor(hint_color);
        }
        
        float edit_icon_size = arr.getDimensionPixelSize(2, 16);
        
        // A value of 0 or less leaves the EditText's own line limit in place.
        int maxline = arr.getInt(7, 0);
        if(maxline>=1)
        	editText.setMaxLines(maxline);
        
        boolean singline = arr.getBoolean(4, false);
        editText.setSingleLine(singline);
        
        // 1 selects number, 2 password text, 4 phone (also the default when unset) and 5 email
        // text; any other value gives plain text.
        int inputType = arr.getInteger(10, 4);
        
		switch(inputType){
		case 1:
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		case 2:
			editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
			break;
   		case 4:
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
            break;
   		case 5:{
   			editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS|InputType.TYPE_CLASS_TEXT);
 
            break;
       }
   		default:
   			editText.setInputType(InputType.TYPE_CLASS_TEXT);
   	}
        
        // A length of 0 or less adds no LengthFilter.
        int maxLength = arr.getInt(8, 0);
        arr.recycle();
        
        // 设置允许输入信息最大长度
    	if(maxLength>0){
            InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
            editText.setFilters(filters);
    	}
    	
		// The clear icon is loaded at 24 dp, converted to pixels, on each side.
		int index =  CommonUtils.dpToPx(getContext(), 24);
    	ImageLoader.loadImage(getContext(), clearIcon, R.drawable.btn_share_delete, index, index);
		
		// setFilters replaces the whole array, so filter is appended to those already set.
		InputFilter[] current = editText.getFilters();
		InputFilter[] all = Arrays.copyOf(current, current.length + 1);
		all[current.length] = filter;
		editText.setFilters(all);
		// The clear button starts hidden whatever text the field holds.
		clearView.setVisibility(View.GONE);
	}
    
    /**
     * The text watcher is created and added only once, even if the view is attached several times.
     * The focus and click listeners are replaced with new instances on each call.
     */
    private void bindListeners(){
        if (textWatcher == null) {
            textWatcher = new EditTextTextWatcher(this);
            editText.addTextChangedListener(textWatcher);
        }
         
        editText.setOnFocusChangeListener(new EditFocusListener(this));
        clearView.setOnClickListener(new ClearTextClickListener(this));
    }
    
    /**
     * Null watchers are ignored; others are added alongside the internal watcher rather than
     * replacing it.
     */
    public void addTextWatcher(TextWatcher watcher){
    	if(watcher!=null)
    		editText.addTextChangedListener(watcher);
    }
    
    public void removeTextWatcher(TextWatcher watcher){
    	if(watcher!=null)
    		editText.removeTextChangedListener(watcher);
    }
    
    public int getSelectionEnd(){
    	return editText.getSelectionEnd();
    }
    
    public int getSelectionStart(){
    	return editText.getSelectionStart();
    }
    
    /**
     * Leading and trailing whitespace are removed, so a field holding only spaces reads as empty.
     */
    public String getText() {
        return editText.getText().toString().trim();
    }

    
    @Override
    protected void onAttachedToWindow() {
    	super.onAttachedToWindow();
    	bindListeners();
    }
    public void setHint(String hint){
    	editText.setHint(hint);
    }
    
    public void setSelection(int index){
    	editText.setSelection(index);
    }
    
    public void setText(String str){
    	editText.setText(str);
    }
}
