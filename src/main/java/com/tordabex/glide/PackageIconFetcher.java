/*
 * Produces a PNG byte stream of an app icon for Glide. The icon is found by installed package name
 * or by package archive path, taken from a prefixed source string. loadData runs the lookup once
 * and keeps the stream in the stream field, which cleanup closes afterwards. cancel has no effect,
 * so a started lookup runs to its end.
 */
package com.tordabex.glide;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PackageIconFetcher implements DataFetcher<InputStream> {
	private InputStream stream;
	private Context context;
	private String source;

	public PackageIconFetcher(Context context, String source) {
		// Keeps the application context, so the fetcher holds no Activity.
		this.context = context.getApplicationContext();
		this.source = source;
	}

	private static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int intrinsicWidth = drawable.getIntrinsicWidth();
		int intrinsicHeight = drawable.getIntrinsicHeight();
		// Drawables without a fixed size report -1. Clamping to 1 keeps createBitmap from getting
		// a zero or negative size, for example -1 by 48 becomes a 1 by 48 bitmap.
		if (intrinsicWidth <= 0) {
			intrinsicWidth = 1;
		}
		if (intrinsicHeight <= 0) {
			intrinsicHeight = 1;
		}
		Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	private InputStream drawableToStream(Drawable drawable) {
		Bitmap bitmap = drawableToBitmap(drawable);
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality 100 has no effect. The whole encoded image is buffered
		// in memory.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
		return new ByteArrayInputStream(output.toByteArray());
	}

	private PackageInfo getPackageInfo() throws PackageManager.NameNotFoundException {
		if (source.startsWith("data:packageName/")) {
			return context.getPackageManager().getPackageInfo(stripPrefix("data:packageName/"), 0);
		} else if (source.startsWith("data:packageFilePath/")) {
			return context.getPackageManager().getPackageArchiveInfo(stripPrefix("data:packageFilePath/"), 0);
		}
		// A source with neither prefix gives null, which loadIcon turns into a null stream.
		return null;
	}

	private String stripPrefix(String prefix) {
		// replaceAll treats prefix as a regular expression and removes every match. The prefixes
		// used here contain no special characters.
		return source.replaceAll(prefix, "");
	}

	private InputStream loadIcon() {
		PackageInfo packageInfo = null;
		try {
			packageInfo = getPackageInfo();
			if (packageInfo == null) {
				return null;
			}
			if (source.startsWith("data:packageFilePath/")) {
				// an archive's icon resolves only once its source paths are set
				String filePath = stripPrefix("data:packageFilePath/");
				packageInfo.applicationInfo.sourceDir = filePath;
				packageInfo.applicationInfo.publicSourceDir = filePath;
			}
		} catch (PackageManager.NameNotFoundException e) {
			// A failed name lookup is printed and leaves packageInfo null. The result is then a
			// null stream rather than a failure callback.
			e.printStackTrace();
		}
		Drawable icon = null;
		if (packageInfo != null) {
			icon = packageInfo.applicationInfo.loadIcon(context.getPackageManager());
		}
		if (icon == null) {
			return null;
		}
		return drawableToStream(icon);
	}

	@Override
	public void cleanup() {
		if (stream == null) {
			return;
		}

		try {
			stream.close();
		} catch (IOException e) {
			// Ignored.
		}
	}

	@Override
	public Class<InputStream> getDataClass() {
		return InputStream.class;
	}

	@Override
	public DataSource getDataSource() {
		return DataSource.LOCAL;
	}

	@Override
	public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
		InputStream data;
		try {
			// Other exceptions reach onLoadFailed. A missing icon arrives at onDataReady as null.
			data = stream = loadIcon();
		} catch (Exception e) {
			callback.onLoadFailed(e);
			return;
		}
		callback.onDataReady(data);
	}

	@Override
	public void cancel() {
		// Do nothing.
	}
}
