/*
 * Pages a ViewPager through a fixed list of ImageViews, each used directly as its own page.
 */
package com.ralreno.tianyinclient.view.adapter;

import java.util.ArrayList;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 首页广告图的ViewPager适配器
 */
public class MyPagerAdapter extends PagerAdapter {

    private ArrayList<ImageView> data;

    public MyPagerAdapter(ArrayList<ImageView> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so a page matches only its own
        // view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = data.get(position);
        // The same ImageView object is reused for a position, and a view can have only one parent,
        // so destroyItem must have removed it before it is added again.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
