package com.melvolio.aralphabet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ui.Util;

import java.util.ArrayList;
import java.util.Random;

/**
 * The once-a-day offer of one of the maker's other apps.
 */
public class MoreApps {

	/** Offers one random listed app that is not installed; its button opens the store page. */
	public static void dialogShowRandomApps(final Context context, String[] packages) {
		ArrayList<String> missing = new ArrayList<String>();
		for (String packageName : packages) {
			if (!Util.isAppInstalled(context, packageName)) {
				missing.add(packageName);
			}
		}
		if (missing.isEmpty()) {
			return;
		}
		final String offered = missing.get(new Random().nextInt(missing.size()));
		new AlertDialog.Builder(context)
				.setTitle("More apps")
				.setMessage(offered)
				.setPositiveButton("Install", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + offered));
						context.startActivity(intent);
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}
}
