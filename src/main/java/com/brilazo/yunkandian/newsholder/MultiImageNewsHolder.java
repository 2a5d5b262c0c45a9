/*
 * Binds a NewsInfo into a row that shows the title above three side-by-side images plus a source
 * or time line, and makes MultiImageClickListener the row's click handler with the item as the
 * view tag. The constructor argument fixes the height of the image row. setMode, setCompact and
 * setSubscribeMode set fields that bind and the listener read, so they must be called before bind
 * for a change to show.
 */
package com.brilazo.yunkandian.newsholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.member.NewsInfo;
import com.brilazo.yunkandian.util.CommonUtils;

/**
 * Multi small image columns.
 */
public class MultiImageNewsHolder extends RecyclerView.ViewHolder {
    private TextView titleView, countView, readView;
    private ImageView image1, image2, image3, extraIcon;
    private LinearLayout imageRow;
    Context context;
    public boolean openInWeb;
    View.OnClickListener clickListener = new MultiImageClickListener(this);
    private TextView tagView;
    private int listType;
    private int padding;
    /**
     * When true, bind shows the time text in place of the source and hides the read line.
     */
    public boolean compact;

    public MultiImageNewsHolder(View itemView, int imageHeight) {
        super(itemView);
        context = itemView.getContext();
        titleView = (TextView) itemView.findViewById(R.id.title_text);
        countView = (TextView) itemView.findViewById(R.id.extra_view);
        readView = (TextView) itemView.findViewById(R.id.read_text);
        image1 = (ImageView) itemView.findViewById(R.id.image1);
        image2 = (ImageView) itemView.findViewById(R.id.image2);
        image3 = (ImageView) itemView.findViewById(R.id.image3);
        extraIcon = (ImageView) itemView.findViewById(R.id.extra_icon);
        imageRow = (LinearLayout) itemView.findViewById(R.id.image_row);
        tagView = (TextView) itemView.findViewById(R.id.tag_title);
        // The caller picks the image row height once; rebinding does not change it.
        imageRow.getLayoutParams().height = imageHeight;
        padding = CommonUtils.dp2px(context, 16.0f);
    }


    public void setMode(int listType) {
        this.listType = listType;
    }

    public void bind(NewsInfo info, int pos) {
        // A non-null thumbs list must hold at least three entries, because get(0) to get(2) throw
        // otherwise; any further entries are ignored.
        if (info.thumbs != null) {
            Glide.with(context).load(info.thumbs.get(0)).placeholder(R.drawable.news_default).into(image1);
            Glide.with(context).load(info.thumbs.get(1)).placeholder(R.drawable.news_default).into(image2);
            Glide.with(context).load(info.thumbs.get(2)).placeholder(R.drawable.news_default).into(image3);
        } else {
            // Loading a null model still replaces whatever the recycled ImageViews showed with the
            // placeholder.
            Glide.with(context).load((String) null).placeholder(R.drawable.news_default).into(image1);
            Glide.with(context).load((String) null).placeholder(R.drawable.news_default).into(image2);
            Glide.with(context).load((String) null).placeholder(R.drawable.news_default).into(image3);
        }

        if (compact) {
            // Appending an empty string turns a null time text into the text "null" rather than
            // passing null to setText.
            countView.setText(info.timeText + "");
            readView.setVisibility(View.GONE);
        } else {
            countView.setText(info.source);
            readView.setVisibility(View.VISIBLE);
            // List type 17 shows the comment count; any other type shows the read count.
            if (listType == 17) {
                readView.setText("评论 " + info.commentNum);
            } else {
                readView.setText("阅读 " + info.readCount);
            }
        }
        titleView.setText(info.title + "");
        // The extra icon and the tag title are hidden on every bind of this row type.
        extraIcon.setVisibility(View.GONE);
        tagView.setVisibility(View.GONE);
        itemView.setTag(info);
        itemView.setOnClickListener(clickListener);
    }

    public void setSubscribeMode(boolean openWeb) {
        this.openInWeb = openWeb;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }
}
