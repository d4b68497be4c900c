/*
 * Displays one image inside the pager and, when hosted by ImageViewerActivity, wires its delete
 * and set-wallpaper buttons. newInstance stores the LocalImageModel in the arguments; onCreateView
 * inflates the binding, and onViewCreated reads the model back, attaches the button handlers and
 * loads the picture with Glide. Deleting removes the file on disk and then asks the activity's
 * view model to rescan, which rebuilds the pager. Setting the wallpaper runs WallpaperChooseTask
 * in the background to decode the image and save it as wallpaper.png in the app's private files
 * directory, then reports the outcome in a toast.
 */
package com.android.launcher3.tool.filemanager.fileutils.imageviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.launcher3.custom.utils.ContextUtils;
import com.android.launcher3.tool.filemanager.ui.dialogs.GeneralDialogCreation;
import com.bumptech.glide.Glide;

import app.res.drawable.DrawableIds;
import app.res.drawable.StringIds;
import app.res.drawable.databinding.FragmentImageViewerBinding;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class ImageViewerFragment extends Fragment {

    private FragmentImageViewerBinding fragmentBinding;
    /**
     * Bundle key under which newInstance stores the Parcelable model and onViewCreated reads it
     * back.
     */
    public static final String VIEW_TYPE_ARGUMENT = "ImageViewerFragment.viewTypeArgument";

    /**
     * The bounds-only pass fills the first options, but the real decode uses fresh options with
     * inSampleSize 1, so the image is decoded at full resolution. Returns null if the URI cannot
     * be opened or read. Each pass closes the stream it opened.
     */
    private Bitmap compressBitmap(Uri picUri) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            try (InputStream in = getActivity().getContentResolver().openInputStream(picUri)) {
                BitmapFactory.decodeStream(in, null ,options);
            }

            options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            try (InputStream in = getActivity().getContentResolver().openInputStream(picUri)) {
                bitmap = BitmapFactory.decodeStream(in, null ,options);
            }
        } catch (IOException e) {
            return null;
        }
        return bitmap;
    }

    private View getRootLayout() {
        if (fragmentBinding == null) {
            return null;
        }
        return fragmentBinding.getRoot();
    }

    public static ImageViewerFragment newInstance(LocalImageModel model) {
        ImageViewerFragment fragment = new ImageViewerFragment();
        Bundle args = new Bundle();
        args.putParcelable(VIEW_TYPE_ARGUMENT, model);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * requireActivity throws IllegalStateException when the fragment is not attached, so callers
     * must run while attached.
     */
    final ImageViewerActivity requireImageActivity() {
        return ((ImageViewerActivity) requireActivity());
    }

    private void showImage(LocalImageModel model) {
        if (fragmentBinding != null) {
            // The placeholder drawable is loaded as a thumbnail request and shown until the full
            // image from the URI is ready; nothing loads before onCreateView has set the binding.
            Glide.with(this)
                    .load(model.uri.toString())
                    .thumbnail(Glide.with(this).load(getResources().getDrawable(DrawableIds.ic_outline_image_32)))
                    .into(fragmentBinding.imageView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.fragmentBinding = FragmentImageViewerBinding.inflate(inflater, container, false);
        return this.fragmentBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = requireArguments();
        LocalImageModel model = bundle.getParcelable(VIEW_TYPE_ARGUMENT);
        // Only this host provides the view model that the delete handler refreshes; in any other
        // activity the buttons stay unwired, contentLayout keeps its layout visibility, and only
        // the image is shown.
        if (getActivity() instanceof ImageViewerActivity) {
            if (fragmentBinding != null) {
                fragmentBinding.contentLayout.setVisibility(View.VISIBLE);
                fragmentBinding.deleteButton.setOnClickListener(v -> {
                    MaterialDialog dialog = GeneralDialogCreation.showDefaultBasicDialog(view.getContext(),
                            view.getContext().getString(StringIds.delete_picture_content), StringIds.delete_picture_tip, StringIds.ok, StringIds.cancel);
                    dialog.getActionButton(DialogAction.NEGATIVE)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                    // Not cancelable, so only the two buttons close the dialog.
                    dialog.setCancelable(false);
                    dialog.getActionButton(DialogAction.POSITIVE)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // Deletes by the model's filesystem path, not its URI; models
                                    // built by the view model's scan carry that absolute path. The
                                    // rescan then posts a new list, and the activity replaces the
                                    // adapter or finishes if nothing is left.
                                    boolean deleted = new File(model.path).delete();
                                    if (requireImageActivity() != null && requireImageActivity().getViewModel() != null) {
                                        requireImageActivity().getViewModel().processImageModel();
                                    }
                                    // The application context keeps the toast usable even once the
                                    // dialog and fragment are gone.
                                    Toast.makeText(ContextUtils.getApplicationContext(), deleted ? StringIds.file_main_operate_result_success
                                            : StringIds.file_main_operate_result_fail, Toast.LENGTH_SHORT).show();
                                }
                            });
                    dialog.show();
                });
                fragmentBinding.wallpaperButton.setOnClickListener(v -> {
                    // Removing the old file first means that if decoding fails before the output
                    // stream opens, no earlier wallpaper.png is left behind.
                    getActivity().getFileStreamPath("wallpaper.png").delete();
                    new WallpaperChooseTask(getActivity(), model.uri).execute();
                });
            }
        }
        if (model != null) {
            showImage(model);
        }
    }

    private class WallpaperChooseTask extends AsyncTask<Void, Void, Void> {

        /**
         * Weak, so a pending task does not keep the context alive; doInBackground does nothing
         * once it has been cleared.
         */
        WeakReference<Context> mActivityRef;
        Uri imageUri;
        // Set only once the image is written to wallpaper.png.
        boolean saved;

        WallpaperChooseTask(Context context, Uri uri) {
            this.mActivityRef = new WeakReference<>(context);
            this.imageUri = uri;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            Context activity = mActivityRef.get();
            if (activity == null) return null;
            FileOutputStream fos = null;
            Bitmap decodedBitmap = null;
            try {
                // A null result from compressBitmap throws a NullPointerException at compress,
                // which the catch absorbs, leaving saved false.
                decodedBitmap = ImageViewerFragment.this.compressBitmap(imageUri);
                File wallpaperFile = activity.getFileStreamPath("wallpaper.png");
                fos = new FileOutputStream(wallpaperFile);
                // PNG is lossless, so Bitmap.compress ignores the quality value 90; it returns
                // true only when the bitmap was written.
                saved = decodedBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The bitmap exists only to be written out, so it is recycled here whether or not
                // the write succeeded.
                if (decodedBitmap != null && !decodedBitmap.isRecycled()) {
                    decodedBitmap.recycle();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after the background work, choosing the success or failure
            // message from saved.
            Toast.makeText(ContextUtils.getApplicationContext(), saved ? StringIds.image_set_wallpaper_success
                    : StringIds.file_main_operate_result_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
