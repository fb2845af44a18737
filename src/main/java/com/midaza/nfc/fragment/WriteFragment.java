/*
 * Shows the records to be written to an NFC tag and lets the user add default URI records or start
 * a write. Once a fixed cutoff date has passed, both actions are gated behind a rewarded video ad.
 * Taps arrive in onClick, which either acts at once or opens a dialog whose button plays the
 * loaded ad. The ad's close callback sets isPlayOver, and the next add or write tap consumes that
 * flag. Starting a write opens a scan popup, hands the record list to mListener and registers a
 * MainActivity callback that dismisses the popup when the write succeeds.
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
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.midaza.nfc.NFCApplication;
import com.midaza.nfc.R;
import com.midaza.nfc.activity.MainActivity;
import com.midaza.nfc.ad.ADManager;
import com.midaza.nfc.ad.TTAdManagerHolder;
import com.midaza.nfc.adapter.RecordAdapter;
import com.midaza.nfc.base.BaseFragment;
import com.midaza.nfc.bean.WriteBean;
import com.midaza.nfc.ifc.ScanResultListener;
import com.midaza.nfc.utils.DateUtil;
import com.midaza.nfc.utils.TToast;
import com.midaza.nfc.widget.ScanPopWindow;

import java.util.ArrayList;
import java.util.List;

public class WriteFragment extends BaseFragment implements View.OnClickListener {
    private Context mContext;
    private ImageView ivFirstView;
    private TextView tvTitle, tvAdd, tvWrite;
    private RecyclerView mRecyclerView;
    private RecordAdapter mAdapter;
    /**
     * Backing list handed to mAdapter. addItem appends to it, while writes read the adapter's own
     * mList field.
     */
    private List<WriteBean> mList;
    private LinearLayoutManager manager;
    /**
     * Receives the scan mode and the records to write. setOnScanResultListener must have been
     * called before any write path runs, because each write path calls it directly.
     */
    public ScanResultListener mListener;
    /**
     * A new instance is built on each write start. The cancel branch and the write-success
     * callback dismiss whichever instance was created last.
     */
    private ScanPopWindow popWindow;

    private ADManager adManager;
    public TTAdNative mTTAdNative;
    /**
     * Reward ad from the latest successful load on this fragment. It is set to null once shown, so
     * each loaded ad plays at most once.
     */
    public TTRewardVideoAd mttRewardVideoAd;
    /**
     * Set to true only when the ad material is cached, and back to false when a new ad object
     * arrives. This keeps the dialogs from playing an ad that is still downloading.
     */
    public boolean mIsLoaded = false;
    /**
     * Set when a reward ad closes. The next add or write tap after the cutoff consumes it and
     * resets it to false, so one viewed ad unlocks one action.
     */
    public boolean isPlayOver = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment returns the view itself rather
        // than adding it to the container.
        View view = inflater.inflate(R.layout.fragment_write, container, false);
        mContext = getActivity();
        setStatusBarColor(view, R.id.tv_status_bar, Color.TRANSPARENT);
        initView(view);
        return view;
    }

    private void initView(View view) {
        ivFirstView = view.findViewById(R.id.iv_first_img);
        ivFirstView.setOnClickListener(this);
        tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.string_write));
        mRecyclerView = view.findViewById(R.id.rv_write_list);
        manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);

        // The list starts with one default URI record, the same one addItem appends, so a write
        // started right away still has data.
        mList = new ArrayList<>();
        WriteBean bean = new WriteBean();
        bean.setPayLoad("https://www.baidu.com");
        bean.setNameFormat("NFCWellKnown");
        bean.setType("U");
        mList.add(bean);
        mAdapter = new RecordAdapter(mContext, mList);
        mRecyclerView.setAdapter(mAdapter);

        tvAdd = view.findViewById(R.id.tv_add);
        tvAdd.setOnClickListener(this);

        tvWrite = view.findViewById(R.id.tv_start_write);
        tvWrite.setOnClickListener(this);

        adManager = ADManager.getInstance();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_add) {
            // commonChangeUnixDate's result is multiplied by 1000 before it is compared with
            // currentTimeMillis, so it is treated as seconds. Before the cutoff, adding needs no
            // ad.
            if (System.currentTimeMillis() > DateUtil.commonChangeUnixDate("yyyy-MM-dd", "2024-12-06") * 1000L) {
                if (isPlayOver) {
                    addItem();
                    // Clearing the flag means the next add needs another ad.
                    isPlayOver=false;
                } else {
                    showAddAdDialog();
                }
            } else {
                addItem();
            }
        } else if (id == R.id.tv_start_write) {
            // An ad load starts on every write tap, even before the cutoff. The load is
            // asynchronous, so it only prepares an ad for a later tap and does not affect the
            // checks below.
            loadCSJVideoAd("YOUR_REWARD_AD_CODE_ID",mContext);
            if (System.currentTimeMillis() > DateUtil.commonChangeUnixDate("yyyy-MM-dd", "2024-12-06") * 1000L) {
                if (isPlayOver) {
                    // The popup must be assigned before showPopWindow, which attaches its dismiss
                    // listener to this field.
                    popWindow = new ScanPopWindow(getActivity(), this);
                    showPopWindow();
                    // The listener gets 2 when the write popup opens and 0 on cancel, then
                    // receives the adapter's current list.
                    mListener.onScanListener(2);
                    mListener.onWriteListener(mAdapter.mList);
                    ((MainActivity) getActivity()).setScanListener(new MainActivity.ScanListener() {
                        @Override
                        public void scanResult() {
                            // 当前页面不需要读卡功能
                        }

                        @Override
                        public void writeResult() {
                            Toast.makeText(mContext,"写入成功",Toast.LENGTH_SHORT).show();
                            popWindow.dismiss();
                        }
                    });
                    isPlayOver=false;
                } else {
                    showWriteAdDialog();
                }
            } else {
                // Before the cutoff the write popup opens directly, with the same steps as the
                // gated branch except resetting isPlayOver.
                popWindow = new ScanPopWindow(getActivity(), this);
                showPopWindow();
                mListener.onScanListener(2);
                mListener.onWriteListener(mAdapter.mList);
                ((MainActivity) getActivity()).setScanListener(new MainActivity.ScanListener() {
                    @Override
                    public void scanResult() {
                        // 当前页面不需要读卡功能
                    }

                    @Override
                    public void writeResult() {
                        Toast.makeText(mContext,"写入成功",Toast.LENGTH_SHORT).show();
                        popWindow.dismiss();
                    }
                });
            }
        } else if (id == R.id.iv_first_img) {
            showDialog();
        } else if (id == R.id.tv_cancel) {
            // Handles the popup's cancel view: it closes the popup and reports mode 0 to the
            // listener.
            popWindow.dismiss();
            mListener.onScanListener(0);
        }
    }

    /**
     * Requests one reward video for codeId and wires its callbacks. Success replaces
     * mttRewardVideoAd, caching sets mIsLoaded, and closing or failing playback requests the next
     * ad.
     */
    public void loadCSJVideoAd(String codeId,Context context) {
        AdSlot slot = new AdSlot.Builder().setCodeId(codeId).build();
        mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        mTTAdNative.loadRewardVideoAd(slot, new TTAdNative.RewardVideoAdListener() {
            //获取广告信息成功，会回调此方法
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e("AdManager", "Callback --> " + "onRewardVideoAdLoad");
                // A freshly delivered ad is not yet playable. mIsLoaded stays false until
                // onRewardVideoCached runs.
                mIsLoaded = false;
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.d("AdManager", "Callback --> " + "rewardVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("AdManager", "Callback --> " + "rewardVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d("AdManager", "Callback --> " + "rewardVideoAd close");
                        // Closing counts as having watched the ad, whether the video was skipped
                        // or the reward verified. Another ad is requested at once because the
                        // shown one was set to null.
                        isPlayOver=true;
                        loadCSJVideoAd("YOUR_REWARD_AD_CODE_ID",mContext);
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d("AdManager", "Callback --> " + "rewardVideoAd complete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.e("AdManager", "Callback --> " + "rewardVideoAd error");
                        // A playback error reloads an ad but leaves isPlayOver unchanged, so the
                        // gated action stays locked.
                        loadCSJVideoAd("YOUR_REWARD_AD_CODE_ID",mContext);
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        // Reward verification is only logged; nothing in the unlock logic depends
                        // on it.
                        String logString = "verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                        Log.e("AdManager", "Callback --> " + logString);
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e("AdManager", "Callback --> " + "rewardVideoAd has onSkippedVideo");
                    }

                    @Override
                    public void onRewardArrived(boolean b, int i, Bundle bundle) {
                    }
                });
                // The download callbacks for ads that offer an app download only log progress.
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);

                    }

                    @Override
                    public void onIdle() {
                    }
                });
            }

            //视频广告素材加载到本地,此时调用showRewardVideoAd，对no_dsp的广告会播放本地素材
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) { }

            //视频物料下载成功，下载完成后播放更流畅，且可避免视频无法播放的情况
            @Override
            public void onRewardVideoCached() {
                Log.e("AdManager", "Callback --> " + "onRewardVideoCached");
                // The show paths in showWriteAdDialog and showAddAdDialog check this flag together
                // with a non-null ad.
                mIsLoaded = true;
            }
            @Override
            public void onError(int code, String message) {
                // A load failure is only logged. mIsLoaded keeps its previous value, and the
                // dialogs fall back to their no-ad branches.
                Log.e("AdManager", "Callback --> " + "onError: " + code + ", " + message);
            }
        });
    }


    /**
     * Appends another default URI record and refreshes the whole list.
     */
    private void addItem() {
        WriteBean bean = new WriteBean();
        bean.setPayLoad("https://www.baidu.com");
        bean.setNameFormat("NFCWellKnown");
        bean.setType("U");
        mList.add(bean);
        // setData receives the same list the adapter was built with, and notifyDataSetChanged then
        // redraws every row.
        mAdapter.setData(mList);
        mAdapter.notifyDataSetChanged();
    }

    private void showPopWindow() {
        // Dims the activity window to 0.8 alpha while the popup is shown.
        final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.8f;
        getActivity().getWindow().setAttributes(lp);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity on dismiss, whether the dismiss comes from cancel or from
                // a successful write.
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        // The popup is anchored to the title view.
        popWindow.showPopupWindow(tvTitle);
    }

    /**
     * Dialog shown on a gated write tap when no ad has yet been watched.
     */
    private void showWriteAdDialog() {
        Dialog aDialog = new Dialog(mContext);
        aDialog.setContentView(R.layout.dialog_ad1);
        TextView tvLook = aDialog.findViewById(R.id.tv_look);
        tvLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.dismiss();
                // When an ad is ready it plays, and the write waits until the user closes the ad
                // and taps write again. Otherwise a toast asks the user to load an ad first and
                // the write popup opens anyway.
                if (mttRewardVideoAd != null && mIsLoaded) {
                    mttRewardVideoAd.showRewardVideoAd(getActivity(), TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                    // Setting the ad to null prevents a replay. A new ad arrives through the
                    // onAdClose reload.
                    mttRewardVideoAd = null;
                }else {
                    TToast.show(getActivity(),"请先加载广告");
                    popWindow = new ScanPopWindow(getActivity(), WriteFragment.this);
                    showPopWindow();
                    mListener.onScanListener(2);
                    mListener.onWriteListener(mAdapter.mList);
                    ((MainActivity) getActivity()).setScanListener(new MainActivity.ScanListener() {
                        @Override
                        public void scanResult() {
                            // 当前页面不需要读卡功能
                        }

                        @Override
                        public void writeResult() {
                            Toast.makeText(mContext,"写入成功",Toast.LENGTH_SHORT).show();
                            popWindow.dismiss();
                        }
                    });
                }
            }
        });
        aDialog.show();
    }

    /**
     * Dialog shown on a gated add tap. It has the same ad check as the write dialog but calls
     * addItem instead of opening the popup.
     */
    private void showAddAdDialog() {
        Dialog aDialog = new Dialog(mContext);
        aDialog.setContentView(R.layout.dialog_ad1);
        TextView tvLook = aDialog.findViewById(R.id.tv_look);
        tvLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.dismiss();
                if (mttRewardVideoAd != null && mIsLoaded) {
                    mttRewardVideoAd.showRewardVideoAd(getActivity(), TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                    mttRewardVideoAd = null;
                }else {
                    TToast.show(getActivity(),"请先加载广告");
                    // With no cached ad, the item is still added after the toast.
                    addItem();
                }
            }
        });
        aDialog.show();
    }

    /**
     * Dialog for the first-image tap. It reads the application-wide ad fields on NFCApplication
     * instead of this fragment's own ad.
     */
    private void showDialog() {
        Dialog aDialog = new Dialog(mContext);
        aDialog.setContentView(R.layout.dialog_ad);

        TextView tvLook = aDialog.findViewById(R.id.tv_look);
        tvLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.dismiss();
                // Reached only from the first-image tap.
                if (NFCApplication.mttRewardVideoAd != null && NFCApplication.mIsLoaded) {
                    NFCApplication.mttRewardVideoAd.showRewardVideoAd(getActivity(), TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                    // The shared ad is set to null after showing, and nothing in this class
                    // reloads it.
                    NFCApplication.mttRewardVideoAd = null;
                }else {
                    TToast.show(getActivity(),"请先加载广告");
                }
            }
        });
        aDialog.show();
    }

    /**
     * Must be called by the host before the user can start a write.
     */
    public void setOnScanResultListener(ScanResultListener listener) {
        this.mListener = listener;
    }
}
