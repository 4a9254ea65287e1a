// Stand-in for the device's media store under Robolectric: the "media" provider with its images and thumbnails
// tables (in-memory SQLite), its scanner, and photo files written to external storage.
package stubhost;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

public class Photos extends ContentProvider {
	private static long taken = System.currentTimeMillis();
	private SQLiteDatabase db;

	/** Puts the media store on the device; call once per test before the app reads it. */
	public static void install() {
		Robolectric.buildContentProvider(Photos.class).create("media");
	}

	/** Writes a w x h PNG into the album (bucket) and adds its row, taken after the ones before; returns the file's path. */
	public static String add(String album, String name, int w, int h, Color color) throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/" + album);
		dir.mkdirs();
		File file = new File(dir, name);
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = img.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, w, h);
		ImageIO.write(img, "png", file);
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.DATA, file.getPath());
		v.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		v.put(MediaStore.Images.Media.TITLE, name);
		v.put(MediaStore.Images.Media.SIZE, file.length());
		v.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf(album.hashCode()));
		v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
		v.put(MediaStore.Images.Media.DATE_TAKEN, ++taken);
		v.put(MediaStore.Images.Media.WIDTH, w);
		v.put(MediaStore.Images.Media.HEIGHT, h);
		Host.app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		return file.getPath();
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, bucket_id TEXT, picasa_id TEXT, datetaken INTEGER,"
				+ " _data TEXT, _display_name TEXT, title TEXT, _size INTEGER, bucket_display_name TEXT, width INTEGER, height INTEGER)");
		db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY AUTOINCREMENT, image_id INTEGER, _data TEXT)");
		return true;
	}

	private static String table(Uri uri) {
		return uri.getPath().contains("/thumbnails") ? "thumbnails" : "images";
	}

	/** A uri ending in a row id (content://media/external/images/media/5) names that row. */
	private static String where(Uri uri, String selection) {
		String id = uri.getLastPathSegment();
		return id != null && id.matches("\\d+") ? "_id=" + id : selection;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		String where = where(uri, selection);
		return db.query(table(uri), projection, where, where == selection ? args : null, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (table(uri).equals("images") && !values.containsKey(MediaStore.Images.Media.DATA)) {
			// As a device's media store does, a row with no file (a camera's target) gets one, in the camera album.
			File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + ++taken + ".jpg");
			values.put(MediaStore.Images.Media.DATA, file.getPath());
			values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
			values.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf("Camera".hashCode()));
			values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
			values.put(MediaStore.Images.Media.DATE_TAKEN, taken);
		}
		return ContentUris.withAppendedId(uri, db.insert(table(uri), "_data", values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		String where = where(uri, selection);
		return db.delete(table(uri), where, where == selection ? args : null);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		String where = where(uri, selection);
		return db.update(table(uri), values, where, where == selection ? args : null);
	}

	/** The media scanner (MediaStore.scanFile, "scan_file"): the file gets its row, and its uri is the answer. */
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		if (!"scan_file".equals(method)) {
			return null;
		}
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.DATA, arg);
		v.put(MediaStore.Images.Media.DATE_TAKEN, ++taken);
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v));
		return out;
	}

	@Override
	public String getType(Uri uri) {
		return "image/*";
	}
}
