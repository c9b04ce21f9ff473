/*
 * Fills V_Registro's form and presses bmandar to check what happens after submission. A valid form
 * stores the email, starts V_Final and a mail intent, and finishes the activity. An empty field or
 * a malformed email shows a single toast and changes nothing. The back and menu keys are also
 * checked.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import es.solbemex.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class V_RegistroTest {
	/**
	 * CAMPOS and VALORES pair up by index, so rellenar puts valores[i] into field CAMPOS[i]. It
	 * must get at least seven values.
	 */
	private static final int[] CAMPOS = {R.id.enombre, R.id.eemail, R.id.esociedad, R.id.ecif,
			R.id.edireccion, R.id.ecodigo, R.id.elocalidad};
	private static final String[] VALORES = {"Ana", "ana@empresa.example", "Hogar SL",
			"B12345678", "Calle Mayor 1", "28001", "Madrid"};

	private V_Registro activity;
	private SharedPreferences pref;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(V_Registro.class).setup().get();
		// V_FinalTest reads its address from this same preferences file.
		pref = RuntimeEnvironment.getApplication()
				.getSharedPreferences("apphome_android", Context.MODE_PRIVATE);
	}

	private void rellenar(String... valores) {
		for (int i = 0; i < CAMPOS.length; i++) {
			((EditText) activity.findViewById(CAMPOS[i])).setText(valores[i]);
		}
		// A single ACTION_DOWN touch on bmandar submits the form.
		activity.findViewById(R.id.bmandar)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	/**
	 * A rejection means exactly one toast, no started activity, no stored email and an activity
	 * that stays open.
	 */
	private void assertRechazado(String toast) {
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(pref.contains("email"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void validFormStoresEmailOpensFinalAndMailsTheRequest() {
		rellenar(VALORES);

		assertEquals("ana@empresa.example", pref.getString("email", null));
		// Robolectric hands started intents back newest first: the mail, then V_Final.
		Intent mail = shadowOf(activity).getNextStartedActivity();
		Intent fin = shadowOf(activity).getNextStartedActivity();
		assertEquals(V_Final.class.getName(), fin.getComponent().getClassName());
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// The mail goes to a fixed address, and its body must contain every value typed into the
		// form.
		assertEquals("mailto:ventas@empresa.example", mail.getDataString());
		String texto = mail.getStringExtra(Intent.EXTRA_TEXT);
		for (String valor : VALORES) {
			assertTrue(texto, texto.contains(valor));
		}
		assertTrue(activity.isFinishing());
	}

	@Test
	public void emptyFieldShowsOnlyItsOwnToast() {
		// The fourth and sixth fields are both empty, but only the CIF/NIF message appears, which
		// is the earlier field, and only one toast is shown.
		rellenar("Ana", "ana@empresa.example", "Hogar SL", "", "Calle Mayor 1", "", "Madrid");
		assertRechazado("El campo CIF/NIF no puede estar vacío");
	}

	@Test
	public void malformedEmailIsRejected() {
		// An address with no domain after "@" is rejected even though every field is filled.
		rellenar("Ana", "ana@", "Hogar SL", "B12345678", "Calle Mayor 1", "28001", "Madrid");
		assertRechazado("El email es inválido");
	}

	@Test
	public void backFinishesAndMenuIsLeftToTheSystem() {
		assertFalse(activity.onKeyUp(KeyEvent.KEYCODE_MENU,
				new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
		assertFalse(activity.isFinishing());
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertTrue(activity.isFinishing());
	}
}
