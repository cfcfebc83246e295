/*
 * Full-screen image pager with three modes, set through the static GalleryData: plain browsing,
 * picking images up to a limit, and reviewing picked images with deletion. GalleryData must hold
 * type, count, currentPage, allPath and choosePath before the activity starts. onCreate builds the
 * toolbar control for the mode, then wires the pager, the listeners and a page-change callback
 * that keeps currentPage and the "n/total" title in step. Picking and deleting change the shared
 * lists in place, and the result code TASK_OK or TASK_CANCLE tells the caller whether to read them
 * back.
 */
package com.cyraro.weixiao30.ui.dynamic;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.model.bean.NativeImageBean;
import com.cyraro.weixiao30.phoneview.PhotoView;
import com.cyraro.weixiao30.phoneview.PhotoViewAttacher;
import com.cyraro.weixiao30.utils.ui.DialogFactory;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.ViewPagerFixed;

import java.io.File;
import java.util.ArrayList;

public class GalleryActivity extends AppCompatActivity{
    private Toolbar toolbar;
    private RelativeLayout rl_footbar;
    private CheckBox cb_choose_state;
    private ViewPagerFixed vpf_pic_detail;
    private MyPagerdapter myPagerdapter;
    private Display display;
    /**
     * Flipped by each tap on a photo; false means the bars for the current mode are shown.
     */
    private boolean isFullscreen=false;
    private ImageView iv_delete_pic;
    private Button bt_complete;
    private MyOnClickListener myOnClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the view step creates either the delete icon or the complete button, and
        // the setup step then configures and wires whichever one exists.
        initActivityView();
        initActivityData();
        initAcitiviytSetUp();
    }

  /*初始化界面*/
    private void initActivityView() {
        setContentView(R.layout.activity_gallery_detail);
        toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        toolbar.setTitle("图片");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Review mode gets a delete icon at the toolbar's right with a 13dp margin, and every
        // other mode gets the 70dp by 38dp complete button, so only one of iv_delete_pic and
        // bt_complete is non-null.
        if(GalleryData.type==GalleryData.CHOOSED){
            Toolbar.LayoutParams lp  = new Toolbar.LayoutParams( Gravity.RIGHT);
            lp.setMargins(0,0,UIUtils.dip2px(13),0);
            lp.width=ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height=ViewGroup.LayoutParams.MATCH_PARENT;
            iv_delete_pic= (ImageView) View.inflate(this, R.layout.toolbar_delete_button,null);
            toolbar.addView(iv_delete_pic,lp);
        }else{
            Toolbar.LayoutParams lp  = new Toolbar.LayoutParams( Gravity.RIGHT);
            lp.setMargins(0,0,UIUtils.dip2px(this,8),0);
            lp.width=UIUtils.dip2px(70);
            lp.height=UIUtils.dip2px(this,38);
            bt_complete= (Button) View.inflate(this, R.layout.toolbar_image,null);
            bt_complete.setMinWidth(UIUtils.dip2px(20));
            toolbar.addView(bt_complete,lp);
            bt_complete.setText("完成");
        }
        vpf_pic_detail= (ViewPagerFixed) findViewById(R.id.vpf_pic_detail);
        rl_footbar= (RelativeLayout) findViewById(R.id.rl_footbar);
        cb_choose_state= (CheckBox) findViewById(R.id.cb_choose_state);
    }

  /*初始化数据*/
    private void initActivityData() {
        // The screen size is kept so Picasso can scale each image down to the display bounds in
        // instantiateItem.
        display=getWindowManager().getDefaultDisplay();
    }

  /*全屏设置*/
    private void isFullScreen(){
        // Full screen hides both bars in every mode; otherwise the toolbar comes back, and the
        // footer with the choose checkbox shows only in pick mode.
        switch (GalleryData.type){
            case GalleryData.ONLY_BROWSE:
                if(isFullscreen){
                    toolbar.setVisibility(View.GONE);
                    rl_footbar.setVisibility(View.GONE);
                }else{
                    toolbar.setVisibility(View.VISIBLE);
                    rl_footbar.setVisibility(View.GONE);
                }
                break;
            case GalleryData.TO_CHOOSE:
                if(isFullscreen){
                    toolbar.setVisibility(View.GONE);
                    rl_footbar.setVisibility(View.GONE);
                }else{
                    toolbar.setVisibility(View.VISIBLE);
                    rl_footbar.setVisibility(View.VISIBLE);
                }
                break;
            case GalleryData.CHOOSED:
                if(isFullscreen){
                    toolbar.setVisibility(View.GONE);
                    rl_footbar.setVisibility(View.GONE);
                }else{
                    toolbar.setVisibility(View.VISIBLE);
                    rl_footbar.setVisibility(View.GONE);
                }
                break;
        }
    }

  /*Activity界面设置*/
    private void initAcitiviytSetUp() {
        // The title is the 1-based page over the total, e.g. currentPage 0 with 5 images gives
        // "1/5"; in pick mode the checkbox starts checked when the current image is already in
        // choosePath.
        switch (GalleryData.type){
            case GalleryData.ONLY_BROWSE:
                rl_footbar.setVisibility(View.GONE);
                bt_complete.setVisibility(View.GONE);
                toolbar.setTitle((GalleryData.currentPage+1)+"/"+GalleryData.allPath.size());
                break;
            case GalleryData.TO_CHOOSE:
                toolbar.setTitle((GalleryData.currentPage+1)+"/"+GalleryData.allPath.size());
                changeCompleteText();
                cb_choose_state.setChecked(GalleryData.choosePath.contains(GalleryData.allPath.get(GalleryData.currentPage)));
                break;
            case GalleryData.CHOOSED:
                rl_footbar.setVisibility(View.GONE);
                toolbar.setTitle((GalleryData.currentPage+1)+"/"+GalleryData.allPath.size());
                iv_delete_pic.setVisibility(View.VISIBLE);
                break;
        }
        // The shared listener must exist before initAcitiviytListener attaches it to the complete
        // button or the delete icon.
        myOnClickListener=new MyOnClickListener();
        initAcitiviytListener();
        myPagerdapter=new MyPagerdapter();
        vpf_pic_detail.setAdapter(myPagerdapter);
        // The page listener is set after this call, so the opening page fires no onPageSelected;
        // the title was already set above.
        vpf_pic_detail.setCurrentItem(GalleryData.currentPage);
        vpf_pic_detail.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the shared currentPage in step with swipes, because the checkbox, delete
                // and complete actions all index allPath with it.
                GalleryData.currentPage=position;
                toolbar.setTitle((GalleryData.currentPage+1)+"/"+GalleryData.allPath.size());
                switch (GalleryData.type){
                    case GalleryData.TO_CHOOSE:
                        cb_choose_state.setChecked(GalleryData.choosePath.contains(GalleryData.allPath.get(GalleryData.currentPage)));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

  /*Activity监听器*/
    private void initAcitiviytListener(){
        switch (GalleryData.type){
            case GalleryData.TO_CHOOSE:
                bt_complete.setOnClickListener(myOnClickListener);
                cb_choose_state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This blocks only adding past the limit: with count 3 and three images
                        // chosen, tapping an unchosen image unchecks the box and shows a toast,
                        // while tapping a chosen image still falls through and removes it.
                        if(GalleryData.choosePath.size()>=GalleryData.count&&!GalleryData.choosePath.contains(GalleryData.allPath.get(GalleryData.currentPage))){
                            cb_choose_state.setChecked(false);
                            Toast.makeText(GalleryActivity.this,"你最多只能选择"+GalleryData.count+"张图片", Toast.LENGTH_SHORT).show();
                        }else{
                            // The box is set from the list instead of keeping the click's own
                            // toggle, so it always mirrors choosePath.
                            if(!GalleryData.choosePath.contains(GalleryData.allPath.get(GalleryData.currentPage))){
                                GalleryData.choosePath.add(GalleryData.allPath.get(GalleryData.currentPage));
                                cb_choose_state.setChecked(true);
                            }else{
                                GalleryData.choosePath.remove(GalleryData.allPath.get(GalleryData.currentPage));
                                cb_choose_state.setChecked(false);
                            }
                            changeCompleteText();
                        }
                    }
                });
                break;
            case GalleryData.CHOOSED:
                iv_delete_pic.setOnClickListener(myOnClickListener);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_null, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow counts as cancelling, so the caller receives TASK_CANCLE.
        if (item.getItemId() == android.R.id.home) {
            cancleActivityAndTask();
        }
        return super.onOptionsItemSelected(item);
    }

    public void cancleActivityAndTask(){
        setResult(GalleryData.TASK_CANCLE);
        finish();
    }

    public void completeChoose(){
        // When nothing is picked, the image on screen becomes the choice, so a TASK_OK result
        // carries at least one entry.
        if(GalleryData.choosePath.size()==0){
            GalleryData.choosePath.add(GalleryData.allPath.get(GalleryData.currentPage));
            changeCompleteText();
        }
        setResult(GalleryData.TASK_OK);
        finish();
    }

    public void deleteCurrentPic(){
        DialogFactory.getConfirmDialog(this, getString(R.string.info), getString(R.string.isdeletepic), getString(R.string.cancel), getString(R.string.ok), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the only image leaves allPath empty and closes the gallery, since the
                // pager would have no page left to show.
                if(GalleryData.allPath.size()==1){
                    GalleryData.allPath.remove(0);
                    GalleryActivity.this.finish();
                }else{
                    // The index is saved before currentPage moves. Deleting the last page, e.g.
                    // page index 3 of 4, removes index 3 and steps back to index 2, giving the
                    // title "3/3". Deleting an earlier page keeps the index, which now points at
                    // the next image.
                    int temp=GalleryData.currentPage;
                    if(GalleryData.currentPage+1==GalleryData.allPath.size()) {
                        GalleryData.currentPage--;
                    }
                    GalleryData.allPath.remove(temp);
                    toolbar.setTitle((GalleryData.currentPage+1)+"/"+GalleryData.allPath.size());
                    // This relies on getItemPosition returning POSITION_NONE, which makes the
                    // pager rebuild every page so the removed image disappears.
                    myPagerdapter.notifyDataSetChanged();

                }
            }
        }).show();
    }

    /**
     * A count of Integer.MAX_VALUE means no limit, so no tally is shown; otherwise a non-empty
     * selection appends chosen over limit, e.g. 2 picks with count 9 gives "(2/9)".
     */
    private void changeCompleteText(){
        if(GalleryData.count==Integer.MAX_VALUE){
            bt_complete.setText("完成");
        }else{
            if(GalleryData.choosePath.size()==0){
                bt_complete.setText("完成");
            }else if(GalleryData.choosePath.size()>0){
                bt_complete.setText("完成("+GalleryData.choosePath.size()+"/"+GalleryData.count+")");
            }
        }
    }

    /**
     * Shared by the complete button and the delete icon; it picks the action from the id of the
     * tapped view.
     */
    class MyOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.iv_toolbar_delete:
                    deleteCurrentPic();
                    break;
                case R.id.bt_toolbar_right:
                    completeChoose();
                    break;

            }
        }
    }

    /**
     * Pages are built straight from GalleryData.allPath, so changes to that list appear once
     * notifyDataSetChanged is called.
     */
    private class MyPagerdapter extends PagerAdapter{
        @Override
        public int getCount() {
            return GalleryData.allPath.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A tap flips full-screen mode for the whole activity, not just for this page.
            PhotoView photoView=new PhotoView(GalleryActivity.this);
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float v, float v1) {
                    isFullscreen=!isFullscreen;
                    isFullScreen();
                }
            });
            NativeImageBean nativeImageBean=GalleryData.allPath.get(position);
            // Loads from the local file path, scaled to fit inside the screen and decoded as
            // RGB_565, which uses two bytes per pixel instead of four to cut memory.
            Picasso.with(GalleryActivity.this).load(new File(nativeImageBean.nativePath)).config(Bitmap.Config.RGB_565).resize(display.getWidth(),display.getHeight()).centerInside().into(photoView);
            container.addView(photoView);
            return photoView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the PhotoView itself as the page key, so an identity check
            // is enough.
            return view==object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone forces a full rebuild on notifyDataSetChanged;
            // otherwise a deleted image could stay on screen.
            return POSITION_NONE;
        }
    }

    /**
     * Static state shared with whoever opens this activity; it outlives the activity, so clear()
     * resets the lists between uses.
     */
    public static class GalleryData{
        /**
         * Mode values for type: browse only, pick up to count, review picked images with delete.
         */
        public static final int ONLY_BROWSE=1;
        public static final int TO_CHOOSE=2;
        public static final int CHOOSED=3;
        /**
         * Result codes passed to setResult.
         */
        public static final int TASK_OK=16;
        public static final int TASK_CANCLE=17;
        private static ArrayList<NativeImageBean> allPath;
        private static ArrayList<NativeImageBean> choosePath;
        public static int type;
        /**
         * Upper limit on picks in TO_CHOOSE; Integer.MAX_VALUE hides the tally on the complete
         * button.
         */
        public static int count;
        public static int currentPage;
        /**
         * Creates an empty list on first use; the activity reads the field directly, so a list
         * must be in place before launch.
         */
        public static ArrayList<NativeImageBean> getAllPath(){
            if(allPath==null){
                allPath=new ArrayList<>();
            }
            return allPath;
        }
        /**
         * Rejects null, so this setter can never empty the shared field.
         */
        public static void setAllPath(ArrayList<NativeImageBean> allPath){
           if(allPath==null){
               throw new NullPointerException();
           }else{
               GalleryData.allPath=allPath;
           }
        }
        public static ArrayList<NativeImageBean> getChoosePath(){
            if(choosePath==null){
                choosePath=new ArrayList<>();
            }
            return choosePath;
        }
        public static void setChoosePath(ArrayList<NativeImageBean> choosePath){
            if(choosePath==null){
                throw new NullPointerException();
            }else{
                GalleryData.choosePath=choosePath;
            }
        }
        /**
         * After clearing, the getters hand out fresh empty lists.
         */
        public static void clear(){
            allPath=null;
            choosePath=null;
        }
    }
}
