/*
 * An Activity subclass with no members, behaving as a plain Activity.
 */
package com.melvolio.aralphabet;

import android.app.Activity;

public class AdShow extends Activity {
}
