package com.raltafen.lutfidriver.fragments;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.raltafen.lutfidriver.Activity.MainActivity;
import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.utils.PermissionListner;
import com.raltafen.lutfidriver.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Base for screens hosted by MainActivity. It covers picking images from camera or gallery,
 * cropping, Base64 compression and simple message dialogs.
 */
public class BaseFragment extends Fragment {
    /**
     * a reference to current fragment loaded
     */
    protected BaseFragment fragment;

    protected boolean imgChanged = false;
    /**
     * request code for opening camera
     **/
    public static final int CODE_CAM = 0x0A;

    /**
     * request code for opening gallery
     **/
    public static final int CODE_GAL = 0x14;

    /**
     * request code for cropping image
     **/
    public static final int CODE_CROP = 0x1E;


    /**
     * image Intent  for getting user img
     **/
    public Intent getImgIntent;

    /**
     * crop Intent for crop image
     **/
    public Intent cropIntent;

    /**
     * image uri
     **/
    public Uri uriImg;

    /**
     * image file taken from camera
     **/
    public File photoFile;
    public Bitmap imgBitmap;
    private String mCurrentPhotoPath;
    private Uri photoURI;

    /**
     * document title view
     **/
    protected TextView tvDocTitle;

    /**
     * This is a main Activity accessor, CAUTION if you are using fragment with main activity or not.
     *
     * @return null means you are not binding this fragment to main activity or you have activity returning null .
     */
    public final MainActivity getMainActivity() {
        // The cast throws ClassCastException when the host is another activity, and the result is
        // null once the fragment is detached.
        return ((MainActivity) getActivity());
    }

