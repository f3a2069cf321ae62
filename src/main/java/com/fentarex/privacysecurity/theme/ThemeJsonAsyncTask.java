/*
 * Fetches the theme list from the theme server in the background and reconciles it with locally
 * installed theme packages. doInBackground calls loadThemes, which builds a request URL from the
 * device id, channel, locale and screen density, downloads it with retries, and parses each entry
 * of themeList. Installed packages that answer the theme_flag action are then compared with the
 * remote list. Those absent remotely are removed from ThemeStorage, and those present but not yet
 * stored are cached. The returned list comes from a second call to loadThemes, which makes a new
 * network request.
 */
package com.fentarex.privacysecurity.theme;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.provider.Settings;
import android.text.TextUtils;

import com.fentarex.privacysecurity.PrivacySecurityApplication;
import com.fentarex.privacysecurity.util.AppSettings;
import com.fentarex.privacysecurity.util.ChannelUtil;
import com.fentarex.privacysecurity.theme.model.SortableTheme;
import com.fentarex.privacysecurity.theme.parser.ThemeParser;
import com.fentarex.privacysecurity.theme.storage.ThemeStorage;
import com.fentarex.privacysecurity.theme.store.ThemeDao;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 获得当前主题列表
 * 
 */
public class ThemeJsonAsyncTask extends AsyncTask<Void, Void, List<SortableTheme>> {
	/**
	 * Used for the settings lookup, the package query and ThemeStorage; the URL parts read the
	 * application context instead.
	 */
	private Context context;
	private static final int MAX_TRY_TIMES = 3;
	/**
	 * Applied separately as the connect timeout and the read timeout, 6000 ms each.
	 */
	private static final int TIME_OUT = 6 * 1000;

	public ThemeJsonAsyncTask(Context context) {
		this.context = context;
	}
/**
 * copy theme
 */
	private SortableTheme copy(SortableTheme t) {
		SortableTheme theme = new SortableTheme();
		theme.setId(t.getId());
		theme.setUpdateTime(t.getUpdateTime());
		theme.setSize(t.getSize());
		theme.setDownloadTime(t.getDownloadTime());
		theme.setGrade(t.getGrade());
		theme.setType(t.getType());
		theme.setPackageName(t.getPackageName());
		theme.setName(t.getName());
		theme.setInstruction(t.getInstruction());
		theme.setCharged(t.getCharged());
		theme.setPreviews(t.getPreviews());
		theme.setPreviewThumbs(t.getPreviewThumbs());
		theme.setSourceUrl(t.getSourceUrl());
		theme.setGoogleSourceUrl(t.getGoogleSourceUrl());
		return theme;
	}

	private void copyListArray(final List<SortableTheme> themes) {
		List<SortableTheme> copys = new ArrayList<SortableTheme>();
		for (int i = 0; i < themes.size(); i++) {
			SortableTheme theme = new SortableTheme();
			theme.setId(themes.get(i).getId());
		}
	}

