/*
 * Collects feedback text and an optional email in an activity with an action-bar "commit" item.
 * Pressing it checks the text and email and then the network, then hands the text, with the email
 * if given, to a mail app. On success it shows a toast and closes the screen after 400 ms.
 */
package com.fentarex.privacysecurity.Fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fentarex.privacysecurity.R;
import com.fentarex.privacysecurity.util.EmailValidator;
import com.fentarex.privacysecurity.util.NetworkUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedbackGeneralFragment extends SherlockActivity {
    private Handler handler;
    private EditText contentInput;
    private EditText emailInput;

    private static boolean isValidEmail(String email) {
        boolean isValid = false;
        try {
            String expression = "^([a-z0-9A-Z]+[-|_|\\.])*[a-z0-9A-Z]+[-|_|\\.]?[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
            CharSequence inputStr = email;
            Pattern pattern = Pattern.compile(expression);
            Matcher matcher = pattern.matcher(inputStr);
            if (matcher.matches()) {
                isValid = true;
            }
        } catch (Exception e) {
        }
        return isValid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.k)));
        getSupportActionBar().setTitle(R.string.b_);
        setContentView(R.layout.a8);
        contentInput = (EditText) findViewById(R.id.ci);
        emailInput = (EditText) findViewById(R.id.ch);
    }

    /**
     * The title string "commit" also identifies this item in onOptionsItemSelected, so both
     * literals must stay equal.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("commit")
                .setIcon(R.drawable.fb)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getTitle().equals("commit")) {
            String content = null;
            if (contentInput.getText() != null) {
                content = contentInput.getText().toString();
            }
            // Empty or whitespace-only text shows R.string.az, and text longer than 500 characters
            // after trimming shows R.string.a0.
            if (TextUtils.isEmpty(content) || (!TextUtils.isEmpty(content) && content.trim().length() == 0)) {
                Toast.makeText(getApplicationContext(), getString(R.string.az),
                        Toast.LENGTH_LONG).show();
            } else if(!TextUtils.isEmpty(content) && content.trim().length() > 500) {
                Toast.makeText(getApplicationContext(), getString(R.string.a0),
                        Toast.LENGTH_LONG).show();
            } else {
                String fromEmail = null;
                if (emailInput.getText() != null) {
                    fromEmail = emailInput.getText().toString();
                }
                // The email is optional: an empty field passes, and only non-empty input must
                // match isValidEmail.
                if (!TextUtils.isEmpty(fromEmail) && !isValidEmail(fromEmail)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.ae),
                            Toast.LENGTH_LONG).show();
                } else {
                    if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), getString(R.string.bb),
                                Toast.LENGTH_LONG).show();
                    } else if (!EmailValidator.sendEmail(this,
                            TextUtils.isEmpty(fromEmail) ? content : content + "\n\n" + fromEmail)) {
                        Toast.makeText(this, R.string.k, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.ck),
                                Toast.LENGTH_LONG).show();
                        // The delay runs on the Handler created in onCreate, so finish is called
                        // on the main thread after the toast appears.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                finish();
                            }
                        }, 400L);
                    }
                }
            }
        }
        // Checked independently of the commit branch; the up button closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
