/*
 * Checks VersionWrapper.getSuitableData, which parses a JSON object's data array and picks one
 * entry. pick renders the choice as version:info, or gives null when no entry qualifies.
 */
package com.quaterex.generalutils.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class VersionWrapperTest {

    private static Object pick(String data) {
        VersionWrapper chosen = VersionWrapper.getSuitableData("{\"data\":" + data + "}", VersionWrapper.class);
        return chosen == null ? null : chosen.getVersion() + ":" + chosen.getInfo();
    }

    @Test
    public void suitableDataIsTheHighestVersionUpToOne() {
        // The entry with the highest version not above 1 wins, whatever the order. With only
        // version 2, no entry qualifies.
        assertEquals("1:b", pick("[{\"version\":0,\"info\":\"a\"},{\"version\":1,\"info\":\"b\"},{\"version\":2,\"info\":\"c\"}]"));
        assertEquals("1:b", pick("[{\"version\":2,\"info\":\"c\"},{\"version\":1,\"info\":\"b\"},{\"version\":0,\"info\":\"a\"}]"));
        assertEquals("0:a", pick("[{\"version\":2,\"info\":\"c\"},{\"version\":0,\"info\":\"a\"}]"));
        assertNull(pick("[{\"version\":2,\"info\":\"c\"}]"));
    }
}
