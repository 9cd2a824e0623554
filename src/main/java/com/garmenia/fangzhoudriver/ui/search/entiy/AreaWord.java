/*
 * Immutable group of trade words: a name, a count kept as text, and the list of Word entries under
 * it. The list is stored as passed, not copied.
 */
package com.garmenia.fangzhoudriver.ui.search.entiy;

import java.util.List;

/** 一个行业大类及其下的行业 */
public class AreaWord {
	private String count;
	private String name;
	private List<Word> subWord;

	public AreaWord(String count, String name, List<Word> subWord) {
		this.count = count;
		this.name = name;
		this.subWord = subWord;
	}

	public String getCount() {
		return count;
	}

	public String getName() {
		return name;
	}

	public List<Word> getSubWord() {
		return subWord;
	}
}
