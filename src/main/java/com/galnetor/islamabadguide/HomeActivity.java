/*
 * Builds the home list in two steps: onCreateView inflates the layout and keeps the ListView, then
 * onActivityCreated, once the activity is attached, gives it an adapter over AppManager's
 * categories and a click listener. Taps go to whatever setParentVC stored, so the parent must set
 * it before the user can tap a row.
 */
package com.galnetor.islamabadguide;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Home screen: one row per entry of AppManager's category array, icon and name. A tap is handed
 * to the parent through HomeCellDelegate with the row's position.
 */
public class HomeActivity extends Fragment
{
	private ListView tableView_cntrl;
	private HomeCellDelegate parentVC;

	public void setParentVC(HomeCellDelegate parentVC) {
		this.parentVC = parentVC;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view=inflater.inflate(R.layout.fragment_home, container, false);
		tableView_cntrl=(ListView) view.findViewById(R.id.listView_home);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		tableView_cntrl.setAdapter(new ArrayAdapter<CategoryElement>(getActivity(), R.layout.home_cell, AppManager.getSharedInstance().getCategory_array())
		{
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				// Rows are recycled: a view is inflated only when the list has none to reuse, and
				// every field below is set again, so a reused row shows no leftover icon or name.
				if (convertView==null)
				{
					convertView=LayoutInflater.from(getContext()).inflate(R.layout.home_cell, parent, false);
				}
				CategoryElement catEle=getItem(position);
				ImageView icon=(ImageView) convertView.findViewById(R.id.imgView_categoryIcon);
				// AppManager turns the category's icon name into a drawable resource id.
				icon.setImageResource(AppManager.getSharedInstance().getImage(catEle.getCategoryIconName_string()));
				TextView name=(TextView) convertView.findViewById(R.id.lbl_categoryName);
				name.setTypeface(AppManager.getSharedInstance().getAppFont(1));
				name.setText(catEle.getCategoryName_string());
				return convertView;
			}
		});
		tableView_cntrl.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				parentVC.homeCellDelegate(position);
			}
		});
	}
}
