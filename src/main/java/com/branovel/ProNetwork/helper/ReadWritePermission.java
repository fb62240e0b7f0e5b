package com.branovel.ProNetwork.helper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;

/**
 * Makes sure the image pickers may read images and use the camera before onPermissionGrand runs.
 * The host activities don't handle permission results, so a headless fragment asks for them and
 * receives the answer. The activity must be a FragmentActivity (the callers pass an AppCompatActivity).
 */
public class ReadWritePermission {
    private static final String TAG = "ReadWritePermission";
    private static final int REQUEST_CODE = 101;

    private Activity activity;
    private View anchor;
    private onPermissionListener listener;

    public interface onPermissionListener {
        void onPermissionGrand();
    }

    public ReadWritePermission(Activity activity, View anchor, onPermissionListener listener) {
        this.activity = activity;
        this.anchor = anchor;
        this.listener = listener;
    }

    public void requestPermission() {
        // Images are READ_MEDIA_IMAGES from API 33 on, READ_EXTERNAL_STORAGE before
        String storage = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        String[] permissions = {storage, Manifest.permission.CAMERA};
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            listener.onPermissionGrand();
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.owner = this;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, TAG).commitNow();
        fragment.requestPermissions(permissions, REQUEST_CODE);
    }

    private void onResult(int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            listener.onPermissionGrand();
        } else {
            Snackbar.make(anchor, "Storage and camera permission is needed to pick a picture", Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Receives the permission answer for its ReadWritePermission, then removes itself.
     */
    public static class PermissionFragment extends Fragment {
        private ReadWritePermission owner;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // owner is gone when the activity was recreated while the request was open
            if (requestCode == REQUEST_CODE && owner != null) {
                owner.onResult(grantResults);
            }
        }
    }
}
