/*
 * Supplies ViewPager pages, one per highlight, each showing the highlight's image loaded by
 * Picasso. instantiateItem inflates and adds the page and returns the view as its key, which
 * isViewFromObject matches by identity and destroyItem removes. Tapping a page's image passes the
 * highlight at that page's index to the listener set with setOnHighlightActionListener. That
 * listener must be in place before any tap.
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
import com.melvitec.cinemark.model.Highlights;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Pager adapter for viewpager
 */
public class HighlightsAdapter extends PagerAdapter {

    private int requiredWidth = 0;
    private int requiredHeight = 0;
    ArrayList<Highlights> highlights;
    private LayoutInflater layoutInflater;
    private Context context;
    private OnHighlightAction listener;

    public HighlightsAdapter(Context c, ArrayList<Highlights> h, int width, int height) {
        context = c;
        highlights = h;
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.requiredWidth = width;
        this.requiredHeight = height;
    }

    public void setOnHighlightActionListener(OnHighlightAction listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return highlights.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are keyed by their own view, so identity comparison is enough.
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
        // Not attached during inflation; addView below adds the page to the pager explicitly.
        View v = layoutInflater.inflate(R.layout.item_highlight, container, false);

        ImageView highlightImage = v.findViewById(R.id.highlight_image);

        // Uses the application context from CoreApplication, not the adapter's context, for the
        // image request.
        Picasso.with(CoreApplication.getAppContext())
                .load(this.highlights.get(pos).getUrlImage())
                .into(highlightImage);

        // The index is fixed when the page is built and resolved against the list only on tap, so
        // the list must still contain that index.
        highlightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onHighlightButtonClick(pos);
            }
        });

        container.addView(v);

        return v;
    }

    private void onHighlightButtonClick(int position) {
        this.listener.onHighlightButtonClick(this.highlights.get(position));
    }

    public interface OnHighlightAction {
        void onHighlightButtonClick(Highlights highlight);
    }
}
