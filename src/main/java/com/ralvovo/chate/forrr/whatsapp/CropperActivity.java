/*
 * Crops a bitmap held in a static Util field chosen by Util.act_type and stores the cropped image
 * back in that same field. Types 1, 11 and 12 use a square frame and type 2 uses a 2:3 frame. On
 * Done, type 1 opens ProfileEditActivity, type 11 returns RESULT_OK, and types 2 and 12 finish
 * without setting a result. Leaving by back leaves the field as it was.
 */
package com.ralvovo.chate.forrr.whatsapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class CropperActivity extends Activity
{
CropImageView cv;
	ImageButton done;
	ImageView iv_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cropper);
		AdView mAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
	    
		iv_back = (ImageView) findViewById(R.id.back_btn_croper);

		cv = (CropImageView) findViewById(R.id.cropImageView);
		cv.setFixedAspectRatio(true);
		// With any other act_type the view gets no image and Done does nothing.
		if (Util.act_type == 1 || Util.act_type == 11 || Util.act_type == 12) 
		{
			cv.setAspectRatio(3, 3);
		} 
		else if (Util.act_type==2)
		{
			cv.setAspectRatio(2, 3);
		}
		if (Util.act_type == 1)
		{
			cv.setImageBitmap(Util.image);
		}
		else if (Util.act_type == 11)
		{
			cv.setImageBitmap(Util.imgTmpUpdate);
		}
		else if (Util.act_type == 2)
		{
			cv.setImageBitmap(Util.bit_bg);
		}
		else if (Util.act_type == 12)
		{
			cv.setImageBitmap(Util.ChatImage);
		}
		done = (ImageButton) findViewById(R.id.done);
		done.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View arg0) 
					{
						// Callers read the crop from the shared field, so it is assigned before
						// the screen closes.
						if (Util.act_type == 1)
						{
							Util.image = cv.getCroppedImage();
							Intent in = new Intent(CropperActivity.this,
									ProfileEditActivity.class);
							startActivity(in);
							finish();

						}
						else if (Util.act_type == 11)
						{
							Util.imgTmpUpdate = cv.getCroppedImage();
							Intent intent1 = new Intent();
							setResult(RESULT_OK, intent1);
							finish();
						}
						else if (Util.act_type == 2)
						{
							Util.bit_bg = cv.getCroppedImage();
							finish();
						}
						else if (Util.act_type == 12)
						{
							Util.ChatImage = cv.getCroppedImage();
							finish();
						}

					}
				});
		iv_back.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{

						finish();
					}
				});

	}


	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
	}
}
