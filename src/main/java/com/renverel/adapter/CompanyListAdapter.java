/*
 * Binds a list of company report beans to RecyclerView rows, showing each company's name and
 * report time in an inflated row layout. The adapter keeps the caller's list by reference, so
 * changes to that list appear only after the caller notifies the adapter. Row taps go to an
 * optional listener with the holder's position as it is at tap time, not at bind time.
 */
package com.renverel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renverel.app.R;
import com.renverel.entity.CompanyListBean;

import java.util.List;

/**
 * 企业体检报告列表
 */
public class CompanyListAdapter extends RecyclerView.Adapter<CompanyListAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<CompanyListBean> mDatas;
    /**
     * Optional; while it is null, row taps do nothing.
     */
    private OnItemClickLitener mOnItemClickLitener;

    /**
     * The list must not be null, because getItemCount and onBindViewHolder read it directly.
     */
    public CompanyListAdapter(Context context, List<CompanyListBean> data) {
        mInflater = LayoutInflater.from(context);
        mDatas = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to itself.
        return new ViewHolder(mInflater.inflate(R.layout.company_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tv_company_name.setText(mDatas.get(position).getCompanyName());
        holder.tv_report_time.setText(mDatas.get(position).getCompanyReportTime());
        // A new listener is set on every bind. getAdapterPosition is read at tap time, so the
        // index stays right after items move, and it can be RecyclerView.NO_POSITION (-1) while a
        // row is being removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(v, holder.getAdapterPosition());
                }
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

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_company_name, tv_report_time;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_company_name = (TextView) itemView.findViewById(R.id.tv_company_name);
            tv_report_time = (TextView) itemView.findViewById(R.id.tv_report_time);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
