/*
 * Scan tab. It lists saved tag records from preferences, newest first, and runs a scan in a popup.
 * Tapping the scan button shows ScanPopWindow, makes the activity window translucent, sends 1 to
 * mListener, and registers a callback on MainActivity. When MainActivity reports a scan result,
 * the popup closes and the list reloads. Cancel in the popup sends 0, and the delete icon clears
 * the stored records after confirmation. onClick calls mListener directly, so
 * setOnScanResultListener must run before the scan button is used.
 */
package com.midaza.nfc.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.midaza.nfc.R;
import com.midaza.nfc.activity.MainActivity;
import com.midaza.nfc.adapter.LabelAdapter;
import com.midaza.nfc.base.BaseFragment;
import com.midaza.nfc.bean.LabelBean;
import com.midaza.nfc.ifc.ScanResultListener;
import com.midaza.nfc.utils.JsonUtil;
import com.midaza.nfc.utils.PreferenceHelper;
import com.midaza.nfc.widget.ScanPopWindow;

import java.util.Collections;
import java.util.List;

public class ScanFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Hides the base class's mContext. It is set in onCreateView from getActivity, and loadData
     * and the dialogs use this copy.
     */
    private Context mContext;
    private TextView tvDefaultResult;
    private TextView tvScan;
    private TextView tvTitle;

    private ImageView ivFirstImg;
    private ImageView ivSecondImg;
    private ListView lvScanList;

    private ScanPopWindow popWindow;
    /**
     * Receives 1 when a scan popup opens and 0 when it is cancelled. It is public and can also be
     * set through setOnScanResultListener.
     */
    public ScanResultListener mListener;

    private LabelAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan, container, false);
        mContext = getActivity();
        setStatusBarColor(view,R.id.tv_status_bar, Color.TRANSPARENT);
        initView(view);
        return view;
    }

    private void initView(View view){
        tvDefaultResult = view.findViewById(R.id.tv_default_result);
        tvScan = view.findViewById(R.id.tv_start_scan);
        tvTitle = view.findViewById(R.id.tv_title);
        ivFirstImg = view.findViewById(R.id.iv_first_img);
        ivSecondImg = view.findViewById(R.id.iv_second_img);

        tvTitle.setText(getResources().getString(R.string.string_scan));
        ivFirstImg.setImageResource(R.mipmap.icon_delete);
        ivFirstImg.setOnClickListener(this);
        ivSecondImg.setImageResource(R.mipmap.icon_pig);
        ivSecondImg.setOnClickListener(this);
        tvScan.setOnClickListener(this);

        lvScanList = view.findViewById(R.id.lv_scan_list);
        loadData();

    }

    /**
     * Reads the JSON stored under label_data in the NFC_data preferences, parses it into LabelBean
     * items, and reverses the list so the last stored record comes first. A null parse result
     * shows the empty-state text and hides the list. Any non-null list, even an empty one, is
     * shown through a new LabelAdapter. Runs at view creation, after each scan result, and after
     * clearing.
     */
    private void loadData(){
        String jsonStr = PreferenceHelper.get(mContext, "NFC_data", "label_data", "");
        List<LabelBean> dataList = JsonUtil.gson2List(jsonStr);
        if (dataList != null){
            Collections.reverse(dataList);
            tvDefaultResult.setVisibility(View.GONE);
            lvScanList.setVisibility(View.VISIBLE);
            mAdapter = new LabelAdapter(mContext, dataList);
            lvScanList.setAdapter(mAdapter);

        }else{
            tvDefaultResult.setVisibility(View.VISIBLE);
            lvScanList.setVisibility(View.GONE);
        }
        Log.e("NfcDebug", "jsonStr = " + jsonStr);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_start_scan) {
            // Each tap creates a new popup and passes it this fragment; onClick handles the
            // popup's tv_cancel id.
            popWindow = new ScanPopWindow(getActivity(), this);
            showPopWindow();
            mListener.onScanListener(1);

            ((MainActivity) getActivity()).setScanListener(new MainActivity.ScanListener() {
                @Override
                public void scanResult() {
                    popWindow.dismiss();
                    loadData();
                }

                @Override
                public void writeResult() {

                }
            });
        } else if (id == R.id.iv_first_img) {
            // Clear confirmation: confirm stores an empty string under the same key and reloads,
            // so the list reflects the cleared data; cancel only dismisses.
            Dialog aDialog = new Dialog(mContext);
            aDialog.setContentView(R.layout.dialog_clear);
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
                    PreferenceHelper.put(mContext, "NFC_data", "label_data", "");
                    loadData();
                }
            });
            aDialog.show();
        } else if (id == R.id.tv_cancel) {
            // tv_cancel here belongs to the scan popup. Dismissing it runs the dismiss listener,
            // which restores the window's alpha.
            popWindow.dismiss();
            mListener.onScanListener(0);
        }
    }

    /**
     * Sets the host window's alpha to 0.8 while the popup is open and back to 1 in the dismiss
     * listener, so every dismissal path restores it, including scanResult. The popup is anchored
     * to the title view.
     */
    private void showPopWindow() {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.8f;
        getActivity().getWindow().setAttributes(lp);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        popWindow.showPopupWindow(tvTitle);
    }

    public void setOnScanResultListener(ScanResultListener listener){
        this.mListener = listener;
    }
}
