/*
 * Shows the attachment names of a company report in RecyclerView rows and reports taps and long
 * presses through two optional listeners. Both listeners get the row view and the holder's adapter
 * position, read at the moment of the touch. The data is the caller's list, held by reference; it
 * must be non-null because getItemCount reads its size.
 */
package com.renverel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renverel.app.R;
import com.renverel.entity.MyPdfList;

import java.util.List;

/**
 * 企业报告附件列表
 */
public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<MyPdfList> mDatas;
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Optional; while it is null, long presses are still consumed but nothing else happens.
     */
    private OnItemLongClickLitener mOnItemLongClickLitener;

    public FileListAdapter(Context context, List<MyPdfList> data) {
        mInflater = LayoutInflater.from(context);
        mDatas = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to itself.
        return new ViewHolder(mInflater.inflate(R.layout.file_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tv_file_name.setText(mDatas.get(position).getPdfName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        // Set again on each bind, like the click listener above, so it always refers to the
        // current holder.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickLitener != null) {
                    mOnItemLongClickLitener.onItemLongClick(v, holder.getAdapterPosition());
                }
                // Returns true whether or not a listener is set, so the long press is consumed and
                // no ordinary click fires for the same press.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void setOnItemClickLitener(OnItemClickLitener listener) {
        mOnItemClickLitener = listener;
    }

    public void setOnItemLongClickLitener(OnItemLongClickLitener listener) {
        mOnItemLongClickLitener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_file_name;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_file_name = (TextView) itemView.findViewById(R.id.tv_file_name);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickLitener {
        void onItemLongClick(View view, int position);
    }
}
