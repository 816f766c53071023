/*
 * Stream helpers: close shuts any number of streams quietly, and copyFile copies one file into
 * another using it.
 */
package com.telronex.hhyapp.common;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * IO输入输出流工具类
 * 
 */
public final class StreamUtil {

	/**
	 * 关闭流
	 */
	public static void close(Closeable...closeables) {
		// A null or empty argument list does nothing.
		if (closeables == null || closeables.length == 0)
			return;

		for (Closeable closeable : closeables) {
			// Null entries are skipped, and a failure closing one stream is printed while the rest
			// are still closed.
			if(closeable!=null){
				try {
					closeable.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	public static boolean copyFile(File srcFile_,File destFile_) {
		File dir=destFile_.getParentFile();
		boolean copySuc=false;
		// Copying happens only when the target directory exists or can be created; otherwise false
		// is returned.
		if(dir.exists() || dir.mkdirs()) {
			BufferedInputStream bis=null;
			BufferedOutputStream bos=null;
			try {
				bis=new BufferedInputStream(new FileInputStream(srcFile_));
				bos=new BufferedOutputStream(new FileOutputStream(destFile_));
				int len;
				// Copies in 4 KB chunks, writing only the len bytes each read returned.
				byte[] buf=new byte[1024*4];
				while((len=bis.read(buf))!=-1) {
					bos.write(buf,0,len);
				}
				bos.flush();
				
				copySuc=true;
			} catch (IOException e) {
				e.printStackTrace();
				
				copySuc=false;
			} finally {
				// Both streams are closed whether the copy succeeded or not.
				StreamUtil.close(bis,bos);
			}
		}
		return copySuc;
	}
}
