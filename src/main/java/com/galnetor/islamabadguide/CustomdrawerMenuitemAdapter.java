/*
 * Feeds the navigation drawer's list view, one row per DrawerMenuItems entry, showing its title
 * and an icon resource that AppManager resolves from the item's icon string.
 */
package com.galnetor.islamabadguide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomdrawerMenuitemAdapter extends BaseAdapter {

	Context context;
	private ArrayList<DrawerMenuItems> drawerMeunitemsList;

	public CustomdrawerMenuitemAdapter(Context context,ArrayList<DrawerMenuItems> drawerMeunitemsList) {

		this.context=context;
		this.drawerMeunitemsList=drawerMeunitemsList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Only a null convertView is inflated; a recycled row is reused, and both title and icon
		// are rewritten each time so it never shows an earlier item's values.
		if(convertView==null){
			LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=inflater.inflate(R.layout.drawer_menu_items_cell,null);
		}
		
		TextView drawerItemtitle=(TextView)convertView.findViewById(R.id.tv_drawerItemtitle);		
		drawerItemtitle.setText(drawerMeunitemsList.get(position).getTitle());
			
		ImageView icon=(ImageView)convertView.findViewById(R.id.imageView_menuIcon);
		icon.setImageResource(AppManager.getSharedInstance().getImage(drawerMeunitemsList.get(position).getIconString()));
		
		return convertView;
	}

	public ArrayList<DrawerMenuItems> getDrawerMeunitemsList() {
		return drawerMeunitemsList;
	}

	/**
	 * Replacing the list does not refresh the view; the caller must call notifyDataSetChanged.
	 */
	public void setDrawerMeunitemsList(ArrayList<DrawerMenuItems> drawerMeunitemsList) {
		this.drawerMeunitemsList = drawerMeunitemsList;
	}



	@Override
	public int getCount() {

		return this.drawerMeunitemsList.size();
	}

	@Override
	public Object getItem(int position) {

		// No item object or ID is exposed, so callers read entries from the list by position.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

}
