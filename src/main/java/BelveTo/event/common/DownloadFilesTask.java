/*
 * Downloads an installation package on a background thread into a fixed file in the app's files
 * directory, resumes from whatever is already on disk and checks the result against an expected
 * MD5. The background work reports through publishProgress: 0 to 99 is progress, 100 means
 * verified, and -1, -2 and -3 mean low storage, an existing file and failure. onProgressUpdate
 * runs on the UI thread and turns these codes into dialogs or progress updates. It retries by
 * starting a fresh task with the old-file check off, and at 100 it hands the file to
 * Util.ReplaceLaunchApk.
 */
package belveto.event.common;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import belveto.event.EventApplication;
import belveto.event.common.ui.LoadingProgressDialog;
import belveto.event.library.ui.dialog.ConfirmDialog;

public class DownloadFilesTask extends AsyncTask<String, Integer, Long>
{
	/**
	 * Stays -1 until the content length is read. getContentLength also returns -1 when the length
	 * is unknown, and then the final size check cannot pass and the run ends in -3.
	 */
	private long fileTotalSize = -1;
	/**
	 * Next byte offset to write, which equals the number of bytes on disk; it is also the task's
	 * result.
	 */
	private long beginPosition;
	private LoadingProgressDialog progressBar;
	private boolean isCheckOldExist = true;
	private String apkPath;
	private URL url;
	private String md5;

