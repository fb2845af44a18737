/*
 * Discover tab. It shows six preset rows; each opens WriteActivity with a sample URI and a type
 * number. A header image opens a dialog that offers a reward video ad. The fragment is its own
 * click listener and dispatches by view id in onClick. The ad comes from static fields on
 * NFCApplication that other screens share, and showing it clears that shared reference.
 */
package com.midaza.nfc.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.midaza.nfc.NFCApplication;
import com.midaza.nfc.R;
import com.midaza.nfc.activity.WriteActivity;
import com.midaza.nfc.base.BaseFragment;
import com.midaza.nfc.utils.TToast;

public class DiscoverFragment extends BaseFragment implements View.OnClickListener{

    private TextView tvTitle;

    private ImageView ivFirstImg;
    private RelativeLayout rlDoor;
    private RelativeLayout rlEmail;
    private RelativeLayout rlMsg;
    private RelativeLayout rlNet;
    private RelativeLayout rlGps;
    private RelativeLayout rlTel;
    private ListView mListView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover, container, false);
        // The colour is passed straight to StatusBarCompat.compat.
        setStatusBarColor(view, R.id.tv_status_bar, Color.TRANSPARENT);
        initView(view);
        return view;
    }

    private void initView(View view){
        tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.string_discover));

        ivFirstImg = view.findViewById(R.id.iv_first_img);
        rlDoor = view.findViewById(R.id.rl_door);
        rlEmail = view.findViewById(R.id.rl_email);
        rlMsg = view.findViewById(R.id.rl_msg);
        rlNet = view.findViewById(R.id.rl_net);
        rlGps = view.findViewById(R.id.rl_gps);
        rlTel = view.findViewById(R.id.rl_tel);

        // Only these seven views send clicks to onClick; any other id reaching it does nothing.
        ivFirstImg.setOnClickListener(this);

        rlDoor.setOnClickListener(this);
        rlEmail.setOnClickListener(this);
        rlMsg.setOnClickListener(this);
        rlNet.setOnClickListener(this);
        rlGps.setOnClickListener(this);
        rlTel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each row passes two extras to WriteActivity: url, the sample content, and type, numbered
        // 0 to 5 in the order door, email, msg, net, gps, tel. The door row passes an empty url.
        if (id == R.id.iv_first_img) {
            showDialog();
        } else if (id == R.id.rl_door) {
            Intent intent = new Intent(getActivity(), WriteActivity.class); //第1个参数：跳转的前一个活动名称    第2个参数：要跳转的活动名
            intent.putExtra("url", "");
            intent.putExtra("type", 0);
            startActivity(intent);
        } else if (id == R.id.rl_email) {
            Intent intent = new Intent(getActivity(), WriteActivity.class); //第1个参数：跳转的前一个活动名称    第2个参数：要跳转的活动名
            intent.putExtra("url", "mailto:13100000000@163.com");
            intent.putExtra("type", 1);
            startActivity(intent);
        } else if (id == R.id.rl_msg) {
            Intent intent = new Intent(getActivity(), WriteActivity.class); //第1个参数：跳转的前一个活动名称    第2个参数：要跳转的活动名
            intent.putExtra("url", "sms:+13100000000");
            intent.putExtra("type", 2);
            startActivity(intent);
        } else if (id == R.id.rl_net) {
            Intent intent = new Intent(getActivity(), WriteActivity.class); //第1个参数：跳转的前一个活动名称    第2个参数：要跳转的活动名
            intent.putExtra("url", "http://www.qq.com");
            intent.putExtra("type", 3);
            startActivity(intent);
        } else if (id == R.id.rl_gps) {
            Intent intent = new Intent(getActivity(), WriteActivity.class); //第1个参数：跳转的前一个活动名称    第2个参数：要跳转的活动名
            intent.putExtra("url", "http://maps.apple.com/?address=BeiJing");
            intent.putExtra("type", 4);
            startActivity(intent);
        } else if (id == R.id.rl_tel) {
            Intent intent = new Intent(getActivity(), WriteActivity.class); //第1个参数：跳转的前一个活动名称    第2个参数：要跳转的活动名
            intent.putExtra("url", "tel:+13100000000");
            intent.putExtra("type", 5);
            startActivity(intent);
        }
    }

    /**
     * Builds a new Dialog from dialog_ad on every call. Its tv_look button first closes the
     * dialog, then either plays the shared reward ad or shows a toast.
     */
    private void showDialog(){
        Dialog aDialog = new Dialog(mContext);
        aDialog.setContentView(R.layout.dialog_ad);
        TextView tvLook = aDialog.findViewById(R.id.tv_look);

        tvLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.dismiss();
                // The ad plays only when an ad object exists and the loaded flag is set. The
                // object is dropped right after showing it, so later taps fall to the toast until
                // NFCApplication receives a new ad.
                if (NFCApplication.mttRewardVideoAd != null && NFCApplication.mIsLoaded) {
                    NFCApplication.mttRewardVideoAd.showRewardVideoAd(getActivity(), TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                    NFCApplication.mttRewardVideoAd = null;
                } else {
                    TToast.show(getActivity(),"请先加载广告");
                }
            }
        });
        aDialog.show();
    }
}
