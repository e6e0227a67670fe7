package com.ralvovo.chate.forrr.whatsapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter for the all-contacts list. Each row shows a contact, its name, the fixed label "MOBILE"
 * and an avatar from Tab2.img.
 */
public class AllContectAdapter extends BaseAdapter {

	Context context;
	ArrayList<AllContectGetrSeter> results = new ArrayList<AllContectGetrSeter>();
	/**
	 * Static counters, shared by every instance and kept across calls. offsetA grows once for each
	 * newly inflated row from position 5 on and is never reset here.
	 */
	public static int offsetA=0;
	public static int offsetB=0;


	public AllContectAdapter(Context context, int Res,
			ArrayList<AllContectGetrSeter> copy) {
		this.results = copy;
		this.context = context;
	}

	@Override
	public int getCount() {
		return results.size();

	}

	@Override
	public Object getItem(int position) {
		return results.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * One view type per position, so rows are built once and never rebound.
	 */
	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return Math.max(getCount(), 1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AllContectGetrSeter co = results.get(position);
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row, null);
			holder = new Holder();
			
			holder.contect = (TextView) convertView.findViewById(R.id.tv_fname);
			holder.name = (TextView) convertView.findViewById(R.id.tv_lname);
			holder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			holder.ivprof = (CircularImageView) convertView.findViewById(R.id.icon);
			
		
			// Positions 0–4 take avatars img[0]–img[4].
			if(position <5)
			{
				holder.ivprof.setImageResource(Tab2.img[position]);
			}
			
			if(position >= 5)
			{
				// Each new row from position 5 on advances offsetA. While it stays below 5, it picks
				// img[1]..img[4]. After that, img[offsetB] is used, and offsetB is never changed
				// in this class.
				offsetA++;
				if(offsetA<5)
				{
				holder.ivprof.setImageResource(Tab2.img[offsetA]);
				}
				else
				{
					if(offsetB<5)
					{
						holder.ivprof.setImageResource(Tab2.img[offsetB]);
					}
					
				}
			}
			holder.tv_time.setText("MOBILE");
			holder.contect.setText(co.getContect());
			holder.name.setText(co.getName());
	
		

		}
		return convertView;

	}
	
	public class Holder {
		TextView contect;
		TextView name;
		TextView tv_time;
		TextView tv_lastchat;
		LinearLayout lr_bottom;
		CircularImageView ivprof;
	}

}
