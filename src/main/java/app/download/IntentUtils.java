/*
 * Builds and launches Android intents for image picking, URLs, settings screens, sharing and
 * installing files through a FileProvider, launching other apps and media scans. Every activity
 * launch goes through startActivitySafely. It adds FLAG_ACTIVITY_NEW_TASK unless the context is
 * both an Activity and a Page2, and it turns any thrown error into a logged warning and a false
 * result. openMobileDataSettings uses that false result to fall back, some methods return it and
 * others ignore it. File URIs use one fixed FileProvider authority, which must match the app's
 * provider declaration.
 */
package app.download;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.velvito.android.theme.activities.ChoosePictureActivity;
import com.velvito.android.theme.bean.IconEntryInfoBean;

import java.io.File;
import java.util.List;

/**
 * 常用的Intent操作类
 */
public class IntentUtils
{

    public static Intent createImagePickIntent()
    {
        Intent intent = new Intent( );
        intent.setType( "image/*" );
        intent.setAction( Intent.ACTION_GET_CONTENT );
        return intent;
    }

    /**
     * Null categorys or data are skipped; setFlags replaces all flags, and startActivitySafely may
     * still add NEW_TASK afterwards.
     */
    public static boolean startActivityWithOptions(Context ctx, String pkgName, String action, String[] categorys, String data, int flags )
    {
        Intent mIntent = new Intent();
        mIntent.setPackage( pkgName );
        mIntent.setAction( action );

        if ( categorys != null )
        {
            for ( String category : categorys )
            {
                mIntent.addCategory( category );
            }
        }

        if ( data != null )
        {
            mIntent.setData( Uri.parse( data ) );
        }

        mIntent.setFlags( flags );

        return startActivitySafely( ctx , mIntent );
    }

    /**
     * Starting an activity from a non-Activity context needs NEW_TASK, so the flag is added to the
     * caller's intent unless ctx is both an Activity and a Page2. Any Throwable from
     * startActivity, such as no matching activity, is logged and reported as false.
     */
    public static boolean startActivitySafely( Context ctx , Intent it)
    {
        if ( !( ctx instanceof Activity ) || !( ctx instanceof Page2 ) )
        {
            it.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        }

        try
        {
            ctx.startActivity(it);
        }
        catch (Throwable t)
        {
            IconLog.warn( "test_activity" , Log.getStackTraceString( t ) );
            return false;
        }

        return true;
    }

    /**
     * True only when both names are non-empty and an explicit MAIN/LAUNCHER intent for that class
     * resolves with MATCH_DEFAULT_ONLY; a null info throws.
     */
    public static boolean isAppLaunchable(Context context, IconEntryInfoBean info) {
        if( info.packageName != null && !"".equals(info.packageName) && info.name != null && !"".equals(info.name)) {
            PackageManager pm = context.getPackageManager();

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setClassName(info.packageName, info.name);
            if(pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null)
                return true;
        }
        return false;
    }

    /**
     * SDK 9 and later use the application-details settings action with a package: URI. Older
     * releases target the settings app's details class and pass the package under "pkg" on SDK 8
     * and under a longer extra name below that. The launch result is ignored.
     */
    public static void openAppSettings(final Context context, final String packageName){
        Intent it = new Intent();

        if (Build.VERSION.SDK_INT >= 9) {
            it.setAction( Settings.ACTION_APPLICATION_DETAILS_SETTINGS );
            it.setData( Uri.fromParts( "package" , packageName , null ) );
        }
        else{
            String key = Build.VERSION.SDK_INT > 7 ? "pkg" : "com.android.settings.ApplicationPkgName";
            it.setAction( Intent.ACTION_VIEW );
            it.setClassName( "com.android.settings" , "com.android.settings.InstalledAppDetails" );
            it.putExtra(key, packageName);
        }
        it.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        startActivitySafely( context , it );
    }

    /**
     * Delegates with a fixed group key.
     */
    public static boolean joinQqGroup( Context context )
    {
        return joinQqGroupWithKey( context , "YOUR_QQ_GROUP_KEY" );
    }

    public static boolean joinQqGroupWithKey( Context context , String key )
    {
        // The key is appended to the query unencoded and the intent is limited to one package,
        // with flags that keep the screen out of history and recents. The result is false when
        // that package is absent or cannot handle the link.
        return startActivityWithOptions( context ,
                "com.tencent.mobileqq" ,
                Intent.ACTION_VIEW ,
                new String[]{ "android.intent.category.BROWSABLE" } ,
                "http://qm.qq.com/cgi-bin/qm/qr?k="+key ,
                Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS );
    }

    public static void openUrl(Context context, String url)
    {
        if ( url != null )
        {
            url = url.trim();
            if ( !url.startsWith( "http://" ) && !url.startsWith( "https://" ) )
            {
                url = "http://" + url;
            }
            Intent mIntent = new Intent( Intent.ACTION_VIEW , Uri.parse( url ) );
            startActivitySafely( context , mIntent );
        }
    }

