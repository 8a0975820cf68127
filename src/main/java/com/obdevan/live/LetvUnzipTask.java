/*
 * Downloads a zip archive from the given URL through the service and writes each non-directory
 * entry into the app's private files under its base name. Entries whose names match native-library
 * patterns are also copied into a private "libs" directory. After the whole archive has been read,
 * the given version is stored under "letv_plugs". All the work happens in execute. PlugsService
 * starts this task through startLetvUpdate when its check thread sees a newer "letvPlugs" version
 * listed.
 */
package com.obdevan.live;

import com.obdevan.live.task.BackgroundTask;
import com.obdevan.live.util.Logger;
import com.obdevan.live.util.PlayPrefs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

class LetvUnzipTask extends BackgroundTask
{
	/**
	 * Supplies the download stream, the Context used for preferences and file output, and the log
	 * tag.
	 */
	final PlugsService service;
	String url = null;
	String version = null;
	
	
	LetvUnzipTask(PlugsService paramPlugsService, String url, String version)
	{
		super();
		this.service = paramPlugsService;
		this.url = url;
		this.version = version;
	}

	@Override
	public void prepare()
	{
	}

	@Override
	public void execute()
	{
		String temp = null;
		try
		{
			InputStream configFileStream = service.openUrlStream(url);
			ZipInputStream zipStream = new ZipInputStream(configFileStream);
			Logger.verbose(service.TAG, (new StringBuilder("开始解压.....")).append(zipStream.available()).toString());
			do
			{
				ZipEntry zipEntry = zipStream.getNextEntry();
				if(zipEntry == null)
				{
					break;
				}
				if(!zipEntry.isDirectory())
				{
					// Only the last path segment is kept, so "a/b/x.so" is written as "x.so".
					// Entries in different folders with the same base name overwrite each other.
					String pathList[] = zipEntry.getName().split("/");
					temp = pathList[-1 + pathList.length];
					Logger.info(service.TAG, (new StringBuilder("解压的filename->")).append(temp).toString());
					// The current entry is buffered whole in memory, 1024 bytes per read, before
					// anything is written to disk.
					ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
					byte buffer [] = new byte[1024];
					do
					{
						int count = zipStream.read(buffer);
						// -1 marks the end of the current entry, not of the archive. The buffered
						// bytes are written out here, and the inner loop then breaks back to
						// getNextEntry.
						if(count == -1)
						{
							byte cache[] = outputStream.toByteArray();
							outputStream.close();
							// Mode 0 opens a private file and replaces any existing file of that
							// name.
							FileOutputStream fileOutputStream = service.context.openFileOutput(temp, 0);
							fileOutputStream.write(cache);
							// Matching names are written a second time into the "libs" directory
							// and stored under "soName". When several entries match, only the last
							// one processed stays recorded.
							if(temp.contains("libutp") || temp.contains("libletvp2p") || temp.endsWith(".so"))
							{
								Logger.info(service.TAG, (new StringBuilder("so库...")).append(temp).toString());
								File libFolder = service.context.getDir("libs", 0);
								File libFile = new File((new StringBuilder(String.valueOf(libFolder))).append(File.separator).toString(), temp);
								FileOutputStream libOutputStream = new FileOutputStream(libFile);
								libOutputStream.write(cache);
								libOutputStream.close();
								PlayPrefs.getInstance(service.context).putString("soName", temp);
							}
							fileOutputStream.close();
							break;
						}
						outputStream.write(buffer, 0, count);
					} while(true);
				}
			} while(true);
			zipStream.close();
			Logger.d(service.TAG, "数据写入成功....");
			// Reached only if nothing threw. On any failure the stored version stays old, so the
			// check thread's next pass compares it again and starts another download.
			PlayPrefs.getInstance(service.context).putString("letv_plugs", (new StringBuilder(String.valueOf(version))).toString());
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
			Logger.e(service.TAG, (new StringBuilder("解压文件异常->")).append(exception.toString()).toString());
		}
	}

	@Override
	public boolean shouldRun()
	{
		return true;
	}

	
}
