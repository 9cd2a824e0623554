/*
 * Takes a Context in its constructor, stores nothing and has no methods.
 */
package com.garmenia.fundation.synimage.cache;

import android.content.Context;

public class ImageLoader {

	public ImageLoader(Context context) {
	}
}
