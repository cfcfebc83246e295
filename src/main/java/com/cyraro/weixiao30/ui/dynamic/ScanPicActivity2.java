/*
 * Full-screen pager over a shared list of picture entries, with a title, a text body, a row of
 * page dots and a jump button. All state comes from the static ScanData holder: the caller fills
 * its list and currentPage before starting the activity, onCreate reads them to build the views
 * and the adapter, and each page change writes the new position back into currentPage. The jump
 * button then acts on the entry at currentPage, opening a browser, an in-app web screen or an
 * article screen. Tapping a picture closes the activity.
 */
package com.cyraro.weixiao30.ui.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.loopingviewpager.LoppingData;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.phoneview.PhotoView;
import com.cyraro.weixiao30.phoneview.PhotoViewAttacher;
import com.cyraro.weixiao30.ui.activity.GuangGaoActivity;
import com.cyraro.weixiao30.ui.weizhan.SchoolArticleDetails;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.CircularProgress;
import com.cyraro.weixiao30.view.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

public class ScanPicActivity2 extends Activity {

    private ViewPagerFixed vpf_pic_detail;
    private LinearLayout ll_point;
    private TextView mTv_title;
    private TextView mTv_jump;
    private TextView mTv_content;

    /**
     * The view setup reads the entry at currentPage for the title and content, so the list must
     * hold an entry at that index before this runs. The adapter is attached last, so it starts on
     * that same page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initActivityView();
        initActivityData();
        initAcitiviytSetUp();
        super.onCreate(savedInstanceState);
    }

    private DisplayMetrics dd;

    private void initActivityView() {
        setContentView(R.layout.activity_scan_pic2);
        vpf_pic_detail=(ViewPagerFixed)findViewById(R.id.vpf_pic_detail);
        ll_point=(LinearLayout)findViewById(R.id.ll_point);
        mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_jump = (TextView) findViewById(R.id.tv_jump);
        mTv_content = (TextView) findViewById(R.id.tv_content);

        // Dots are drawn only for 15 entries or fewer. With 16 the row is hidden and left empty,
        // so the loop in onPageSelected finds no children and does nothing. Calling getAllPath
        // here also makes allPath non-null for the direct field reads that follow.
        if(ScanData.getAllPath().size()>15){
            ll_point.setVisibility(View.GONE);
        }else{
            ll_point.setVisibility(View.VISIBLE);
            initPointView(ll_point);
        }
        mTv_title.setText(ScanData.allPath.get(ScanData.currentPage).title);
        mTv_content.setText(ScanData.allPath.get(ScanData.currentPage).content);
    }

    private void initActivityData() {
        dd = UIUtils.getDefaultDisplay(this);
    }

    /**
     * Adds one dot per entry with a 15-pixel left margin. The dot at currentPage is the only
     * disabled one, and onPageSelected moves that state as pages change.
     */
    private void initPointView(LinearLayout ll_index) {
        for(int i =0;i<ScanData.allPath.size();i++)
        {
            ImageView point=new ImageView(this);
            point.setBackgroundResource(R.drawable.selector_point_bg);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin=15;
            ll_index.addView(point,params);
            if(i==ScanData.currentPage){
                point.setEnabled(false);
            }else{
                point.setEnabled(true);
            }
        }
    }

    private void initAcitiviytSetUp() {
        myPagerdapter=new MyPagerdapter();
        vpf_pic_detail .setAdapter(myPagerdapter);
        // Opens the pager on the entry the caller chose; onPageSelected keeps currentPage in step
        // afterwards.
        vpf_pic_detail.setCurrentItem(ScanData.currentPage);
        initAcitiviytListener();
    }

