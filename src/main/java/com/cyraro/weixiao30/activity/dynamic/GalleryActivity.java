/*
 * Pages through local images held in the static GalleryData state and reports back through that
 * same state plus a result code. GalleryData.type picks one of three modes: plain browsing,
 * choosing images up to GalleryData.count with a footer checkbox and a toolbar complete button, or
 * reviewing chosen images with a toolbar delete button. onCreate builds the views, then the setup
 * step reads type, currentPage and allPath to title the toolbar, register the mode's listeners and
 * position the pager, so GalleryData must be filled before the activity starts. Page changes,
 * checkbox clicks and deletions write straight back into currentPage, choosePath and allPath. The
 * activity ends with TASK_OK or TASK_CANCLE, and the selection stays in choosePath.
 */
package com.cyraro.weixiao30.activity.dynamic;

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
import com.cyraro.weixiao30.global.bean.NativeImageBean;
import com.cyraro.weixiao30.phoneview.PhotoView;
import com.cyraro.weixiao30.phoneview.PhotoViewAttacher;
import com.cyraro.weixiao30.utils.ui.DialogFactory;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.ViewPagerFixed;

import java.io.File;
import java.util.ArrayList;

/**
 * 本地相册浏览器
 */
public class GalleryActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private Button bt_complete;

    private RelativeLayout rl_footbar;
    private CheckBox cb_choose_state;
    private ImageView iv_delete_pic;
    private ViewPagerFixed vpf_pic_detail;
    private MyOnClickListener myOnClickListener;

    /**
     * Its width and height are the resize target for every image load, so no bitmap is decoded
     * larger than the screen.
     */
    private Display display;
    private MyPagerdapter myPagerdapter;
    /**
     * Flipped by every photo tap; isFullScreen() turns it into toolbar and footer visibility.
     */
    private boolean isFullscreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the setup step dereferences the toolbar, footer, checkbox and mode button
        // created here, and the pager it attaches reads the display stored by the data step.
        initActivityView();
        initActivityData();
        initAcitiviytSetUp();
    }

    private void initActivityView() {
        setContentView(R.layout.activity_gallery_detail);
        toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        toolbar.setTitle("图片");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // CHOOSED mode gets a delete icon on the right of the toolbar and every other mode gets a
        // complete button, so exactly one of iv_delete_pic and bt_complete is non-null afterwards.
        if (GalleryData.type == GalleryData.CHOOSED) {
            Toolbar.LayoutParams lp = new Toolbar.LayoutParams(Gravity.RIGHT);
            lp.setMargins(0, 0, UIUtils.dip2px(13), 0);
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            iv_delete_pic = (ImageView) View.inflate(this, R.layout.toolbar_delete_button, null);
            toolbar.addView(iv_delete_pic, lp);
        } else {
            Toolbar.LayoutParams lp = new Toolbar.LayoutParams(Gravity.RIGHT);
            lp.setMargins(0, 0, UIUtils.dip2px(this, 8), 0);
            lp.width = UIUtils.dip2px(70);
            lp.height = UIUtils.dip2px(this, 38);
            bt_complete = (Button) View.inflate(this, R.layout.toolbar_image, null);
            bt_complete.setMinWidth(UIUtils.dip2px(20));
            toolbar.addView(bt_complete, lp);
            bt_complete.setText("完成");
        }

        vpf_pic_detail = (ViewPagerFixed) findViewById(R.id.vpf_pic_detail);
        rl_footbar = (RelativeLayout) findViewById(R.id.rl_footbar);
        cb_choose_state = (CheckBox) findViewById(R.id.cb_choose_state);
    }

    private void initActivityData() {
        display = getWindowManager().getDefaultDisplay();
    }

    /*
    * 根据类型变化全屏和非全屏的状态
    */
    private void isFullScreen() {
        switch (GalleryData.type) {
            case GalleryData.ONLY_BROWSE:
            case GalleryData.CHOOSED:
                if (isFullscreen) {
                    toolbar.setVisibility(View.GONE);
                    rl_footbar.setVisibility(View.GONE);
                    return;
                } else {
                    toolbar.setVisibility(View.VISIBLE);
                    rl_footbar.setVisibility(View.GONE);
                    return;
                }
            case GalleryData.TO_CHOOSE:
                if (isFullscreen) {
                    toolbar.setVisibility(View.GONE);
                    rl_footbar.setVisibility(View.GONE);
                    return;
                } else {
                    toolbar.setVisibility(View.VISIBLE);
                    rl_footbar.setVisibility(View.VISIBLE);
                    return;
                }
        }
    }

    /**
     * 初始化页面
     */
    private void initAcitiviytSetUp() {
        // The title is the 1-based position, e.g. currentPage 0 with 5 paths reads "1/5".
        switch (GalleryData.type) {
            case GalleryData.ONLY_BROWSE:
                rl_footbar.setVisibility(View.GONE);
                // Browse mode has a complete button because it shares the non-CHOOSED toolbar
                // branch, so it is hidden here.
                bt_complete.setVisibility(View.GONE);
                toolbar.setTitle((GalleryData.currentPage + 1) + "/"
                        + GalleryData.allPath.size());
                break;
            case GalleryData.TO_CHOOSE:
                toolbar.setTitle((GalleryData.currentPage + 1) + "/"
                        + GalleryData.allPath.size());
                changeCompleteText();
                // The checkbox starts out matching whether the current image is already in
                // choosePath, so earlier picks show as checked.
                cb_choose_state.setChecked(GalleryData.choosePath
                        .contains(GalleryData.allPath.get(GalleryData.currentPage)));
                break;
            case GalleryData.CHOOSED:
                rl_footbar.setVisibility(View.GONE);
                toolbar.setTitle((GalleryData.currentPage + 1) + "/"
                        + GalleryData.allPath.size());
                iv_delete_pic.setVisibility(View.VISIBLE);
                break;
        }
        // The listener must exist before initAcitiviytListener registers it on the mode's toolbar
        // button.
        myOnClickListener = new MyOnClickListener();
        initAcitiviytListener();
        myPagerdapter = new MyPagerdapter();
        vpf_pic_detail.setAdapter(myPagerdapter);
        // Set after the adapter so the requested page exists to jump to.
        vpf_pic_detail.setCurrentItem(GalleryData.currentPage);
        vpf_pic_detail.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Keeps currentPage equal to the visible page; the checkbox, delete and complete
                // actions all act on allPath at this index.
                GalleryData.currentPage = arg0;
                toolbar.setTitle((GalleryData.currentPage + 1) + "/"
                        + GalleryData.allPath.size());
                switch (GalleryData.type) {
                    case GalleryData.TO_CHOOSE:
                        cb_choose_state.setChecked(GalleryData.choosePath
                                .contains(GalleryData.allPath.get(GalleryData.currentPage)));
                        break;
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * 添加监听
     */
    private void initAcitiviytListener() {
        // Only TO_CHOOSE and CHOOSED get handlers; browse mode has nothing clickable besides the
        // pager.
        switch (GalleryData.type) {
            case GalleryData.ONLY_BROWSE:
                break;
            case GalleryData.TO_CHOOSE:
                bt_complete.setOnClickListener(myOnClickListener);
                cb_choose_state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // At the limit, only picking a new image is refused: with count 3 and
                        // three images chosen, tapping an unchosen page's checkbox unchecks it
                        // again and shows the toast, while unchecking a chosen image still goes
                        // through.
                        if (GalleryData.choosePath.size() >= GalleryData.count
                                && !GalleryData.choosePath
                                .contains(GalleryData.allPath
                                        .get(GalleryData.currentPage))) {
                            cb_choose_state.setChecked(false);
                            Toast.makeText(GalleryActivity.this,
                                    "你最多只能选择" + GalleryData.count + "张图片", Toast.LENGTH_SHORT)
                                    .show();
                            return;
                        }

                        // The checkbox is set explicitly after updating choosePath so its state
                        // always mirrors the list, whatever the click itself toggled.
                        if (GalleryData.choosePath
                                .contains(GalleryData.allPath
                                        .get(GalleryData.currentPage))) {
                            GalleryData.choosePath
                                    .remove(GalleryData.allPath
                                            .get(GalleryData.currentPage));
                            cb_choose_state.setChecked(false);
                        } else {
                            GalleryData.choosePath
                                    .add(GalleryData.allPath
                                            .get(GalleryData.currentPage));
                            cb_choose_state.setChecked(true);
                        }
                        // Keeps the "n/count" label on the complete button in step with the new
                        // selection size.
                        changeCompleteText();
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
        // The toolbar's up arrow counts as cancelling; other items fall through to the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            cancleActivityAndTask();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 不选择相片直接退出
     */
    public void cancleActivityAndTask() {
        setResult(GalleryData.TASK_CANCLE);
        finish();
    }

    /**
     * 完成图片选择
     */
    public void completeChoose() {
        // Completing with nothing picked selects the current page, so TASK_OK always comes with at
        // least one entry in choosePath.
        if (GalleryData.choosePath.size() == 0) {
            GalleryData.choosePath.add(GalleryData.allPath.get(GalleryData.currentPage));
            changeCompleteText();
        }

        setResult(GalleryData.TASK_OK);
        finish();
    }

    /**
     * 删除当前图片
     */
    public void deleteCurrentPic() {
        // Only the confirm button gets a handler; the cancel button's listener is null.
        DialogFactory
                .getConfirmDialog(this, getString(R.string.info),
                        getString(R.string.isdeletepic),
                        getString(R.string.cancel), getString(R.string.ok),
                        null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Removing the only image leaves allPath empty and closes the
                                // gallery.
                                if (GalleryData.allPath.size() == 1) {
                                    GalleryData.allPath.remove(0);
                                    finish();
                                } else {
                                    // The index to remove is saved before currentPage moves: with
                                    // 4 images on page 3, currentPage becomes 2, index 3 is
                                    // removed and the title reads "3/3"; on any earlier page the
                                    // same index now holds the next image.
                                    int temp = GalleryData.currentPage;
                                    if (GalleryData.currentPage + 1 == GalleryData.allPath
                                            .size()) {
                                        GalleryData.currentPage--;
                                    }
                                    GalleryData.allPath.remove(temp);
                                    toolbar.setTitle((GalleryData.currentPage + 1)
                                            + "/" + GalleryData.allPath.size());
                                    // This rebuilds the pages because getItemPosition returns
                                    // POSITION_NONE, which makes the pager drop and recreate every
                                    // page.
                                    myPagerdapter.notifyDataSetChanged();
                                }

                            }
                        }).show();
    }

    /**
     * 设置完成字样,显示已选个数和可选总数
     */
    private void changeCompleteText() {

        // With count at Integer.MAX_VALUE, or with nothing chosen, the label is plain; otherwise 2
        // chosen of 9 reads "完成(2/9)".
        if (GalleryData.count == Integer.MAX_VALUE) {
            bt_complete.setText("完成");
        } else if (GalleryData.choosePath.size() == 0) {
            bt_complete.setText("完成");
        } else if (GalleryData.choosePath.size() > 0) {
            bt_complete.setText("完成(" + GalleryData.choosePath.size() + "/"
                    + GalleryData.count + ")");
        }
    }

    /**
     * Static state shared by the activity and its caller; it outlives any one activity instance
     * until clear() is called.
     */
    public static class GalleryData {
        public static final int ONLY_BROWSE = 1;
        public static final int TO_CHOOSE = 2;
        public static final int CHOOSED = 3;
        /**
         * Result codes passed to setResult by cancel and complete.
         */
        public static final int TASK_OK = 16;
        public static final int TASK_CANCLE = 17;
        public static int type;
        /**
         * Maximum number of images choosePath may hold in TO_CHOOSE mode.
         */
        public static int count;
        public static int currentPage;
        /**
         * The activity and its adapter read these fields directly, not through the lazy getters,
         * so each list must be created by a getter or setter before the activity uses it.
         */
        private static ArrayList<NativeImageBean> allPath;
        private static ArrayList<NativeImageBean> choosePath;

        /**
         * Lazily creates an empty list, so callers never receive null.
         */
        public static ArrayList<NativeImageBean> getAllPath() {
            if (allPath == null) {
                allPath = new ArrayList<NativeImageBean>();
            }
            return allPath;
        }

        public static void setAllPath(ArrayList<NativeImageBean> allPath) {
            if (allPath == null) {
                throw new NullPointerException();
            }
            GalleryData.allPath = allPath;
        }

        public static ArrayList<NativeImageBean> getChoosePath() {
            if (choosePath == null) {
                choosePath = new ArrayList<NativeImageBean>();
            }
            return choosePath;
        }

        public static void setChoosePath(ArrayList<NativeImageBean> choosePath) {
            if (choosePath == null) {
                throw new NullPointerException();
            }
            GalleryData.choosePath = choosePath;
        }

        /**
         * Drops both lists; the next getter call hands out fresh empty ones.
         */
        public static void clear() {
            allPath = null;
            choosePath = null;
        }
    }

    /**
     * Dispatches by view id, which comes from the inflated toolbar layouts: the delete icon
     * deletes and the right-hand button completes.
     */
    class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_toolbar_delete:
                    deleteCurrentPic();
                    break;
                case R.id.bt_toolbar_right:
                    completeChoose();
                    break;

                default:
                    break;
            }
        }

    }

    private class MyPagerdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The page count follows allPath live, so deletions shrink the pager once it is
            // notified.
            return GalleryData.allPath.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new PhotoView whose tap toggles full-screen mode.
            PhotoView photoView = new PhotoView(GalleryActivity.this);
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    isFullscreen = !isFullscreen;
                    isFullScreen();
                }
            });
            NativeImageBean nativeImageBean = GalleryData.allPath.get(position);
            // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, and resize plus
            // centerInside scales the image to fit within the screen while keeping its aspect
            // ratio.
            Picasso.with(GalleryActivity.this)
                    .load(new File(nativeImageBean.nativePath))
                    .config(Bitmap.Config.RGB_565)
                    .resize(display.getWidth(), display.getHeight())
                    .centerInside().into(photoView);
            container.addView(photoView);
            return photoView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by the view itself, as instantiateItem returns the PhotoView.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

}
