/*
 * Response with six string fields (version, notice, drop, change, download URL and md5), each null
 * until set. The class only stores the values it is given and does not compute or check any of
 * them.
 */
package belveto.event.api.responsedto;

import belveto.event.api.ResponseDto;

public class GetVersionResponseDto extends ResponseDto {
	private String version;
	private String notice;
	private String drop;
	private String change;
	private String downloadurl;
	/**
	 * Stored as given; nothing here computes or compares it against downloaded data.
	 */
	private String md5;

		
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getDrop() {
		return drop;
	}

	public void setDrop(String drop) {
		this.drop = drop;
	}

	public String getChange() {
		return change;
	}

	public void setChange(String change) {
		this.change = change;
	}

	public String getDownloadurl() {
		return downloadurl;
	}

	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}
}
