/*
 * Binds one feed item: the constructor attaches the item's tap and long-press handlers, and
 * parseBlockDynamic creates and runs the fill helpers that config.type needs. For the seven
 * supported types it fills the user header, the first info block, the digg/comment/forward row and
 * the content. The near, school, follow and detail types also get the digg/comment list, and only
 * the detail type gets the full comment list. The getters expose the helpers; each stays null
 * until parseBlockDynamic creates it and stays null for types that don't use it.
 */
package com.cyraro.weixiao30.view.dynamic;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.Collection;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.GetRequestData;
import com.cyraro.weixiao30.ui.activity.JuBaoActivity;
import com.cyraro.weixiao30.ui.dynamic.DynamicDetailActivity;
import com.cyraro.weixiao30.ui.userinfo.LoginActivity;

import java.util.ArrayList;

public class ParseBlockDynamic {
	private DynamicConfig config;
	private FillUserInfoUI fillUserInfoUI;
	private FillDyInfoOneUI fillDyInfoOneUI;
	private FillDyInfoTwoUI fillDyInfoTwoUI;
	private FillDyCotentUI fillDyCotentUI;
	private FillDigComListUI fillDigComListUI;
	/**
	 * Null until parseBlockDynamic runs, and stays null for types that skip this list.
	 */
	private FillComListUI fillComListUI;
	
	
	public ParseBlockDynamic(DynamicConfig dynamicConfig){
		this.config=dynamicConfig;
		// On the detail screen the item does not open itself, so no tap or long-press handler is
		// attached for DY_DETAIL.
		if (config.type != DynamicConfig.DY_DETAIL) { 
			// 动态详情
			config.holder.ll_item.setOnClickListener(new View.OnClickListener() {
	
						@Override
						public void onClick(View v) {
	                      // Only logged-in users open the detail screen; others are sent to
	                      // LoginActivity.
	                      if (UserManage.getInstance().isLogin) {
	                          Intent intent = new Intent(config.activity,
	
	                                  DynamicDetailActivity.class);
	
	                          // The item and its list type reach the detail screen through static
	                          // fields of DynamicDetailData, so both are set before
	                          // startActivityForResult. Request code 999 tags the result.
	                          DynamicDetailActivity.DynamicDetailData.mDynamic = config.dynamic;
	
	                          DynamicDetailActivity.DynamicDetailData.fromType = config.type;
	
	                          config.activity.startActivityForResult(intent, 999);
	
	                      } else {
	
	                          Intent intent = new Intent(config.activity, LoginActivity.class);
	
	                          config.activity.startActivity(intent);
	                      }
	                  }
	          });
	
			config.holder.ll_item.setOnLongClickListener(new View.OnLongClickListener() {
	            @Override
	            public boolean onLongClick(View v) {
	                showAboutDynamicUserDialog(config);
	                // Returning true consumes the long press, so the item click does not
	                // fire on release.
	                return true;
	            }
	         });
    }
}
	
	/**
	 * Linear scan of the current user's collections, comparing item IDs with equals. It returns
	 * true on the first match and false for an empty list.
	 */
	private boolean isCollection(DynamicConfig config){
	   ArrayList<Collection> collections = WXHelper.getUserManage().getCurrentUser().getCollections();
	   for (int i = 0; i < collections.size(); i++) {
	       if (collections.get(i).dynamic.ID.equals(config.dynamic.ID)) {
	           return true;
	       }
	   }
	   return false;
	}
	
