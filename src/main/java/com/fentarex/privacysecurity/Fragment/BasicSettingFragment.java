/*
 * Builds the basic settings screen as an animated expandable list. Its top-level rows are
 * MessageCardView cards kept in the items list, and the adapter creates the child rows lazily.
 * Every card click goes through onClick, which writes the new value to AppSettings. onClick then
 * calls the matching update method, so the card's icon, detail text or group expansion follows the
 * stored setting. The lock-type and interval cards open popup menus positioned by showPopupAt, and
 * the password card opens an email dialog. The popupWindow and dialog fields hold whichever popup
 * or dialog is showing, so that its own handlers can dismiss it and clear the field.
 */
package com.fentarex.privacysecurity.Fragment;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fentarex.privacysecurity.MainActivity;
import com.fentarex.privacysecurity.PickNumberActivity;
import com.fentarex.privacysecurity.PickPatternActivity;
import com.fentarex.privacysecurity.R;
import com.fentarex.privacysecurity.cmview.AnimatedExpandableListAdapter;
import com.fentarex.privacysecurity.cmview.AnimatedExpandableListView;
import com.fentarex.privacysecurity.cmview.CustomDialogBuilder;
import com.fentarex.privacysecurity.cmview.MessageCardView;
import com.fentarex.privacysecurity.config.AdRequestFactory;
import com.fentarex.privacysecurity.service.PrivacyService;
import com.fentarex.privacysecurity.service.WidgetProvider;
import com.fentarex.privacysecurity.util.AccountSyncManager;
import com.fentarex.privacysecurity.util.AppSettings;
import com.fentarex.privacysecurity.util.DensityUtils;
import com.fentarex.privacysecurity.util.EmailValidator;

import java.util.ArrayList;
import java.util.List;

