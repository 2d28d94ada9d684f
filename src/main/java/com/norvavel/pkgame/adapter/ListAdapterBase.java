package com.norvavel.pkgame.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.synimage.AsyncImage;

import java.util.List;

/**
 * The list adapters' common part: one row layout per item, inflated when there is no view to
 * reuse; the subclass fills the row in bind().
 */
public abstract class ListAdapterBase<T> extends BaseAdapter {

	private Context context;
	private List<T> list;
	private int layoutId;

	protected ListAdapterBase(Context context, List<T> list, int layoutId) {
		this.context = context;
		this.list = list;
		this.layoutId = layoutId;
	}

	protected ListAdapterBase(Context context, List<T> list, String layoutName) {
		this(context, list, 0);
		this.layoutId = getResId(layoutName, "layout");
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		}
		bind(convertView, list.get(position), position);
		return convertView;
	}

	protected abstract void bind(View view, T item, int position);

	/**
	 * Shows the default picture, then the user's icon once AsyncImage has it. The tag marks which url
	 * the recycled view now waits for, so a late image for an earlier row is dropped.
	 */
	protected void loadIcon(final ImageView icon, final String url, String defaultName) {
		icon.setTag(url);
		icon.setImageResource(getResId(defaultName, "drawable"));
		if (url != null && url.length() > 0) {
			Drawable d = Apis.getInstance().asyncImage.LoadImage(url, new AsyncImage.ImageCallBack() {
				@Override
				public void loadimageback(Drawable drawable) {
					if (url.equals(icon.getTag())) {
						icon.setImageDrawable(drawable);
					}
				}
			});
			if (d != null) {
				icon.setImageDrawable(d);
			}
		}
	}

	protected int getResId(String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
