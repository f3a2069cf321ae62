/*
 * Shows an about screen inside a fragment. onCreateView sets the title, fills in the installed
 * version name and hides part of a list for one range of channel ids. It also wires two rows to
 * onClick: one runs the email check and shows a toast based on its result, the other opens
 * LicenseActivity.
 */
package com.fentarex.privacysecurity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.fentarex.privacysecurity.Fragment.BaseFragment;
import com.fentarex.privacysecurity.util.ChannelUtil;
import com.fentarex.privacysecurity.util.EmailValidator;

public class AboutActivity extends BaseFragment
implements View.OnClickListener{

	@Override
	public final int getLayoutId() {
		return R.layout.a4;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The superclass call comes first, so the fragment's view exists before the findView
		// lookups below run against it.
		View ret = super.onCreateView(inflater, container, savedInstanceState);

		setTitle(R.string.m);

		findView(R.id.ba).setVisibility(View.GONE);

		TextView versionView = (TextView) findView(R.id.bx);
        try {
            PackageManager pm = getAppContext().getPackageManager(); 
            // Flag 0 asks only for basic package info, which is enough for versionName. If the
            // lookup throws, the exception is printed and the version view keeps its layout text.
            PackageInfo pi = pm.getPackageInfo(getAppContext().getPackageName(), 0);
            String version = pi.versionName;
            versionView.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
		
		//渠道号在2000至3000之间时隐藏部分内容
		int channelId = ChannelUtil.getChannelId(getAppContext());
		// Channel ids 2000 through 2999 take this branch. For example, 2500 hides every child of
		// the layout except the one at index 0, while 3000 leaves all of them visible.
		if(channelId >= 2000 && channelId < 3000) {
			LinearLayout layout = (LinearLayout)findView(R.id.by);
			final int count = layout.getChildCount();
			for(int i=1; i<count; i++) {
				layout.getChildAt(i).setVisibility(View.GONE);
			}
		}

		// Both rows share this class as listener, and onClick tells them apart by view id.
		findView(R.id.c0).setOnClickListener(this);
		findView(R.id.bz).setOnClickListener(this);

		return ret;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bz:
			// The result of the check decides which toast appears: the long one with R.string.c4
			// when it passes, the short one with R.string.k otherwise.
			if(EmailValidator.check(getActivity())) {
				Toast.makeText(getActivity(), getString(R.string.c4), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getActivity(), R.string.k, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.c0:
			startActivity(new Intent(getAppContext(), LicenseActivity.class));
			break;
		}
	}
}
