/*
 * Shows a two-tab screen for adding a member. Tapping the phone or name label recolors both labels
 * and indicators, then swaps the matching fragment into add_frient_layout. Both fragments receive
 * the edparment_id extra under the argument key f_id, and initview shows the phone fragment first.
 */
package com.cyraro.weixiao30.ui.contacts;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.fragment.AddNameFragment;
import com.cyraro.weixiao30.ui.fragment.AddPhoneFragment;

public class AddFriendActivity extends BaseOneActivity implements View.OnClickListener {
    /**
     * Both fragments are created once in initview and reused on every tab switch, so each tab
     * always gets back the same instance.
     */
    private AddPhoneFragment afFragment;
    private AddNameFragment nFragment;
    private FragmentManager manager;
    /**
     * A commit ends a transaction, so a new one is begun before every replace.
     */
    private FragmentTransaction transaction;
    private ImageView img_add_phone, img_friend_name;
    private TextView add_firend_name, add_firend_phone;
    private String friend_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addfriend);
        initview();
    }

    private void initview() {
        toolbar.setTitle("添加成员");
        // Forwarded unchanged to both fragments; it is null if the caller omitted the extra.
        friend_id=getIntent().getStringExtra("edparment_id");
        add_firend_name = (TextView) findViewById(R.id.add_firend_name);
        add_firend_phone = (TextView) findViewById(R.id.add_friend_phone);
        img_add_phone = (ImageView) findViewById(R.id.img_add_phone);
        img_friend_name = (ImageView) findViewById(R.id.img_friend_name);

        add_firend_phone.setOnClickListener(this);
        add_firend_name.setOnClickListener(this);

        //实例化碎片
        manager = this.getFragmentManager();
        transaction = manager.beginTransaction();
        afFragment = new AddPhoneFragment();
        nFragment = new AddNameFragment();

        // afFragment was created just above, so this check always passes here.
        if (afFragment.isAdded() == false) {
            manager = this.getFragmentManager();
            transaction = manager.beginTransaction();

            Bundle bundle = new Bundle();
            bundle.putString("f_id", friend_id);
            afFragment.setArguments(bundle);

            // Both fragments use the same container and tag "2", so replace removes whichever one
            // is showing.
            transaction.replace(R.id.add_frient_layout, afFragment, "2");
            transaction.commit();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_friend_phone:
                add_firend_phone.setTextColor(getResources().getColor(R.color.font_d01414));
                add_firend_name.setTextColor(getResources().getColor(R.color.font_acabab));
                img_add_phone.setBackgroundResource(R.drawable.find_zuo);
                img_friend_name.setBackgroundResource(R.color.heng_two);
                // Tapping the tab already shown only restyles the labels, because its fragment is
                // still added and is not replaced again.
                if (afFragment.isAdded() == false) {
                    manager = this.getFragmentManager();
                    transaction = manager.beginTransaction();

                    Bundle bundle = new Bundle();
                    bundle.putString("f_id", friend_id);
                    afFragment.setArguments(bundle);

                    transaction.replace(R.id.add_frient_layout, afFragment, "2");
                    transaction.commit();
                }
                break;
            case R.id.add_firend_name:
                add_firend_name.setTextColor(getResources().getColor(R.color.font_d01414));
                add_firend_phone.setTextColor(getResources().getColor(R.color.font_acabab));
                img_friend_name.setBackgroundResource(R.drawable.find_zuo);
                img_add_phone.setBackgroundResource(R.color.heng_two);
                if (nFragment.isAdded() == false) {
                    manager = this.getFragmentManager();
                    transaction = manager.beginTransaction();

                    Bundle bundle = new Bundle();
                    bundle.putString("f_id", friend_id);
                    nFragment.setArguments(bundle);

                    transaction.replace(R.id.add_frient_layout, nFragment, "2");
                    transaction.commit();
                }
                break;
            default:
                break;
        }
    }
}
