package com.galnetor.islamabadguide;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * The phone's side menu, hidden until openMenu. A tapped row hides it and does that row's job by
 * its DrawerMenuItems id.
 */
public class MenuFragment extends Fragment
{
	private MainActivity mainActivity;
	private View menuView;

	public void setMainActivity(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		menuView=inflater.inflate(R.layout.fragment_menu, container, false);
		menuView.setVisibility(View.GONE);
		final CustomdrawerMenuitemAdapter adapter=new CustomdrawerMenuitemAdapter(getActivity(), AppManager.getSharedInstance().getArrayOfDrawerObject());
		ListView listView=(ListView) menuView.findViewById(R.id.listView_menu);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				openMenu();
				switch (adapter.getDrawerMeunitemsList().get(position).getId())
				{
				case 1:
					mainActivity.tap_favorites();
					break;
				case 2:
					mainActivity.tap_search(null);
					break;
				case 3:
					mainActivity.tap_tellAFriend(null);
					break;
				case 4:
					mainActivity.tap_about();
					break;
				case 5:
					mainActivity.feedback();
					break;
				}
			}
		});
		return menuView;
	}

	/**
	 * Shows the menu over the content, or hides it when it is shown.
	 */
	public void openMenu()
	{
		menuView.setVisibility(menuView.getVisibility()==View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
