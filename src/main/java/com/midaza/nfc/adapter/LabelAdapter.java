/*
 * Feeds the scan history to a ListView, one built-in two-line row per LabelBean, with the serial
 * on top and the content below.
 */
package com.midaza.nfc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midaza.nfc.bean.LabelBean;

import java.util.List;

/**
 * Scan history rows: a tag's serial number over its content.
 */
public class LabelAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<LabelBean> mList;

    /**
     * Keeps the caller's list by reference, so the rows follow that list's current contents and
     * order.
     */
    public LabelAdapter(Context context, List<LabelBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when entries are inserted before a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; a new row is inflated only when no view is handed
        // back.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        LabelBean bean = mList.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(bean.getSerial());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(bean.getContent());
        return convertView;
    }
}
