/*
 * Shows a full-screen pager over the files that ApkUtils.listFiles returns for the "image_path"
 * extra with FileFilter(0), opened at the File passed as "position". currentIndex and totalCount
 * are shared by the page listener, the index label and the share and save buttons, so each button
 * acts on the page shown when it is tapped. Sharing hands a FileProvider content URI to a chooser.
 * Saving inserts a MediaStore image row and copies the file's bytes into it.
 */
package com.tordabex.home.parser.ui.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.ptxnj.qx.android.R;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.gyf.immersionbar.ImmersionBar;

import util.ApkUtils;
import util.FileFilter;

public class ImageActivity extends AppCompatActivity {

    /**
     * Filled once in onCreate and passed by reference to the pager adapter, so both use the same
     * list.
     */
    private List<File> imageFiles = new ArrayList<>();
    private TextView titleView; // 标题
    private TextView indexView; // 当前位置
    /**
     * Index of the page in view; totalCount is the list size fixed at load time.
     */
    private int currentIndex;
    private int totalCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_image_view);

        // Without the source path there is nothing to list, so the screen closes with a message.
        String apkPath = getIntent().getStringExtra("image_path");
        if (apkPath == null) {
            Toast.makeText(this, getString(R.string.file_is_not_exist), Toast.LENGTH_LONG).show();
            this.finish();
            return;
        }

        ImageView backBtn = findViewById(R.id.ic_back);
        backBtn.setOnClickListener(v -> this.finish());
        titleView = findViewById(R.id.tv_title);
        indexView = findViewById(R.id.tv_index);
        View shareBtn = findViewById(R.id.share_btn);
        shareBtn.setOnClickListener(view -> {
            // currentIndex follows the selected page; it is -1 when the passed file is not in the
            // list, and 0 on an empty list, which both count as no image.
            File file = currentIndex >= 0 && currentIndex < totalCount ? imageFiles.get(currentIndex) : null;
            if (file == null) {
                Toast.makeText(this, getString(R.string.image_does_not_exist), Toast.LENGTH_LONG).show();
                return;
            }

            // The authority is the package name plus ".fileProvider", which has to match the
            // provider declared for the app; the receiving app reads the image through this URI.
            Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file);
            try {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                // The chooser, titled with the file name, lets the user pick the target app; any
                // failure to launch it only shows a message.
                startActivity(Intent.createChooser(shareIntent, file.getName()));
            } catch (Throwable e) {
                Toast.makeText(this, getString(R.string.share_failed), Toast.LENGTH_LONG).show();
            }
        });

        View downBtn = findViewById(R.id.down_btn);
        downBtn.setOnClickListener(view -> {
            File file = currentIndex >= 0 && currentIndex < totalCount ? imageFiles.get(currentIndex) : null;
            if (file == null) {
                Toast.makeText(this, getString(R.string.image_does_not_exist), Toast.LENGTH_LONG).show();
                return;
            }

            try {
                ContentValues contentValues = new ContentValues();
                // 设置图片名称
                contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
                // 设置图片描述
                contentValues.put(MediaStore.Images.Media.DESCRIPTION, getString(R.string.app_name));
                // The MIME type comes from the path's extension, lower-cased with the default
                // locale before lookup.
                String extension = MimeTypeMap.getFileExtensionFromUrl(file.getPath());
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.getDefault()));
                // 设置图片类型
                contentValues.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
                // RELATIVE_PATH exists from Android 10 on and places the saved image under the
                // Pictures folder there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                }
                Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                // Stays null when there is no row or no stream, and then nothing was saved.
                OutputStream outputStream = null;
                if (uri != null) {
                    // 将图片数据写入到相册
                    outputStream = getContentResolver().openOutputStream(uri);
                    if (outputStream != null) {
                        try {
                            // The whole file is read into memory and written in a single call. The
                            // stream is closed even when the write throws, and the outer catch
                            // then reports failure.
                            outputStream.write(ApkUtils.readBytes(file));
                        } finally {
                            outputStream.close();
                        }
                    }
                }
                Toast.makeText(this, getString(outputStream != null ? R.string.save_success : R.string.save_failed), Toast.LENGTH_LONG).show();
            } catch (Throwable e) {
                Toast.makeText(this, getString(R.string.save_failed), Toast.LENGTH_LONG).show();
            }
        });

        // The list is built after the buttons are wired, but the buttons only read it when tapped.
        imageFiles.addAll(ApkUtils.listFiles(apkPath, new FileFilter(0)));
        totalCount = imageFiles.size();
        File nowImage;
        // The typed getSerializableExtra overload exists only from Android 13; older versions use
        // the untyped call and a cast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            nowImage = getIntent().getSerializableExtra("position", File.class);
        } else {
            nowImage = (File) getIntent().getSerializableExtra("position");
        }
        if (nowImage != null) {
            // indexOf relies on File.equals, which compares path names, so the passed file must
            // carry the same path as the listed one. With no extra, currentIndex stays 0 and the
            // title keeps its layout value.
            currentIndex = imageFiles.indexOf(nowImage);
            titleView.setText(nowImage.getName());
        }
        // Shows a one-based position over the total; the first of 5 images reads "1/5".
        indexView.setText((currentIndex + 1) + "/" + totalCount);
        ViewPager viewPager = findViewById(R.id.view_pager);
        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(imageFiles);
        viewPager.setAdapter(imagePagerAdapter);
        viewPager.setCurrentItem(currentIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Do nothing
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentIndex on the visible page so share and save act on it, and
                // refreshes both labels.
                currentIndex = position;
                indexView.setText((currentIndex + 1) + "/" + totalCount);
                titleView.setText(imageFiles.get(position).getName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Do nothing
            }
        });
    }

    /**
     * Creates one zoomable PhotoView per page, with Glide loading the file, and removes it when
     * the pager drops the page.
     */
    static class ImagePagerAdapter extends PagerAdapter {

        public List<File> images;

        public ImagePagerAdapter(List<File> images) {
            this.images = images;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            Glide.with(container).load(images.get(position)).into(photoView);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity check is
            // enough.
            return view == object;
        }
    }
}
