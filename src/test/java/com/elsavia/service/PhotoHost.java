package com.elsavia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The host, plus what a user does beyond typing: waits out a busy dialog, scrolls a list, picks a photo. */
@Config(shadows = PhotoHost.Gallery.class)
public abstract class PhotoHost extends AppHost {

	/** The gallery's picture as the system decodes it (Robolectric's own gives a blank bitmap). */
	@Implements(MediaStore.Images.Media.class)
	public static class Gallery {
		@Implementation
		protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
			try (InputStream in = resolver.openInputStream(uri)) {
				return BitmapFactory.decodeStream(in);
			}
		}
	}

	/** The media store, as far as a camera intent for a file needs it: the scanned file keeps its file Uri. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Waits until the app's busy dialog (its request in flight) is gone. */
	protected static void settle() {
		idleUntil("the reply", () -> ShadowDialog.getShownDialogs().stream()
				.noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
	}

	/** Scrolls the list to its last row and lets it come to rest. */
	protected static void scrollToEnd(ListView list) {
		list.setSelection(list.getCount() - 1);
		idleUntil("the list to scroll", () -> list.getLastVisiblePosition() == list.getCount() - 1);
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Scrolls the list to the row at this position, and gives its view once laid out. */
	protected static View row(ListView list, int position) {
		list.setSelection(position);
		idleUntil("the row", () -> !list.isLayoutRequested() && list.getFirstVisiblePosition() == position);
		return list.getChildAt(0);
	}

	/** Taps the photo button, chooses the gallery (option 0) or the camera (1), and hands back a picture of one colour. */
	protected static void pickPhoto(Activity activity, View button, boolean camera, int color) throws IOException {
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		assertTrue("the photo button is enabled", button.isEnabled());
		button.performClick();
		idleUntil("the photo source dialog", () -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			return dialog != null && dialog.isShowing();
		});
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(camera ? 1 : 0);
		ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(app()).getNextStartedActivity();	// the picker or camera took it: it is no screen of the app
		Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		picture.eraseColor(color);
		Intent data = null;
		File file;
		if (camera) {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
			file = new File(((Uri) asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		} else {
			assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
			file = File.createTempFile("gallery", ".png", app().getFilesDir());
			data = new Intent().setData(Uri.fromFile(file));
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, data);
	}
}
