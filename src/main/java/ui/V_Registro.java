/*
 * Shows a full-screen form that asks for a name, email, company, tax ID, address, code and town,
 * and sends them as a prefilled email. onCreate reads the screen size into myWidth and myHeight
 * and inflates the layout. init then binds the views and wires the send button, and adjust sizes
 * and places every view in proportion to that screen size. Pressing the button runs
 * mandarFormulario, which validates the fields, saves the email in shared preferences, opens
 * V_Final and hands the message to a mail app. The back key closes the screen with a fade.
 */
package ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import es.solbemex.android.R;

import util.Util;

/**
* Pantalla en la que la persona solicita mas informacion del producto.
*
*/
public class V_Registro extends Activity {
    /**
     * Screen size in pixels, taken once in onCreate; every size, margin and font size in adjust is
     * a fraction of these.
     */
    private int myHeight;
    private int myWidth;
    /**
     * Private preferences store where mandarFormulario keeps the last accepted email under the key
     * email.
     */
    private SharedPreferences pref;
    private View vfondo;
    private RelativeLayout reltitulo;
    private TextView ttitulo1,ttitulo2,tsubtitulo,tinfo1,tinfo2,tlegal;
    private EditText enombre,eemail,esociedad,ecif,edireccion,ecodigo,elocalidad;
    private Button bmandar;
    /**
     * Request code passed with the mail intent in mandarFormulario.
     */
    static final int STATIC_RESULT=2;
    	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Quita el titulo de la actividad
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//Establece fullscreen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		DisplayMetrics metrics = new DisplayMetrics();
		//obtiene la altura y anchura de la pantalla
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // These must be filled before adjust runs, since it divides them to build every layout.
        myHeight = metrics.heightPixels;
        myWidth = metrics.widthPixels;
        pref=getSharedPreferences("apphome_android",MODE_PRIVATE);//Preferencias
        //Establece el layout de la actividad
        setContentView(R.layout.v_registro);
        //Inicia los elementos de la pantalla
        init();
        // adjust runs after init because it reads and replaces the layout params of the views init
        // looked up; both need setContentView first so findViewById can find those views.
        adjust();
	}
	
	@Override
    protected void onResume() {
        super.onResume();
    }
	
	/**
	* Al pulsar boton back se termina la actividad
	*@param keyCode,event Codigos de teclas
	*/	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	    // Every key release is reported as handled except the menu key, which returns false so the
	    // system can still act on it.
	    boolean result = true;
	    switch(keyCode) {
	           case KeyEvent.KEYCODE_MENU:
	        	   //no hacer nada
	        	   result=false;
	              break;	 
	           case KeyEvent.KEYCODE_BACK:
	        	finish();
	   			// The fade pair is applied right after finish so it replaces the default closing
	   			// animation.
	   			overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
	           	break;
	   		default:
	           break;    
	    }  
	    return result;  
	}
	
	/**
    *Comprueba el formulario y por email envia la solicitud de informacion
    * al departamento comercial
    **/
	public void mandarFormulario(){
		//Obtiene los datos del formulario
		String nombre=enombre.getText().toString();
		// Values are taken exactly as typed. The checks below stop at the first failing field in
		// form order and show only its message, and a field holding only spaces has nonzero
		// length, so it passes.
		String email=eemail.getText().toString();
		String sociedad=esociedad.getText().toString();
		String cif=ecif.getText().toString();
		String direccion=edireccion.getText().toString();
		String codigo=ecodigo.getText().toString();
		String localidad=elocalidad.getText().toString();
		//Comprueba cada dato y guarda en shared preferences el email
		if(nombre.length()==0)
			Toast.makeText(this,"El campo nombre no puede estar vacío",Toast.LENGTH_LONG).show();
		else if(!Util.mailCorrecto(email))
			Toast.makeText(this,"El email es inválido",Toast.LENGTH_LONG).show();
		else if(sociedad.length()==0)
			Toast.makeText(this,"El campo sociedad no puede estar vacío",Toast.LENGTH_LONG).show();
		else if(cif.length()==0)
			Toast.makeText(this,"El campo CIF/NIF no puede estar vacío",Toast.LENGTH_LONG).show();
		else if(direccion.length()==0)
			Toast.makeText(this,"El campo dirección no puede estar vacío",Toast.LENGTH_LONG).show();
		else if(codigo.length()==0)
			Toast.makeText(this,"El campo código no puede estar vacío",Toast.LENGTH_LONG).show();
		else if(localidad.length()==0)
			Toast.makeText(this,"El campo localidad no puede estar vacío",Toast.LENGTH_LONG).show();
		else{
			// Reached only when every field passes, including an email that Util.mailCorrecto
			// accepts; commit writes it synchronously before the next screen starts.
			SharedPreferences.Editor editor=pref.edit();
	    	editor.putString("email",email);
	    	editor.commit();
	    	Intent i=new Intent(getApplicationContext(),V_Final.class);
	        startActivity(i);
	        overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
			// The body is a header line, a blank line, then one "Label: value" line per field in
			// form order, using the raw text as typed.
			String texto="Quiero recibir información de Apphome Beta\n\n";
			texto+="Nombre: "+nombre+"\n";
			texto+="Email: "+email+"\n";
			texto+="Sociedad: "+sociedad+"\n";
			texto+="CIF/NIF: "+cif+"\n";
			texto+="Dirección: "+direccion+"\n";
			texto+="Código: "+codigo+"\n";
			texto+="Localidad: "+localidad+"\n";
			// ACTION_SENDTO with a mailto URI asks the system for an app that handles email
			// addresses; subject and body travel as extras.
			Intent intent = new Intent(Intent.ACTION_SENDTO);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "Formulario solicito información");
			intent.putExtra(Intent.EXTRA_TEXT, texto);
			intent.setData(Uri.parse("mailto:ventas@empresa.example"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivityForResult(intent,STATIC_RESULT);
			// The form closes once V_Final and the mail app have been launched, so it is not kept
			// in the back stack.
			finish();
		}
	}
	
	/**
    *Inicia las vistas de elementos de la pantalla.
    **/
	private void init(){
		// These lookups need the v_registro layout already set; an id not found there leaves its
		// field null, and adjust would then fail on it.
		vfondo=findViewById(R.id.vfondo);
		reltitulo=(RelativeLayout)findViewById(R.id.reltitulo);
		ttitulo1=(TextView)findViewById(R.id.ttitulo1);
		ttitulo2=(TextView)findViewById(R.id.ttitulo2);
		tsubtitulo=(TextView)findViewById(R.id.tsubtitulo);
		tinfo1=(TextView)findViewById(R.id.tinfo1);
		tinfo2=(TextView)findViewById(R.id.tinfo2);
		tlegal=(TextView)findViewById(R.id.tlegal);
		enombre=(EditText)findViewById(R.id.enombre);
		eemail=(EditText)findViewById(R.id.eemail);
		esociedad=(EditText)findViewById(R.id.esociedad);
		ecif=(EditText)findViewById(R.id.ecif);
		edireccion=(EditText)findViewById(R.id.edireccion);
		ecodigo=(EditText)findViewById(R.id.ecodigo);
		elocalidad=(EditText)findViewById(R.id.elocalidad);
		bmandar=(Button)findViewById(R.id.bmandar);
		// The send runs on the finger-down event rather than on a click. Returning false leaves
		// the event unconsumed, so the button's own touch handling still runs.
		bmandar.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v,MotionEvent event){
				if(event.getAction()==MotionEvent.ACTION_DOWN){	
					mandarFormulario();
				}
				return false;
			}
		});
	}
	
	/**
    *Establece el tamaño y tipo de fuente
    **/
	private void adjust(){
		// The five typefaces are loaded from the app assets on each call; creation fails if a file
		// is not present in assets.
		Typeface type1=Typeface.createFromAsset(getAssets(),
			"fonts/Raleway-Black.ttf");
		Typeface type2=Typeface.createFromAsset(getAssets(),
			"fonts/HelveticaNeue.ttf");
		Typeface type3=Typeface.createFromAsset(getAssets(),
			"fonts/HelveticaNeue-Light.ttf");
		Typeface type4=Typeface.createFromAsset(getAssets(),
			"fonts/HelveticaNeueMed.ttf");
		Typeface type5=Typeface.createFromAsset(getAssets(),
			"fonts/HelveticaNeueBd.ttf");
		// The background view is sized to the full screen.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth, myHeight);
        vfondo.setLayoutParams(params);
        // The title block is as wide as its three texts side by side, using the widths the layout
        // gives them, and keeps its layout height. It is centred and dropped a twentieth of the
        // screen height, e.g. 1280 / 20 = 64 px.
        params = new RelativeLayout.LayoutParams(ttitulo1.getLayoutParams().
        		width+ttitulo2.getLayoutParams().width+tsubtitulo.getLayoutParams().width,
        		reltitulo.getLayoutParams().height);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin=myHeight/20;
        reltitulo.setLayoutParams(params);
        
        // The ViewGroup.LayoutParams constructor keeps only width and height, so rules and margins
        // from the XML are dropped and only those set here apply; the same holds for each copy
        // below.
        params = new RelativeLayout.LayoutParams(ttitulo1.getLayoutParams());
        ttitulo1.setLayoutParams(params);
        // Title font is 11% of screen width in pixels, e.g. 720 * 11 / 100 = 79 px with integer
        // division.
        ttitulo1.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*11/100);
        ttitulo1.setTypeface(type5);
        
        params = new RelativeLayout.LayoutParams(ttitulo2.getLayoutParams());
        params.addRule(RelativeLayout.RIGHT_OF, ttitulo1.getId());
        ttitulo2.setLayoutParams(params);
        ttitulo2.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*11/100);
        ttitulo2.setTypeface(type5);
        
        params = new RelativeLayout.LayoutParams(tsubtitulo.getLayoutParams());
        // The subtitle sits right of the second title part, top-aligned with it, with a gap of a
        // fiftieth of the width.
        params.addRule(RelativeLayout.RIGHT_OF, ttitulo2.getId());
        params.addRule(RelativeLayout.ALIGN_TOP, ttitulo2.getId());
        params.leftMargin=myWidth/50;
        tsubtitulo.setLayoutParams(params);
        tsubtitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tsubtitulo.setTypeface(type3);
        
        params = new RelativeLayout.LayoutParams(tinfo1.getLayoutParams());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The intro text is centred a seventh of the screen height from the top, placed
        // independently of the title block.
        params.topMargin=myHeight/7;
        tinfo1.setLayoutParams(params);
        tinfo1.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*5/100);
        tinfo1.setTypeface(type1);
        
        // Width is half plus a ninth of the screen, e.g. 720/2 + 720/9 = 360 + 80 = 440 px, and
        // the text stacks below tinfo1.
        params = new RelativeLayout.LayoutParams(myWidth/2+myWidth/9,tinfo2.getLayoutParams().height);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, tinfo1.getId());
        tinfo2.setLayoutParams(params);
        tinfo2.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tinfo2.setTypeface(type4);
        tinfo2.setGravity(Gravity.CENTER);
        
        // Each input field is two thirds of the width and an eighteenth of the height. Dividing
        // before multiplying rounds down first, e.g. 1000/3*2 = 333*2 = 666 px wide and 1280/18 =
        // 71 px high.
        params = new RelativeLayout.LayoutParams(myWidth/3*2,myHeight/18);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, tinfo2.getId());
        params.topMargin=myHeight/20;
        enombre.setLayoutParams(params);
        enombre.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        enombre.setTypeface(type3);
        enombre.setGravity(Gravity.CENTER);
        
        params = new RelativeLayout.LayoutParams(myWidth/3*2,myHeight/18);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, enombre.getId());
        // Fields after the first are spaced by a fifty-fifth of the height, each placed below the
        // previous one so the chain follows the form order.
        params.topMargin=myHeight/55;
        eemail.setLayoutParams(params);
        eemail.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        eemail.setTypeface(type3);
        eemail.setGravity(Gravity.CENTER);
        
        params = new RelativeLayout.LayoutParams(myWidth/3*2,myHeight/18);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, enombre.getId());
        params.topMargin=myHeight/55; 
        eemail.setLayoutParams(params);
        eemail.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        eemail.setTypeface(type3);
        eemail.setGravity(Gravity.CENTER);
        
        params = new RelativeLayout.LayoutParams(myWidth/3*2,myHeight/18);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, eemail.getId());
        params.topMargin=myHeight/55;
        esociedad.setLayoutParams(params);
        esociedad.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        esociedad.setTypeface(type3);
        esociedad.setGravity(Gravity.CENTER);
        
        params = new RelativeLayout.LayoutParams(myWidth/3*2,myHeight/18);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, esociedad.getId());
        params.topMargin=myHeight/55;
        ecif.setLayoutParams(params);
        ecif.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        ecif.setTypeface(type3);
        ecif.setGravity(Gravity.CENTER);
        
        params = new RelativeLayout.LayoutParams(myWidth/3*2,myHeight/18);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, ecif.getId());
        params.topMargin=myHeight/55;
        edireccion.setLayoutParams(params);
        edireccion.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        edireccion.setTypeface(type3);
        edireccion.setGravity(Gravity.CENTER);
        
        params = new RelativeLayout.LayoutParams(myWidth/3*2,myHeight/18);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, edireccion.getId());
        params.topMargin=myHeight/55;
        ecodigo.setLayoutParams(params);
        ecodigo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        ecodigo.setTypeface(type3);
        ecodigo.setGravity(Gravity.CENTER);
        
        params = new RelativeLayout.LayoutParams(myWidth/3*2,myHeight/18);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, ecodigo.getId());
        params.topMargin=myHeight/55;
        elocalidad.setLayoutParams(params);
        elocalidad.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        elocalidad.setTypeface(type3);
        elocalidad.setGravity(Gravity.CENTER);
        
        // The button is taller than the fields, an eleventh of the height, and sits a fortieth of
        // the height below the last field.
        params = new RelativeLayout.LayoutParams(myWidth/3*2,myHeight/11);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, elocalidad.getId());
        params.topMargin=myHeight/40;
        bmandar.setLayoutParams(params);
        bmandar.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        bmandar.setTypeface(type4);
        
        // The legal note reuses tinfo2's layout height with five sixths of the width, e.g. 720/6*5
        // = 600 px, and uses the smallest font, 3% of the width.
        params = new RelativeLayout.LayoutParams(myWidth/6*5,tinfo2.getLayoutParams().height);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, bmandar.getId());
        params.topMargin=myHeight/40;
        tlegal.setLayoutParams(params);
        tlegal.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*3/100);
        tlegal.setTypeface(type3);
        tlegal.setGravity(Gravity.CENTER);
        // Html.fromHtml turns the <br> into a line break and renders the two <b> phrases in bold.
        Spanned text=Html.fromHtml("Solicitando más información de AppHome " +
        		"<br> aceptas nuestra <b>política de privacidad</b> y el <b>aviso legal</b>");
        tlegal.setText(text);
	}
}
