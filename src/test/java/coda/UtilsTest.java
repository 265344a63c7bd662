/*
 * Plain checks of three static helpers in Utils, run under Robolectric without the app's server or
 * users.
 */
package coda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The price, e-mail and text helpers the product, signup and card screens rely on. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void pricesDropOnlyWholeUnitDecimals() {
        // 12f has no fraction, so no decimals are shown; 12.5f keeps two places, giving "$12.50".
        assertEquals("$12", Utils.formatCurrency(12f, "USD"));
        assertEquals("$12.50", Utils.formatCurrency(12.5f, "USD"));
    }

    @Test
    public void emailNeedsADomainWithALetterTopLevelOfTwoOrMore() {
        assertTrue(Utils.isValidEmail("ann+shop.lee@mail-box.example.co.uk"));
        // "example.c" fails because the top level has one letter, "c0m" because it contains a
        // digit, and "ann..lee" because of two dots in a row.
        assertFalse(Utils.isValidEmail("ann@example.c"));
        assertFalse(Utils.isValidEmail("ann@example.c0m"));
        assertFalse(Utils.isValidEmail("ann..lee@example.com"));
    }

    @Test
    public void replaceAllOfReplacesEveryMatchOnce() {
        // "12//" becomes "12/", which shows each "//" is replaced once and the result is not
        // scanned again.
        assertEquals("12/", Utils.replaceAllOf("12//", "//", "/"));
        assertEquals("a/b/c", Utils.replaceAllOf("a//b//c", "//", "/"));
        // Input with no match comes back unchanged.
        assertEquals("x", Utils.replaceAllOf("x", "//", "/"));
    }
}
