/*
 * Pairs a local file path with its remote file path.
 */
package com.ralreno.oncon.api.core.util.fastdfs;

/**
 * 上传文件信息：本地路径及上传后的文件id
 */
public class FastData {
	public String localfilePath;
	public String remotefilePath;
}
