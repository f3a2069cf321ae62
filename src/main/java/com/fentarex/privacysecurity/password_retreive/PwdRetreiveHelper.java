/*
 * Implements PasswordRetrieveContract for setting or confirming the recovery email address, which
 * it stores through AppSettings. handleConfirm uses a checkbox state and the typed text to decide
 * whether to save, warn, or open a dialog that lets the user go on without an address.
 * showSetPasswordDialog offers an input dialog with inline error feedback. Each path that saves or
 * skips finishes the calling activity, and every save in this class goes through saveEmail.
 */
package com.fentarex.privacysecurity.password_retreive;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.fentarex.privacysecurity.PrivacySecurityApplication;
import com.fentarex.privacysecurity.R;
import com.fentarex.privacysecurity.cmview.CustomDialogBuilder;
import com.fentarex.privacysecurity.event.PasswordRetrieveContract;
import com.fentarex.privacysecurity.util.AppSettings;
import com.fentarex.privacysecurity.util.EmailValidator;

public final class PwdRetreiveHelper implements PasswordRetrieveContract {

	private Context appContext;

	public PwdRetreiveHelper() {
		// Uses the application context, so fillSavedEmail needs no activity.
		appContext = PrivacySecurityApplication.getAppContext();
	}

	@Override
	public final void finishActivity(Activity activity) {
		activity.finish();
	}

	@Override
	public final void fillSavedEmail(EditText editText) {
		String saved = AppSettings.getInstance(this.appContext).getEmail();
		if (!TextUtils.isEmpty(saved)) {
			editText.setText(saved);
		}
	}

	/**
	 * When checked, empty text opens the skip dialog, a valid address is saved and the activity
	 * finishes, and an invalid one only shows a toast. When unchecked, the activity finishes only
	 * if an address is already saved; otherwise the skip dialog appears.
	 */
	@Override
	public final void handleConfirm(boolean isChecked, String applyString,
			Activity activity) {
		boolean finish = false;
		
		if(isChecked) {
			if(TextUtils.isEmpty(applyString)) {
				showRetreiveDialog(activity);
			} else if (EmailValidator.isValid(applyString)) {
				saveEmail(applyString, activity);
				finish = true;
			} else {
				Toast.makeText(activity, activity.getResources().getString(R.string.ae), Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			if(TextUtils.isEmpty(AppSettings.getInstance(activity).getEmail())) {
				showRetreiveDialog(activity);
			} else {
				finish = true;
			}
		}
		if(finish) {
			activity.finish();
		}
	}

	private void showRetreiveDialog(final Activity activity) {
		if (activity != null) {
			CustomDialogBuilder customizeDialog = new CustomDialogBuilder(activity);
			LayoutInflater inflater = LayoutInflater.from(activity);
			View vi = inflater.inflate(R.layout.ao, null);
			customizeDialog.setView(vi);
			customizeDialog.setPositiveListener(new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(DialogInterface dialog, int which) {
					// Confirming the skip stores an empty address, which clears any saved one, and
					// then closes the activity.
					saveEmail("", activity);
					activity.finish();
				}
			});
			customizeDialog.setNegativeButton(R.string.t, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			customizeDialog.hideTitle();
			Dialog Dialog = customizeDialog.create();
			Dialog.show();
		}
	}
	
	/**
	 * The confirmation toast appears only for a non-empty address, so clearing the address is
	 * silent.
	 */
	static void saveEmail(String email, Context context) {
		AppSettings.getInstance(context).setEmail(email);
		if (!TextUtils.isEmpty(email)) {
			Toast.makeText(context,
					context.getResources().getString(R.string.ai),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	
	@Override
	public final void showSetPasswordDialog(final Activity activity) {
		// Shows nothing once the activity is finishing.
		if (!activity.isFinishing()) {
			CustomDialogBuilder customizeDialog = new CustomDialogBuilder(activity);
			customizeDialog.setTitle(R.string.ao);
			LayoutInflater inflater = LayoutInflater.from(activity);
			View vi = inflater.inflate(R.layout.bk, null);
			final EditText myAutoCompleteTextView = (EditText) vi
					.findViewById(R.id.gf);
			final View buttonBar = vi.findViewById(R.id.gg);
			final View errorMeaage = vi.findViewById(R.id.gh);

			vi.findViewById(R.id.gj).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							String applyString = myAutoCompleteTextView
									.getText().toString();
							// A valid address finishes the activity and then saves. Otherwise the
							// button bar turns the error colour and the error message appears with
							// a shake animation.
							if (!TextUtils.isEmpty(applyString)
									&& EmailValidator.isValid(applyString)) {
								activity.finish();
								saveEmail(applyString, activity);
							} else {
								buttonBar.setBackgroundColor(
										activity.getResources().getColor(
												R.color.a9));
								errorMeaage.setVisibility(View.VISIBLE);
								Animation shakeAnimation = AnimationUtils
										.loadAnimation(activity, R.anim.a_);
								errorMeaage.startAnimation(shakeAnimation);
							}
						}
					});
			
			vi.findViewById(R.id.gi).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// Cancel closes the activity without saving.
						activity.finish();
					}

				});
			myAutoCompleteTextView.addTextChangedListener(new TextWatcher() {
				@Override
				public final void onTextChanged(CharSequence s, int start,
					int before, int count) {
					// Any edit restores the button bar's normal colour after an error.
					buttonBar.setBackgroundColor(activity.getResources()
							.getColor(R.color.aa));
				}

				@Override
				public final void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				}

				@Override
				public final void afterTextChanged(Editable s) {
				}

			});
			customizeDialog.setView(vi);
			Dialog Dialog = customizeDialog.create();
			Dialog.show();
		}
	}

}
