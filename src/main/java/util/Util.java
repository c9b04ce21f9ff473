package util;

import android.util.Patterns;

/**
 * Comprobaciones de los datos del formulario.
 */
public class Util {

	/**
	 * @param email texto escrito en el campo email
	 * @return true si es una dirección de correo bien formada
	 */
	public static boolean mailCorrecto(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}
