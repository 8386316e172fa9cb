package com.simple.apps.photo.editor.utils;

/**
 * Text search where a Hangul initial consonant in the query matches any syllable beginning with it.
 */
public class SoundSearcher {

	private static final char SYLLABLE_FIRST = '\uAC00';
	private static final char SYLLABLE_LAST = '\uD7A3';
	// Syllables per initial consonant: 21 vowels x 28 finals
	private static final int SYLLABLES_PER_INITIAL = 588;
	// The 19 initial consonants in syllable order, as compatibility jamo (ㄱ ㄲ ㄴ ... ㅎ)
	private static final String INITIALS = "\u3131\u3132\u3134\u3137\u3138\u3139\u3141\u3142\u3143"
			+ "\u3145\u3146\u3147\u3148\u3149\u314A\u314B\u314C\u314D\u314E";

	/**
	 * Whether query occurs in text; the empty query matches everything.
	 */
	public static boolean matchString(String text, String query) {
		int length = query.length();
		for(int start = 0; start + length <= text.length(); start++) {
			int i = 0;
			while(i < length && matchChar(text.charAt(start + i), query.charAt(i))) i++;
			if(i == length) return true;
		}
		return false;
	}

	private static boolean matchChar(char c, char q) {
		if(c == q) return true;
		if(c < SYLLABLE_FIRST || c > SYLLABLE_LAST) return false;
		return INITIALS.charAt((c - SYLLABLE_FIRST) / SYLLABLES_PER_INITIAL) == q;
	}
}
