/*
 * Checks that AdConfig equality and hash code follow the ad unit string alone, and that a config
 * is not equal to that same string.
 */
package io.presage.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class AdConfigTest {
    @Test
    public void configsWithTheSameAdUnitAreEqual() {
        assertEquals(new AdConfig("unit"), new AdConfig("unit"));
        assertEquals(new AdConfig("unit").hashCode(), new AdConfig("unit").hashCode());
        assertNotEquals(new AdConfig("unit"), new AdConfig("other"));
        assertNotEquals(new AdConfig("unit"), "unit");
    }
}
