/*
 * Sets the title's font and wires the one button handled in code: a tap swaps this fragment for a
 * new FragmentHomecoming in the same container and records the swap on the back stack.
 */
package com.galnetor.islamabadguide;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * The More screen. Tell a Friend, Disclaimer and Website call MainActivity through their layout's
 * onClick; Homecoming opens FragmentHomecoming in this fragment's container.
 */
public class More_fragment extends Fragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view=inflater.inflate(R.layout.fragment_more, container, false);
		TextView lbl_navbarTitle=(TextView) view.findViewById(R.id.lbl_MoreFragmentTitle);
		lbl_navbarTitle.setTypeface(AppManager.getSharedInstance().getAppFont(1));
		Button btn_homecoming=(Button) view.findViewById(R.id.btn_homecoming);
		btn_homecoming.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FragmentHomecoming newFragment=new FragmentHomecoming();
				newFragment.setParentContext(getActivity());
				FragmentTransaction transaction=getFragmentManager().beginTransaction();
				// getId() is the id this fragment was added under, its container, so the new
				// screen takes its place there.
				transaction.replace(getId(), newFragment);
				// Kept on the back stack, so Back brings the More screen back.
				transaction.addToBackStack(null);
				transaction.commit();
			}
		});
		return view;
	}
}
