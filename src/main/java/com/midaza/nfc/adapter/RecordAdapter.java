/*
 * Binds the records queued for writing to a RecyclerView using the built-in two-line row. text1
 * shows the name format and type joined by two spaces, and text2 shows the payload.
 */
package com.midaza.nfc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.midaza.nfc.bean.WriteBean;

import java.util.List;

/**
 * Records to write: name format and type over the payload.
 */
public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * This field is public and replaced by setData; getItemCount and onBindViewHolder always read
     * whatever list it holds at that moment.
     */
    public List<WriteBean> mList;

    public RecordAdapter(Context context, List<WriteBean> list) {
        mContext = context;
        mList = list;
    }

    /**
     * Only replaces the reference; this method raises no change notification itself.
     */
    public void setData(List<WriteBean> list) {
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WriteBean bean = mList.get(position);
        // For example, name format A and type U show as "A  U".
        holder.tvType.setText(bean.getNameFormat() + "  " + bean.getType());
        holder.tvPayload.setText(bean.getPayLoad());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up both text views once per inflated row, so binding does no findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvType;
        final TextView tvPayload;

        ViewHolder(View itemView) {
            super(itemView);
            tvType = itemView.findViewById(android.R.id.text1);
            tvPayload = itemView.findViewById(android.R.id.text2);
        }
    }
}
