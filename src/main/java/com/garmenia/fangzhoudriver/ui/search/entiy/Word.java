/*
 * Immutable trade entry with a name, a count kept as text and the name of its group; only name and
 * count have getters.
 */
package com.garmenia.fangzhoudriver.ui.search.entiy;

/** 一个行业，area 是它所属的大类 */
public class Word {
	private String name;
	private String count;
	private String area;

	public Word(String name, String count, String area) {
		this.name = name;
		this.count = count;
		this.area = area;
	}

	public String getName() {
		return name;
	}

	public String getCount() {
		return count;
	}
}
