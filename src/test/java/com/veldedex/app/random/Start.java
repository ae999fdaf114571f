package com.veldedex.app.random;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app on its Robolectric host as a launcher starts it, prints the home list's rows as
 * they show, and writes a picture of the screen to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void start() throws Exception {
		standin.WebStandIn.start();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		ListView list = home.getListView();
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			System.out.println(text(row, R.id.TextView012) + " | " + text(row, R.id.TextView01) + " | "
					+ text(row, R.id.upcoming)
					+ (row.findViewById(R.id.history).getVisibility() == View.VISIBLE ? " | Favorite" : ""));
		}
		View screen = home.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
