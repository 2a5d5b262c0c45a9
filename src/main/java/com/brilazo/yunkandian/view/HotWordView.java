/*
 * Lays out a list of words as chips that flow left to right and wrap onto new rows. setHotWords
 * inflates one chip per word, stores the word as the chip's tag and gives every chip the same
 * click listener. onMeasure sizes each chip from its trimmed text width, and onLayout places the
 * chips row by row within a maximum line width.
 */
package com.brilazo.yunkandian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class HotWordView extends ViewGroup{
  LayoutInflater inflater;
  private List hotWords = new ArrayList<String>();
  private int wordPadding;

  private int rowHeight;
  private int maxLineWidth;
  private String logTag = this.getClass().getSimpleName();
  OnWordsClickListener wordClickListener;
  public HotWordView(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflater= LayoutInflater.from(context);
    wordPadding= CommonUtils.dpToPx(context, 12);
    rowHeight= CommonUtils.dpToPx(context, 30);
    // Usable line width: screen width minus 32 dp on each side.
    maxLineWidth=getResources().getDisplayMetrics().widthPixels- CommonUtils.dpToPx(context, 32)*2;
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int startX=0;
    int startY=wordPadding;
    for (int i = 0; i < this.getChildCount(); i++) {
      View currentCell = this.getChildAt(i);
      TextView wordTextView=(TextView) currentCell.findViewById(R.id.flow_name);
      float fw= wordTextView.getPaint().measureText(wordTextView.getText().toString().trim());
      // Chip width is the text width plus padding on both sides.
      int cw=(int) fw+wordPadding*2;
      // A chip stays on the row if it ends, with its gap, before the limit; otherwise a new row
      // starts one rowHeight plus padding lower. Example: limit 300, startX 250, gap 12, chip 60
      // gives 322, not under 300, so it wraps to x 0.
      if(startX+(startX!=0?wordPadding:0)+cw<maxLineWidth){
        if(startX!=0){
          startX+=wordPadding;
        }
       } else {
         startX=0;
         startY+=rowHeight+wordPadding;
      }
      currentCell.layout(startX, startY, startX+cw, startY+rowHeight);
      startX+=cw;
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    for (int i = 0; i < this.getChildCount(); i++) {
      View currentCell = this.getChildAt(i);
      TextView wordTextView=(TextView) currentCell.findViewById(R.id.flow_name);
      String word=wordTextView.getText().toString().trim();
      float fw= wordTextView.getPaint().measureText(word);
      // The raw pixel sizes are passed as measure specs without a mode, which Android reads as
      // UNSPECIFIED with that size.
      currentCell.measure((int) (fw+wordPadding), rowHeight);
    }
  }

  public void setHotWords(List<String> hotWords) {
    this.hotWords = hotWords;
    // Chips are appended to any already present; a null or empty list adds none but still replaces
    // the stored list.
    if(this.hotWords==null||this.hotWords.isEmpty())return;

    long st=System.currentTimeMillis();
    for (String name : hotWords) {
      View flowView=inflater.inflate(R.layout.layout_hot_flow_item, null);
      TextView wordTextView=(TextView) flowView.findViewById(R.id.flow_name);
      wordTextView.setText(name);
      flowView.setTag(name);
      flowView.setOnClickListener(tagClickListener);
      this.addView(flowView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,rowHeight));
    }
    long allUseTime=(System.currentTimeMillis()-st);
    this.invalidate();
  }

  OnClickListener tagClickListener=new HotWordClickListener(this);
  public void setOnWordsClick(OnWordsClickListener click) {
    wordClickListener=click;
  }

  /**
   * Receives a tapped hot word and its position among the chips.
   */
  public interface OnWordsClickListener {
    void onWordClick(int index, String hotWord);
  }
}
