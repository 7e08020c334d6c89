/*
 * Binds a list of comment maps to RecyclerView rows, each showing a nickname, avatar, time, star
 * rating, message and an optional reply. onCreateViewHolder inflates professional_comment_item and
 * looks up the child views once per holder. onBindViewHolder fills them from the map at the
 * position and shows or hides the reply block. The list is kept by reference from the constructor,
 * so the caller's later edits appear once the adapter is notified. An optional row click callback
 * applies only to rows bound after it has been set.
 */
package com.renverel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renverel.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

/**
 * Recyclerview的专家评论数据适配器
 */
public class ProfessCommentAdapter extends RecyclerView.Adapter<ProfessCommentAdapter.ViewHolder> {

    private LayoutInflater mInflater;

    private ArrayList<Map<String, Object>> mDatas;

    /**
     * Null until setOnItemClickLitener is called; rows bound while it is null get no click
     * listener.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public ProfessCommentAdapter(Context context, ArrayList<Map<String, Object>> data) {
        mInflater = LayoutInflater.from(context);
        this.mDatas = data;
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false lets the root's layout attributes be resolved against the
        // RecyclerView without attaching the view, since RecyclerView attaches it itself.
        View view = mInflater.inflate(
                R.layout.professional_comment_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);
        viewHolder.iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
        viewHolder.tv_created = (TextView) view.findViewById(R.id.tv_created);
        viewHolder.tv_reply = (TextView) view.findViewById(R.id.tv_reply);
        viewHolder.ratingBar = (RatingBar) view.findViewById(R.id.ratingBar_comment);
        viewHolder.relativeLayout=(RelativeLayout)view.findViewById(R.id.rela_reply);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // The reply is turned into text and trimmed; a missing key throws NullPointerException.
        // The text null counts as no reply, just like an empty string.
        String reply=mDatas.get(position).get("reply").toString().trim();
        if(reply.equals("null")||reply.equals(null)||reply.equals("")){
            //隐藏回复
            viewHolder.relativeLayout.setVisibility(View.GONE);
        }else{
            //显示回复
            viewHolder.relativeLayout.setVisibility(View.VISIBLE);
            // Showing the block here is needed because holders are reused, and a holder may come
            // from a row whose reply block was set to GONE.
            viewHolder.tv_reply.setText(reply);
        }
        viewHolder.tv_content.setText(mDatas.get(position).get("message").toString().trim());
        viewHolder.tv_title.setText(mDatas.get(position).get("nickname").toString());
        viewHolder.tv_created.setText(mDatas.get(position).get("shijian").toString());
        // star must parse as a float, so "3.5" shows three and a half stars; any other text throws
        // NumberFormatException.
        viewHolder.ratingBar.setRating(Float.parseFloat(mDatas.get(position).get("star").toString()));
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(mDatas.get(position).get("userimg").toString(),viewHolder.iv_avatar);
        // A new listener is set on every bind and captures the position this row had when it was
        // bound.
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                }
            });
        }
    }




    public  static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_avatar;
        public TextView tv_title;
        public TextView tv_created;
        public TextView tv_content;
        public RatingBar ratingBar;
        public TextView tv_reply;
        public RelativeLayout relativeLayout;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Row click callback that receives the row's root view and its position at bind time.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

    }
}
