/*
 * Feeds a RecyclerView with cards, each showing an image loaded from a URL plus two text lines
 * from one map per item. onCreateViewHolder inflates a card and caches its three views in the
 * holder. onBindViewHolder fills them for a position and, when a click callback has been set,
 * makes the whole card report that position.
 */
package com.renverel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renverel.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder>{

	private LayoutInflater mInflater;
    private ArrayList<Map<String, Object>> mDatas;

    public static class ViewHolder extends RecyclerView.ViewHolder
    {

        ImageView mImg;
        TextView mTxt;
        TextView mTxt2;
        /**
         * Holds only the card's root; the adapter fills the three view fields right after
         * construction.
         */
        public ViewHolder(View arg0)
        {
            super(arg0);
        }

    }
    public GalleryAdapter(Context context, ArrayList<Map<String, Object>> datats)
    {
        mInflater = LayoutInflater.from(context);
        mDatas = datats;
    }
    @Override
    public int getItemCount()
    {
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View view = mInflater.inflate(R.layout.activity_index_gallery_item,
                viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mImg = (ImageView) view.findViewById(R.id.item_image);
        viewHolder.mTxt = (TextView) view.findViewById(R.id.item_text);
        viewHolder.mTxt2= (TextView) view.findViewById(R.id.item_text2);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position)
    {
    	// The zjimg, zjname and agood keys must hold non-null values; ImageLoader fetches the
    	// image into mImg in the background.
    	ImageLoader.getInstance().displayImage(mDatas.get(position).get("zjimg").toString(), viewHolder.mImg);
        viewHolder.mTxt.setText(mDatas.get(position).get("zjname").toString());
        viewHolder.mTxt2.setText(mDatas.get(position).get("agood").toString());
        
        //如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null)
        {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Reports the position captured when this card was bound.
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                }
            });
        }
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public static interface OnItemClickLitener
    {
        void onItemClick(View view , int position);
    }
}
