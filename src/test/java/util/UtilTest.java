/*
 * Checks Util.mailCorrecto under Robolectric, which supplies Android's Patterns. The two
 * well-formed addresses pass. An empty string, no "@", a missing domain, a missing local part and
 * a space inside the address all fail.
 */
package util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void mailCorrectoAcceptsOnlyWellFormedAddresses() {
		assertTrue(Util.mailCorrecto("ana@empresa.example"));
		assertTrue(Util.mailCorrecto("ana.lopez+info@correo.empresa.es"));
		assertFalse(Util.mailCorrecto(""));
		assertFalse(Util.mailCorrecto("ana"));
		assertFalse(Util.mailCorrecto("ana@"));
		assertFalse(Util.mailCorrecto("@empresa.example"));
		assertFalse(Util.mailCorrecto("ana empresa@example.com"));
	}
}
