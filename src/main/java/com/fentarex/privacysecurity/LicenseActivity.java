/*
 * Shows the text of the PrivacyLicense.txt asset in a TextView. loadLicenseText opens the asset
 * and readStream collects it line by line. If opening fails, an empty string is shown.
 */
package com.fentarex.privacysecurity;

import android.os.Bundle;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LicenseActivity extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aa);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setBackgroundDrawable(getResources().//
				getDrawable(R.drawable.a0));
		
		licenseView = (TextView)findViewById(R.id.ck);
		getSupportActionBar().setTitle(R.string.l);
		licenseView.setText(loadLicenseText());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	private String loadLicenseText() {
		String licenseText = "";
		try {
			// A missing asset raises IOException, which is caught, so the screen shows an empty
			// string.
			licenseText =  readStream(getAssets().open("PrivacyLicense.txt"));
		} catch (IOException e1) {
		}
		return licenseText;
	}
	
	private static String readStream(InputStream stream) {
		if (stream == null)
			return "";
			
		BufferedReader read = new BufferedReader(new InputStreamReader(stream));
		String line;
		StringBuilder buffer = new StringBuilder();

		try {
			while (((line = read.readLine()) != null)) {
				// readLine strips each line's terminator and the code appends CRLF. For example,
				// the content "a\nb" becomes "a\r\nb\r\n", so the text always ends with one.
				buffer.append(line + "\r\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
            try {
                // The stream is closed in finally whether reading succeeds or fails. After a read
                // error, the lines already read are still returned.
                stream.close();
            } catch (IOException e) {
            }
        }

		return buffer.toString();
	}
	
	private TextView licenseView;
}
