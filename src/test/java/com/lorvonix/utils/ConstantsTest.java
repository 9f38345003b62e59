/*
 * Checks the static score rules in Constants: which single pick a score yields, whether double
 * picks 1X and X2 win, the over rule, and how properInt reads score strings.
 */
package com.lorvonix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ConstantsTest {

    @Test
    public void pickRulesJudgeTheScore() {
        assertEquals("1", Constants.calculateSP("2", "1"));
        assertEquals("2", Constants.calculateSP("0", "2"));
        assertEquals("X", Constants.calculateSP("1", "1"));
        // Empty and "-" scores both read as 0, so the match is a draw. A null home score reads as
        // 0, so 0-1 gives pick 2.
        assertEquals("X", Constants.calculateSP("", "-"));
        assertEquals("2", Constants.calculateSP(null, "1"));

        assertTrue(Constants.isDP1XGreen("1", "1"));
        // 1X wins when home scores at least as many goals as away; X2 is the mirror case.
        assertTrue(Constants.isDP1XGreen("2", "0"));
        assertFalse(Constants.isDP1XGreen("0", "1"));
        assertTrue(Constants.isDPX2Green("1", "1"));
        assertTrue(Constants.isDPX2Green("0", "2"));
        assertFalse(Constants.isDPX2Green("2", "1"));

        // Over is three goals or more.
        assertTrue(Constants.isGreen("2", "1"));
        assertTrue(Constants.isGreen("0", "3"));
        assertFalse(Constants.isGreen("1", "1"));
        assertFalse(Constants.isGreen("2", "0"));

        assertEquals(3, Constants.properInt("3"));
        for (String missing : new String[]{null, "null", "NULL", "", "-", "x"}) {
            assertEquals(0, Constants.properInt(missing));
        }
    }
}
