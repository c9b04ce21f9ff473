/*
 * Shows a full-screen start screen whose margins, sizes and text sizes are fractions of the
 * display's pixel width and height, with one button that opens V_Registro. onCreate reads the
 * display metrics, inflates the layout, binds the views in init and resizes them in adjust, in
 * that order, because adjust reads the layout params the views got from the XML.
 */
package ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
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

public class V_Principal extends Activity {
	// DIMENSIONES DE LA PANTALLA
	private int myWidth;
	private int myHeight;
	// Objetos de la interfaz
	private RelativeLayout reltitulo;
	private TextView ttitulo;
	private TextView tsubtitulo;
	private TextView tinfo;
	private TextView tsubinfo;
	private Button binfo;

	// ///////////////////////////////////////////////////////////////////////////
	// METODOS DE ARRANQUE
	// ///////////////////////////////////////////////////////////////////////////

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		this.myHeight = metrics.heightPixels;
		this.myWidth = metrics.widthPixels;
		// Metrics are captured before inflation so every value adjust computes is in real pixels.
		setContentView(R.layout.v_principal);
		init();
		adjust();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// ///////////////////////////////////////////////////////////////////////////
	// METODOS DE ESTILO Y ESTRUCTURA
	// ///////////////////////////////////////////////////////////////////////////

	private void init() {
		reltitulo = (RelativeLayout) findViewById(R.id.reltitulo);
		ttitulo = (TextView) findViewById(R.id.ttitulo);
		tsubtitulo = (TextView) findViewById(R.id.tsubtitulo);
		tinfo = (TextView) findViewById(R.id.tinfo);
		tsubinfo = (TextView) findViewById(R.id.tsubinfo);
		binfo = (Button) findViewById(R.id.binfo);
		binfo.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Opens the registration screen with a fade on the first touch rather than on
				// release; returning false lets the button still handle the event normally.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Cambio de vista
					Intent i = new Intent(getApplicationContext(),
							V_Registro.class);
					startActivity(i);
					overridePendingTransition(R.drawable.fadein,
							R.drawable.fadeout);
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

		// LAYOUT PARAMS DE LA RELATIVE DE TITULO

		rp = new LayoutParams(ttitulo.getLayoutParams().width
				+ tsubtitulo.getLayoutParams().width, reltitulo
				.getLayoutParams().height);
		// The container width is the sum of the title and subtitle layout widths, so both need
		// fixed pixel widths in the XML; the top margin is a twentieth of the height.
		rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rp.topMargin = myHeight / 20;

		reltitulo.setLayoutParams(rp);

		// LAYOUT PARAMS DEL TEXTO DE TITULO

		rp = new LayoutParams(ttitulo.getLayoutParams());

		// Copying the params keeps only width and height, so XML rules and margins are lost; the
		// subtitle's placement is therefore set again below.
		ttitulo.setLayoutParams(rp);
		ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 11 / 100);
		ttitulo.setTypeface(type5);

		// LAYOUT PARAMS DEL TEXTO DE SUBTITULO

		rp = new LayoutParams(tsubtitulo.getLayoutParams());
		rp.addRule(RelativeLayout.RIGHT_OF, ttitulo.getId());
		rp.addRule(RelativeLayout.ALIGN_TOP, ttitulo.getId());
		rp.leftMargin = myWidth / 50;

		tsubtitulo.setLayoutParams(rp);
		tsubtitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 4 / 100);
		tsubtitulo.setTypeface(type3);

		// LAYOUT PARAMS DEL TEXTO DE INFO

		rp = new LayoutParams(tinfo.getLayoutParams());
		rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Places the info text near the bottom: for a 1920 px height, (1920 / 4) * 3 + 1920 / 18 =
		// 1440 + 106 = 1546 px from the top.
		rp.topMargin = (myHeight / 4) *3 + (myHeight / 18);

		tinfo.setLayoutParams(rp);
		tinfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 4 / 100);
		tinfo.setTypeface(type1);

		// LAYOUT PARAMS DEL TEXTO DE SUBINFO

		rp = new LayoutParams(tsubinfo.getLayoutParams());
		rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rp.addRule(RelativeLayout.BELOW, tinfo.getId());

		tsubinfo.setLayoutParams(rp);
		tsubinfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 4 / 100);
		tsubinfo.setTypeface(type4);

		// LAYOUT PARAMS DEL BOTON INFO

		rp = new LayoutParams((myWidth / 3) * 2, myHeight / 11);
		// The button is two thirds of the width and an eleventh of the height, e.g. 720 by 174 px
		// on a 1080 by 1920 screen, below the sub-info text with a 1920 / 40 = 48 px margin.
		rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rp.addRule(RelativeLayout.BELOW, tsubinfo.getId());
		rp.topMargin = myHeight / 40;

		binfo.setLayoutParams(rp);
		// Text here is sized in raw pixels at 4% of the width, 43 px on a 1080 px screen.
		binfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 4 / 100);
		binfo.setTypeface(type4);
	}
}
