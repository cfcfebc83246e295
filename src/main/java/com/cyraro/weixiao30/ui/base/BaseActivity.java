/*
 * Base activity whose setContentView overloads all make the status bar translucent on API 19 and
 * up and tint it with R.color.toolbar_color through a fresh SystemBarTintManager. onResume and
 * onPause report to Baidu StatService and JPush and flip isResume. setOtherLogin shows the "login
 * expired" dialog only while the activity is resumed, and onResume re-runs the same check, so a
 * paused activity catches up when it returns. check(...) collects the task codes the current user
 * fails, starts MiddleActivity for a result with them, and onActivityResult then finishes the
 * activity on cancel or calls init() on success.
 */
package com.cyraro.weixiao30.ui.base;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.global.inteface.ActivityInterfaceBase;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.ui.main.MiddleActivity;
import com.cyraro.weixiao30.utils.klog.KLog;
import com.cyraro.weixiao30.utils.ui.DialogFactory;

import java.util.ArrayList;

/**
 * 注意点
 * 1.在setContentView中包含了自动的沉浸式状态栏
 */
public class BaseActivity extends AppCompatActivity implements ActivityInterfaceBase {


    /**
     * Request code check() uses to start MiddleActivity; onActivityResult matches on it to choose
     * between finish() and init().
     */
    public static final int REQUEST_CODE_GET_INFO = 200;    //检查信息

    /**
     * onResume与onPause变量
     */
    private boolean isResume;          //判断是否执行了onResume
    /**
     * 提示类
     */
    private Dialog hintDialog;          //退出时的提示Dialog
    /**
     * 网络类
     */
    protected int netState;

    /**
     * Replaced on every setContentView call through setSystemBar and null before the first one.
     */
    protected SystemBarTintManager tintManager;

    @Override
    public void setContentView(int layoutResID) {
        // Seeds netState from the shared manager before any onMyNetState callback arrives; callers
        // passing a View directly skip this step.
        netState = MyNetStateManager.getInstance().netState;
        // With a null parent the inflater ignores the root's layout_* attributes from the XML.
        View view = LayoutInflater.from(this).inflate(layoutResID,null);
        view.setFitsSystemWindows(true);        //添加状态栏这个属性方便在根View应用沉浸式
        // Goes through the View overload so the status bar setup runs exactly once per call.
        setContentView(view);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setSystemBar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        setSystemBar();
    }
    private void setSystemBar(){

        // FLAG_TRANSLUCENT_STATUS exists only from API 19; older devices still get the tint
        // manager but no translucent flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        tintManager = new SystemBarTintManager(this);
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.toolbar_color);
    }

    /**
     * 设置沉浸式状态栏
     * @param on
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Only the translucent-status bit is set or cleared and other window flags are kept;
            // setAttributes applies the change to the window.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 网络发生改变
     * @param state
     */
    @Override
    public void onMyNetState(int state) {
        // Only records the state; subclasses such as BaseOneActivity extend this to update their
        // UI.
        netState = state;
    }

    /**
     * Empty default for the interface callback, so subclasses override only when they need it.
     */
    @Override
    public void onMyRequestData(int requestCode, int resultCode) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // isResume is what setOtherLogin checks before showing the dialog.
        isResume = true;
        StatService.onResume(this);
        JPushInterface.onResume(this);
        // An activity that was paused when the other-login event came shows the dialog here once
        // it is in front again.
        showExitDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // From here until the next onResume, setOtherLogin ignores the event.
        isResume = false;
        StatService.onPause(this);
        JPushInterface.onPause(this);
    }

    /**
     * 设置其他地方登录
     */
    public void setOtherLogin(){
        // Only a resumed activity reacts here; the others catch up in onResume. The answer comes
        // on the network thread, and the dialog belongs on the main thread.
        if (isResume){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showExitDialog();
                }
            });
        }
    }


    /**
     * 登录在其他地方失效时显示退出提示
     */
    public void showExitDialog(){
        KLog.i("isOtherPlaceLogin"+UserManage.getInstance().isOtherPlaceLogin);
        KLog.i("isLogin"+UserManage.getInstance().isLogin);
        // Both flags must be true; otherwise nothing happens and a dialog that is already open is
        // left as it is.
        if (UserManage.getInstance().isLogin && UserManage.getInstance().isOtherPlaceLogin){
            // The first call only builds and keeps the dialog; later calls reuse it and call
            // show() only when it is not on screen, so it is never shown twice.
            if (hintDialog == null){
                // The dialog is built on the activity the application records as current, which
                // need not be this one; the second button has empty text and an empty handler.
                hintDialog = DialogFactory.getHintDialog(WXHelper.getInstance().getWxApplication().activityListener.currentActivity,
                        "您的登录已失效，请重新登录", "退出", new DialogFactory.MyClick() {
                            @Override
                            public void onClick(Dialog dialog) {
                                // The exit button logs the user out through WXHelper.
                                WXHelper.getInstance().quitLogin();
                            }
                        },R.color.font_818591,"",new DialogFactory.MyClick() {
                            @Override
                            public void onClick(Dialog dialog) {

                            }
                        }, 0, false);
            }else if(!hintDialog.isShowing()){
                hintDialog.show();
            }
        }
    }
    /**
     * 检查权限
     * @param tag
     * @return
     */
    public boolean check(Integer... tag) {
        // Stays true unless at least one requested check fails; with no arguments it returns true
        // and nothing is started.
        boolean result = true;
        ArrayList<Integer> taskIDS = new ArrayList<Integer>();
        for (int i = 0; i < tag.length; i++) {
            taskIDS.add(tag[i]);
        }

        // The current user's fields are read for codes 30001 to 30003, so a user is expected
        // whenever those codes are passed.
        User currentUser = UserManage.getInstance().getCurrentUser();
        Intent intent = new Intent(this, MiddleActivity.class);
        ArrayList<Integer> tasks = new ArrayList<Integer>();
        for (Integer taskID : taskIDS) {

            // Example: check(30004, 30003) with a logged-out user whose username is "未设置" gives
            // tasks [30004, 30003]; a repeated code is added once per occurrence.
            if (taskID == 30004 && !UserManage.getInstance().isLogin) {
                tasks.add(30004);
            }

            if (taskID == 30001) {
                if (currentUser.userType == 0 || currentUser.userType == 90) {
                    tasks.add(30001);
                }
            }

            if (taskID == 30002) {
                if (TextUtils.isEmpty(currentUser.unit.unitID) || Constant.DEFAULT_UNIT_ID.equals(currentUser.unit.unitID)) {
                    tasks.add(30002);
                }
            }

            if (taskID == 30003) {
                if (TextUtils.isEmpty(currentUser.username) || currentUser.username.equals("未设置")) {
                    tasks.add(30003);
                }
            }
        }

        // Only a failed check opens MiddleActivity; the list goes into the "taskCodes" extra.
        if (tasks.size() > 0) {
            result = false;
            intent.putExtra("taskCodes", tasks);
            startActivityForResult(intent, REQUEST_CODE_GET_INFO);
        }

        // False tells the caller to stop, since the outcome arrives later in onActivityResult.
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == BaseActivity.REQUEST_CODE_GET_INFO) {
            // A cancel closes this activity and RESULT_OK reloads it; any other result code is
            // ignored.
            if (resultCode == RESULT_CANCELED) {
                finish();
            }
            if (resultCode == RESULT_OK) {           //如果完善好了可以重新加载
                init();
            }
        }
    }
    /**
     * Empty by default; subclasses put their loading here so it can be re-run once the missing
     * info has been filled in.
     */
    protected void init(){};
}
