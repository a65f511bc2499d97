package com.mobile.connect.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DigestCalculatorTest {

    @Test
    public void digestsIdFollowedByToken() {
        // SHA-256 of "tx1": every byte of it is two hex digits long
        String expected = "709b55bd3da0f5a838125bd0ee20c5bfdd7caba173912d4281cae816b79a201b";
        assertEquals(expected, DigestCalculator.getSHA256Digest("tx", "1"));
        // A null token is left out, so "tx1" with null digests the same as "tx" with "1".
        assertEquals(expected, DigestCalculator.getSHA256Digest("tx1", null));
        // A null identifier gives null even when a token is given.
        assertNull(DigestCalculator.getSHA256Digest(null, "1"));
        // SHA-256 of "abc" holds bytes below 0x10, each kept as two digits
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                DigestCalculator.getSHA256Digest("ab", "c"));
    }
}
