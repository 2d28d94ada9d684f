/*
 * Wraps android.util.Log at five levels, each with and without a Throwable, all gated by the
 * IS_LOG constant. WriteLogFile instead appends a timestamped line to a file on disk. The methods
 * share no state beyond that constant.
 */
package com.norvavel.pkgame.util;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtil{
    /**
     * A compile-time constant: when it is false, every method here does nothing, including file
     * writes.
     */
    private static final boolean IS_LOG=true;
    
    public static void Info(String tag,String textmessage)
    {
    	if(IS_LOG) Log.i(tag,textmessage);
    }    
    public static void Info(String tag,String textmessage,Throwable obj)
    {
    	if(IS_LOG) Log.i(tag, textmessage, obj);
    }
    

    public static void Debug(String tag,String textmessage)
    {
    	if(IS_LOG) Log.d(tag,textmessage);
    }    
    public static void Debug(String tag,String textmessage,Throwable obj)
    {
    	if(IS_LOG) Log.d(tag, textmessage, obj);
    }
    

    public static void Error(String tag,String textmessage)
    {
    	if(IS_LOG) Log.e(tag,textmessage);
    }    
    public static void Error(String tag,String textmessage,Throwable obj)
    {
    	if(IS_LOG) Log.e(tag, textmessage, obj);
    }
    
    public static void Verbose(String tag,String textmessage)
    {
    	if(IS_LOG) Log.v(tag,textmessage);
    }    
    public static void Verbose(String tag,String textmessage,Throwable obj)
    {
    	if(IS_LOG) Log.v(tag, textmessage, obj);
    }
    
    public static void Warn(String tag,String textmessage)
    {
    	if(IS_LOG) Log.w(tag,textmessage);
    }    
    public static void Warn(String tag,String textmessage,Throwable obj)
    {
    	if(IS_LOG) Log.w(tag, textmessage, obj);
    }
    
    /**
     * Creates the parent directory (the path up to the last '/') and the file when missing, then
     * seeks to the current length, so each call appends one line of the form "yyyy-MM-dd HH-mm-ss
     * : message" ending in \r\n. Mode "rwd" writes each content update to storage synchronously.
     * writeBytes keeps only the low eight bits of each char, so characters beyond Latin-1 are not
     * stored as given. An IOException ends the call silently.
     */
    public static void WriteLogFile(String outlogfile,String textmessage) {
    	if(IS_LOG) {
			String logfilepath = outlogfile.substring(0,outlogfile.lastIndexOf("/")+1);
			RandomAccessFile outFile;
			try {				
				File fileDir = new File(logfilepath);
				if (!fileDir.exists())
					fileDir.mkdirs();
				
				File file = new File(outlogfile);
				if (!file.exists())
					file.createNewFile();
				
				outFile = new RandomAccessFile(file, "rwd");
				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
				String textval = sDateFormat.format(new Date());
				textval = textval + " : " + textmessage + "\r\n";
				long filelen = outFile.length();
				outFile.seek(filelen);
				outFile.writeBytes(textval);
				outFile.close();
			} catch (IOException e) {
				return;
			}
    	}
    }
}
