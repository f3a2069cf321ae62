/*
 * Two-section list adapter for app locking. The constructor and setApps split the apps by the suggested flag:
 * suggested apps go to section 0 and the rest to section 1. Each row binds an icon, name, summary
 * label and lock-button state. A tap on a row checks overlay permission and, on Lollipop and
 * later, usage-stats access, and reports any missing permission to the AppActionListener.
 * Otherwise it asks the listener to toggle the app and animates the row's lock button to the app's
 * resulting isLocked value.
 */
package com.fentarex.privacysecurity.adapter;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.thumbnail.ThumbnailManager;

import com.fentarex.privacysecurity.R;
import com.fentarex.privacysecurity.cmview.MyLockButton;
import com.fentarex.privacysecurity.cmview.SectionedListAdapter;
import com.fentarex.privacysecurity.bean.AppInfo;
import com.fentarex.privacysecurity.util.DensityUtils;
import com.fentarex.privacysecurity.util.LabelResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * 分为两个段落的应用列表适配器
 */
public final class AppListAdapter extends SectionedListAdapter {
    /**
     * Used as the section count, matching the two app lists.
     */
    private static int SECTION_COUNT = 2;
    ArrayList<AppInfo> suggestedApps;
    ArrayList<AppInfo> otherApps;
    Context context;
    AppActionListener listener;
    private PackageManager packageManager;

    /**
     * 接受一份预备好的app列表，将其分到2个不同的ArrayList
     */
    public AppListAdapter(Context context, ArrayList<AppInfo> apps, AppActionListener actionListener) {
        super();
        // Keeps the application context, so the adapter does not hold on to the caller's Activity
        // context.
        this.context = context.getApplicationContext();
        packageManager = context.getPackageManager();
        this.listener = actionListener;
        suggestedApps = new ArrayList<>();
        otherApps = new ArrayList<>();
        setApps(apps);
    }

