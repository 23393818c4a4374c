/*
 * Checks a runtime permission and starts the system request dialog. Below Android M (API 23) every
 * permission counts as granted, because there permissions are granted at install. The answer to
 * requestPermission reaches the activity's onRequestPermissionsResult with request code 1, whose
 * signature PermissionCallback mirrors.
 */
package app.log;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtil {
    /**
     * 检查是否可以执行
     */
    public static boolean hasPermission(Context context, String permission){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        int checkPermission = ContextCompat. checkSelfPermission(context,
                permission);
        // Any result other than PERMISSION_GRANTED, for example a denial, gives false.
        if (checkPermission!= PackageManager. PERMISSION_GRANTED){
            return false;
        }
        return true;
    }

    /**
     * 请求弹窗
     */
    public static void requestPermission(Activity activity, String[] permissions){

        int REQUEST_CODE_FLAG = 1;//id常量
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE_FLAG);//requestCode实际没什么用，就是标识回调的结果

    }

    /**
     * 请求回调
     */
    public interface PermissionCallback{
        void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
    }

}