	private void showAboutDynamicUserDialog(final DynamicConfig config) {
		
        final Dialog dialog = new Dialog(config.activity, R.style.Theme_CustomDialog);
        View dialog_view = LayoutInflater.from(config.activity).inflate(R.layout.dialog_list_dynamic_about_user, null);
        dialog.setContentView(dialog_view);
        ListView lv_dialog = (ListView) dialog_view.findViewById(R.id.lv_dialog);
        ArrayList<String> list_dialog_data = new ArrayList<String>();
        // Read once when the dialog opens, and both the row 0 label and the row 0 action use this
        // value. Row 0 therefore always does what its label says, even if the collections change
        // while the dialog is open.
        final boolean isCollection = isCollection(config);
        if (isCollection) {
            list_dialog_data.add("取消收藏");
        }
        else {
            list_dialog_data.add("收藏");
        }
        // Rows are positional, with 0 for collect or un-collect and 1 for report; the switch below
        // depends on this order.
        list_dialog_data.add("举报");
        ListDialogAdapter<String> listDialogAdapter = new ListDialogAdapter<String>(config.activity, list_dialog_data);
        lv_dialog.setAdapter(listDialogAdapter);
        
        lv_dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                case 0:
                    if (isCollection) {
                        // Cancel passes the item ID as a fourth argument, while add passes only
                        // three.
                        GetData.getInstance().getNetData(
                                "v1/UserFeedCollection.CancelCollection",
                                GetRequestData.getAddAndDeleteCollection(config.dynamic.ID),
                                false,
                                config.dynamic.ID);
                    }
                    else {
                        GetData.getInstance().getNetData(
                                "v1/UserFeedCollection.AddCollection",
                                GetRequestData.getAddAndDeleteCollection(config.dynamic.ID),
                                false);
                    }
                    // The dialog closes right after the request is sent, without waiting for a
                    // reply.
                    dialog.dismiss();
                    break;
                case 1:
                    // The report screen receives the item ID and the author's username as extras.
                    Intent jubao = new Intent(config.activity, JuBaoActivity.class);
                    jubao.putExtra("dynamic_id", config.dynamic.ID);
                    jubao.putExtra("dynamic_user_name", config.dynamic.user.username);
                    config.activity.startActivity(jubao);
                    dialog.dismiss();
                    break;

                default:
                    break;
                }
            }
        });
        dialog.show();
    }
	
	public void parseBlockDynamic(){
		// For any type outside these seven, nothing is filled and every helper field stays null.
		if (config.type==DynamicConfig.DY_FOLLOW_LIST||
			config.type==DynamicConfig.DY_NEAR_LIST||
			config.type==DynamicConfig.DY_SCHOOL_LIST||
			config.type==DynamicConfig.DY_DETAIL||
			config.type==DynamicConfig.DY_SEARCH_DIGEST||
			config.type==DynamicConfig.DY_HOME||
			config.type==DynamicConfig.DY_COLLECTION	) {
			fillUserInfoUI = new FillUserInfoUI(config);
			fillDyInfoOneUI = new FillDyInfoOneUI(config);
			fillDyInfoTwoUI = new FillDyInfoTwoUI(config);
			fillDyCotentUI = new FillDyCotentUI(config);
			// Fill order is user header, info block one, digg/comment/forward row, then content.
			// FillUserInfoUI and FillDyInfoTwoUI repeat the type check inside their entry methods.
			fillUserInfoUI.setUserInfo();
			fillDyInfoOneUI.setDyInfoOne();
			fillDyInfoTwoUI.setDiggCommentForward();
			fillDyCotentUI.setDyContentUI();
			// Search, home and collection lists leave out the digg/comment list.
			if (config.type!=DynamicConfig.DY_SEARCH_DIGEST&&
					config.type!=DynamicConfig.DY_HOME&&
					config.type!=DynamicConfig.DY_COLLECTION) {
				fillDigComListUI = new FillDigComListUI(config);
				fillDigComListUI.setDiggComList();
			}
			// Only the detail screen gets the full comment list.
			if (config.type==DynamicConfig.DY_DETAIL) {
				fillComListUI = new FillComListUI(config);
				fillComListUI.setComList();
			}
		}
	}
  /**
   * Returns null before parseBlockDynamic has run or when the type is not supported.
   */
  public FillUserInfoUI getFillUserInfoUI() {

	return fillUserInfoUI;
	}
	public FillDyInfoOneUI getFillDyInfoOneUI() {

	return fillDyInfoOneUI;
	}
  public FillDyInfoTwoUI getFillDyInfoTwoUI() {

	return fillDyInfoTwoUI;
	}
	public FillDyCotentUI getFillDyCotentUI() {

	return fillDyCotentUI;
   }
  public FillDigComListUI getFillDigComListUI() {

	return fillDigComListUI;
  }
	public FillComListUI getFillComListUI() {

	return fillComListUI;
	}
}
