package com.norsarel.pcr.pulse.expandablelistview;

import java.util.ArrayList;
import java.util.List;

import v1.StringMatchUtils;

class PulseTokenizer {

	// ---------------- data ----------------

	private static final String TAG = PulseTokenizer.class.getName();

	// ---------------- methods ----------------
	/**
	 * Tokenizes text candidate and then matches tokens to any tokens tokenized
	 * from text corpus
	 * 
	 * @param text
	 *            to tokenize and match against any matching tokens
	 * @return true if text candidate matched filters, else false
	 */
	public static boolean find(List<Token> filters, String text) {
		boolean result = false;
		List<Token> tokens = PulseTokenizer.tokenize(text);
		if (tokens != null && tokens.size() > 0) {
			result = true;
			for (Token result2 : tokens) {
				for (Token filter : filters) {
					if (filter.match(result2)) {
						result2.setMatch(true);
						// The filter flags stay set on success, so a caller reusing filters must
						// reset them.
						if (!filter.isMatch()) {
							filter.setMatch(true);
						}
					}
				}
			}

			// check if all text tokens are marked as matched
			for (Token token : tokens) {
				result &= token.isMatch();
			}

			// On failure every filter's flag is cleared, including flags that were set before this
			// call.
			if (!result) {
				// clear the match flags on all filters
				for (Token filter : filters) {
					filter.setMatch(false);
				}
			}
		}

		return result;
	}

	/**
	 * tokenizes a given text string
	 * 
	 * @param text corpus to tokenize
	 * @return List<Token>
	 */
	public static List<Token> tokenize(String text) {
		List<Token> result = new ArrayList<Token>();
		String[] words = null;

		words = StringMatchUtils.split(text);

		// A "#" prefix followed by digits is read as a number, so "#12" matches 12; a lone "#" or
		// "#ab" stays a string token.
		Token token;
		for (String word : words) {
			if (StringMatchUtils.isNumeric(word)) {
				try {
					token = new NumberToken(word);
				} catch (NumberFormatException e) {
					token = new StringToken(word);
				}
			} else {
				// The indexOf check rejects a second "#", so "##5" stays a string token.
				if (StringMatchUtils.startsWith(word, "#") && StringMatchUtils.indexOf(word, '#') == 0) {
					String text2 = StringMatchUtils.substring(word, 1, word.length());
					if (StringMatchUtils.isNumeric(text2)) {
						try {
							token = new NumberToken(text2);
						} catch (NumberFormatException e) {
							token = new StringToken(word);
						}
						result.add(token);
						continue;
					} else {
						token = new StringToken(word);
					}
				} else {
					token = new StringToken(word);
				}
			}
			result.add(token);
		}
		return result;
	}
}
