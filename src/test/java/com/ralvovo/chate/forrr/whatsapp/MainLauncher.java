/*
 * Builds MainActivity under Robolectric with native drawing and lets its startup work finish. It
 * then prints what the toolbar, the pager and the contact list show, and writes the drawn window
 * to a PNG file.
 */
package com.ralvovo.chate.forrr.whatsapp;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start, not a test: runs MainActivity in Robolectric, prints what its CHATS list shows
 * and saves the screen to target/screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainLauncher {

	@Test
	public void start() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs the work queued on the main thread during setup, so the views hold their content
		// before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println(((TextView) main.findViewById(R.id.toolbar_title)).getText() + ", page "
				+ main.pager.getAdapter().getPageTitle(main.pager.getCurrentItem()));
		ListView list = main.tab2.nameList;
		// getCount counts every adapter item, but getChildCount counts only the rows laid out on
		// screen, so the loop can print fewer rows than this number.
		System.out.println(list.getCount() + " contact(s)");
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			System.out.println(((TextView) row.findViewById(R.id.tv_fname)).getText() + " | "
					+ ((TextView) row.findViewById(R.id.tv_lname)).getText() + " | "
					+ ((TextView) row.findViewById(R.id.tv_time)).getText());
		}
		View screen = main.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; createBitmap throws if either size is
		// zero.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The path is relative to the working directory, and the target folder must already exist
		// or this throws FileNotFoundException.
		FileOutputStream out = new FileOutputStream("target/screen.png");
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen saved to target/screen.png");
	}
}
