/*
 * Profile tab. Its rows open the about page, a document viewer for the user agreement and the
 * privacy policy, and a support-contact dialog. A header image offers the shared reward video ad.
 * The fragment handles its own clicks and dispatches by view id in onClick. Two icons are
 * recoloured through ChangeColor each time the view is built.
 */
package com.midaza.nfc.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.midaza.nfc.NFCApplication;
import com.midaza.nfc.R;
import com.midaza.nfc.activity.AboutUsActivity;
import com.midaza.nfc.activity.InformationActivity;
import com.midaza.nfc.base.BaseFragment;
import com.midaza.nfc.widget.ChangeColor;

public class MineFragment extends BaseFragment implements View.OnClickListener{

    private TextView tvTitle;

    private ImageView ivFirstView;
    private ImageView ivScore;
    private ImageView ivCoop;
    private ImageView ivOpinion;
    private ImageView ivBuy;
    private ImageView ivRecovery;
    private ImageView ivRecommend;

    private RelativeLayout rlScore;
    private RelativeLayout rlCoin;
    private RelativeLayout rlCoop;
    private RelativeLayout rlOpinion;
    private RelativeLayout rlBuy;
    private RelativeLayout rlRecovery;
    private RelativeLayout rlRecommend;
    private RelativeLayout rlYh;
    private RelativeLayout rlYs;

    /**
     * The agreement page is bundled in the app's assets and opened by file URL; the privacy page
     * is a remote page. Each is sent as the url extra to InformationActivity.
     */
    private static final String agreeUrl = "file:///android_asset/yonghuxieyi.html";
    private static final String ruleUrl = "https://www.company.example/yinsixieyi.html";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        setStatusBarColor(view, R.id.tv_status_bar, Color.TRANSPARENT);
        initView(view);
        return view;
    }

    private void initView(View view){
        ivFirstView = view.findViewById(R.id.iv_first_img);
        ivFirstView.setOnClickListener(this);
        tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.string_mine));

        // Of the rows, only rl_yh, rl_ys, rl_coop and rl_opinion get this fragment as their click
        // listener here.
        rlYh = view.findViewById(R.id.rl_yh);
        rlYs = view.findViewById(R.id.rl_ys);
        rlYh.setOnClickListener(this);
        rlYs.setOnClickListener(this);

        ivCoop = view.findViewById(R.id.iv_coop);
        ivOpinion = view.findViewById(R.id.iv_opinion);
        // Each icon is decoded from resources, tinted with the same colour string through
        // ChangeColor, and the returned bitmap is shown. Both icons are decoded again each time
        // the view is created.
        ivCoop.setImageBitmap(ChangeColor.changeColor(BitmapFactory.decodeResource(getResources(),
                R.mipmap.icon_coop, null), "#ff680f"));
        ivOpinion.setImageBitmap(ChangeColor.changeColor(BitmapFactory.decodeResource(getResources(),
                R.mipmap.icon_opinion, null), "#ff680f"));
        rlCoop = view.findViewById(R.id.rl_coop);
        rlOpinion = view.findViewById(R.id.rl_opinion);
        rlCoop.setOnClickListener(this);
        rlOpinion.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The header image and the rl_coin branch both open the same reward-ad dialog.
        if (id == R.id.iv_first_img) {
            showDialog();
        } else if (id == R.id.rl_coop) {
            startActivity(new Intent(mContext, AboutUsActivity.class));
        } else if (id == R.id.rl_coin) {
            showDialog();
        } else if (id == R.id.rl_opinion) {
            showMsgDialog();
        } else if (id == R.id.rl_yh) {
            Intent intent = new Intent(mContext, InformationActivity.class);//第二个参数填目标Activity地点名称
            intent.putExtra("url",agreeUrl);
            intent.putExtra("title","用户协议");//标题
            startActivity(intent);
        } else if (id == R.id.rl_ys) {
            Intent intent = new Intent(mContext, InformationActivity.class);//第二个参数填目标Activity地点名称
            intent.putExtra("url",ruleUrl);
            intent.putExtra("title","隐私政策");//标题
            startActivity(intent);
        }
    }

    /**
     * Only request code 0 is handled, and it only writes a debug log; other codes get just the
     * super call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 0:
                Log.e("NfcDebug","mmmmmmmmmmmmmmmmmmm");
                break;

        }
    }

    /**
     * Builds a new dialog on every call. Cancel only dismisses it. Confirm dismisses it, puts a
     * fixed support address on the clipboard, and shows a long toast.
     */
    private void showMsgDialog(){
        Dialog aDialog = new Dialog(mContext);
        aDialog.setContentView(R.layout.dialog_send_msg);
        TextView tvCancel = aDialog.findViewById(R.id.tv_cancel);
        TextView tvConfirm = aDialog.findViewById(R.id.tv_confirm);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.dismiss();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.dismiss();
                // The system clipboard service is cast to the older android.text.ClipboardManager.
                // The cast works because android.content.ClipboardManager extends it.
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText("support@mail.example");//设置剪贴板内的内容
                Toast.makeText(mContext, "复制成功", Toast.LENGTH_LONG).show();
            }
        });
        aDialog.show();
    }

    /**
     * The same reward-ad dialog as the Discover tab, except that failure shows a short platform
     * Toast instead of TToast.
     */
    private void showDialog(){
        Dialog aDialog = new Dialog(mContext);
        aDialog.setContentView(R.layout.dialog_ad);
        TextView tvLook = aDialog.findViewById(R.id.tv_look);

        tvLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.dismiss();
                if (NFCApplication.mttRewardVideoAd != null && NFCApplication.mIsLoaded) {
                    NFCApplication.mttRewardVideoAd.showRewardVideoAd(getActivity(), TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                    NFCApplication.mttRewardVideoAd = null;
                } else {
                    Toast.makeText(getActivity(), "广告加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        aDialog.show();
    }
}