public class BasicSettingFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Groups come from items, and their indexes are looked up with items.indexOf, so every index
	 * after the optional password card shifts by one when that card is absent.
	 */
	private AnimatedExpandableListView groupList;

	private MessageCardView serviceItem;
	private MessageCardView statusItem;
	MessageCardView lockTypeItem;
	private MessageCardView passwordItem;
	MessageCardView scheduleItem;
	/**
	 * Top-level cards in display order; the adapter's group positions are indexes into this list,
	 * which onCreateView fills.
	 */
	List<MessageCardView> items;

	/**
	 * Child rows; these stay null until the adapter first builds them, so the update methods must
	 * tolerate null here.
	 */
	MessageCardView patternTrailItem;
	MessageCardView vibrateItem;
	MessageCardView intervalItem;

	PopupWindow popupWindow;
	Dialog dialog;
	/**
	 * Lock interval choices in milliseconds, stored through AppSettings.setExitTime and matched
	 * back in updateIntervalText; -1 marks the never option.
	 */
	private final long fiveSeconds = 5000L;
	private final long fifteenSeconds = 15000L;
	private final long thirtySeconds = 30000L;
	private final long oneMinute = 60000L;
	private final long fiveMinutes = 300000L;
	private final long neverInterval = -1L;

	/**
	 * Opens the popup over or under the anchor, depending on where the anchor sits in the visible
	 * window frame. Example: with a visible height of 1000 and an anchor 100 tall, an anchor at y
	 * 450 passes 450 > 400, so the popup is lifted by its own full height. An anchor at y 300
	 * instead gets a fixed lift of 70 dp from its bottom edge.
	 */
	private void showPopupAt(PopupWindow popup, View content, View anchor) {
		int[] location = new int[2];
		anchor.getLocationInWindow(location);
		int y = location[1];
		Rect outRect = new Rect();
		getActivity().getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(outRect);
		int screenHeight = outRect.bottom - outRect.top;
		if (y > screenHeight / 2 - anchor.getHeight()) {
			popup.setAnimationStyle(R.style.cr);
			// Measuring with UNSPECIFIED specs gives the not-yet-shown content its natural height,
			// which the upward offset needs.
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			content.measure(w, h);
			popup.showAsDropDown(anchor, 0, -content.getMeasuredHeight());
		} else {
			popup.setAnimationStyle(R.style.cq);
			popup.showAsDropDown(anchor, 0,
					-DensityUtils.dpToPx(getActivity(), 70f));
		}
	}
	
	/**
	 * Reads the static PrivacyService.isWidgetLocked flag, not AppSettings, so onClick must set
	 * that flag before calling this.
	 */
	private void updateServiceItem(boolean animated) {
		if (isActivityUnavailable()) {
			return;
		}
		if (serviceItem == null) {
			return;
		}
		if (PrivacyService.isWidgetLocked) {
			serviceItem.setIconState(true, animated);
		} else {
			serviceItem.setIconState(false, animated);
		}
	}

	/**
	 * Every card gets the same row height from R.dimen.b_ and sends its clicks to this fragment's
	 * onClick, which tells the cards apart by identity.
	 */
	final MessageCardView createItem() {
		MessageCardView item = new MessageCardView(getActivity());
		item.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.b_)));
		item.setOnClickListener(this);
		return item;
	}
	
	/**
	 * Unlock type 2 shows the R.string.dc detail and expands the lock-type group to reveal its two
	 * child rows. Any other type shows R.string.dd and collapses the group. Expansion changes only
	 * when the current state differs, so repeated calls don't replay the animation.
	 */
	private void updateLockGroup(boolean animated) {
		if (isActivityUnavailable()) {
			return;
		}
		int unlockType = AppSettings.getInstance(getAppContext()).getUnlockType();
		if (unlockType == 2) {
			lockTypeItem.setDetailText(getResources().getString(R.string.dc));
			int groupIndex = -1;
			if (lockTypeItem != null) {
				groupIndex = items.indexOf(lockTypeItem);
			}
			if (groupIndex >= 0) {
				if(!groupList.isGroupExpanded(groupIndex)) {
					if (animated) {
						groupList.expandGroupAnimated(groupIndex);
					} else {
						groupList.expandGroup(groupIndex);
					}
				}
			}
		} else {
			lockTypeItem.setDetailText(getResources().getString(R.string.dd));
			int groupIndex = -1;
			if (lockTypeItem != null) {
				groupIndex = items.indexOf(lockTypeItem);
			}
			if (groupIndex >= 0) {
				if(groupList.isGroupExpanded(groupIndex)) {
					if (animated) {
						groupList.collapseGroupAnimated(groupIndex);
					} else {
						groupList.collapseGroup(groupIndex);
					}
				}
			}
		}
	}
	
	/**
	 * Sets the schedule card's icon and its single child row, the interval card, from
	 * AppSettings.isAllowed: allowed expands the group and not allowed collapses it.
	 */
	private void updateScheduleGroup(boolean animated) {
		if (isActivityUnavailable()) {
			return;
		}
		if (AppSettings.getInstance(getAppContext()).isAllowed()) {
			int groupIndex = -1;
			if (scheduleItem != null) {
				groupIndex = items.indexOf(scheduleItem);
			}
			scheduleItem.setIconState(true, animated);
			if (groupIndex >= 0) {
				if(!groupList.isGroupExpanded(groupIndex)) {
					if (animated) {
						groupList.expandGroupAnimated(groupIndex);
					} else {
						groupList.expandGroup(groupIndex);
					}
				}
			}
		} else {
			int groupIndex = -1;
			if (scheduleItem != null) {
				groupIndex = items.indexOf(scheduleItem);
			}
			scheduleItem.setIconState(false, animated);
			if (groupIndex >= 0) {
				if(groupList.isGroupExpanded(groupIndex)) {
					if (animated) {
						groupList.collapseGroupAnimated(groupIndex);
					} else {
						groupList.collapseGroup(groupIndex);
					}
				}
			}
		}
	}
	
	/**
	 * Sets the status icon from isNotifierLock and also drives AccountSyncManager. It always calls
	 * stop first, so when the lock is on, any running sync restarts with the current default
	 * config value.
	 */
	private void updateStatusItem(boolean animated) {
		if (isActivityUnavailable()) {
			return;
		}
		boolean isNotifierLock = AppSettings.getInstance(getAppContext())
				.isNotifierLock();
		if (isNotifierLock) {
			if (statusItem != null) {
				statusItem.setIconState(true, animated);
			}
		} else {
			if (statusItem != null) {
				statusItem.setIconState(false, animated);
			}
		}
		// Runs on every call, including the one from onCreateView, so each view creation restarts
		// the sync while the notifier lock is on.
		if (isNotifierLock) {
			AccountSyncManager.getInstance(getContext()).stop();
			AccountSyncManager.getInstance(getContext()).start(AdRequestFactory.getInstance(getAppContext()).getDefaultConfig().getRetryCount());
		} else {
			AccountSyncManager.getInstance(getContext()).stop();
		}
	}
	
	/**
	 * Shows the isPatternShow setting on the first lock-type child card; until that card exists,
	 * only the stored setting changes.
	 */
	final void updatePatternTrailItem(boolean animated) {
		if (isActivityUnavailable()) {
			return;
		}
		boolean isPatternShow = AppSettings.getInstance(getAppContext()).isPatternShow();
		if (isPatternShow && (patternTrailItem != null)) {
            patternTrailItem.setIconState(true, animated);
		} else {
			if (patternTrailItem != null) {
                patternTrailItem.setIconState(false, animated);
			}
		}
	}
	
	/**
	 * Shows the isHapticFeedback setting on the second lock-type child card's icon.
	 */
	final void updateVibrateItem(boolean animated) {
		if (isActivityUnavailable()) {
			return;
		}
		boolean isHapticFeedback = AppSettings.getInstance(getAppContext()).isHapticFeedback();
		if (isHapticFeedback && (vibrateItem != null)) {
            vibrateItem.setIconState(true, animated);
		} else {
			if (vibrateItem != null) {
                vibrateItem.setIconState(false, animated);
			}
		}
	}

	/**
	 * Returns early while the lock timeout is off, which leaves the previous text in place.
	 * Otherwise it maps the stored exit time to a label and writes it only when it differs from
	 * the current text. The shake variant is used only when animated is true.
	 */
	final void updateIntervalText(boolean animated) {
		boolean isLockTimeout = AppSettings.getInstance(getAppContext()).isAllowed();
		if (!isLockTimeout) {
			return;
		}
		long exitTime = AppSettings.getInstance(getAppContext()).getExitTime();
		String text = "";
		// Known intervals have fixed labels; the 5 s, 15 s and 30 s entries share the seconds
		// format R.string.da with their count.
		if (fiveSeconds == exitTime) {
			text = getResources().getString(R.string.da, "5");
		} else if (fifteenSeconds == exitTime) {
			text = getResources().getString(R.string.da, "15");
		} else if (thirtySeconds == exitTime) {
			text = getResources().getString(R.string.da, "30");
		} else if (oneMinute == exitTime) {
			text = getResources().getString(R.string.d8);
		} else if (fiveMinutes == exitTime) {
			text = getResources().getString(R.string.d_, "5");
		} else if (neverInterval == exitTime) {
			text = getResources().getString(R.string.db);
		} else {
			// Any other value is shown as whole seconds by integer division, e.g. 45000 gives "45"
			// and 2500 gives "2".
			text = getResources().getString(R.string.da, exitTime / 1000 + "");
		}
		if (intervalItem != null) {
			if (!text.equals(intervalItem.getDetailText())) {
				if (animated) {
					intervalItem.setDetailTextWithShake(text);
				} else {
					intervalItem.setDetailText(text);
				}
			}
		}
	}

	/**
	 * The returned layout must contain the R.id.b9 and R.id.bf views that onCreateView looks up.
	 */
	@Override
	public final int getLayoutId() {
		return R.layout.z;
	}


	/**
	 * Request code 2 is shared by the pattern and number pickers. On return, the lock group is
	 * refreshed with animation whatever the resultCode is.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 2:
			updateLockGroup(true);
			AppSettings.getInstance(getAppContext()).getUnlockType();
			break;
		}
	}

    /**
     * Dispatches clicks by comparing the view with each card field. Toggle branches invert the
     * card's current icon state, persist the result and then refresh the card. This relies on the
     * icons matching the stored settings, which the update methods maintain.
     */
    @Override
    public void onClick(final View view) {
        if (view == null) {
            return;
        }
        if (view.equals(serviceItem)) {
        	boolean state = !serviceItem.isIconChecked();
			AppSettings.getInstance(getAppContext()).setMonitorOpen(state);
			// Must be set before updateServiceItem below, which reads this static flag.
			PrivacyService.isWidgetLocked = state;
			// Broadcasts a widget update so any home-screen widget redraws with the new flag.
			Intent widgetIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			widgetIntent.setClass(getActivity(), WidgetProvider.class);
			getActivity().sendBroadcast(widgetIntent);
			
			updateServiceItem(true);

			Intent intention = new Intent();
			intention.setClass(getAppContext(), PrivacyService.class);
			// Exceptions from starting or stopping the service are swallowed, so the stored
			// setting and the icon keep the new value even when this call fails.
			try {
				if (PrivacyService.isWidgetLocked) {
					getAppContext().startService(intention);
				} else {
					getAppContext().stopService(intention);
				}
			} catch (Exception e) {
			}
        } else if (view.equals(passwordItem)) {
        	if (isActivityUnavailable()) {
        		return;
        	}
        	// Builds the email dialog and prefills the input with any stored address.
        	final CustomDialogBuilder builder = new CustomDialogBuilder(
    				getActivity());
    		builder.setTitle(R.string.ao);
    		final View layout = LayoutInflater.from(getActivity())
    				.inflate(R.layout.bk, null);
    		final View errorView = layout.findViewById(R.id.gh);
    		final View editFrame = layout.findViewById(R.id.gg);
    		final EditText emailInput = (EditText) layout.findViewById(R.id.gf);
			final String email = AppSettings.getInstance(getActivity()).getEmail();
			if (!TextUtils.isEmpty(email)) {
				emailInput.setText(email);
			}
    		layout.findViewById(R.id.gj).setOnClickListener(
    				new View.OnClickListener() {
    					@Override
    					public final void onClick(View view) {
							final String email = emailInput.getText().toString();
							// Saves only a non-empty address that passes EmailValidator, then
							// closes the dialog and confirms with a toast. Otherwise it tints the
							// input background with R.color.a9, reveals and animates the error
							// view, and leaves the dialog open for another try.
							if (!TextUtils.isEmpty(email) && EmailValidator.isValidEmail(email)) {
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
									dialog = null;
								}
								AppSettings.getInstance(getActivity()).setEmail(email);
								Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.ai), Toast.LENGTH_SHORT).show();
							} else {
								editFrame.setBackgroundColor(getActivity().getResources().getColor(R.color.a9));
								errorView.setVisibility(View.VISIBLE);
								Animation err = AnimationUtils.loadAnimation(getActivity(), R.anim.a_);
								errorView.startAnimation(err);
							}
    					}
    				});
    		layout.findViewById(R.id.gi).setOnClickListener(
    				new View.OnClickListener() {
    					@Override
    					public final void onClick(View view) {
    						if (dialog != null && dialog.isShowing()) {
    							dialog.dismiss();
    							dialog = null;
    						}
    					}
    				});
            // Any edit resets the background to R.color.aa and clears the error tint; the error
            // view itself stays visible.
            emailInput.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						editFrame.setBackgroundColor(getActivity().getResources().getColor(R.color.aa));
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						
					}
				});
    		builder.setView(layout);
    		// Kept in the dialog field so the two button handlers can dismiss it and null it out.
    		dialog = builder.create();
    		dialog.show();
        } else if (view.equals(lockTypeItem)) {
            // Opens a two-option popup for choosing the pattern or number unlock method.
            final MessageCardView clickedView = lockTypeItem;
            if (isActivityUnavailable()) {
                return;
            }
            final LayoutInflater inflater = getActivity()
                    .getLayoutInflater();
            final View popupContentView = inflater
                    .inflate(R.layout.bl, null);
            View.OnClickListener onItemClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.gk:
                            Intent intention = new Intent();
                            intention.setClass(getActivity(),
                                    PickPatternActivity.class);
                            // Both pickers use request code 2, which onActivityResult handles by
                            // refreshing the lock group.
                            startActivityForResult(intention, 2);
                            break;
                        case R.id.gl:
                            Intent intention2 = new Intent();
                            intention2.setClass(getActivity(),
                                    PickNumberActivity.class);
                            startActivityForResult(intention2, 2);
                            break;
                    }
                    // Any option click closes the popup and clears the field, so no stale window
                    // stays referenced.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            };

            popupContentView.findViewById(R.id.gk).setOnClickListener(
                    onItemClickListener);
            popupContentView.findViewById(R.id.gl).setOnClickListener(
                    onItemClickListener);
            popupWindow = new PopupWindow(popupContentView,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // A background drawable together with outside-touchable and focusable lets a touch
            // outside the popup close it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            showPopupAt(popupWindow, popupContentView, clickedView);
        } else if (view.equals(patternTrailItem)) {
        	boolean showTrail = !patternTrailItem.isIconChecked();
            AppSettings.getInstance(getAppContext()).setPatternShow(showTrail);
            updatePatternTrailItem(true);
        } else if (view.equals(vibrateItem)) {
        	boolean vibrate = !vibrateItem.isIconChecked();
            AppSettings.getInstance(getAppContext()).setHapticFeedback(vibrate);
            updateVibrateItem(true);
        } else if (view.equals(scheduleItem)) {
            // Toggles the lock timeout. An exit time of 0 means none was ever chosen, so it
            // defaults to five seconds to give updateIntervalText a known label.
            boolean state = !scheduleItem.isIconChecked();
            AppSettings.getInstance(getAppContext()).setAllowed(state);
            if (AppSettings.getInstance(getAppContext())
                    .getExitTime() == 0) {
                AppSettings.getInstance(getAppContext()).setExitTime(fiveSeconds);
            }
            updateScheduleGroup(true);
            // Not animated, since the group expansion above already animates.
            updateIntervalText(false);
        } else if (view.equals(intervalItem)) {
        	final MessageCardView clickedView = intervalItem;
			if (isActivityUnavailable()) {
				return;
			}

			// Opens the interval menu, where each option stores its millisecond value and then
			// refreshes the interval text.
			final LayoutInflater inflater = LayoutInflater.from(getActivity());
			final View popupContentView = inflater.inflate(
					R.layout.b_, null);

			View.OnClickListener onItemClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.ff:
						AppSettings.getInstance(getAppContext())
								.setExitTime(fiveSeconds);
						break;
					case R.id.fg:
						AppSettings.getInstance(getAppContext())
								.setExitTime(fifteenSeconds);
						break;
					case R.id.fh:
						AppSettings.getInstance(getAppContext())
								.setExitTime(thirtySeconds);
						break;
					case R.id.fi:
						AppSettings.getInstance(getAppContext())
								.setExitTime(oneMinute);
						break;
					case R.id.fj:
						AppSettings.getInstance(getAppContext())
								.setExitTime(fiveMinutes);
						break;
					case R.id.fk:
						AppSettings.getInstance(getAppContext())
								.setExitTime(neverInterval);
						break;
					}
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
						popupWindow = null;
					}
					// Runs after the store, so the shake shows only when the label actually
					// changed.
					updateIntervalText(true);
				}
			};

			((TextView) popupContentView.findViewById(R.id.ff)).setText(getResources().getString(R.string.da, "5"));
			((TextView) popupContentView.findViewById(R.id.fg)).setText(getResources().getString(R.string.da, "15"));
			((TextView) popupContentView.findViewById(R.id.fh)).setText(getResources().getString(R.string.da, "30"));
			((TextView) popupContentView.findViewById(R.id.fi)).setText(getResources().getString(R.string.d8));
			((TextView) popupContentView.findViewById(R.id.fj)).setText(getResources().getString(R.string.d_, "5"));
			
			// All six options share one listener that switches on the view id; the never option
			// keeps the text from its layout.
			popupContentView.findViewById(R.id.ff).setOnClickListener(
					onItemClickListener);
			popupContentView.findViewById(R.id.fg).setOnClickListener(
					onItemClickListener);
			popupContentView.findViewById(R.id.fh).setOnClickListener(
					onItemClickListener);
			popupContentView.findViewById(R.id.fi).setOnClickListener(
					onItemClickListener);
			popupContentView.findViewById(R.id.fj).setOnClickListener(
					onItemClickListener);
			popupContentView.findViewById(R.id.fk).setOnClickListener(
					onItemClickListener);

			popupWindow = new PopupWindow(popupContentView,
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);

			showPopupAt(popupWindow, popupContentView, clickedView);

		} else if (view.equals(statusItem)) {
			// Toggles the notifier lock; updateStatusItem then also restarts or stops the sync.
			boolean isNotifierLock = !statusItem.isIconChecked();
			AppSettings.getInstance(getAppContext()).setNotifierLock(
					isNotifierLock);
			updateStatusItem(true);
		} else if (view.getId() == R.id.b9) {
			FragmentActivity activity = getActivity();
			if (activity instanceof MainActivity) {
				MainActivity mainActivity = (MainActivity) activity;
				mainActivity.toggleDrawer();
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Builds the cards in display order, attaches the adapter, then syncs every card to the
		// stored settings without animation.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		view.findViewById(R.id.b9).setOnClickListener(this);
		// Child cards of an earlier view still belong to its old list, so the new list builds its own.
		patternTrailItem = null;
		vibrateItem = null;
		intervalItem = null;
		items = new ArrayList<MessageCardView>();
		// 标题
		setTitle(R.string.b7);
		// 是否启动监听
		serviceItem = createItem();
		serviceItem.setTitle(getResources().getString(R.string.bi));
		serviceItem.setBackgroundResource(R.color.be);
		serviceItem.setIconVisible(true);
		items.add(serviceItem);
		// The password card is added only when canBindEmail allows it, which shifts the group
		// indexes of every later card.
		if (EmailValidator.canBindEmail(getAppContext())) {
			passwordItem = createItem();
			passwordItem.setTitle(getResources().getString(R.string.ao));
			passwordItem.setBackgroundResource(R.drawable.am);
			passwordItem.setIconVisible(false);
			items.add(passwordItem);
		}
		statusItem = createItem();
		statusItem.setTitle(getResources().getString(R.string.bg));
		statusItem.setDetailText(getResources().getString(R.string.bf));
		statusItem.setBackgroundResource(R.color.be);
		statusItem.setIconVisible(true);
		items.add(statusItem);
		// 锁解锁类型设置
		lockTypeItem = createItem();
		lockTypeItem.setTitle(getResources().getString(R.string.cp));
		lockTypeItem.setDetailText(getResources().getString(R.string.bo));
		lockTypeItem.setBackgroundResource(R.drawable.am);
		lockTypeItem.setIconVisible(false);
		items.add(lockTypeItem);
		scheduleItem = createItem();
		scheduleItem.setTitle(getResources().getString(R.string.a3));
		scheduleItem.setDetailText(getResources().getString(R.string.a4));
		scheduleItem.setBackgroundResource(R.color.be);
		scheduleItem.setIconVisible(true);
		items.add(scheduleItem);
		groupList = (AnimatedExpandableListView) findView(R.id.bf);
		groupList.setGroupIndicator(null);
		AnimatedExpandableListAdapter adapter = new AnimatedExpandableListAdapter() {
			@Override
			public View getGroupView(int groupPosition, boolean isExpanded,
					View convertView, ViewGroup parent) {
				return items.get(groupPosition);
			}

			@Override
			public long getGroupId(int groupPosition) {
				return groupPosition;
			}

			@Override
			public int getGroupCount() {
				return items.size();
			}

			@Override
			public Object getGroup(int groupPosition) {
				return items.get(groupPosition);
			}

			// The lock-type group has two children (pattern trail and vibrate), the schedule group has
			// one (interval), and every other group has none. Looking up indexOf on each call
			// keeps the counts right whether or not the password card is present.
			@Override
			public int getRealChildrenCount(int groupPosition) {
				if (groupPosition == items.indexOf(lockTypeItem)) {
					return 2;
				} else if (groupPosition == items.indexOf(scheduleItem)) {
					return 1;
				} else {
					return 0;
				}
			}

			@Override
			public long getChildId(int groupPosition, int childPosition) {
				return childPosition;
			}

			// Builds each child card once and reuses it, refreshing its state without animation on
			// every request; convertView is not used. It returns null for any position outside the
			// counts above.
			@Override
			public View getRealChildView(int groupPosition, int childPosition) {
				if (groupPosition == items.indexOf(lockTypeItem)) {
					if (childPosition == 0) {
						if (patternTrailItem == null) {
							patternTrailItem = createItem();
							patternTrailItem.setTitle(getResources().getString(R.string.bp));
							patternTrailItem.setBackgroundResource(R.color.be);
							patternTrailItem.setIconVisible(true);
						}
						updatePatternTrailItem(false);
						return patternTrailItem;
					} else if (childPosition == 1) {
						if (vibrateItem == null) {
							vibrateItem = createItem();
							vibrateItem.setTitle(getResources().getString(R.string.cg));
							vibrateItem.setDetailText(getResources().getString(R.string.de));
							vibrateItem.setBackgroundResource(R.color.be);
							vibrateItem.setIconVisible(true);
						}
						updateVibrateItem(false);
						return vibrateItem;
					}
				} else if (groupPosition == items.indexOf(scheduleItem)) {
					if (childPosition == 0) {
						if (intervalItem == null) {
							intervalItem = createItem();
							intervalItem.setTitle(getResources().getString(R.string.d9));
							intervalItem.setBackgroundResource(R.drawable.am);
							intervalItem.setIconVisible(false);
						}
						updateIntervalText(false);
						return intervalItem;
					}
				}
				return null;
			}

			@Override
			public boolean isChildSelectable(int groupPosition,
					int childPosition) {
				return true;
			}

			@Override
			public boolean hasStableIds() {
				// Ids are stable because a group id is its position and a child id is its child
				// position, and the list order never changes after creation.
				return true;
			}

			@Override
			public Object getChild(int groupPosition, int childPosition) {
				return null;
			}
		};

		// The adapter must be set before the update calls, because updateLockGroup and
		// updateScheduleGroup expand and collapse groups by index.
		groupList.setAdapter(adapter);
		updateServiceItem(false);

		updateLockGroup(false);

		updateScheduleGroup(false);

		updatePatternTrailItem(false);

		updateVibrateItem(false);

		updateIntervalText(false);

		updateStatusItem(false);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

}
