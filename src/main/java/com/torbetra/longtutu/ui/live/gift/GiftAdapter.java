/*
 * Adapts one page of gifts to a grid. Each cell shows the icon, the name, the price followed by
 * 龙币, and a state badge. Selection is stored in the GiftVo objects of the list it is given.
 * Tapping an icon leaves at most one gift on the page selected. The chosen gift, or null for none,
 * is reported through OnGiftItemCallBack. Gifts whose type is neither "1" nor "2" get no new
 * content, so a recycled cell keeps what it showed before.
 */
package com.torbetra.longtutu.ui.live.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnovan.fresco.ImageLoader;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.vo.gift_vo.GiftVo;

import java.util.List;

public class GiftAdapter extends BaseAdapter
{

	private LayoutInflater inflater;
	/**
	 * The caller's list is used as is; selection flags are written into these GiftVo objects and
	 * stay on them after the adapter is gone.
	 */
	private List<GiftVo> data;
	OnGiftItemCallBack mOnGiftItemCallBack;

	public interface OnGiftItemCallBack
	{
		public void OnGiftItemUpdate(GiftVo vo);
	}

	public GiftAdapter(Context context, List<GiftVo> dataGift, OnGiftItemCallBack mOnGridItemClickListener)
	{
		inflater = LayoutInflater.from(context);
		data = dataGift;
		this.mOnGiftItemCallBack = mOnGridItemClickListener;
	}

	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public Object getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final GiftVo giftvo = data.get(position);
		ViewHolder holder;
		// A new cell caches its child views in a ViewHolder tag, so a recycled cell skips the
		// findViewById lookups.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_gift, null);
			holder.ivPopStar = (SimpleImageView) convertView.findViewById(R.id.iv_pop_star);
			holder.tvPopStarDes = (TextView) convertView.findViewById(R.id.tv_pop_star_des);
			holder.tvPopStarMoney = (TextView) convertView.findViewById(R.id.tv_pop_star_money);
			holder.live_gift_state = (ImageView) convertView.findViewById(R.id.live_gift_state);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// The listener is set again on every bind, so a recycled cell toggles the gift at its
		// current position and not the one it first showed.
		holder.ivPopStar.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				updateSelect(position);
			}
		});
		// Type "1" always shows the badge, as a yes or no image. Type "2" shows the badge only
		// while selected and keeps its space otherwise.
		if ("1".equals(giftvo.getType()))
		{
			holder.live_gift_state.setVisibility(View.VISIBLE);
			if (giftvo.isSelect())
			{
				holder.live_gift_state.setImageResource(R.drawable.live_gift_yes);

			}
			else
			{
				holder.live_gift_state.setImageResource(R.drawable.live_gift_no);
			}
			ImageLoader.LoadImageWithPng(holder.ivPopStar, giftvo.getUrl());
			holder.ivPopStar.setImageURI(giftvo.getUrl());
			holder.tvPopStarDes.setText(giftvo.getName());
			holder.tvPopStarMoney.setText(giftvo.getPrice() + "龙币");
		}
		else if ("2".equals(giftvo.getType()))
		{
			if (giftvo.isSelect())
			{
				holder.live_gift_state.setVisibility(View.VISIBLE);
				holder.live_gift_state.setImageResource(R.drawable.live_gift_se);
			}
			else
			{
				holder.live_gift_state.setVisibility(View.INVISIBLE);
			}
			ImageLoader.LoadImageWithPng(holder.ivPopStar, giftvo.getUrl());
			holder.ivPopStar.setImageURI(giftvo.getUrl());
			holder.tvPopStarDes.setText(giftvo.getName());
			holder.tvPopStarMoney.setText(giftvo.getPrice() + "龙币");

		}
		return convertView;
	}

	/**
	 * Toggles the tapped gift and clears all others. For example, if index 2 is selected, tapping
	 * 2 again leaves nothing selected and reports null, while tapping 3 selects 3 and reports that
	 * gift.
	 */
	public void updateSelect(int index)
	{
		if (data != null)
		{
			for (int i = 0; i < data.size(); i++)
			{
				if (i == index)
				{
					data.get(i).setSelect(!data.get(i).isSelect());
				}
				else
				{
					data.get(i).setSelect(false);
				}
			}
			// The grid is redrawn before the callback, so the listener sees the flags already
			// updated.
			notifyDataSetChanged();
			if (data.get(index).isSelect())
			{
				if (mOnGiftItemCallBack != null)
				{
					mOnGiftItemCallBack.OnGiftItemUpdate(data.get(index));
				}
			}
			else
			{
				if (mOnGiftItemCallBack != null)
				{
					mOnGiftItemCallBack.OnGiftItemUpdate(null);
				}

			}
		}
	}

	/**
	 * Clears every flag on this page and reports null, which also clears the choice held by the
	 * listener.
	 */
	public void clearSelect()
	{
		if (data != null)
		{
			for (int i = 0; i < data.size(); i++)
			{
				data.get(i).setSelect(false);
			}
			notifyDataSetChanged();
			if (mOnGiftItemCallBack != null)
			{
				mOnGiftItemCallBack.OnGiftItemUpdate(null);
			}
		}
	}

	static class ViewHolder
	{
		SimpleImageView ivPopStar;
		TextView tvPopStarDes;
		TextView tvPopStarMoney;
		ImageView live_gift_state;
	}
}
