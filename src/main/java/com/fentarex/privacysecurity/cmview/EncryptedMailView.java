/*
 * Lets the user enter an email address in a form that this relative layout inflates into itself.
 * Tapping the field opens a dropdown of device accounts whose names pass a regex, and picking one
 * fills the field. Typing, or a touch routed through handleTouch, closes the dropdown. The button
 * forwards to the ActionCallback given by setListener. The static saveAccountAndExit then checks
 * the address, stores it in AppSettings and replaces the calling activity with MainActivity. Views
 * are built either in the one-argument constructor or in onFinishInflate, never both for the same
 * instance.
 */
package com.fentarex.privacysecurity.cmview;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.fentarex.privacysecurity.MainActivity;
import com.fentarex.privacysecurity.R;
import com.fentarex.privacysecurity.event.EventHub;
import com.fentarex.privacysecurity.keyboard.TouchHelper;
import com.fentarex.privacysecurity.util.AppSettings;
import com.fentarex.privacysecurity.util.EmailValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EncryptedMailView extends RelativeLayout implements View.OnClickListener {
    private ActionCallback listener;
    LinearLayout accountDropdown;
    private Button accountButton;
    EditText emailField;
    private ListView accountList;
    private AccountManager accountManager;
    private Account[] accounts;
    List<Map<String, Object>> accountEntries;
    private Context context;

    /**
     * Runs these steps in order: clear the third-step flag, record the top of the visible display
     * frame as the decor height, start MainActivity, finish the caller, and drop the EventHub
     * target.
     */
    private static void returnToMain(Activity activity) {
        AppSettings.getInstance(activity).clearThirdStepHome();
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        AppSettings.getInstance(activity).setDecorHeight(rect.top);
        Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
        EventHub.getInstance().setTarget(null);
    }

    /**
     * When isChecked is false it leaves without saving anything. When the address fails
     * EmailValidator, it shows an error toast and stays on the screen. Otherwise it stores the
     * address and shows the confirmation toast only if the address is non-empty, then leaves.
     */
    public static void saveAccountAndExit(boolean isChecked, String account, Activity activity) {
        if (isChecked) {
            if (!EmailValidator.isValid(account)) {
                Toast.makeText(activity, activity.getResources().getString(R.string.ae), Toast.LENGTH_SHORT).show();
            } else {
                AppSettings.getInstance(activity).setEmail(account);
                if (!TextUtils.isEmpty(account)) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.ai), Toast.LENGTH_SHORT).show();
                }
                returnToMain(activity);
                return;
            }
        } else {
            returnToMain(activity);
        }
    }

    private static boolean isValidEmail(String account) {
        try {
            Pattern pattern = Pattern.compile("^([a-z0-9A-Z]+[-|_|\\.])*[a-z0-9A-Z]+[-|_|\\.]?[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
            Matcher emailer = pattern.matcher(account);
            return emailer.matches();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The XML constructors leave inflation to onFinishInflate, which Android calls after XML
     * inflation.
     */
    public EncryptedMailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public EncryptedMailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Inflates at once, because onFinishInflate is not called for a view built in code.
     */
    public EncryptedMailView(Context context) {
        super(context);
        this.context = context;
        inflate(getContext(), R.layout.ba, this);
        initViews();
    }


    private void initViews() {
        accountButton = ((Button) findViewById(R.id.fm));
        emailField = ((EditText) findViewById(R.id.ch));
        // EventHub's input binder fills the field with the saved address before any listeners are attached.
        EventHub.getInstance().getInputBinder().fillSavedEmail(emailField);
        accountDropdown = ((LinearLayout) findViewById(R.id.ds));
        accountList = ((ListView) findViewById(R.id.dt));
        accountButton.setOnClickListener(this);
        emailField.setOnClickListener(this);
        emailField.addTextChangedListener(new TextWatcher() {
            // Any edit closes an open dropdown. The setText call at selection also fires this
            // watcher.
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                if (accountDropdown.getVisibility() == View.VISIBLE) {
                    hideDropdown();
                }
            }

            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public final void afterTextChanged(Editable s) {
            }
        });
        accountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes accountEntries directly, which holds because the adapter is
                // built from that same list.
                Map<String, Object> item = accountEntries.get(position);
                emailField.setText(item.get("account").toString());
                hideDropdown();
            }
        });
    }

    /**
     * Collapses vertically from full height to zero, pivoting at the top centre, over 300 ms.
     * fillAfter keeps the collapsed frame. Visibility becomes GONE right after the animation
     * starts.
     */
    public final void hideDropdown() {
        ScaleAnimation out = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        out.setDuration(300L);
        out.setFillAfter(true);
        accountDropdown.startAnimation(out);
        accountDropdown.setVisibility(View.GONE);
    }

    /**
     * Hides the soft keyboard using the button's window token and closes the dropdown if it is
     * shown.
     */
    public final void handleTouch(MotionEvent event, TouchHelper helper) {
        helper.hideSoftInput(event, accountButton.getWindowToken());
        if (accountDropdown.getVisibility() == View.VISIBLE) {
            hideDropdown();
        }
    }

    public final void setListener(ActionCallback listener) {
        this.listener = listener;
    }

    public final String getEmail() {
        return emailField.getText().toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ch:
                if (accountDropdown.getVisibility() == View.GONE) {
                    // The AccountManager and the account array are both fetched once and cached,
                    // so accounts added later are not seen by this view.
                    if (accountManager == null) {
                        accountManager = AccountManager.get(context);
                    }
                    if (accounts == null) {
                        accounts = accountManager.getAccounts();
                    }
                    if (accounts != null && accounts.length > 0) {
                        // The entry list is rebuilt on every open and keeps only names that pass
                        // isValidEmail. If the device has no accounts, the previous list, or null,
                        // stays in place.
                        accountEntries = new ArrayList<Map<String, Object>>();
                        for (Account account : accounts) {
                            Map<String, Object> entry = new HashMap<String, Object>();
                            if (isValidEmail(account.name)) {
                                entry.put("account", account.name);
                                accountEntries.add(entry);
                            }
                        }
                    }
                    if (accountEntries != null) {
                        SimpleAdapter adapter = new SimpleAdapter(context, accountEntries, R.layout.br, new String[]{
                                "account"
                        }, new int[]{
                                R.id.h5
                        });
                        accountList.setAdapter(adapter);
                    }
                    // The list opens only when it has at least one entry. It grows from zero to
                    // full height with the same pivot and duration as hideDropdown.
                    if (accountEntries != null && accountEntries.size() > 0) {
                        accountDropdown.setVisibility(View.VISIBLE);
                        ScaleAnimation in = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.0f);
                        in.setDuration(300L);
                        in.setFillAfter(true);
                        accountDropdown.startAnimation(in);
                    }
                }
                break;
            case R.id.fm:
                // setListener must be called before the button can be tapped, since listener is
                // used here without a null check.
                listener.onSendRequested();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.ba, this);
        initViews();
    }
}
