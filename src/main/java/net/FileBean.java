/*
 * Plain holder for a file's URL, path, name and time, all kept as strings and read or replaced
 * only through the getters and setters.
 */
package net;

public class FileBean {
	private String fileUrl;
	private String filePath;
	private String fileName;
	private String fileTime;

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileTime() {
		return fileTime;
	}

	public void setFileTime(String fileTime) {
		this.fileTime = fileTime;
	}
}
