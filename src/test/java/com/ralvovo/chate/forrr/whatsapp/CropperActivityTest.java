/*
 * Runs CropperActivity in each mode the app uses and checks which Util field receives the crop and
 * what happens next. Mode 1 starts ProfileEditActivity, mode 11 returns OK, mode 12 gives a square
 * chat image, and mode 2 gives a background whose height is about three halves of its width.
 * Native graphics mode lets the crop produce real bitmaps.
 */
package com.ralvovo.chate.forrr.whatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropperActivityTest {

	/**
	 * Sets the mode, builds the cropper, forces the extra layout pass, presses done and requires
	 * the activity to finish.
	 */
	CropperActivity crop(int mode) {
		Util.act_type = mode;
		CropperActivity cropper = Robolectric.buildActivity(CropperActivity.class).setup().get();
		// The view asks for a second layout from its own onLayout, which a device runs and
		// Robolectric drops; that pass gives the crop overlay its size.
		cropper.findViewById(R.id.cropImageView).requestLayout();
		shadowOf(Looper.getMainLooper()).idle();
		cropper.findViewById(R.id.done).performClick();
		assertTrue(cropper.isFinishing());
		return cropper;
	}

	Bitmap picture() {
		// A square source picture, so any non-square result comes from the crop's own shape.
		return Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
	}

	@Test
	public void doneWritesTheCropBackToEachModesField() {
		Bitmap picked = Util.image = picture();
		CropperActivity cropper = crop(1);
		// A new bitmap must have replaced the picked one.
		assertNotSame(picked, Util.image);
		assertEquals(ProfileEditActivity.class.getName(), shadowOf(cropper).getNextStartedActivity().getComponent().getClassName());

		picked = Util.imgTmpUpdate = picture();
		cropper = crop(11);
		assertNotSame(picked, Util.imgTmpUpdate);
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());

		picked = Util.ChatImage = picture();
		crop(12);
		assertNotSame(picked, Util.ChatImage);
		assertEquals(Util.ChatImage.getWidth(), Util.ChatImage.getHeight());

		picked = Util.bit_bg = picture();
		crop(2);
		assertNotSame(picked, Util.bit_bg);
		assertNotNull(Util.bit_bg);
		// Checks 2 × height = 3 × width within 6; for example, a width of 200 with a height of 300
		// passes.
		assertEquals(2 * Util.bit_bg.getHeight(), 3 * Util.bit_bg.getWidth(), 6);
	}
}
