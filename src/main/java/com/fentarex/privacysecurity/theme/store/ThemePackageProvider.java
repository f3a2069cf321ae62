/*
 * Abstraction for listing theme package names, implemented by ThemeDao.
 */
package com.fentarex.privacysecurity.theme.store;

import java.util.List;

public interface ThemePackageProvider {
	List<String> listPackageNames();
}
