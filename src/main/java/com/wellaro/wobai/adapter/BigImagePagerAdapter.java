/*
 * Shows a list of image strings as swipeable pages, and GlideUtil loads each one into a zoomable
 * PhotoView. updata swaps in a new list and refreshes the pager; until it is called, getCount
 * reports zero pages. A tap on any image calls the single listener stored by
 * setOnItemClickLinsenter, so that listener must be set before the first tap.
 */
package com.wellaro.wobai.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wellaro.wobai.R;
import com.wellaro.wobai.util.GlideUtil;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class BigImagePagerAdapter extends PagerAdapter {
    private List<String> list;
    /**
     * Overwritten on every instantiateItem call, so it points at the last page created, not the
     * page on screen.
     */
    private ImageView iv_pic;
    private Activity context;
    private OnItemClickLinsenter itemClickLinsenter;

    public BigImagePagerAdapter(Activity context) {
        this.context=context;
    }

    /**
     * Stores the caller's list without copying it and redraws the pages.
     */
    public void updata(List<String> list) {
        this.list=list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // A page is identified by its own root view, because instantiateItem returns the view it
        // adds to the container.
        return view == o ;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View rootView = View.inflate(context, R.layout.item_big_img,null);
        // The cast only works if the layout's image view is a PhotoView.
        iv_pic = (PhotoView) rootView.findViewById(R.id.item_big_img_iv_pic);
        //load img
        GlideUtil.loadImageView(context, list.get(position), iv_pic);

        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickLinsenter.click();
            }
        });
        container.addView(rootView);
        return rootView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    public void setOnItemClickLinsenter(OnItemClickLinsenter itemClickLinsenter) {
        this.itemClickLinsenter=itemClickLinsenter;
    }

    //定义点击接口
    public static interface OnItemClickLinsenter{
        public void click();
    }
}
