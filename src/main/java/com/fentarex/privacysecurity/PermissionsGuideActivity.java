/*
 * Explains why the overlay permission is needed and sends the user to the system screen that
 * grants it, then closes.
 */
package com.fentarex.privacysecurity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fentarex.ads.util.HtcHelper;

public class PermissionsGuideActivity extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm);
		
		((TextView)findViewById(R.id.gr)).setText(R.string.bs);
		((TextView)findViewById(R.id.gq)).setVisibility(View.GONE);
		((TextView)findViewById(R.id.go)).setText(R.string.a_);
		((TextView)findViewById(R.id.gn)).setText(R.string.b1);
		
		findViewById(R.id.gp).setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.gp) {
			try {
				// HTC devices are routed through HtcHelper and others get the standard
				// overlay-permission intent. Any failure to open settings is swallowed, and the
				// activity finishes either way.
				if ("htc".equalsIgnoreCase(Build.BRAND)) {
					HtcHelper.openOverlaySettings(this.getApplicationContext(), getPackageName());
				} else {
					startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,Uri.parse("package:" + getPackageName())));
				}
			} catch (Exception e) {
			}
			finish();
		}
	}
}
