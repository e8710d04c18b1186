/*
 * Checks a remote JSON version descriptor and, when it reports a higher versionCode than the
 * installed app, asks the user, downloads the APK with a progress dialog and starts the package
 * installer. showVersionUpgrade chains two background tasks: the version check runs first, and its
 * confirm button starts the download task. Downloads go to a device-dependent storage directory
 * through saveContent, which copies the HTTP body with streamCopy and reports progress through a
 * StreamInterceptor that can also stop the copy. The other methods are shared helpers for HTTP
 * text, package versions, dialogs and stream copying.
 */
package com.landatro.android.extras;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;

import org.json.JSONObject;

public class FunctionAppUpdateUtil {
	public static void showVersionUpgrade(final Context context, String checkURL, boolean noNew) {
		// Declared before the check task so that the confirm button in the check task's dialog can
		// start it.
		final AsyncTask<String, Long, File> upgradeTask =  new AsyncTask<String, Long, File>() {

			// total holds the Content-Length from begin and stays 0 without that header; canceled
			// is set by the dialog's cancel listener and read by accept on the background thread.
			long total = 0;
			ProgressDialog progressDialog = null;
			boolean canceled = false;
			
			@Override
			protected void onPreExecute () {
				String msg = "下载文件..";
				progressDialog = new ProgressDialog(context);
				progressDialog.setMax(100);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setTitle(msg);
				progressDialog.setProgress(0);
				progressDialog.show();
				progressDialog.onStart();
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						canceled = true;
					}
				});
			}

			@Override
			protected void onProgressUpdate(Long... values) {
				long position  = values[0];
				// The total is only known when the server sends a Content-Length.
				if (total > 0) {
					// Example: 2048 bytes received of 8192 gives setProgress(25).
					progressDialog.setProgress((int)(position*100/total));
				}
				
				super.onProgressUpdate(values);
			}
		    @Override
		    protected File doInBackground(String... url) {
		    	File newApk = null;
		    	
		        try {
					File storageDir = getExternalStorage();
					newApk = new File(storageDir, System.currentTimeMillis()+".apk");
					// begin records the expected length; accept publishes the running byte count
					// and returns false once the user cancels, which ends the copy at the next
					// chunk.
					saveContent(new URL(url[0]), newApk, new StreamInterceptor() {
						
						@Override
						public boolean begin(long length) {
							total = length;
							return true;
						}
						
						@Override
						public boolean accept(long current) {
							publishProgress(current);
							return !canceled;
						}
					});
				} catch (Throwable e) {
					e.printStackTrace();
					newApk = null;
				}
		        
		        return newApk;
		    }

		    @Override
		    protected void onPostExecute(File result) {
		    	if (progressDialog.isShowing()) {
		    		progressDialog.dismiss();
		    	}
		    	
		    	if (!canceled && result!=null && result.exists()) {
		            Intent intent = new Intent(Intent.ACTION_VIEW);
		            // NEW_TASK is needed because the context may not be an Activity.
		            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            intent.setDataAndType(Uri.fromFile(result), "application/vnd.android.package-archive");
		            context.startActivity(intent);
		            
		            if (context instanceof Activity) {
		            }
		    	}
		    }
		};
		
		AsyncTask<String, Integer, VersionInfo> checkVersion = new AsyncTask<String, Integer, VersionInfo>() {

			@Override
			protected VersionInfo doInBackground(String... params) {
				return checkVersion(context, params[0]);
			}

			@Override
			protected void onPostExecute(final VersionInfo info) {
				super.onPostExecute(info);
				
				// checkVersion always returns an object, and newVersion stays false on any error,
				// so a failed check shows nothing.
				if (info.newVersion) {

			        String msg = "是否需要升级到最新版本?";
			        String cancel = "取消升级";
			        String ok = "继续升级";

			        // The prompt is the dialog title and the changes text from the server is its
			        // message.
			        showAlert(context, msg, info.changes, cancel, ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
					        upgradeTask.execute(info.apkURL);
						}
					});
				}
			}
		};
		
		checkVersion.execute(checkURL);
	}
	
	// Some devices keep their removable storage under non-standard mount points.
	public static File getExternalStorage() {
		// Two specific models are sent straight to /mnt/extSdCard, and three others get fixed
		// paths. Otherwise mounted primary storage is used, or failing that the first of three
		// candidate paths that exists and is writable; the result is null if none qualifies.
		File storageDir = null;
		if (!Build.MODEL.equals("SCH-I939") 
				&& !Build.MODEL.equals("GT-I9300")) {
			if(Build.MODEL.equals("XT882")){
				storageDir = new File("/sdcard-ext/");
			} else if(Build.MODEL.equals("ZTE U930")){
				storageDir = new File("/sdcard-ext/");
			} else if(Build.MODEL.equals("XT3X")){
				storageDir = new File("/sdcard/external_sd/");
			} else if("mounted".equals(Environment.getExternalStorageState())){
				storageDir = Environment.getExternalStorageDirectory();
			} else{
				storageDir = new File("/sdcard-ext/");
				if(!(storageDir.exists() && storageDir.canWrite())){
					storageDir = new File("/sdcard/external_sd/");
					if(!(storageDir.exists() && storageDir.canWrite())){
						storageDir = new File("/mnt/extSdCard");
						if(!(storageDir.exists() && storageDir.canWrite())){
							storageDir = null;
						}
					}
				}
			}
		} else {
			storageDir = new File("/mnt/extSdCard");
		}
		
		return storageDir;
	}

	public static AlertDialog showAlert(Context context, String title, String message, String cancel, String ok, DialogInterface.OnClickListener callback) {
		// Supplies a default cancel action that only dismisses the dialog.
		return showAlert(context, title, message, cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}, ok, callback);
	}
	
	public static AlertDialog showAlert(Context context, String title, String message, String cancel, DialogInterface.OnClickListener cancelFn, String ok, DialogInterface.OnClickListener callback) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
		  .setTitle(title)
		  .setMessage(message)
		  .setNegativeButton(cancel, cancelFn)
		  .setPositiveButton(ok, callback);
		
		AlertDialog dialog = builder.create();
		dialog.show();
		
		return dialog;
	}

	public static PackageInfo getPackageInfo(Context context, String pkName) {
		PackageManager pm = context.getPackageManager();
		try {
			return pm.getPackageInfo(pkName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			
		}
		return null;
	}

	public static String getPackageVersionName(Context context){
		return getPackageVersionName(context, context.getPackageName());
	}
	
	public static String getPackageVersionName(Context context, String pkName) {
		PackageInfo packageInfo = getPackageInfo(context, pkName);
		if (packageInfo!=null) {
			return packageInfo.versionName;
		}
		
		return null;
	}
	
	public static int getPackageVersionCode(Context context, String pkName) {
		PackageInfo packageInfo = getPackageInfo(context, pkName);
		if (packageInfo!=null) {
			return packageInfo.versionCode;
		}
		
		// -1 marks a package that is not installed, so any non-negative remote code compares as
		// newer.
		return -1;
	}
	
	public static int getPackageVersionCode(Context context){
		return getPackageVersionCode(context, context.getPackageName());
	}
	
	/**
	 * Example: installed versionCode 12 and remote versionCode 13 set newVersion and take apkURL
	 * from "path". A missing versionCode reads as 0, so the app is never newer; network or JSON
	 * errors are printed and leave the defaults.
	 */
	private static VersionInfo checkVersion(Context context, String u){
		VersionInfo versionInfo = new VersionInfo();
		try {
			Log.i("Upgrade", "check version "+u);
			String upgradeDesc = getTextContent(new URL(u), "UTF8");
			if (upgradeDesc!=null) {
				JSONObject parser = new JSONObject(upgradeDesc);
				final int thisVersionCode = getPackageVersionCode(context);
				final int versionCode = parser.optInt("versionCode");
				versionInfo.changes = parser.optString("changes");

				if (versionCode>thisVersionCode) {
					versionInfo.newVersion = true;
					versionInfo.apkURL = parser.optString("path");
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionInfo;
	}

	public static String getTextContent(String url, String charset) throws IOException
	{
		return getTextContent(new URL(url), charset);
	}

	public static String getTextContent(URL url, String charset) throws IOException
	{
		HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
		BufferedInputStream in = new BufferedInputStream(httpConn.getInputStream());

		if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK)
		{
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			try
			{
				streamCopy(in, out, -1);

				String enc = httpConn.getContentType();
				// Takes everything after "charset=" in the Content-Type, e.g. "text/html;
				// charset=utf-8" gives "utf-8", and falls back to the caller's charset when there
				// is none.
				enc = enc != null && enc.contains("charset=") ? enc.substring(enc.indexOf("charset=") + 8) : null;
				if (enc == null)
					enc = charset;

				// An unknown encoding is swallowed after the streams close, so the method falls
				// through and returns null, the same as a non-200 response.
				return new String(out.toByteArray(), enc);
			}
			catch (UnsupportedEncodingException e)
			{
			}
			finally
			{
				out.close();
				in.close();
			}
		}

		httpConn.disconnect();

		return null;
	}
	
	/**
	 * A negative length means "until end of stream", using Integer.MAX_VALUE as a sentinel that is
	 * never decremented; null streams give -1.
	 */
	public static final int streamCopy(final InputStream in, final OutputStream out, int length) throws IOException {
		if (in==null || out==null) {
			return -1;
		}
		
		if (length<0) {
			length = Integer.MAX_VALUE;
		}
		
		if (length==0) {
			return 0;
		}
		
		return streamCopy0(in, out, length, getByteBuffer().array());
	}
	
	/**
	 * begin receives the Content-Length before copying, and returning false skips the copy. accept
	 * receives the running byte total after each chunk, and returning false stops the copy with
	 * the bytes so far.
	 */
	public interface StreamInterceptor {

		boolean accept(long position);

		boolean begin(long length);
		
	}
	
	/**
	 * Reads at most one buffer per step. Example: length 10000 with a 4096-byte buffer reads 4096,
	 * 4096 and then 1808 bytes. A read of 0 or -1 ends the loop early.
	 */
	private static final int streamCopy0(final InputStream in, 
			final OutputStream out, 
			int offset,
			int length, 
			byte[] buffer,
			final StreamInterceptor acceptor) throws IOException {
		if (in==null || out==null||buffer==null) {
			return -1;
		}
		
		int total = 0;
		int bufferLen = buffer.length;
		
		if (offset>0) {
			// The callers here always pass offset 0.
			in.skip(offset);
		}

		while (length>0) {
			int onceLen = bufferLen;
			
			if (length<=bufferLen) {
				onceLen = length;
			}
			
			onceLen = in.read(buffer, 0, onceLen);
			
			if ( onceLen> 0) {
				out.write(buffer, 0, onceLen);
				total += onceLen;
				
				if (length!=Integer.MAX_VALUE) {
					length = length - onceLen;
				}
			}
			else {
				break;
			}
			
			if (acceptor!=null) {
				if (!acceptor.accept(total)) {
					// Returns the partial count; the caller decides whether that is an error.
					return total;
				}
			}
		}
		
		return total;
	}
	
	/**
	 * Same loop without an interceptor, but flushing the output after every chunk.
	 */
	private static final int streamCopy0(final InputStream in, 
			final OutputStream out, 
			int offset,
			int length, 
			byte[] buffer) throws IOException {
		if (in==null || out==null||buffer==null) {
			return -1;
		}
		
		int total = 0;
		int bufferLen = buffer.length;
		
		if (offset>0) {
			in.skip(offset);
		}

		while (length>0) {
			int onceLen = bufferLen;
			
			if (length<=bufferLen) {
				onceLen = length;
			}
			
			onceLen = in.read(buffer, 0, onceLen);
			
			if ( onceLen> 0) {
				out.write(buffer, 0, onceLen);
				out.flush();
				total += onceLen;
				if (length!=Integer.MAX_VALUE) {
					length = length - onceLen;
				}
			}
			else {
				break;
			}
		}
		
		return total;
	}
	
	private static final int streamCopy0(final InputStream in, 
			final OutputStream out, 
			int length, 
			byte[] buffer) throws IOException {
		return streamCopy0(in, out, 0, length, buffer);
	}
	
	protected static ByteBuffer getByteBuffer() {
		// A fresh buffer per copy, so concurrent copies never share one.
		return ByteBuffer.allocate(4096);
	}

	public static final int streamCopy(final InputStream in, 
			final OutputStream out, 
			int length, 
			final StreamInterceptor acceptor) throws IOException {
		if (in==null || out==null) {
			return -1;
		}
		
		if (length<0) {
			length = Integer.MAX_VALUE;
		}
		
		if (length==0) {
			return 0;
		}
		
		return streamCopy0(in, out, 0, length, getByteBuffer().array(), acceptor);
	}
	
	public static int saveContent(URL url, File file, final StreamInterceptor acceptor) throws IOException
	{
		// Stays -1 for a non-200 response or when begin refuses the download.
		int totalLen = -1;
		
		HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
		BufferedInputStream in = new BufferedInputStream(httpConn.getInputStream());

		if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK)
		{
			// Creates or truncates the target file before any bytes arrive.
			OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
			try
			{
				// -1 when the header is absent; begin is then never called, and the length check
				// below cannot fail.
				int fileLen = httpConn.getHeaderFieldInt("Content-Length", -1);
				if (fileLen>=0 && acceptor!=null) {
					if (!acceptor.begin(fileLen)) {
						// The finally block below still closes both streams on this early return.
						return totalLen;
					}
				}
				
				totalLen = streamCopy(in, out, -1, acceptor);
				// Example: Content-Length 5000 with a copy stopped by cancel at 4096 raises an
				// IOException here, so a cancelled or truncated file is reported as a failure.
				if (totalLen < fileLen) {
					throw new IOException("Download ended at " + totalLen + " of " + fileLen + " bytes");
				}
			}
			catch (IOException e)
			{
				httpConn.disconnect();
				throw e;
			}
			finally
			{
				out.close();
				in.close();
			}

			return totalLen;
		}

		httpConn.disconnect();

		return totalLen;
	}

	/**
	 * Defaults describe "no update": newVersion false, empty changes, and apkURL null unless a
	 * newer version was found.
	 */
	private static class VersionInfo {
		String apkURL;
		boolean newVersion = false;
		String changes = "";
	}
}
