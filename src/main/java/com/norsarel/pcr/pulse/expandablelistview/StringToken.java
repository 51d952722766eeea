/*
 * A token holding one word, which matches another StringToken by prefix, substring or suffix, with
 * or without case. In match, this token's text is the corpus and the argument's text is the
 * candidate searched for inside it. On a match it records the candidate's inclusive start and end
 * positions in the corpus, but only while the match flag is still false. The flag is set by the
 * caller, as PulseTokenizer.find does, so the first match's positions are kept.
 */
package com.norsarel.pcr.pulse.expandablelistview;

import v1.StringMatchUtils;

/**
 * used as a string token for matching a text corpus both case insensitive and case sensitive
 * suported matches are by begins, contains, and ends with text values.<br/>
 * Default behavior is to create a StringToken that does case insensitive begins with matching algorithms
 */
public class StringToken extends Token {

    // --------------- data ---------------

    private static final long serialVersionUID = 1L;

    /**
     * match type for token to match strings on
     * format: start/contains/end : case sensitive/insensitive
     */
    public enum MatchType {
        START_CASE_SENSITIVE, START_CASE_INSENSITIVE, CONTAINS_CASE_SENSITIVE, CONTAINS_CASE_INSENSITIVE, END_CASE_SENSITIVE, END_CASE_INSENSITIVE
    }

    /**
     * This default applies to the no-argument and one-argument constructors.
     */
    private MatchType mMatchType = MatchType.START_CASE_INSENSITIVE;

    // --------------- constructors ---------------

    public StringToken() {
    }

    public StringToken(String token) {
        this();
        setToken(token);
        // The token and actual hold the same text here.
        setActual(token);
    }

    public StringToken(String form, MatchType matchType) {
        this(form);
        // The match type is assigned after this(form), so it replaces the default.
        mMatchType = matchType;
    }

    // --------------- setters/getters ---------------

    private void setToken(String token) {
        super.setToken(token);
    }

    @Override
    public String getToken() {
        return (String) super.getToken();
    }

    // --------------- methods ---------------

    @Override
    public boolean match(Token token) {
        boolean result = false;
        if (Token.sameType(this, token)) {
            // The direction matters: with the default type, corpus "Apple" matches candidate "ap",
            // but corpus "ap" does not match candidate "Apple".
            String candidate = ((StringToken) token).getToken();
            String corpus = getToken();
            int index = 0, endIndex = 0;
            switch (mMatchType) {
                case CONTAINS_CASE_INSENSITIVE:
                    result = StringMatchUtils.containsIgnoreCase(corpus, candidate);
                    if (result) {
                        index = StringMatchUtils.indexOfIgnoreCase(corpus, candidate);
                        // The end index is inclusive. Corpus "Shell Station" with candidate "stat"
                        // gives index 6 and endIndex 9.
                        endIndex = index + candidate.length() - 1;
                    } else {
                        index = -1;
                        endIndex = -1;
                    }
                    break;
                case CONTAINS_CASE_SENSITIVE:
                    result = StringMatchUtils.contains(corpus, candidate);
                    if (result) {
                        index = StringMatchUtils.indexOf(corpus, candidate);
                        endIndex = index + candidate.length() - 1;
                    } else {
                        index = -1;
                        endIndex = -1;
                    }
                    break;
                case END_CASE_INSENSITIVE:
                    result = StringMatchUtils.endsWithIgnoreCase(corpus, candidate);
                    if (result) {
                        // For a suffix match, lastIndexOf locates the suffix itself. Corpus
                        // "abcabc" with candidate "abc" gives 3 and 5, not 0 and 2.
                        index = StringMatchUtils.lastIndexOfIgnoreCase(corpus, candidate);
                        endIndex = index + candidate.length() - 1;
                    } else {
                        index = -1;
                        endIndex = -1;
                    }
                    break;
                case END_CASE_SENSITIVE:
                    result = StringMatchUtils.endsWith(corpus, candidate);
                    if (result) {
                        index = StringMatchUtils.lastIndexOf(corpus, candidate);
                        endIndex = index + candidate.length() - 1;
                    } else {
                        index = -1;
                        endIndex = -1;
                    }
                    break;
                case START_CASE_SENSITIVE:
                    result = StringMatchUtils.startsWith(corpus, candidate);
                    if (result) {
                        // A prefix always begins at 0, so only the end depends on the candidate's
                        // length. Candidate "ap" gives 0 and 1.
                        endIndex = candidate.length() - 1;
                        index = 0;
                    } else {
                        index = -1;
                        endIndex = -1;
                    }
                    break;
                default: // START_CASE_INSENSITIVE
                    result = StringMatchUtils.startsWithIgnoreCase(corpus, candidate);
                    if (result) {
                        endIndex = candidate.length() - 1;
                        index = 0;
                    } else {
                        index = -1;
                        endIndex = -1;
                    }
                    break;
            }

            if (result) {
                // Once a caller has set the flag, later successful matches still return true but
                // leave the first recorded span in place.
                if (!isMatch()) {
                    setStart(index);
                    setEnd(endIndex);
                }
            }

        }
        // Any argument that is not a StringToken returns false without touching the positions.
        return result;
    }

}
