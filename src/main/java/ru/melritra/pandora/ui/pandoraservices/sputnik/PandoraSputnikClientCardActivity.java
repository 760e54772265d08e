package ru.melritra.pandora.ui.pandoraservices.sputnik;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.io.File;

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.R;

import id.zelory.compressor.Compressor;
import unnamed.PhotoStorage;

public class PandoraSputnikClientCardActivity extends BaseActivity {

	protected ImageView photoView;

	protected TextView photoHint;

	private ProgressDialog progressDialog;

	private String photoPath;

	@Override
	public void initToolbar() {
		super.initToolbar();
		// The hint stays hidden until a photo is picked, so the upload tap that reads photoPath is
		// reachable only after pickPhoto has set it.
		photoHint.setVisibility(View.INVISIBLE);
	}

	protected void pickPhoto() {
		Album.image(this) // Image selection.
				.singleChoice()
				.camera(true)
				.columnCount(3)
				.onResult(result -> {
					// An empty result or a cancel keeps any earlier selection. The preview shows
					// the thumbnail, while photoPath keeps the full file for compression.
					if (result.size() > 0) {
						AlbumFile file = result.get(0);
						photoPath = file.getPath();
						photoView.setImageURI(Uri.fromFile(new File(file.getThumbPath())));
						photoHint.setVisibility(View.VISIBLE);
					}
				})
				.onCancel(result -> {
				})
				.start();
	}

	protected void uploadPhoto() {
		progressDialog.show();
		savePhoto();
	}

	/**
	 * Compresses to JPEG at quality 80 with 1500 as both size caps and writes into the app's
	 * private files folder. The next screen opens only when storing succeeded; a failure is
	 * reported.
	 */
	protected void savePhoto() {
		try {
			PhotoStorage photoStorage = runtimeStorage.getPhotoStorage();
			Compressor imageCompressor = new Compressor(this);
			imageCompressor.setQuality(80);
			imageCompressor.setMaxHeight(1500);
			imageCompressor.setMaxWidth(1500);
			imageCompressor.setCompressFormat(Bitmap.CompressFormat.JPEG);
			imageCompressor.setDestinationDirectoryPath(getFilesDir().getAbsolutePath());
			photoStorage.setClientCardPhoto(imageCompressor.compressToFile(new File(photoPath)));
		} catch (Exception e) {
			// A photo that could not be stored is reported, and the screen stays so that it can be
			// picked again.
			reportProcessingError(progressDialog);
			return;
		}
		openStsActivity();
	}

	protected void openStsActivity() {
		progressDialog.hide();
		startActivity(PandoraSputnikSTSActivity_.intentFor(this).build());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the base class sees it.
		skipTheme = true;
		super.onCreate(savedInstanceState);
		pinEnabled = false;
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.hint_uploading));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the dialog if the activity goes away while an upload still shows it.
		progressDialog.dismiss();
	}

	@Override
	public void onPause() {
		super.onPause();
		pinEnabled = false;
	}
}
