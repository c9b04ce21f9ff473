/*
 * Shows a full-screen confirmation screen whose sizes, margins and text sizes are fractions of the
 * display's pixel width and height, then chains two network requests. onCreate reads the display
 * metrics and preferences, binds the views in init, resizes them in adjust and starts
 * peticionToken. respuestaToken pulls a "token" field from a JSON reply and passes it, with the
 * email stored under "email", to peticionMail; respuestaMail logs the outcome. Each request object
 * receives this activity.
 */
package ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import es.solbemex.android.R;

import java.util.HashMap;

import net.PeticionMail;
import net.PeticionToken;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class V_Final extends Activity {
	// DIMENSIONES DE PANTALLA
	private int myWidth;
	private int myHeight;
	// Variables para el acceso a los datos
	private SharedPreferences pref;
	// Objetos de la interfaz
	private View vfondo;
	private RelativeLayout reltitulo;
	private RelativeLayout relbotones;
	private TextView ttitulo;
	private TextView tsubtitulo;
	private TextView tinfo1;
	private TextView tinfo2;
	private TextView tinfo3;
	private TextView tfooter;
	private Button bfb;
	private Button btw;
	private Button byt;

	// ///////////////////////////////////////////////////////////////////////////
	// METODOS DE ARRANQUE
	// ///////////////////////////////////////////////////////////////////////////

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Metrics are read first so that every size adjust computes is in real pixels.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		this.myHeight = metrics.heightPixels;
		this.myWidth = metrics.widthPixels;
		// respuestaToken reads the "email" entry from this file, so pref has to be assigned before
		// peticionToken runs below.
		pref = getSharedPreferences("apphome_android", Context.MODE_PRIVATE);
		setContentView(R.layout.v_final);
		// init must precede adjust, because adjust reads the layout params that init's views got
		// from the layout inflated just above.
		init();
		adjust();
		peticionToken();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Keys other than menu and back are reported as handled; returning false for menu leaves
		// that key to default handling, and back closes the screen with a fade.
		boolean control = true;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			control = false;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
		}
		return control;
	}

	// ///////////////////////////////////////////////////////////////////////////
	// METODOS DE ESTILO Y ESTRUCTURA
	// ///////////////////////////////////////////////////////////////////////////

	private void init() {
		vfondo = findViewById(R.id.vfondo);
		reltitulo = (RelativeLayout) findViewById(R.id.reltitulo);
		relbotones = (RelativeLayout) findViewById(R.id.relbotones);
		ttitulo = (TextView) findViewById(R.id.ttitulo);
		tsubtitulo = (TextView) findViewById(R.id.tsubtitulo);
		tinfo1 = (TextView) findViewById(R.id.tinfo1);
		tinfo2 = (TextView) findViewById(R.id.tinfo2);
		tinfo3 = (TextView) findViewById(R.id.tinfo3);
		tfooter = (TextView) findViewById(R.id.tfooter);
		bfb = (Button) findViewById(R.id.bfb);
		// Each social button opens its page through a VIEW intent on ACTION_DOWN, so it fires at
		// first touch rather than on release; returning false lets the button still process the
		// event.
		bfb.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					String url = "https://www.facebook.com/Casaria/";
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					V_Final.this.startActivity(i);
				}
				return false;
			}
		});
		btw = (Button) findViewById(R.id.btw);
		btw.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					String url = "https://twitter.com/casaria";
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					V_Final.this.startActivity(i);
				}
				return false;
			}
		});
		byt = (Button) findViewById(R.id.byt);
		byt.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					String url = "https://www.youtube.com/channel/CASARIA_CHANNEL_ID";
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					V_Final.this.startActivity(i);
				}
				return false;
			}
		});

	}

	private void adjust() {
		Typeface type1 = Typeface.createFromAsset(getAssets(),
				"fonts/Raleway-Black.ttf");

		Typeface.createFromAsset(getAssets(),
				"fonts/HelveticaNeue.ttf");
		
		Typeface type3 = Typeface.createFromAsset(getAssets(),
				"fonts/HelveticaNeue-Light.ttf");
		
		Typeface type4 = Typeface.createFromAsset(getAssets(),
				"fonts/HelveticaNeueMed.ttf");
		
		Typeface type5 = Typeface.createFromAsset(getAssets(),
				"fonts/HelveticaNeueBd.ttf");
		
		// VARIABLES PARAMS
		RelativeLayout.LayoutParams rp;

		// LAYOUT PARAMS DE LA VIEW DE FONDO
		rp = new LayoutParams(myWidth, myHeight);

		vfondo.setLayoutParams(rp);

		// LAYOUT PARAMS DE LA RELATIVE DE TITULO

		rp = new LayoutParams(ttitulo.getLayoutParams().width
				+ tsubtitulo.getLayoutParams().width, reltitulo
				.getLayoutParams().height);
		// The container width is the sum of the title and subtitle layout widths, so both must be
		// fixed pixel sizes in the XML for it to be a real width; the top margin is a twentieth of
		// the height, e.g. 1920 / 20 = 96 px.
		rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rp.topMargin = myHeight / 20;

		reltitulo.setLayoutParams(rp);

		// LAYOUT PARAMS DEL TEXTO DE TITULO

		rp = new LayoutParams(ttitulo.getLayoutParams());

		// Copying a view's own params keeps only width and height, dropping XML rules and margins,
		// which is why the other views re-add their rules by hand. Text size is 11% of the width
		// in pixels: 1080 * 11 / 100 = 118 px after integer division.
		ttitulo.setLayoutParams(rp);
		ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 11 / 100);
		ttitulo.setTypeface(type5);

		// LAYOUT PARAMS DEL TEXTO DE SUBTITULO

		rp = new LayoutParams(tsubtitulo.getLayoutParams());
		// The subtitle sits to the right of the title with their tops aligned, a fiftieth of the
		// width apart (1080 / 50 = 21 px).
		rp.addRule(RelativeLayout.RIGHT_OF, ttitulo.getId());
		rp.addRule(RelativeLayout.ALIGN_TOP, ttitulo.getId());
		rp.leftMargin = myWidth / 50;

		tsubtitulo.setLayoutParams(rp);
		tsubtitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 4 / 100);
		tsubtitulo.setTypeface(type3);

		// LAYOUT PARAMS DEL TEXTO DE INFO1

		rp = new LayoutParams(tinfo1.getLayoutParams());
		rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Places the first info line at three tenths of the height: for 1920 px, 960 - 384 = 576
		// px from the top.
		rp.topMargin = (myHeight / 2) - (myHeight / 5);

		tinfo1.setLayoutParams(rp);
		tinfo1.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 7 / 100);
		tinfo1.setTypeface(type1);

		// LAYOUT PARAMS DEL TEXTO DE INFO2

		rp = new LayoutParams((myWidth / 4) * 3, tinfo2.getLayoutParams().height);
		// Three quarters of the screen wide ((1080 / 4) * 3 = 810 px) and centred on both axes, so
		// longer text wraps inside that box.
		rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rp.addRule(RelativeLayout.BELOW, tinfo1.getId());

		tinfo2.setLayoutParams(rp);
		tinfo2.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 6 / 100);
		tinfo2.setTypeface(type4);
		tinfo2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

		// LAYOUT PARAMS DEL TEXTO DE INFO3

		rp = new LayoutParams(tinfo3.getLayoutParams());
		rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rp.addRule(RelativeLayout.BELOW, tinfo2.getId());
		rp.topMargin = myHeight / 30;

		tinfo3.setLayoutParams(rp);
		tinfo3.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 4 / 100);
		tinfo3.setTypeface(type4);

		// LAYOUT PARAMS DEL LAYOUT DE BOTONES

		rp = new LayoutParams((myWidth / 6) * 3 + (myWidth / 40) * 2,
				myHeight / 6);
		// The row is sized to fit the three square buttons and their two gaps exactly: for 1080
		// px, (1080 / 6) * 3 + (1080 / 40) * 2 = 540 + 54 = 594 px, i.e. three 180 px buttons and
		// two 27 px margins. Changing button size or gap below needs the same change here.
		rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rp.addRule(RelativeLayout.BELOW, tinfo3.getId());
		rp.topMargin = myHeight / 40;

		relbotones.setLayoutParams(rp);

		// LAYOUT PARAMS DEL BOTON DE FACEBOOK

		rp = new LayoutParams(myWidth / 6, myWidth / 6);

		bfb.setLayoutParams(rp);

		// LAYOUT PARAMS DEL BOTON DE TWITTER

		rp = new LayoutParams(myWidth / 6, myWidth / 6);
		rp.addRule(RelativeLayout.RIGHT_OF, bfb.getId());
		rp.leftMargin = myWidth / 40;

		btw.setLayoutParams(rp);

		// LAYOUT PARAMS DEL BOTON DE YOUTUBE

		rp = new LayoutParams(myWidth / 6, myWidth / 6);
		rp.addRule(RelativeLayout.RIGHT_OF, btw.getId());
		rp.leftMargin = myWidth / 40;

		byt.setLayoutParams(rp);

		// LAYOUT PARAMS DEL TEXTO DE FOOTER

		rp = new LayoutParams((myWidth / 3) * 2, tinfo3.getLayoutParams().height);
		// The footer takes tinfo3's layout height and no sibling rule; its top margin is seven
		// eighths of the height, e.g. 960 + 480 + 240 = 1680 px for 1920.
		rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rp.topMargin = (myHeight / 2) + (myHeight / 4) + (myHeight / 8);

		tfooter.setLayoutParams(rp);
		tfooter.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 3 / 100);
		tfooter.setTypeface(type3);
		tfooter.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		
		// HTML TEXT
	    Spanned text = Html.fromHtml("Te has apuntado a nuestra lista de espera <br> para la versión <b>beta</b> de <b>Casaria</b>");
	   
	    // The HTML line break splits the footer into two lines and the bold tags render those
	    // words in bold.
	    tfooter.setText(text);

	}
	
	// ///////////////////////////////////////////////////////////////////////////
	// METODOS DE PETICIONES
	// ///////////////////////////////////////////////////////////////////////////

	//Método para realizar la petición de Token
	
	public void peticionToken() {
		Log.d("XXX", "peticionToken");
		//Parseo de parámetros
		HashMap<String, String> data = new HashMap<String, String>();
        data.put("app", "mobile");
        data.put("password", "PASSWORD_PLACEHOLDER");
        //Petición
	 	PeticionToken peticion = new PeticionToken(data, this);
        // The URL array passed to execute holds a single endpoint for the token request.
        peticion.execute(new String[]{"https://casaria.example/services/ask_token.php"});  
	}
	
	// Método para tratar la respuesta del Token
	
	public void respuestaToken(String result, boolean error) {
		// An error flag, a null reply or an empty reply all end here with only a log line and no
		// mail request.
		if(error||result==null||"".equals(result)){
			Log.d("XXX", "ERROR respuesta token");
		}else{
			// La respuesta contiene el token, no se escribe en el log
			Log.d("XXX", "respuesta token recibida");
			//Extraigo el token de la respuesta en JSON
			Object obj=JSONValue.parse(result);
			// A reply that is not a JSON object, or lacks a "token" key, is rejected before the
			// cast, so malformed replies cannot throw below.
			if(!(obj instanceof JSONObject)||((JSONObject) obj).get("token")==null){
				Log.d("XXX", "ERROR respuesta token");
				return;
			}
			JSONObject jsonObject =  (JSONObject) obj;
			// toString accepts a token given as either a string or a number. The stored email
			// defaults to an empty string when missing, and that value is sent as the reply-to
			// address.
			String token=jsonObject.get("token").toString();
			//Mandar token y mail para realizar peticion
			peticionMail(token, pref.getString("email", ""));
		}
	}
	
	//Método para realizar la petición de envío de correo
	public void peticionMail(String token, String email) {
		Log.d("XXX", "peticionMail");
		
		//Parseo de parámetros
		HashMap<String, String> data = new HashMap<String, String>();
		// The mail request carries the token from the previous step, the reply-to address, a fixed
		// sender and subject, and an HTML body holding a single full-width image.
		data.put("token", token);
		data.put("reply_to", email);
		data.put("from", "noresponder@casaria.example");
		data.put("subject", "Subscripción Casaria");
		//Cuerpo del mensaje
		String body="";
		body+="<img style=\"width:100%\" src=\"http://casaria.example/img/newsletter.jpg\" />";
		data.put("message", body);
		//Petición
	 	PeticionMail peticion = new PeticionMail(data, this);
        peticion.execute(new String[]{"https://casaria.example/services/send_mail.php"});  
	}
	
	//Método para tratar la respuesta
	
	public void respuestaMail(String result, boolean error) {
		// Same failure test as for the token reply; a non-empty reply is written to the log as
		// received.
		if(error||result==null||"".equals(result)){
			Log.d("XXX", "ERROR respuesta mail");
		}else{
			Log.d("XXX", result);
		}
	}
}
