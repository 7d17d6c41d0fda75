/*
 * Wraps a native file-stream handle from BelveToApi and gathers the file's bytes in memory. Open
 * gets a handle and the file size. ReadOutBytes pulls one packet of up to 2048 bytes, and
 * ReadOutAll loops until fileSize bytes have arrived. Both reads append to the same
 * ByteArrayOutputStream, which getBytes copies out. The methods share the Opened, Eof,
 * receivedSize and fileSize state, so reads do nothing until Open has succeeded, and Close hands
 * the handle back.
 */
package BelveTo.Common;

import java.io.ByteArrayOutputStream;

/**
 * 麦麦文件流操作封装类，非线程安全
 * */
public class BelveToFileStream {
	/**
	 * 构造函数
	 * */
	public BelveToFileStream(){
		
	}
	/**
	 * 构造函数
	 * @param Url 文件Url
	 * */
	public BelveToFileStream(String Url){
		this.Url = Url;
	}
	/**
	 * 打开流对象
	 * @return 返回false则表示打开失败，true表示成功
	 * */
	public boolean Open(){
		boolean result = false;
		// A stream still open releases its handle first.
		Close();
		hFileHandle = BelveToApi.OpenFileStream(Url);
		// Only a positive handle counts as opened; 0 or a negative value returns false with Opened
		// still false, since the Close above cleared it.
		if(hFileHandle>0)
		{
			fileSize = BelveToApi.GetFileStreamSize(hFileHandle);
			// A size of 0 or less releases the new handle at once, so an empty file can never be
			// opened.
			if(fileSize<=0)
			{
				BelveToApi.CloseFileStream(hFileHandle);
			}
			else{
				Opened = true;
				receivedSize = 0;
				Eof = false;
				// Clearing the buffer drops the bytes of any earlier file read through this
				// object.
				outputStream.reset();
				result = true;
			}
		}			
		return result;
	}
	
	/**
	 * 打开流对象
	 * @param Url 文件Url
	 * @return 返回false则表示打开失败，true表示成功
	 * */
	public boolean Open(String Url){
		boolean result = false;
		// The Url is stored before opening, so it is kept even when the open fails.
		this.Url = Url;
		Close();
		hFileHandle = BelveToApi.OpenFileStream(Url);
		if(hFileHandle>0)
		{
			fileSize = BelveToApi.GetFileStreamSize(hFileHandle);
			if(fileSize<=0)
			{
				BelveToApi.CloseFileStream(hFileHandle);
			}
			else{
				Opened = true;
				receivedSize = 0;
				Eof = false;
				outputStream.reset();
				result = true;
			}
		}			
		return result;
	}
	
	/**
	 * 读取整个文件流，数据保存在内部缓冲区中。
	 * 读取中途某一包返回值小于等于0时，停止读取并标记为到达文件结尾。
	 * @return 返回false则表示未打开或读取中断，true表示已读完整个文件。
	 * */
	public boolean ReadOutAll(){
		boolean result = false;
		
		if(Opened)
		{
			// After end of file no native read is made; the result is true only if the whole size
			// was received.
			if(Eof)
				result = receivedSize>=fileSize;
			else
			{
				// Packets already read by ReadOutBytes stay in the buffer and count.
				receivedSize = outputStream.size();
				byte[] filePerPackage = new byte[2048];
				// For fileSize 5000 the loop reads 2048, 2048 and then 904 bytes, and ends when
				// receivedSize reaches 5000.
				while(receivedSize<fileSize)
				{
					int iRecvLen = BelveToApi.ReadFileStream(hFileHandle, filePerPackage);
					if(iRecvLen<=0)
					{
						// A read of 0 or less ends the file with false; later calls return
						// false too, without reading.
						Eof = true;
						return result;
					}
						
					// Only iRecvLen bytes are appended, because the 2048-byte array is reused and
					// its tail may hold data from an earlier packet.
					outputStream.write(filePerPackage, 0, iRecvLen);
					receivedSize+=iRecvLen;
				}
				Eof = true;
				result = true;
			}
		}		
		
		return result;
	}
	
	/**
	 * 读取一个文件流包（最多2048字节），数据追加到内部缓冲区中。
	 * 注意，参数BytesToRead暂未使用。
	 * @param BytesToRead 要读的字节数
	 * @return 返回false则表示未打开或读取失败，true表示读取成功或已经到达文件结尾。
	 * */
	public boolean ReadOutBytes(int BytesToRead){
		boolean result = false;
		if(Opened)
		{
			if(Eof)
				result = true;
			else
			{
				byte[] filePerPackage = new byte[2048];				
				int iRecvLen = BelveToApi.ReadFileStream(hFileHandle, filePerPackage);
				if(iRecvLen>0)
				{
					outputStream.write(filePerPackage, 0, iRecvLen);					
					receivedSize+=iRecvLen;
					// Eof is set as soon as the count reaches fileSize, so the next call returns
					// true without reading.
					if(receivedSize>=fileSize)
						Eof = true;
					result = true;
				}
				else 
					Eof = true;
				
			}
		}
		return result;
	}
	/**
	 * 返回读到的文件数据
	 * @return 文件数据
	 * */
	public byte[] getBytes(){
		// Returns a fresh copy of everything gathered so far; Close does not clear it, so the data
		// can still be read after closing.
		return outputStream.toByteArray();
	}
	
	/**
	 * 关闭文件流
	 * */
	public void Close(){
		if(Opened)
		{
			BelveToApi.CloseFileStream(hFileHandle);
			Opened = false;
		}
	}
	/**
	 * 文件URL
	 * */
	private String Url;
	
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		Url = url;
	}
		
	/**
	 * 文件大小
	 * */
	private int fileSize = 0;
	public int getFileSize() {
		return fileSize;
	}
	/**
	 * The setters only change the Java-side fields and never touch the native handle; setting Eof
	 * to true, for example, stops any further reads.
	 */
	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}
	/**
	 * 已收到文件大小
	 * */
	private int receivedSize = 0;	
	public int getReceivedSize() {
		return receivedSize;
	}
	public void setReceivedSize(int receivedSize) {
		this.receivedSize = receivedSize;
	}
	/**
	 * 表示是否到达流文件尾
	 * */
	private boolean Eof = false;
	public boolean isEof() {
		return Eof;
	}
	public void setEof(boolean isEof) {
		this.Eof = isEof;
	}
	/**
	 * 文件句柄
	 * */
	private int hFileHandle = 0;
	/**
	 * 表示流文件是否打开
	 * */
	private boolean Opened = false;
	
	public boolean isOpened() {
		return Opened;
	}
	public void setOpened(boolean opened) {
		this.Opened = opened;
	}
	
	/**
	 * One buffer lives for the whole object and is reset only by a successful Open.
	 */
	private ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
}
