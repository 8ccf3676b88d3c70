/*
 * Shows one Fragment as the only row of a list adapter. On the first getView, it inflates
 * view_layout and uses the FragmentManager to replace whatever is in R.id.frag with the given
 * fragment. It then sizes that row to the full screen width and height reported by
 * DemoApplication.
 */
package com.live.dyhz.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.live.dyhz.DemoApplication;
import com.live.dyhz.R;

public class PullViewAdapter extends BaseAdapter {
	private Activity mContext ; 
	private LayoutInflater inflater;
	private View view;
	private FragmentManager fm;
	private Fragment fragment;
	
	public PullViewAdapter(Activity context,FragmentManager fm,Fragment frag) { 
		this.mContext = context; 
		this.inflater = LayoutInflater.from(context);
		this.fm = fm;
		fragment = frag;
	} 

	@Override
	public int getCount() {
		// There is always exactly one row, whatever the arguments.
		return 1;
	} 

	@Override
	public Object getItem(int position) {
		return position;
	} 

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent) {
		// The fragment replace and the sizing run only when the row is first created. A reused
		// convertView is returned unchanged, so the fragment is not replaced again.
		if (convertView == null) { 
			convertView  = inflater.inflate(R.layout.view_layout, parent, false);
	        repleaceFragment(R.id.frag,fragment);
	        AbsListView.LayoutParams params = new AbsListView.LayoutParams(DemoApplication.getInstance().getScreenWidth(),
	        		DemoApplication.getInstance().getScreenHeight());
	        convertView.setLayoutParams(params);
	        view = convertView;
			
		}
		return convertView;
	} 

	private void repleaceFragment(int resid,Fragment fragment){
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(resid,fragment);
		// commitAllowingStateLoss lets the replace go ahead even after the host has saved its
		// state. The cost is that the change can be lost when that state is restored.
		ft.commitAllowingStateLoss();
	}

}
