/*
 * Marker interface with no methods, implemented by the per-user database helper.
 */
package com.garmenia.fangzhoudriver.sqlite;

public interface ISQLiteDBService {
}
