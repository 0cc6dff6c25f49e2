/*
 * Installs a process-wide handler for uncaught exceptions. init must run first. It records the
 * release flag, and only when external storage exists does it create the dump directory and
 * register itself, keeping the previous default handler. In a final release a crash is passed on
 * to that previous handler. Otherwise the stack trace is logged and written to a file in the dump
 * directory, named by the current date in Utils.dateformat, and the process exits with status 1.
 */
package com.minofen.appbasemodule.appcore;

import android.content.Context;

import com.minofen.appbasemodule.utils.Utils;
import com.minofen.appbasemodule.utils.ZALog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

public class AppUnHandledException implements Thread.UncaughtExceptionHandler {
	public static final AppUnHandledException instance = new AppUnHandledException();
	private AppUnHandledException(){

	}
	
	boolean isFinalRelease = true;
	Thread.UncaughtExceptionHandler mDefaultHandler;
	Context mContext;
	
	String logDumpDir;
	public void init(Context context, boolean isfinal){
		isFinalRelease = isfinal;
		mContext = context.getApplicationContext();
		File path = AppEnv.instance.getExternalStorageDirectory();
		if(path == null || !path.exists())
			return;
		
		logDumpDir = path.getPath() + File.separator+"0-minofen/exception/";
		File f = new File(logDumpDir);
		if(!f.exists()){
			f.mkdirs();
		}
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		if(isFinalRelease){
			if(mDefaultHandler != null)
				mDefaultHandler.uncaughtException(thread, throwable);
		}else{

			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			throwable.printStackTrace(pw);
			ZALog.d("ZAAPP"+" FATAL EXCEPTION:" + sw.toString());

			String filename =  Utils.dateformat.format(new Date());
			filename = logDumpDir + filename;
			File f = new File(filename);
			try {
				f.createNewFile();
				FileOutputStream output = new FileOutputStream(f);
				output.write(sw.toString().getBytes());
				output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Exits even when writing the dump failed, because the IOException is only printed.
			System.exit(1);
		}
	}
}
