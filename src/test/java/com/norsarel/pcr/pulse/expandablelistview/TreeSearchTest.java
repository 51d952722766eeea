/*
 * Plain JUnit tests, with no Android runtime, for the search behind the expandable store tree.
 * Names and queries are split into word and number tokens, a query matches only when each of its
 * tokens matches some token of a name, and the matched tokens are flagged. Tree nodes apply that
 * match to hide, show and expand branches, reset undoes it, and a comparator orders nodes.
 */
package com.norsarel.pcr.pulse.expandablelistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TreeSearchTest {

    /**
     * Leaf node with the given id and name and no children; the region and root nodes below are
     * built with 0 as the first argument instead of 1.
     */
    private static TreeViewNode store(int id, String name) {
        return new TreeViewNode(1, id, false, true, name, null);
    }

    @Test
    public void tokenizerReadsDigitsAndHashNumbersAsNumbers() {
        // Five tokens: "Store" a word, "#12" the number 12 with actual text "12", "7" a number,
        // then "##5" and "#ab" as words. The double space yields no empty token.
        List<Token> tokens = PulseTokenizer.tokenize("Store #12  7 ##5 #ab");
        assertEquals(5, tokens.size());
        assertTrue(tokens.get(0) instanceof StringToken);
        assertEquals(Integer.valueOf(12), tokens.get(1).getToken());
        assertEquals("12", tokens.get(1).getActual());
        assertEquals(Integer.valueOf(7), tokens.get(2).getToken());
        assertEquals("##5", tokens.get(3).getToken());
        assertEquals("#ab", tokens.get(4).getToken());
        // a number too long for an int stays a word
        assertTrue(PulseTokenizer.tokenize("12345678901").get(0) instanceof StringToken);
    }

    @Test
    public void stringTokenMatchesByPlaceAndCaseAndRecordsTheSpan() {
        StringToken name = new StringToken("Northgate");
        // The default is a case-insensitive prefix match; the span is inclusive, so "NOR" covers
        // indices 0 to 2.
        assertTrue(name.match(new StringToken("NOR")));
        assertEquals(0, name.getStart());
        assertEquals(2, name.getEnd());
        assertFalse(new StringToken("Northgate").match(new StringToken("gate")));
        assertFalse(new StringToken("Northgate", StringToken.MatchType.START_CASE_SENSITIVE).match(new StringToken("nor")));

        StringToken contains = new StringToken("Northgate", StringToken.MatchType.CONTAINS_CASE_INSENSITIVE);
        assertTrue(contains.match(new StringToken("GATE")));
        // In "Northgate", g is at index 5 and the final e at 8.
        assertEquals(5, contains.getStart());
        assertEquals(8, contains.getEnd());

        StringToken end = new StringToken("abab", StringToken.MatchType.END_CASE_SENSITIVE);
        assertTrue(end.match(new StringToken("ab")));
        // An end match starts at the last occurrence, index 2 of "abab", not the first.
        assertEquals(2, end.getStart());
        assertFalse(new StringToken("abab", StringToken.MatchType.END_CASE_SENSITIVE).match(new StringToken("AB")));
        assertTrue(new StringToken("abab", StringToken.MatchType.END_CASE_INSENSITIVE).match(new StringToken("AB")));

        // A word never matches a number, and numbers match only when equal, with no prefix match:
        // 1 does not match 12.
        assertFalse(new StringToken("12").match(new NumberToken(12)));
        assertFalse(new NumberToken(12).match(new NumberToken(1)));
    }

    @Test
    public void findNeedsEveryQueryWordMatchedAndClearsFlagsOnFailure() {
        List<Token> name = PulseTokenizer.tokenize("North Store 12");
        // "sto" matches Store as a prefix and "#12" reads as 12, equal to the name's number. Only
        // those two tokens are flagged.
        assertTrue(PulseTokenizer.find(name, "sto #12"));
        assertTrue(name.get(1).isMatch());
        assertTrue(name.get(2).isMatch());
        assertFalse(name.get(0).isMatch());

        // 1 does not equal 12, so the query fails and every flag is cleared, including those set
        // by the previous call.
        assertFalse(PulseTokenizer.find(name, "north 1"));
        for (Token token : name) {
            assertFalse(token.isMatch());
        }
        assertFalse(PulseTokenizer.find(name, "orth"));
    }

    @Test
    public void treeSearchHidesUnmatchedBranchesAndOpensMatchedOnes() {
        TreeViewNode north = store(1, "North 12"), south = store(2, "South 7");
        TreeViewNode region = new TreeViewNode(0, 10, false, true, "Region A",
                new ArrayList<TreeViewNode>(Arrays.asList(north, south)));

        // The region stays visible and is expanded because a child matched; the unmatched sibling
        // is hidden.
        assertTrue(region.match("sou", true));
        assertFalse(region.isHidden());
        assertTrue(region.isExpanded());
        assertTrue(north.isHidden());
        assertFalse(south.isHidden());

        // With no child matching, the region itself is hidden.
        assertFalse(region.match("east", true));
        assertTrue(region.isHidden());

        region.reset();
        assertFalse(north.isHidden());
        // a node whose name gives no words resets the words of the nodes under it
        TreeViewNode all = new TreeViewNode(0, 0, false, true, "", new ArrayList<TreeViewNode>(Arrays.asList(region)));
        all.match("sou", true);
        assertTrue(south.getTokens().get(0).isMatch());
        all.reset();
        assertFalse(south.getTokens().get(0).isMatch());

        assertSame(south, region.getStore(2));
        assertSame(region, region.getRegion(10));
        assertTrue(region.hasChild(2));
        // With true the name must match case exactly: "south 7" fails and "South 7" is found; with
        // false case is ignored.
        assertSame(south, region.getStore("south 7", false));
        assertNull(region.getStore("south 7", true));
        assertSame(south, region.getStore("South 7", true));
    }

    @Test
    public void nodeComparatorOrdersByNameOrIdEitherWayWithNullsFirst() {
        TreeViewNode a = store(2, "alpha"), b = store(1, "Beta");
        List<TreeViewNode> list = new ArrayList<>(Arrays.asList(b, null, a));
        // Nulls come first in both directions. Names compare ignoring case, since plain String
        // order would put "Beta" before "alpha". By id, b (1) sorts before a (2).
        list.sort(new TreeViewNodeComparator(TreeViewNodeComparator.Order.ASC, TreeViewNodeComparator.OrderBy.NAME));
        assertEquals(Arrays.asList(null, a, b), list);
        list.sort(new TreeViewNodeComparator(TreeViewNodeComparator.Order.DESC, TreeViewNodeComparator.OrderBy.NAME));
        assertEquals(Arrays.asList(null, b, a), list);
        list.sort(new TreeViewNodeComparator(TreeViewNodeComparator.Order.ASC, TreeViewNodeComparator.OrderBy.ID));
        assertEquals(Arrays.asList(null, b, a), list);
    }
}