    /**
     * Replaces the rows with a new list, such as a search result, split the same way, and redraws.
     */
    public void setApps(List<AppInfo> apps) {
        suggestedApps.clear();
        otherApps.clear();
        int size = apps.size();
        for (int i = 0; i < size; i++) {
            AppInfo app = apps.get(i);
            // Input order is kept within each list. Section 0 reads suggestedApps and section 1 reads
            // otherApps.
            if (app.suggested) {
                suggestedApps.add(app);
            } else {
                otherApps.add(app);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int countSections() {
        // 这是列表的段落数目
        return SECTION_COUNT;
    }

    @Override
    public int getItemCountInSection(int section) {
        // 关于每个段落项目数目的方法
        return section == 0 ? suggestedApps.size() : section == 1 ? otherApps.size() : 0;
    }

    @Override
    public View getSectionHeaderView(int section, View view, ViewGroup viewGroup) {
        // 段落的header view
        TextView textItem = null;
        // A recycled header is reused as-is. Only a new one gets the 16sp text, background colour,
        // 32dp height and 16dp left padding.
        if (view != null) {
            textItem = (TextView) view;
        } else {
            textItem = new TextView(viewGroup.getContext());
            textItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textItem.setBackgroundColor(viewGroup.getContext().getResources().getColor(R.color.a2));
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    DensityUtils.dp2px(viewGroup.getContext(), 32));
            textItem.setGravity(Gravity.CENTER_VERTICAL);
            textItem.setPadding(DensityUtils.dp2px(viewGroup.getContext(), 16), 0, 0, 0);
            textItem.setLayoutParams(lp);
        }
        // The text is set on every call because a recycled header may have belonged to the other
        // section.
        textItem.setText(section == 0 ? context.getString(R.string.r) : section == 1 ? context.getString(R.string.q) : "USER_APP");
        return textItem;
    }

    @Override
    public Object getSectionItem(int section, int position) {
        // Returns null for section indices other than 0 and 1.
        return section == 0 ? suggestedApps.get(position) : section == 1 ? otherApps.get(position) : null;
    }

    @Override
    public View getItemView(final int section, final int itemPosition, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated and its children cached in a ViewHolder stored as the view tag.
        // Recycled rows read the holder back from the tag.
        if (view == null) {
            LayoutInflater l = (LayoutInflater) viewGroup.getContext().getSystemService(viewGroup.getContext().LAYOUT_INFLATER_SERVICE);
            view = l.inflate(R.layout.a6, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.c3);
            holder.title = (TextView) view.findViewById(R.id.c4);
            holder.container = (RelativeLayout) view.findViewById(R.id.c2);
            holder.lockButton = (MyLockButton) view.findViewById(R.id.c6);
            holder.summary = (TextView) view.findViewById(R.id.c5);
            holder.divider = view.findViewById(R.id.c7);
            view.setTag(holder);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //todo: 给整个item的view添加什么逻辑？
                }
            });
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The position is checked against the section size, so an out-of-range position leaves the
        // view unbound rather than throwing.
        if (holder != null && itemPosition < getItemCountInSection(section)) {
            AppInfo appInfo = null;
            // The divider is reset to visible first, because a recycled row may have been the last
            // row of a section.
            holder.divider.setVisibility(View.VISIBLE);
            if (section == 0) {
                if (suggestedApps.size() > 0) {
                    appInfo = suggestedApps.get(itemPosition);
                    // For example, with 3 suggested apps, position 2 satisfies 2 + 1 == 3, so only
                    // that row hides its divider.
                    if (itemPosition + 1 == suggestedApps.size()) {
                        //段落的最后一项隐藏分割线
                        holder.divider.setVisibility(View.INVISIBLE);
                    }
                }
            } else if (section == 1) {
                appInfo = otherApps.get(itemPosition);
                if (itemPosition + 1 == otherApps.size()) {
                    //段落的最后一项隐藏分割线
                    holder.divider.setVisibility(View.INVISIBLE);
                }
            }

            if (appInfo != null) {
                //对View进行装配

                // 设置summary
                // The summary uses LabelResolver's resource when its id is positive. Otherwise
                // appType 1 and 2 pick fixed strings, and any other type gets an empty summary.
                int id = LabelResolver.getLabelRes(appInfo.pkgName);
                holder.summary.setText(id > 0 ? context.getString(id) :
                        (appInfo.appType == 1 ? context.getString(R.string.cj)
                                : (appInfo.appType == 2 ? context.getString(R.string.cl) : "")));
                if (appInfo.isLocked) {
                    holder.lockButton.showLocked();
                } else {
                    holder.lockButton.showUnlocked();
                }
                ThumbnailManager.getInstance(this.context)
                        .load("package://" + appInfo.pkgName).prepare().build().show(holder.icon);
                holder.title.setText(appInfo.appName);
                // The listener captures section and itemPosition and reads the app again at click
                // time, so it uses whatever entry the list holds then.
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppInfo app = null;
                        if (section == 0) {
                            app = suggestedApps.get(itemPosition);
                        } else if (section == 1) {
                            app = otherApps.get(itemPosition);
                        }
                        // Before Android M no overlay check is made. From M on, missing overlay
                        // permission goes to onOverlayPermissionMissing instead.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)
                                ) {
                            //权限获取流程，在更早的版本不需要这样检查
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
                                long time = System.currentTimeMillis();
                                // Usage access is judged by whether a daily-interval query over
                                // the last two minutes returns any stats. A null or empty result
                                // counts as not granted and stops before toggling.
                                List<UsageStats> stats = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 60 * 2, time);
                                boolean granted = stats != null && !stats.isEmpty();
                                if (!granted) {
                                    listener.onPermissionMissing();
                                    return;
                                }
                            }
                            // app.isLocked is read only after this call, so the button reflects
                            // whatever state the listener leaves on the app.
                            listener.onAppToggled(app);
                            //获取被点击的item中的锁定按钮
                            ViewGroup viewGroup = (ViewGroup) v;
                            // The lock button is found by position: the clicked container's third
                            // child must be a ViewGroup whose first child is the MyLockButton.
                            // Changing the row layout breaks these casts.
                            ViewGroup buttonFrame = (ViewGroup) viewGroup.getChildAt(2);
                            buttonFrame.getChildCount();
                            MyLockButton lockButton = (MyLockButton) buttonFrame.getChildAt(0);
                            // The state is set before the animation, and the animation direction
                            // follows the same isLocked value.
                            lockButton.setLocked(app.isLocked);
                            if (app.isLocked) {
                                lockButton.animateLock();
                            } else {
                                lockButton.animateUnlock();
                            }
                        } else {
                            // 缺少悬浮窗权限
                            listener.onOverlayPermissionMissing();
                        }
                    }
                });
            }
        }
        return view;

    }
}
