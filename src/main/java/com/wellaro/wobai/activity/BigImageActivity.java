/*
 * Full-screen image pager. It reads a list of image strings under "data" and a start index under
 * "current" from the launching intent. It passes the list to BigImagePagerAdapter and keeps an
 * "n/total" counter in step with the selected page. Tapping the back view finishes the activity.
 */
package com.wellaro.wobai.activity;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.wellaro.wobai.R;
import com.wellaro.wobai.adapter.BigImagePagerAdapter;

import java.util.List;

public class BigImageActivity extends BaseActivity {

  @BindView(R.id.act_big_image_tv_adtitle)
  TextView tv_adtitle;
  @BindView(R.id.act_big_image_vp_icons)
  ViewPager vp_icons;

  private ViewPager.OnPageChangeListener onPageChangeListener;
  private BigImagePagerAdapter viewPagerAdapter;
  private List<String> imgList;
  private int position;
  int postions;

  @Override
  public int getContentViewId() {
    return R.layout.act_big_image;
  }

  @Override
  public void initView() {
    customInit(true, R.color.mainColor);
    if (getIntent() != null && getIntent().getExtras() != null) {
      imgList = getIntent().getStringArrayListExtra("data");
      // The start index defaults to 0 when "current" is absent.
      postions = getIntent().getIntExtra("current", 0);
    }
    if (imgList.size() > 0) {
      // The counter starts at page 1. If the jump to postions below lands on another page,
      // onPageSelected rewrites it.
      tv_adtitle.setText("1/" + imgList.size());
    }

    onPageChangeListener = new ViewPager.OnPageChangeListener() {

      @Override
      public void onPageSelected(int selectedPosition) {
        if (imgList.size() > 0) {
          // selectedPosition is zero-based, so the third of five pages shows "3/5".
          tv_adtitle.setText((selectedPosition + 1) + "/" + imgList.size());
        }
      }

      @Override
      public void onPageScrolled(int scrolledPosition, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    };
    viewPagerAdapter = new BigImagePagerAdapter(this);
    vp_icons.setCurrentItem(5);
    vp_icons.setAdapter(viewPagerAdapter);
    vp_icons.addOnPageChangeListener(onPageChangeListener);
    viewPagerAdapter.setOnItemClickLinsenter(new BigImagePagerAdapter.OnItemClickLinsenter() {
      @Override
      public void click() {
      }
    });
    // The adapter receives the images before the pager is moved to the start index.
    viewPagerAdapter.updata(imgList);
    // Only a pager with pages can be turned to the photo tapped.
    vp_icons.setCurrentItem(postions);
  }

  @OnClick(R.id.act_big_image_balck)
  public void click() {
    finish();
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Removes the listener added in initView.
    vp_icons.removeOnPageChangeListener(onPageChangeListener);
  }

  /**
   * Left empty, so the base class's connectivity receiver triggers nothing here.
   */
  @Override
  public void initData() {

  }
}
