/*
 * Supplies ViewPager pages, one per film banner, each showing an image loaded by Picasso.
 * instantiateItem inflates the page, adds it to the container and returns the view itself as the
 * page key. isViewFromObject matches that key by identity, and destroyItem removes it. A tap on a
 * page's image hands the banner at that page's index to the listener set with
 * setOnBannerActionListener, which must be set before any tap.
 */
package com.melvitec.cinemark.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melvitec.cinemark.CoreApplication;
import com.melvitec.cinemark.R;
import com.melvitec.cinemark.model.FilmBanner;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Pager adapter for viewpager
 */
public class FilmBannersAdapter extends PagerAdapter {

    private int requiredWidth = 0;
    private int requiredHeight = 0;
    ArrayList<FilmBanner> banners;
    private LayoutInflater layoutInflater;
    private Context context;
    private OnBannerAction listener;

    public FilmBannersAdapter(Context c, ArrayList<FilmBanner> b, int width, int height) {
        context = c;
        banners = b;
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.requiredWidth = width;
        this.requiredHeight = height;
    }

    public void setOnBannerActionListener(OnBannerAction listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key returned by instantiateItem is the page view, so identity is the match.
        return view == object;
    }

    /**
     * This removes the view added in instantiateItem.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int pos) {
        // Inflated without attaching; the explicit addView below is what places the page in the
        // pager.
        View v = layoutInflater.inflate(R.layout.item_highlight, container, false);

        ImageView highlightImage = v.findViewById(R.id.highlight_image);

        // Loaded through the application context from CoreApplication rather than the context
        // given to the adapter.
        Picasso.with(CoreApplication.getAppContext())
                .load(this.banners.get(pos).getUrlImagePath())
                .into(highlightImage);

        // pos is captured when the page is created, and the banner at that index is looked up only
        // on tap, so the list must still hold it then.
        highlightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBannerButtonClick(pos);
            }
        });

        container.addView(v);

        return v;
    }

    private void onBannerButtonClick(int position) {
        this.listener.onBannerButtonClick(this.banners.get(position));
    }

    public interface OnBannerAction {
        void onBannerButtonClick(FilmBanner banner);
    }
}
