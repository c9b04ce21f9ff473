/*
 * Checks that the manifest's launcher intent names V_Principal, then opens that activity with this
 * intent and touches binfo. The test expects the next started activity to be V_Registro.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import es.solbemex.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class V_PrincipalTest {

	@Test
	public void launcherOpensPrincipalAndItsButtonOpensTheForm() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(V_Principal.class.getName(), launch.getComponent().getClassName());

		// Passing the launcher intent opens the activity as a device launcher would.
		Activity activity = Robolectric.buildActivity(V_Principal.class, launch).setup().get();
		activity.findViewById(R.id.binfo)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));

		// getNextStartedActivity returns null when nothing was started, so a touch that did
		// nothing fails here with an exception.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(V_Registro.class.getName(), next.getComponent().getClassName());
	}
}