    public static boolean shareFile( File file , Context context )
    {
        Intent intent = new Intent( Intent.ACTION_SEND );

        intent.putExtra( "subject" , file.getName() );
        intent.putExtra( "body" , "发送的内容:" );
        // getUriForFile runs outside any try, so a file outside the provider's configured paths
        // throws here instead of returning false.
        intent.putExtra( Intent.EXTRA_STREAM , FileProvider.getUriForFile( context , "com.velvito.android.theme.fileprovider" , file ) );
        intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
        // The MIME type follows the name's suffix with a case-sensitive check, e.g. "log.gz" is
        // gzip while "LOG.GZ" falls through to application/octet-stream.
        if ( file.getName().endsWith( ".gz" ) )
        {
            intent.setType( "application/x-gzip" );
        }
        else if ( file.getName().endsWith(".txt") )
        {
            intent.setType("text/plain");
        }
        else if ( file.getName().endsWith(".zip") )
        {
            intent.setType( "application/zip" );
        }
        else
        {
            intent.setType("application/octet-stream");
        }

        return startActivitySafely( context , Intent.createChooser( intent , "选择发送方式" ) );
    }

    public static void installApk( File apk , Context context )
    {
        Intent mIntent = buildInstallIntent( apk , context );
        if ( mIntent != null )
        {
            startActivitySafely( context , mIntent );
        }
    }

    public static void launchApp( String pkgName , Context context )
    {
        Intent intent = buildLaunchIntent( pkgName , context );
        if ( intent != null )
        {
            startActivitySafely( context , intent );
        }
    }

    /**
     * Takes the first launcher activity found for the package and wraps it in an explicit NEW_TASK
     * | SINGLE_TOP intent; returns null when the package has none.
     */
    public static Intent buildLaunchIntent( String pkgName , Context context )
    {
        Intent intent = new Intent( Intent.ACTION_MAIN );
        intent.addCategory( Intent.CATEGORY_LAUNCHER );
        intent.setPackage(pkgName);
        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities( intent, 0 );
        Intent launchIntent = null;
        if ( (resolveInfoList != null) && (resolveInfoList.size() > 0 ) )
        {
            ResolveInfo rinfo = resolveInfoList.get( 0 );
            ComponentName cn = new ComponentName( rinfo.activityInfo.applicationInfo.packageName , rinfo.activityInfo.name );
            launchIntent = new Intent( Intent.ACTION_MAIN , null );
            launchIntent.addCategory( Intent.CATEGORY_LAUNCHER );
            launchIntent.setComponent( cn );
            launchIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP );
        }

        return launchIntent;
    }

    /**
     * 创建安装apk的Intent，用于安装对应的apk文件
     * @param apk apk文件
     * @return Intent
     */
    public static Intent buildInstallIntent( File apk , Context context )
    {
        // Returns null for a null or missing file, so installApk skips the launch.
        if ( apk == null || !apk.exists() )
        {
            return null;
        }

        Intent intent = new Intent( Intent.ACTION_VIEW );
        // Combines NEW_TASK with the read grant so the installer can open the content URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType( FileProvider.getUriForFile( context , "com.velvito.android.theme.fileprovider" , apk ) , "application/vnd.android.package-archive" );
        return intent;
    }

    /**
     * 打开手机网络设置
     * @param context Context
     */
    public static void openMobileDataSettings( Context context )
    {
        // Tries the roaming settings action first, then two phone-settings classes in turn, moving
        // on only when the previous launch returned false.
        if ( !startActivitySafely( context , new Intent( Settings.ACTION_DATA_ROAMING_SETTINGS ) ) )
        {
            Intent it = new Intent();
            it.setClassName("com.android.phone", "com.android.phone.Settings");
            if ( !startActivitySafely( context,  it ) )
            {
                it = new Intent();
                it.setClassName("com.android.phone", "com.android.phone.MobileNetworkSettings");
                startActivitySafely( context, it );
            }
        }
    }

    /**
     * 扫描特定的媒体文件
     * @param context Context
     * @param path 文件路径
     */
    public static void scanMediaFile( Context context, String path )
    {
        // Sends two independent scan requests, a SCAN_FILE broadcast with a file URI and a
        // MediaScannerConnection call. Each swallows its own errors, so a failure in the first
        // does not stop the second. Null or empty paths are ignored.
        if ( !TextUtils.isEmpty( path ) )
        {
            try
            {
                Intent intent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE );
                File file = new File(path);
                Uri uri = Uri.fromFile(file);
                intent.setData( uri );
                context.sendBroadcast( intent );
            }
            catch ( Throwable exception )
            {
            }

            try
            {
                MediaScannerConnection.scanFile( context, new String[]{path}, null, null );
            }
            catch ( Throwable exception )
            {
            }
        }
    }

    /**
     * type and the executor's class name are stored in config, not in the intent; only
     * is_choose_img travels as an extra, and config is written before the launch.
     */
    public static void openPictureChooser( Context context, DiskConfig config, Class<?> executor, int type )
    {
        Intent it = new Intent( context, ChoosePictureActivity.class);
        it.putExtra( "is_choose_img" , true );
        config.setChooseImageType( type );
        config.setChooseImgBackClassName( executor.getName() );

        startActivitySafely( context, it );
    }
}