	private String correctUrl(String url) {
		// Removes every whitespace character anywhere in the URL, not just at the ends, so "a b "
		// becomes "ab".
		return url.trim().replaceAll("\\s", "");
	}

/**
 * get theme url
 */
	private String getThemeHostUrl() {
		String android_id = Settings.Secure.getString(PrivacySecurityApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		String language = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
		String resolution = null;
		int densityDpi = PrivacySecurityApplication.getAppContext().getResources().getDisplayMetrics().densityDpi;
		// 240 and 320 dpi map to 1, and 120 and 160 map to 2; other values fall through to the
		// check below, so 480 gives 1 and 213 gives 2.
		switch (densityDpi) {
		case 320:
			resolution = "1";
			break;
		case 240:
			resolution = "1";
			break;
		case 120:
			resolution = "2";
			break;
		case 160:
			resolution = "2";
			break;
		}
		if (resolution == null) {
			if(densityDpi > 320)
				resolution = "1";
			else
				resolution = "2";
		}
		// Concatenating with "" turns the channel id into a String.
		String channleId = "" + ChannelUtil.getChannelId(PrivacySecurityApplication.getAppContext());
		return AppSettings.getInstance(context).getThemeServer() + "/app/theme.action?uid=" + android_id + "&channel=" + channleId + "&language="
				+ language + "&displaySize=" + resolution + "&pageNum=1";
	}

	/**
	 * Returns null when the download fails, the body is not JSON, code is not "0", or themeList is
	 * missing or empty. Otherwise it returns a list, possibly empty, of the entries that parsed
	 * and have a non-empty name.
	 */
	private List<SortableTheme> loadThemes() {
		List<SortableTheme> themes = null;
		String url = getThemeHostUrl();
		url = correctUrl(url);
		if (url != null) {
			String json = readStringFromUrl(url);
			if (json != null) {
				JSONObject jsonObject = null;
				String code;
				try {
					jsonObject = new JSONObject(json);
					// getString throws when code is absent, and that case is handled like a failed
					// response.
					code = jsonObject.getString("code");
				} catch (Exception e) {
					e.printStackTrace();
					code = null;
				}

				if (jsonObject != null && "0".equals(code)) {
					JSONArray jsonArray = null;
					try {
						jsonArray = jsonObject.getJSONArray("themeList");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (jsonArray != null && jsonArray.length() != 0) {
						int length = jsonArray.length();
						themes = new ArrayList<SortableTheme>();
						// Read once per load; an entry is marked done when its getName() appears
						// in the stored packagename column.
						List<String> packageList = new ThemeDao(PrivacySecurityApplication.getAppContext()).listPackageNames();
						for (int i = 0; i < length; i++) {
							JSONObject itemObject = null;
							try {
								itemObject = jsonArray.getJSONObject(i);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (itemObject != null) {
								SortableTheme theme = null;
								try {
									theme = ThemeParser.parse(itemObject);
								} catch (Exception e) {
									e.printStackTrace();
									// An entry that fails to parse is skipped and the rest of the
									// list is still read.
									continue;
								}
								// getName() serves as the package name here and in doInBackground,
								// matching how ThemeDao writes getName() into its packagename
								// column.
								String packageName = theme != null ? theme.getName() : null;
								if (theme != null && !TextUtils.isEmpty(packageName)) {
									if (packageList.size() > 0)
										if (packageList.contains(packageName))
											theme.markDone();
									themes.add(theme);
								}
							}
						}
					}
				}
			}

		}
		return themes;
	}

	/**
	 * Attempts are numbered from 1, and a failure retries while the number is at most
	 * MAX_TRY_TIMES. This allows up to four requests: failures at 1, 2 and 3 recurse, and a
	 * failure at 4 returns null.
	 */
	private String readStringFromUrl(int times, String url) {
		String data = null;
		BufferedReader br = null;
		StringBuffer sb = new StringBuffer();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setReadTimeout(TIME_OUT);
			conn.setConnectTimeout(TIME_OUT);
			br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line = null;
			// readLine drops line breaks, so the body comes back as one joined line. An empty body
			// yields "", which counts as success and is not retried.
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			data = sb.toString();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// retry failed downloads until the attempt limit is exceeded
		if (data == null) {
			if (times > MAX_TRY_TIMES) {
				return null;
			}
			return readStringFromUrl(times + 1, url);
		}
		return data;
	}

	private String readStringFromUrl(String url) {
		return readStringFromUrl(1, url);
	}

	@Override
	protected final List<SortableTheme> doInBackground(Void... params) {
		List<SortableTheme> remoteThemes = loadThemes();
		if (remoteThemes != null && remoteThemes.size() > 0) {
			List<String> packageNameList = new ArrayList<String>();
			PackageManager packageManager = context.getPackageManager();
			Intent intent = new Intent();
			intent.setAction("android.privacysecurity.action.theme_flag");
			// Packages with an activity for this action are treated as the installed themes.
			for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
				packageNameList.add(info.activityInfo.packageName);
			}
			HashMap<String, SortableTheme> remoteThemeMap = new HashMap<String, SortableTheme>();
			for (SortableTheme theme : remoteThemes) {
				// Keyed by getName(); when names repeat, the later entry replaces the earlier one.
				remoteThemeMap.put(theme.getName(), theme);
			}
			for (String packageName : packageNameList) {
				SortableTheme remoteTheme = remoteThemeMap.get(packageName);
				if (remoteTheme == null) {
					ThemeStorage.getInstance(context).removeTheme(packageName);
				} else {
					// Only themes not already stored are cached. A separate copy is stored, so
					// marking remoteTheme afterwards acts on a different object.
					if (ThemeStorage.getInstance(context).loadTheme(packageName) == null) {
						ThemeStorage.getInstance(context).cacheTheme(copy(remoteTheme));
						remoteTheme.markDone();
					}
				}
			}
		}
		// The result is built by a second fetch, so the marks set on remoteThemes above do not
		// carry into it.
		return loadThemes();
	}
}
