/*
 * Pager adapter that builds one page per entry of the thumbnail activity's image list and keeps a
 * pool of detached page views. Each page's display path depends on the entry's src: a failure
 * marker with retry, a loading marker with a spinner, a cached local file, or a remote URL. Tall
 * images use a scrollable large image view, and the others load into a zoomable image view through
 * Glide. Page count and last-page checks read activity.images directly, so the pager must be
 * notified after that list changes.
 */
package com.brilazo.yunkandian.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.member.ImageInfo;
import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.view.MyScrollView;
import com.brilazo.yunkandian.view.TouchImageView;
import com.brilazo.yunkandian.view.big.imgview.LargeImageView;

import java.io.File;
import java.util.ArrayList;

class ThumbnailPagerAdapter extends PagerAdapter {
    final NewsThumbnailActivity activity;
    /**
     * Pool of page views handed back by destroyItem. createPage takes the oldest view first, and
     * destroyItem keeps at most five.
     */
    ArrayList recycledViews = new ArrayList(5);

    ThumbnailPagerAdapter(NewsThumbnailActivity activity) {
        this.activity = activity;
    }

    public View createPage(ViewGroup container, final int position) {
        View convertView;
        // A reused view keeps its previous state, so the visibilities below are set again before
        // the page is filled.
        if (recycledViews.size() > 0) {
            convertView = (View) recycledViews.remove(0);
        } else {
            convertView = View.inflate(activity.context, R.layout.layout_pager_page, null);
        }
        // A new holder is made for every page, including reused views, and the callbacks created
        // below capture this holder.
        final ThumbnailPageHolder holder = new ThumbnailPageHolder(activity);
        holder.image = ((TouchImageView) convertView.findViewById(R.id.imageView));
        holder.progressBar = ((ProgressBar) convertView.findViewById(R.id.loading));
        holder.errorContainer = convertView.findViewById(R.id.error_container);
        holder.largeImage = ((LargeImageView) convertView.findViewById(R.id.largeimage));
        holder.errorText = (TextView) convertView.findViewById(R.id.tv_error);
        holder.scrollView = ((MyScrollView) convertView.findViewById(R.id.mscrollview));
        holder.errorContainer.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.largeImage.setVisibility(View.GONE);
        // Page gestures start on for every page except the last. The large-image branches then
        // override this.
        activity.setImageGesture(holder.image, holder.scrollView, !isLastPage(position));

        ImageInfo imageInfo = (ImageInfo) activity.images.get(position);
        if (imageInfo != null) {
            String url = imageInfo.src;
            // faild and loading are marker values, not URLs. faild comes from the load-failure
            // path and shows the retry view, while loading shows only the spinner.
            if (!"faild".equals(url)) {
                if (!"loading".equals(url)) {
                    holder.image.setAdjustViewBounds(true);

                    String fileName = CommonUtils.toFileName(url);
                    // The cached copy lives in the image directory under the name derived from the
                    // URL plus a _temp suffix.
                    final File localFile = new File(ServerApi.imageDirPath + fileName + "_temp");
                    if (localFile.exists()) {
                        // images noticeably taller than the screen go to the scrollable large view
                        boolean hasLargeImage = (imageInfo.height > (int) (activity.screenHeight * 1.1));

                        // Example: with screenHeight 1920 the threshold is (int)2112.0 = 2112. An
                        // image 2200 high takes the large view, and one 2000 high takes the
                        // zoomable view.
                        if (hasLargeImage) {
                            holder.largeImage.setVisibility(View.VISIBLE);
                            holder.scrollView.setVisibility(View.VISIBLE);
                            holder.image.setVisibility(View.GONE);
                            holder.largeImage.setImage(localFile.getAbsolutePath());
                            holder.errorContainer.setVisibility(View.GONE);
                            holder.progressBar.setVisibility(View.GONE);
                            holder.largeImage.setClickable(true);
                            // The hidden zoomable view gets gestures on, and the large view gets
                            // them except on the last page.
                            activity.setImageGesture(holder.image, holder.scrollView, true);
                            activity.setImageGesture(holder.largeImage, holder.scrollView, !isLastPage(position));
                        } else {
                            holder.errorContainer.setVisibility(View.GONE);
                            holder.progressBar.setVisibility(View.VISIBLE);
                            holder.largeImage.setVisibility(View.GONE);
                            holder.image.setVisibility(View.VISIBLE);
                            holder.scrollView.setVisibility(View.GONE);

                            // The target only sets the drawable, and the spinner shown above is
                            // not hidden here.
                            Glide.with(activity.context)
                                    .load(localFile)
                                    .listener(new GlideLoadListener(activity, holder))
                                    .into(new FileImageTarget(this, holder));
                        }
                    } else {
                        holder.errorContainer.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.largeImage.setVisibility(View.GONE);
                        // Without a cached file, the height is not checked and the tall flag
                        // alone picks the large view.
                        if (imageInfo.tall) {
                            holder.largeImage.setVisibility(View.VISIBLE);
                            holder.image.setVisibility(View.GONE);
                            holder.scrollView.setVisibility(View.VISIBLE);
                            // The large view loads the URL itself and reports to
                            // LargeImageLoadListener, which hides the spinner and shows the error
                            // view on failure.
                            holder.largeImage.setUrl(url);
                            holder.largeImage.setLargerLoadLister(new LargeImageLoadListener(activity, holder));
                            activity.setImageGesture(holder.image, holder.scrollView, true);
                            activity.setImageGesture(holder.largeImage, holder.scrollView, !isLastPage(position));
                        } else {
                            holder.image.setVisibility(View.VISIBLE);
                            holder.scrollView.setVisibility(View.GONE);
                            Glide.with(activity.context)
                                    .load(url)
                                    .listener(new GlideLoadListener(activity, holder))
                                    .thumbnail(0.1F)
                                    .into(new UrlImageTarget(this, holder));
                        }
                    }
                    // These listeners are attached on both cached and remote paths. Tapping the
                    // error container runs ThumbnailLoadClickListener with this page's URL.
                    holder.image.setOnSingleOnClick(new PageToggleCallback(this));
                    holder.largeImage.setOnClickListener(new PanelToggleClickListener(this));
                    holder.errorContainer.setOnClickListener(new ThumbnailLoadClickListener(this, holder, url));
                } else {
                    holder.errorContainer.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.largeImage.setVisibility(View.GONE);
                }
            } else {
                holder.errorContainer.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.largeImage.setVisibility(View.GONE);
                // A tap on the failure placeholder requests the whole news item again through the
                // activity.
                holder.errorContainer.setOnClickListener(new RetryClickListener(this));
            }
        } else {
            // A null entry shows the error view with its click listener cleared, so it offers no
            // retry.
            holder.errorContainer.setVisibility(View.VISIBLE);
            holder.errorContainer.setOnClickListener(null);
        }
        container.addView(convertView);
        return convertView;
    }

    public boolean isLastPage(int position) {
        // True for the last index and beyond: with 3 images, positions 2 and up count as last. A
        // null list gives false, and an empty list gives true for any position.
        return (activity.images != null) && (position >= activity.images.size() - 1);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The placeholder drawable replaces the shown image before the view goes back to the pool.
        final ImageView img = (ImageView) ((View) object).findViewById(R.id.imageView);
        final LargeImageView mLargeImageView = (LargeImageView) ((View) object).findViewById(R.id.largeimage);
        if (img != null) {
            img.setImageResource(R.drawable.shape_show_bg);
        }
        // Every page layout must contain the largeimage view, since it is used here without a null
        // check.
        mLargeImageView.recycle();
        final View convertView = (View) object;
        // When five views are already pooled, the oldest is dropped before this one is added.
        if (recycledViews.size() > 4) {
            recycledViews.remove(0);
        }
        recycledViews.add(convertView);
        container.removeView(convertView);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return activity.images != null ? activity.images.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPage(container, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root view, so the view itself is the key.
        return view == object;
    }

}
