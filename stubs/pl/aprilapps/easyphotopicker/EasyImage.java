// Stand-in for pl.aprilapps.easyphotopicker.EasyImage (EasyImage by aprilapps, not served here): picks images.
// openGallery / openChooserWithGallery start, from the activity or fragment given, an ACTION_GET_CONTENT "image/*"
// pick for result (the chooser wraps the same pick: no camera here); the request code is
// REQ_PICK_PICTURE_FROM_GALLERY or REQ_SOURCE_CHOOSER plus the app's type (0..255). handleActivityResult, called from
// the app's onActivityResult, reports only such requests: RESULT_OK with picked images → onImagesPicked(files,
// GALLERY, type); RESULT_CANCELED → onCanceled; a result without an image, or one that cannot be read →
// onImagePickerError.
// Under Robolectric a test supplies the pick: take the started intent (shadowOf(activity)
// .getNextStartedActivityForResult()) and answer it with shadowOf(activity).receiveResult(intent, RESULT_OK,
// new Intent().setData(Uri.fromFile(imageFile))) (several images: ClipData). A file:// image is handed over as that
// file; a content:// one is copied (ContentResolver.openInputStream) to a file under cacheDir/EasyImage/.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class EasyImage {

    public enum ImageSource {
        GALLERY, DOCUMENTS, CAMERA_IMAGE, CAMERA_VIDEO
    }

    public interface Callbacks {
        void onImagePickerError(Exception e, ImageSource source, int type);

        void onImagesPicked(List<File> imageFiles, ImageSource source, int type);

        void onCanceled(ImageSource source, int type);
    }

    /** Request code of openGallery, plus the type. */
    public static final int REQ_PICK_PICTURE_FROM_GALLERY = 0x3A00;
    /** Request code of openChooserWithGallery, plus the type. */
    public static final int REQ_SOURCE_CHOOSER = 0x3B00;

    private static int requestCode(int base, int type) {
        return base | (type & 0xFF);
    }

    private static Intent galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    private static Intent chooserIntent(String chooserTitle) {
        return Intent.createChooser(galleryIntent(), chooserTitle);
    }

    public static void openGallery(Activity activity, int type) {
        activity.startActivityForResult(galleryIntent(), requestCode(REQ_PICK_PICTURE_FROM_GALLERY, type));
    }

    public static void openGallery(Fragment fragment, int type) {
        fragment.startActivityForResult(galleryIntent(), requestCode(REQ_PICK_PICTURE_FROM_GALLERY, type));
    }

    public static void openChooserWithGallery(Activity activity, String chooserTitle, int type) {
        activity.startActivityForResult(chooserIntent(chooserTitle), requestCode(REQ_SOURCE_CHOOSER, type));
    }

    public static void openChooserWithGallery(Fragment fragment, String chooserTitle, int type) {
        fragment.startActivityForResult(chooserIntent(chooserTitle), requestCode(REQ_SOURCE_CHOOSER, type));
    }

    /** Whether a request code is one of EasyImage's picks. */
    public static boolean willHandleActivityResult(int requestCode) {
        int base = requestCode & ~0xFF;
        return base == REQ_PICK_PICTURE_FROM_GALLERY || base == REQ_SOURCE_CHOOSER;
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity,
                                            Callbacks callbacks) {
        if (!willHandleActivityResult(requestCode) || callbacks == null) return;
        int type = requestCode & 0xFF;
        ImageSource source = ImageSource.GALLERY;
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(source, type);
            return;
        }
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    Uri u = clip.getItemAt(i).getUri();
                    if (u != null) uris.add(u);
                }
            }
            if (uris.isEmpty() && data.getData() != null) uris.add(data.getData());
        }
        if (uris.isEmpty()) {
            callbacks.onImagePickerError(new IllegalStateException("No image was picked"), source, type);
            return;
        }
        List<File> files = new ArrayList<>();
        try {
            for (int i = 0; i < uris.size(); i++) files.add(toFile(activity, uris.get(i), i));
        } catch (IOException | RuntimeException e) {
            callbacks.onImagePickerError(e, source, type);
            return;
        }
        callbacks.onImagesPicked(files, source, type);
    }

    private static File toFile(Context context, Uri uri, int index) throws IOException {
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            File f = new File(uri.getPath());
            if (!f.exists()) throw new IOException("Picked file does not exist: " + f);
            return f;
        }
        if (context == null) throw new IOException("No context to read " + uri);
        File dir = new File(context.getCacheDir(), "EasyImage");
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
        String name = uri.getLastPathSegment() == null ? "image" : uri.getLastPathSegment().replaceAll("[^A-Za-z0-9._-]", "_");
        File out = new File(dir, "ei_" + System.currentTimeMillis() + "_" + index + "_" + name);
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("Cannot open " + uri);
        try (InputStream is = in; OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) > 0) os.write(buf, 0, n);
        }
        return out;
    }
}