    /**
     * attach func for user  to select from camera or gallery
     */
    public void attachImage() {
        // Storage permissions are requested first, and the chooser opens only once they are
        // granted. 181 is the request code handed back to the listener.
        getMainActivity().requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 181, new PermissionListner() {
            @Override
            public void onPermissionSucced(int CODE) {
                final String title = getActivity().getString(R.string.img_select);
                final String camera = getActivity().getString(R.string.img_cam);
                final String gallery = getActivity().getString(R.string.img_gal);
                final String cancel = getActivity().getString(R.string.img_cancel);
                final CharSequence[] options = {camera, gallery, cancel};

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(title);

                builder.setItems(options, (dialog, item) -> {

                    // Choices are matched by their shown text, so the three strings must differ
                    // from each other.
                    if (options[item].equals(camera)) {
                        camImage();
                    } else if (options[item].equals(gallery)) {
                        galleryOpen();
                    } else if (options[item].equals(cancel)) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }

            @Override
            public void onPermissionDenied(int CODE) {
                Toast.makeText(getActivity(), getString(R.string.if_u_need_to_take_this_action_accept_the_permission), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * this function opens the camera to take a photo
     */
    public void camImage() {
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Nothing happens when no installed app can take a picture.
            if (takePictureIntent.resolveActivity(requireContext().getPackageManager()) != null) {
                // Create the File where the photo should go
                // Continue only if the File was successfully created
                try {
                    photoFile = createImageFile();
                    galleryAddPic();
                    // The authority must match the FileProvider declared in the manifest, or
                    // getUriForFile throws IllegalArgumentException.
                    photoURI = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".utils.MyFileProvider", photoFile);
                } catch (IOException ex) {
                    ex.printStackTrace();
                    // Error occurred while creating the File
                }
                List<ResolveInfo> resInfoList = requireContext().getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                // Every app that can handle the capture gets read and write access to the output
                // URI, because the app the user will pick is not known here.
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    if (photoURI != null && photoFile.exists())
                        requireContext().grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // Without a file there is no output target, so the camera is not started.
                if (photoFile != null) {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePictureIntent, CODE_CAM);
                }
            }
        } catch (Exception e) {
            Utils.logToMe("camImage", e);
        }
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // createTempFile puts random digits between prefix and suffix, so two shots in the same
        // second still get distinct files.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Asks the media scanner to index the file so it shows in the gallery. mCurrentPhotoPath must
     * already be set by createImageFile.
     */
    private void galleryAddPic() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(mCurrentPhotoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        requireContext().sendBroadcast(mediaScanIntent);
    }

    /**
     * func for image compression
     *
     * @param bitmapimg bitmap img from camera or from gallery
     * @return string
     */
    public String compressImageToBase64(Bitmap bitmapimg) {
        // The longer side becomes 800 px and the other side keeps the ratio. For example,
        // 1600x1200 gives 800x600 and 600x1200 gives 400x800. Square images always become 800x800,
        // small ones included.
        if (bitmapimg != null) {
            // Scale the image so its longer side is maxSizeToblit
            int width = bitmapimg.getWidth();
            int maxSizeToblit = 800;
            int height = bitmapimg.getHeight();
            int newWidth = width;
            int newHeight = height;
            // CALCULATE THE SCALE HERE
            if (width > height) {
                // landscape
                newWidth = maxSizeToblit;
                newHeight = height * maxSizeToblit / width;
            } else if (height > width) {
                // portrait
                newHeight = maxSizeToblit;
                newWidth = width * maxSizeToblit / height;
            } else {
                newHeight = maxSizeToblit;
                newWidth = maxSizeToblit;
            }

            Bitmap resized = Bitmap.createScaledBitmap(bitmapimg, newWidth, newHeight, false);

            int QUALITY = 90;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            resized.compress(Bitmap.CompressFormat.PNG, QUALITY, byteArrayOutputStream);

            // A bitmap already at the size comes back as itself; the caller still shows it.
            if (resized != bitmapimg) resized.recycle();
            byte[] b = byteArrayOutputStream.toByteArray();


            // NO_WRAP keeps the Base64 output on a single line, with no line breaks.
            String encodedImage = Base64.encodeToString(b, Base64.NO_WRAP);
            try {
                byteArrayOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return encodedImage;
        }
        // A null bitmap yields an empty string, never null.
        return "";
    }

    /**
     * this function opens the gallery to pick an image
     */
    public void galleryOpen() {

        getImgIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getImgIntent.setType("image/*");
        startActivityForResult(getImgIntent, CODE_GAL);
    }

    /**
     * Asks for a 300x300 square crop, marked circular, with the bitmap returned as data to
     * onActivityResult under CODE_CROP. When no app handles the crop action, nothing happens.
     */
    public void cropImage(Uri photoUri) {
        try {
            //call the standard crop action intent (the user device may not support it)
            cropIntent = new Intent("com.android.camera.action.CROP");
            //indicate image type and Uri
            cropIntent.setDataAndType(photoUri, "image/*");
            //set crop properties
            cropIntent.putExtra("crop", "true");
            //indicate output size
            cropIntent.putExtra("outputX", 300);
            cropIntent.putExtra("outputY", 300);

            //indicate aspect ratio
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            cropIntent.putExtra("scaleUpIfNeeded", true);

            cropIntent.putExtra("circleCrop", true);
            //retrieve data on return
            cropIntent.putExtra("return-data", true);
            //start the activity - we handle returning in onActivityResult
            startActivityForResult(cropIntent, CODE_CROP);
        }
        //respond to users whose devices do not support the crop action
        catch (ActivityNotFoundException anfe) {
        }
    }

    /**
     * Replaces the view's layout params entirely, so width becomes MATCH_PARENT and height
     * WRAP_CONTENT along with the new margins.
     */
    public static void setMargins(LinearLayout view, int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }


    /**
     * this function used to display messagebox
     *
     * @param title title of message
     * @param msg   details of message
     * @param resId icon of message
     */

    public void showDialogMsg(String title, String msg, int resId) {
        final AlertDialog.Builder builder;
        // API 21 and up get the Material alert theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(getMainActivity(), android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(getMainActivity());
        }
        builder.setTitle(title)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {

                })
                .setIcon(resId)
                .show();
    }
}
