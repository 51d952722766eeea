/*
 * Base class for search tokens. It holds the parsed value, the original text, a match flag and the
 * inclusive character span of a match, and construction clears them to unmatched with start and
 * end at -1. Subclasses decide matching, and sameType restricts it to pairs of StringTokens or
 * pairs of NumberTokens.
 */
package com.norsarel.pcr.pulse.expandablelistview;

import java.io.Serializable;

abstract class Token implements Serializable {

    // --------------- data ---------------

    private static final long serialVersionUID = 1L;
    /**
     * The value is typed as Object so subclasses can store a String or an Integer and cast it back
     * in their getToken.
     */
    private Object token;
    private boolean match;
    private String actual;
    /**
     * Start and end are -1 until a StringToken match records a span.
     */
    private int start;
    private int end;

    // --------------- constructors ---------------

    Token() {
        setToken(null);
        reset();
    }

    // --------------- setters/getters ---------------

    void setToken(Object token) {
        this.token = token;
    }

    public Object getToken() {
        return token;
    }

    public boolean isMatch() {
        return match;
    }

    public void setMatch(boolean tokenMatch) {
        match = tokenMatch;
    }

    void setStart(int startPos) {
        start = startPos;
    }

    public int getStart() {
        return start;
    }

    void setEnd(int endPos) {
        end = endPos;
    }

    public int getEnd() {
        return end;
    }

    public void setActual(String actual) {
        this.actual = actual;
    }

    public String getActual() {
        return actual;
    }

    // --------------- methods ---------------

    public abstract boolean match(Token phrase);

    /**
     * When PulseTokenizer.find fails, it clears only the filters' flags and leaves their start and
     * end. Calling reset restores all three.
     */
    public void reset() {
        setMatch(false);
        setStart(-1);
        setEnd(-1);
    }

    // --------------- statics ---------------

    static boolean sameType(Token t1, Token t2) {
        // for matching
        return ((t1 instanceof StringToken && t2 instanceof StringToken)
                || (t1 instanceof NumberToken && t2 instanceof NumberToken));
    }
}