	public DownloadFilesTask(String strUrl, String md5, boolean isCheckOldExist, LoadingProgressDialog progressBar)
	{
		super();
		try
		{
			url = new URL(strUrl);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		this.md5 = md5;
		this.isCheckOldExist = isCheckOldExist;
		this.progressBar = progressBar;
		apkPath = EventApplication.i().getFilesDir() + "/CouReNao.apk";
		Log.d("md5", md5);
		Log.d("apkPath", apkPath);
	}

	@Override
	protected Long doInBackground(String... params)
	{
		File file = null;

		HttpURLConnection httpConn = null;
		InputStream inputStream = null;
		RandomAccessFile outputStream = null;
		try
		{
			// Reports -1 and stops before any network work when Util reports less than 50 usable
			// storage.
			if (Util.getSystemUsableStorage() < 50)
			{
				publishProgress(-1);
				return (long) 0;
			}
			file = new File(apkPath);
			if (!file.exists())
			{
				file.setExecutable(true);
				file.setReadable(true);
				file.setWritable(true);
				file.createNewFile();
			}
			else if (isCheckOldExist)
			{
				// With the check on, an existing file is left untouched and the user decides
				// through the -2 dialog.
				publishProgress(-2);
				return (long) 0;
			}

			long beginSize = file.length();
			httpConn = (HttpURLConnection) url.openConnection();
			httpConn.setAllowUserInteraction(true);
			httpConn.setRequestMethod("GET");
			httpConn.setReadTimeout(4000);
			// The first request asks for the whole file only to learn its total length, which is
			// then compared with the bytes already on disk.
			httpConn.setRequestProperty("Range", "bytes=0-");

			inputStream = httpConn.getInputStream();
			fileTotalSize = httpConn.getContentLength();
			if (fileTotalSize == beginSize)// 文件下载已经完成
			{
				if (md5.compareToIgnoreCase(Util.getFileMD5(file)) == 0)
				{
					publishProgress(100);
					return beginSize;
				}
				else
				{
					// createNewFile leaves an existing file as it is; rewriting from offset 0
					// overwrites every byte, because the file already has the full length.
					file.createNewFile();
					beginPosition = 0;
				}
			}
			else
			{
				beginPosition = beginSize;
			}

			if (beginPosition > 0)
			{ // 续传
				inputStream.close();
				httpConn.disconnect();
				httpConn = (HttpURLConnection) url.openConnection();
				httpConn.setAllowUserInteraction(true);
				httpConn.setRequestMethod("GET");
				httpConn.setReadTimeout(4000);
				httpConn.setRequestProperty("Range", "bytes=" + beginPosition + "-");
				inputStream = httpConn.getInputStream();
			}

			outputStream = new RandomAccessFile(file, "rw");
			outputStream.seek(beginPosition);
			byte[] buffer = new byte[100 * 1024];
			int readsize = -1;

			while ((readsize = inputStream.read(buffer)) != -1)
			{
				outputStream.write(buffer, 0, readsize);
				beginPosition += readsize;
				// Scales progress to at most 99, which leaves 100 for a passed MD5 check;
				// 5,000,000 of 10,000,000 bytes gives 49.5, truncated to 49.
				publishProgress((int) (beginPosition * 99.0F / fileTotalSize));

			}

			Thread.sleep(1000);

			// A short or mismatching file is deleted so that the next attempt starts from zero.
			if (beginPosition == fileTotalSize)
			{
				if (md5.compareToIgnoreCase(Util.getFileMD5(file)) == 0)
				{
					publishProgress(100);
				}
				else
				{
					file.delete();
					publishProgress(-3);
				}

			}
			else
			{
				file.delete();
				publishProgress(-3);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			publishProgress(-3);
			// After an exception the partial file stays on disk and the bytes written so far are
			// returned.
			return beginPosition;
		}
		finally
		{
			if (inputStream != null)
			{
				try
				{
					inputStream.close();
					if (outputStream != null)
					{
						outputStream.close();
					}
					if (httpConn != null)
					{
						httpConn.disconnect();
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			else if (httpConn != null)
			{
				httpConn.disconnect();
			}
		}

		return beginPosition;
	}

	@Override
	protected void onProgressUpdate(Integer... progress)
	{
		super.onProgressUpdate(progress);
		int value = progress[0];
		if (value == -1)
		{
			progressBar.dismiss();
			ConfirmDialog.showAlert(EventApplication.i().GetCurrentActivity(), "内存不足，请清理内存后重试");
		}
		else if (value == -2)
		{
			progressBar.dismiss();
			ConfirmDialog.Builder builder = new ConfirmDialog.Builder(EventApplication.i().GetCurrentActivity())
					.setMessage("检测到存在安装文件")
					.setRightButton("删除后下载", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							File file = new File(apkPath);
							if (file.exists())
							{
								file.delete();
							}
							progressBar.setMessage("正在下载中，请稍后...");
							progressBar.setProgress(0);
							progressBar.show();
							// A new task is needed because an AsyncTask runs only once; passing
							// false keeps it from asking about the file again.
							new DownloadFilesTask(url.toString(), md5, false, progressBar).execute();
						}
					}).setLeftButton("继续", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							progressBar.setMessage("正在下载中，请稍后...");
							progressBar.setProgress(0);
							progressBar.show();
							// Keeps the existing file, so the new task resumes from its current
							// length.
							new DownloadFilesTask(url.toString(), md5, false, progressBar).execute();
						}
					}).setRightButtonDefault();
			builder.create().show();

		}
		else if (value == -3)
		{
			progressBar.dismiss();
			ConfirmDialog.Builder builder = new ConfirmDialog.Builder(EventApplication.i().GetCurrentActivity()).setMessage("更新失败")
					.setRightButton("重试", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							progressBar.setMessage("正在下载中，请稍后...");
							File file = new File(apkPath);
							if (file.exists())
							{
								file.delete(); // 删除已经下载的文件
							}
							progressBar.setProgress(0);
							progressBar.show();
							new DownloadFilesTask(url.toString(), md5, false, progressBar).execute();
						}
					}).setLeftButton("放弃", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							File file = new File(apkPath);
							if (file.exists())
							{
								file.delete(); // 删除已经下载的文件
							}
						}
					}).setRightButtonDefault();
			builder.create().show();
		}
		else
		{
			progressBar.setProgress(value);
			if (value >= 100)
			{
				progressBar.setMessage("正在安装...");
				try
				{
					// Blocks the UI thread for one second after showing the installing message,
					// then passes the downloaded path to Util.ReplaceLaunchApk.
					Thread.sleep(1000);
					Util.ReplaceLaunchApk(apkPath);
				}
				catch (Exception e1)
				{
					e1.printStackTrace();
				}
			}
			else if (value >= 99)
			{
				// At 99 every byte has arrived and the MD5 check is still running.
				progressBar.setMessage("下载完成，正在检查文件合法性...");
			}
		}
	}

	@Override
	protected void onPostExecute(Long result)
	{
	}

}
