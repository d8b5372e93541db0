/*
 * Picks an image on the settings screen and feeds back a small PNG as the pick result. It checks
 * that the file path is stored and that the decoded image becomes the background of the settings,
 * search and main-menu screens. It then reruns the application's onCreate to see the image load
 * again from the stored path. Last, it opens About and checks the dialog text against the string
 * resource.
 */
package com.daldetor.ledzeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.daldetor.ledzeal.AppRun.Lamp;
import com.daldetor.ledzeal.util.ConstantValues;
import com.daldetor.ledzeal.util.SPUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * The folder and the PNG in it are deleted by JUnit after the test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aPickedImageBecomesTheBackgroundAndAboutShowsItsText() throws Exception {
		Lamp lamp = new Lamp(AppRun.LAMP_A, AppRun.ID_A);
		Activity search = AppRun.launchAndSearch();
		// The lamp is needed only for the search; nothing later in the test sends to it.
		lamp.close();
		Activity settings = AppRun.click(search, R.id.btn_right);

		settings.findViewById(R.id.tv_set_bg).performClick();
		Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File image = folder.newFile("reef.png");
		// A 7 by 5 image makes the decoded width, 7, show that the picked file was the one loaded.
		ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", image);
		// The result goes back through the activity's own result path, carrying the file Uri as
		// the picked data.
		shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

		assertEquals(image.getPath(), SPUtil.getString(settings, ConstantValues.SP_IMAGE_PATH, null));
		assertEquals(7, LedApplication.drawable.getIntrinsicWidth());
		assertSame(LedApplication.drawable, settings.findViewById(R.id.container).getBackground());
		// The search screen was in the background during the pick; resuming it must apply the new
		// image.
		AppRun.resume(search);
		assertSame(LedApplication.drawable, search.findViewById(R.id.container).getBackground());
		Activity main = AppRun.mainMenuFor(search, AppRun.LAMP_A);
		assertSame(LedApplication.drawable, main.findViewById(R.id.container).getBackground());

		// a new start shows the stored image again
		LedApplication.drawable = null;
		RuntimeEnvironment.getApplication().onCreate();
		assertEquals(7, LedApplication.drawable.getIntrinsicWidth());

		settings.findViewById(R.id.tv_about).performClick();
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(settings.getString(R.string.about_msg), shadowOf(about).getMessage().toString());
	}
}
