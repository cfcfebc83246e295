/*
 * Stops social-action requests (likes, comments, follows, collecting) made while no user is logged
 * in. It posts a NetBackData with status code 602 on the default EventBus, so that subscribers
 * waiting on that method and tag get an answer, and then opens MiddleActivity from the current
 * activity. catchRequest returns true only when it has done both; GetData.getNetData skips the
 * network call in that case. The single instance is created lazily inside a synchronized getter.
 */
package com.cyraro.weixiao30.model.netdata;

import android.app.Activity;
import android.content.Intent;

import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.ui.main.MiddleActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class CatchRequestNetData {
    private static CatchRequestNetData catchRequestNetData;

    public static synchronized CatchRequestNetData getInstance()
    {
        if(catchRequestNetData==null){
            catchRequestNetData=new CatchRequestNetData();
        }
        return catchRequestNetData;
    }

    private CatchRequestNetData(){

    }

    public boolean catchRequest(RequestBean requestBean){
        boolean requestSuccess=false;
        // Nine method names are guarded; any other name, or a logged-in user, leads straight to a
        // false return.
        if((requestBean.methodName.equals("v1/Digg.AddDigg")||requestBean.methodName.equals("v1/Digg.DeleteDigg")
                ||requestBean.methodName.equals("v1/FeedComment.DeleteUserFeedCommentByID")||requestBean.methodName.equals("v1/FeedComment.AddUserFeedComment")
                ||requestBean.methodName.equals("v1/Follow.CancelFollow")||requestBean.methodName.equals("v1/UnitFans.AddFollow")
                ||requestBean.methodName.equals("v1/UnitFans.CancelFollow")||requestBean.methodName.equals("v1/Follow.AddFollow")||requestBean.methodName.equals("v1/UserFeedCollection.AddCollection"))
                &&!UserManage.getInstance().isLogin){
            Activity activity=WXHelper.getInstance().getWxApplication().activityListener.currentActivity;
            // With no current activity nothing is posted or opened and the result stays false, so
            // the caller goes on to send the request.
            if(activity!=null){
                requestSuccess=true;
                NetBackData<String> netBackData=new NetBackData<>();
                netBackData.errorText="";
                netBackData.statusCode=602;
                netBackData.methName=requestBean.methodName;
                // The request's tag list is passed on so that subscribers can match this result to
                // the call that made it.
                netBackData.tag=requestBean.getTag();
                EventBus.getDefault().post(netBackData);
                // The intent is started from the activity in the foreground, carrying the task
                // code list as an ArrayList extra.
                Intent intent=new Intent(activity, MiddleActivity.class);
                ArrayList<Integer> al=new ArrayList<>();
                al.add(30004);
                intent.putExtra("taskCodes",al);
                activity.startActivity(intent);
            }
        }

        return requestSuccess;
    }
}