    private void initAcitiviytListener() {
        mTv_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentPage is read at click time, so the action follows the page showing now.
                LoppingData ld= ScanData.allPath.get(ScanData.currentPage);
                if (TextUtils.isEmpty(ld.url)){
                    CommonUtil.showToast(v.getContext(), "没有浏览内容");
                } else if (!ld.ismelink) {
                    if(ld.url.startsWith("http://") || ld.url.startsWith("https://")){
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(ld.url);
                        intent.setData(content_url);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse("http://" + ld.url);
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                } else {
                    if (ld.url.startsWith("http://")) {
                        Intent intent = new Intent(v.getContext(),
                                GuangGaoActivity.class);
                        intent.putExtra("url", ld.url);
                        v.getContext().startActivity(intent);
                    } else if (ld.url.startsWith("/article/")
                            && ld.url.lastIndexOf(".shtml") > ld.url.lastIndexOf("/")) {
                        // Only taken with ".shtml" after the last "/", so the end index never
                        // comes before the start.
                        String string = ld.url.subSequence(ld.url.lastIndexOf("/") + 1,ld.url.lastIndexOf(".shtml")).toString();
                        Intent intent = new Intent(v.getContext(),SchoolArticleDetails.class);
                        intent.putExtra("article_id", string);
                        intent.putExtra("unitID", ld.unitID);
                        intent.putExtra("domainName", ld.domainName);
                        v.getContext().startActivity(intent);
                    }
                }
            }
        });

        vpf_pic_detail.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Writes the position back so the jump button and the shared holder both see the
                // page now showing.
                ScanData.currentPage=position;
                int childCount = ll_point.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    if (i == position) {
                        ll_point.getChildAt(i).setEnabled(false);
                    } else {
                        ll_point.getChildAt(i).setEnabled(true);
                    }
                }
                // Title and content follow the newly selected entry.
                mTv_title.setText(ScanData.allPath.get(ScanData.currentPage).title);
                mTv_content.setText(ScanData.allPath.get(ScanData.currentPage).content);
            }

            @Override
            public void onPageScrolled(int position,
                                       float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(
                    int state) {

            }
        });

    }

    private MyPagerdapter myPagerdapter;

    /**
     * Builds one page per entry directly from ScanData.allPath. Each page's root view is also its
     * key object, which isViewFromObject and destroyItem rely on.
     */
    private class MyPagerdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return ScanData.allPath.size();
        }
        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // The progress spinner shows and the photo stays hidden until loading ends, whether it
            // succeeds or fails.
            final View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_vp_scan_pic, null);
            final CircularProgress cp_progress=(CircularProgress) view.findViewById(R.id.cp_progress);
            final PhotoView pv_full_image=(PhotoView) view.findViewById(R.id.pv_full_image);
            // A single tap on the picture closes the whole viewer.
            pv_full_image.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            });

            pv_full_image.setVisibility(View.GONE);
            // A set imagePath wins over imageUrl. Spaces become "%20" so the string parses as a
            // URL, e.g. "a b.jpg" becomes "a%20b.jpg".
            String Url="";
            if(!TextUtils.isEmpty(ScanData.allPath.get(position).imagePath)){
                Url=ScanData.allPath.get(position).imagePath.replace(" ", "%20");
            }else if(!TextUtils.isEmpty(ScanData.allPath.get(position).imageUrl)){
                Url=ScanData.allPath.get(position).imageUrl.replace(" ", "%20");
            }
            // With neither source set, the page shows an empty photo view with no spinner, and no
            // load is started.
            if (TextUtils.isEmpty(Url)) {
                pv_full_image.setVisibility(View.VISIBLE);
                cp_progress.setVisibility(View.GONE);
                container.addView(view);
                return view;
            }

            // Picasso scales the image to a fixed 700 by 388 pixels. Both callbacks do the same
            // swap, so on an error the photo view is shown without a picture.
            Picasso.with(ScanPicActivity2.this)
                    .load(Url)
                    .resize(700, 388)
                    .into(pv_full_image, new Callback() {
                        @Override
                        public void onError() {
                            pv_full_image.setVisibility(View.VISIBLE);
                            cp_progress.setVisibility(View.GONE);
                        }
                        @Override
                        public void onSuccess() {
                            pv_full_image.setVisibility(View.VISIBLE);
                            cp_progress.setVisibility(View.GONE);
                        }
                    });

            container.addView(view);
            return  view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * POSITION_NONE makes ViewPager drop and rebuild every page on notifyDataSetChanged, so
         * pages are rebuilt from the current list.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }




    /**
     * 全局数据交换类 线程不安全
     */
    public static class ScanData {
        /**
         * Index into allPath of the entry on screen, written by callers and by onPageSelected.
         * clear does not reset it.
         */
        public static int currentPage = 0;// 图片的位置
        /**
         * Stays null until it is set or getAllPath first runs; the activity reads this field
         * directly after its first getAllPath call.
         */
        private static List<LoppingData> allPath;// 所有图片的集合

        /**
         * Lazily creates an empty list, so callers can add entries without calling setAllPath.
         */
        public static List<LoppingData> getAllPath() {
            if (allPath == null) {
                allPath = new ArrayList<LoppingData>();
            }
            return allPath;
        }

        /**
         * Rejects null with a NullPointerException; clear is the way to drop the list.
         */
        public static void setAllPath(List<LoppingData> allPath) {
            if (allPath == null) {
                throw new NullPointerException();
            }
            ScanData.allPath = allPath;
        }

        /**
         * Puts the list back to null, so the next getAllPath returns a fresh empty list.
         */
        public static void clear() {
            allPath = null;
        }
    }

}
