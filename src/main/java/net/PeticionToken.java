package net;

import java.util.HashMap;

import ui.V_Final;

/**
 * Pide un token al servidor de servicios; la respuesta va a V_Final.respuestaToken.
 */
public class PeticionToken extends Peticion {

	public PeticionToken(HashMap<String, String> data, V_Final activity) {
		super(data, activity);
	}

	@Override
	protected void respuesta(String result, boolean error) {
		activity.respuestaToken(result, error);
	}
}
