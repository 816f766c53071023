/*
 * Shows a swipeable first-run guide with a row of page dots, and on later launches hands straight
 * over to WelcomeActivity. The "isFirst" flag in the private "login" preferences decides which. It
 * starts true; tapping the begin image on the final page writes it as false and restarts this
 * Activity, whose next init reads false and starts WelcomeActivity. ViewPagerListener keeps the
 * dot row in step with the current page.
 */
package com.telronex.hhyapp.UI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telronex.hhyapp.Adapter.MainViewPagerAdapter;
import com.telronex.hhyapp.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {
	
	private Context context;
	private ViewPager viewpager;
	private MainViewPagerAdapter adapter;
	private SharedPreferences sp;
	private long delay=1000;
	//轮播的页数
	private int viewpageCount = 4;
	/*
	 * 四张轮播照片
	 */
	private int[] images = { R.drawable.splash1,
			R.drawable.splash2, R.drawable.splash3, R.drawable.splash4};
	
	//储存所有的轮播图片
	private List<View> listViewPager;
	//轮播图点
	private ViewGroup viewGroup;
	private ImageView[] imageViews;
	
	private Boolean isFirst = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		init();
	}
	
	private void init() {
		context = this;
		sp = getSharedPreferences("login", MODE_PRIVATE);
        // A missing key counts as a first run, so a fresh install shows the guide.
        isFirst = sp.getBoolean("isFirst", true);
        if(!isFirst){
        		Intent intent = new Intent(context, WelcomeActivity.class);
        		startActivity(intent);
        		finish();
        }
		
		viewpager = (ViewPager) findViewById(R.id.splash_viewpager);
		viewpager.setOnPageChangeListener(new ViewPagerListener());
		viewGroup = (ViewGroup) findViewById(R.id.viewgroup);
		setAdvert();
		
		
		
	}
	/**
	 * 设置轮播图片，最后一页为带开始按钮的页面
	 */
	public void setAdvert(){
		// Four drawables give four pages: the first three become plain ImageViews and the fourth
		// slot is filled by the inflated splash_last layout holding the begin button.
		viewpageCount = images.length;
		listViewPager = new ArrayList<View>();
		
		//布局添加图片，最后一张除外
		for(int i=0;i<viewpageCount-1;i++){
			//创建imageView
			ImageView image = new ImageView(context);
			/* android.widget.ImageView.ScaleType CENTER保持原图的大小，显示在ImageView的中心。当原图的size大于ImageView的size，超过部分裁剪处理。
				CENTER_CROP以填满整个ImageView为目的，将原图的中心对准ImageView的中心，等比例放大原图，直到填满ImageView为止（指的是ImageView的宽和高都要填满），原图超过ImageView的部分作裁剪处理。
				CENTER_INSIDE以原图完全显示为目的，将图片的内容完整居中显示，通过按比例缩小原图的size宽/高（任何一个），直到能完全显示原图。
				若原图的size小于ImageView的size，则原图的size不做任何处理，居中显示在ImageView。
				FIT_CENTER把原图按比例扩大/缩小到ImageView的size居中显示。
				FIT_END 把原图按比例扩大/缩小到ImageView的size显示在ImageView的下部分位置。
				FIT_START把原图按比例扩大/缩小到ImageView的size显示在ImageView的上部分位置。
				FIT_XY把原图按照指定的大小在View中显示，拉伸显示图片，不保持原比例，填满ImageView。
			 */
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);		
			image.setImageResource(images[i]);
			//将ImageView添加到viewpage中
			listViewPager.add(image);
		
		}
		//最后一页，布局添加按钮
		View view = LayoutInflater.from(context).inflate(R.layout.splash_last, null);	
		ImageView begin = (ImageView) view.findViewById(R.id.begin);
		begin.setOnClickListener(clickListener);
		//将ImageView添加到viewpage中
		listViewPager.add(view);
		
		//点的变化
		imageViews = new ImageView[listViewPager.size()];
		for(int i=0;i<listViewPager.size();i++) {
			ImageView imageView = new ImageView(MainActivity.this);
			// These LayoutParams are in pixels, not dp, so each dot is 20x20 px.
			imageView.setLayoutParams(new android.view.ViewGroup.LayoutParams(20, 20));
			imageView.setPadding(15, 0, 15, 0);
			imageViews[i] = imageView;
			if (i == 0) {
				//默认选中的是第一张图片，此时第一个小圆点是选中状态，其他不是
				imageViews[i].setBackgroundResource(R.drawable.dot_on);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.dot_off);
			}
			viewGroup.addView(imageViews[i]);
		}
		
		adapter = new MainViewPagerAdapter(context, listViewPager);
		viewpager.setAdapter(adapter);
		adapter.refresh(listViewPager);
		
	}
	
	private final class ViewPagerListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			//设置图片滚动指示器背景
			//将导航点都里面的当前选中的导航点设置为没有选中
			//然后将外部设置的选中导航点设置为选中
			for (int i = 0; i < imageViews.length; i++) {
				// After the loop the dot at position is dot_on and every other dot is dot_off,
				// e.g. selecting page 2 of 4 lights only imageViews[2].
				imageViews[position].setBackgroundResource(R.drawable.dot_on);
				if (position != i) {
					imageViews[i].setBackgroundResource(R.drawable.dot_off);
				}
			}
		}
		
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public void onPageScrollStateChanged(int state) {
		}
	}
	
	
	
	
	//开始使用
	View.OnClickListener clickListener = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.begin:
				//首次登入之后记录
				if(sp==null){
					sp = getSharedPreferences("login", MODE_PRIVATE);
				}
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("isFirst", false);
				// commit() writes synchronously, so the flag is stored before the restarted
				// Activity reads it in init.
				editor.commit();
				
				// Restarting this Activity rather than opening WelcomeActivity directly relies on
				// init seeing isFirst as false and forwarding from there.
				Intent intent = new Intent(context, MainActivity.class);
				startActivity(intent);
				finish();
				break;

			default:
				break;
			}
			
		}
	};

}
