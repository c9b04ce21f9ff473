package net;

import java.util.HashMap;

import ui.V_Final;

/**
 * Pide al servidor de servicios que envíe un correo; la respuesta va a V_Final.respuestaMail.
 */
public class PeticionMail extends Peticion {

	public PeticionMail(HashMap<String, String> data, V_Final activity) {
		super(data, activity);
	}

	@Override
	protected void respuesta(String result, boolean error) {
		activity.respuestaMail(result, error);
	}
}
