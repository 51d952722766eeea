/*
 * A token holding an integer parsed from a word, which matches another NumberToken only when the
 * two values are equal.
 */
package com.norsarel.pcr.pulse.expandablelistview;

public class NumberToken extends Token {

	// --------------- constructors ---------------

	public NumberToken() {
	}

	public NumberToken(String token) {
		// Integer.parseInt throws NumberFormatException on text that is not an integer or that
		// overflows int. PulseTokenizer catches it and builds a StringToken instead.
		this(Integer.parseInt(token));
		// The original text is kept, so "007" stores 7 as the token but "007" as actual.
		setActual(token);
	}

	public NumberToken(int token) {
		this.setToken(token);
	}

	// --------------- setters/getters ---------------

	private void setToken(int token) {
		super.setToken(token);
	}

	@Override
	public Integer getToken() {
		return (Integer) super.getToken();
	}

    /**
     * implemented from base class
     * @param token to compare to "this"
     */
	@Override
	public boolean match(Token token) {
		boolean result = false;
		if (Token.sameType(this, token)) {
			// Numeric equality means "#42" and "42" both become 42 and match. Start and end are
			// never set here and stay -1.
			result = getToken().equals(((NumberToken) token).getToken());
		}
		return result;
	}


}
