/*
 * Runs file-storage uploads, downloads and deletes on a new thread per request and reports the
 * outcome to a listener callback. The public upload, download and delete methods start a worker
 * thread. That thread calls the matching uploadFile, downloadFile or deleteFile and maps its
 * result to a success flag. In this class those three return a failed result, so real transfers
 * come from a subclass such as the one FastdfsFactory creates. Callbacks run on the worker thread,
 * not on the caller's.
 */
package com.ralreno.oncon.api.core.util.fastdfs;

import android.os.Looper;
import android.text.TextUtils;

import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.util.Log;

import java.io.File;

public class Fastdfs {

	/**
	 * Works in two modes. Built from a path, it reports through onUploadFinish with the file id.
	 * Built from a FastData, it reports through onUploadFinishToData with that object.
	 */
	private static class UploadThread extends Thread {
		private String mFilePath = null;
		private onUploadFinishLisener mLisener = null;
		private Fastdfs mFastdfs = null;
		private FastData fastData;
		public UploadThread(Fastdfs fastdfs,String filePath,onUploadFinishLisener lisener) {
			this.mFilePath = filePath;
			this.mLisener = lisener;
			this.mFastdfs = fastdfs;
		}
		
		public UploadThread(Fastdfs fastdfs,FastData fastData,onUploadFinishLisener lisener) {
			this.fastData = fastData;
			this.mFilePath = fastData.localfilePath;
			this.mLisener = lisener;
			this.mFastdfs = fastdfs;
		}
		
		@Override
		public void run() {
			try {
				// Gives the upload thread a Looper; Looper.loop in finally runs what the callbacks
				// queued on it, then returns, and the thread ends.
				Looper.prepare();
				String file_id = mFastdfs.uploadFile(mFilePath);
				if(mLisener != null){
					// Success needs a non-empty id that isn't the text "null" in any letter case,
					// so "NULL" counts as a failure.
					if (!TextUtils.isEmpty(file_id) && !"null".equalsIgnoreCase(file_id)) {
						if(fastData != null){
							// The caller's FastData is updated in place before it is handed back.
							fastData.remotefilePath = file_id;
							mLisener.onUploadFinishToData(true,fastData);
						}else
						{
							mLisener.onUploadFinish(true, file_id);
						}
					} else {
						if(fastData != null){
							// A failure passes null instead of the original FastData, so the
							// listener can't read the local path from the argument.
							mLisener.onUploadFinishToData(false,null);
						}else
						{
							mLisener.onUploadFinish(false, null);
						}
					}
				}
			} catch (Exception e) {
				Log.e(Constants.LOG_TAG, e.getMessage(), e);
				// An exception reports through the same callback as a normal failure.
				if(mLisener != null){
					if(fastData != null){
						mLisener.onUploadFinishToData(false,null);
					}else
					{
						mLisener.onUploadFinish(false, null);
					}
				}
			}finally{
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		}
	}


	private static class DeleteThread extends Thread {
		private String m_file_id = null;
		private OnDeleteFinishLisener mLisener = null;
		private Fastdfs mFastdfs = null;
		public DeleteThread(Fastdfs fastdfs ,String file_id, OnDeleteFinishLisener lisener) {
			m_file_id = file_id;
			mLisener = lisener;
			this.mFastdfs = fastdfs;
		}

		@Override
		public void run() {
			try {
				int resultCode = mFastdfs.deleteFile(m_file_id);
				if (mLisener != null) {
					// Only a result of 0 counts as success, so the base deleteFile's -1 is
					// reported as a failure.
					if (resultCode == 0) {
						mLisener.onDeleteFinish(true);
					} else {
						mLisener.onDeleteFinish(false);
					}
				}
			} catch (Exception e) {
				Log.e(Constants.LOG_TAG, e.getMessage(), e);
				if(mLisener != null)
					mLisener.onDeleteFinish(false);
			}
		}
	}

	private static class DownloadThread extends Thread {
		private String m_file_id = null;
		private String m_dstFilePath = null;
		private OnDownloadFinishLisener mLisener = null;
		private Fastdfs mFastdfs = null;
		public DownloadThread(Fastdfs fastdfs,String file_id, String dstFilePath, OnDownloadFinishLisener lisener) {
			m_file_id = file_id;
			m_dstFilePath = dstFilePath;
			mLisener = lisener;
			this.mFastdfs = fastdfs;
		}

		@Override
		public void run() {
			try {
				int resultCode = mFastdfs.downloadFile(m_file_id, m_dstFilePath);
				if (resultCode != 0) {
					// The partly written file is removed on a nonzero code.
					Fastdfs.deleteF(m_dstFilePath);
				}
				if (mLisener != null) {
					if (resultCode == 0) {
						mLisener.onDownloadFinish(true);
					} else {
						mLisener.onDownloadFinish(false);
					}
				}
			} catch (Exception e) {
				// Unlike a nonzero code, an exception leaves any file at the destination path in
				// place.
				Log.e(Constants.LOG_TAG, e.getMessage(), e);
				if(mLisener != null)
					mLisener.onDownloadFinish(false);
			}
		}
	}
	/**
	 * delete file 
	 * @param path
	 * @return
	 */
	private static boolean deleteF(String path)
	{
		if (path == null)
			return false;
		// Returns whether the file existed, not whether the delete succeeded.
		File e = new File(path);
		if (e.exists()) {
			e.delete();
			return true;
		}else
		{
			return false;
		}

	}

	public Fastdfs() {
	}

	/**
	 * @param filePath 文件本地路径
	 * @param lisener
	 */
	public void upload(String filePath, onUploadFinishLisener lisener) {
		UploadThread mThread = new UploadThread(this,filePath,lisener);
		mThread.start();
	}
	/**
	 * @param filePath 文件本地路径
	 * @param lisener
	 */
	public void upload(FastData filePath, onUploadFinishLisener lisener) {
		UploadThread mThread = new UploadThread(this,filePath,lisener);
		mThread.start();
	}

	/**
	 * 上传回调
	 */
	public interface onUploadFinishLisener {
		/**
		 * 上传完成
		 * 
		 * @param successFlag
		 */
		public void onUploadFinish(boolean successFlag, String file_id);
		public void onUploadFinishToData(boolean successFlag, FastData data);
	}
	/**
	 * 
	 * @param file_id 文件在云平台的id
	 * @param dstFilePath 文件本地保存路径
	 * @param lisener 
	 */
	public void download(String file_id,String dstFilePath, OnDownloadFinishLisener lisener) {
		DownloadThread mThread = new DownloadThread(this,file_id, dstFilePath, lisener);
		mThread.start();
	}

	/**
	 * 删除文件
	 * @param file_id
	 * @param lisener
	 */
	public void delete(String file_id, OnDeleteFinishLisener lisener) {
		DeleteThread mThread = new DeleteThread(this,file_id, lisener);
		mThread.start();
	}

	/**
	 * 下载监听
	 */
	public interface OnDownloadFinishLisener {
		/**
		 * 下载完成
		 * 
		 * @param successFlag
		 */
		public void onDownloadFinish(boolean successFlag);
	}

	public interface OnDeleteFinishLisener {
		/**
		 * 删除完成
		 * 
		 * @param successFlag
		 */
		public void onDeleteFinish(boolean successFlag);
	}


	/**
	 * Returning null here makes every upload through the base class report a failure.
	 */
	public String uploadFile(String filePath){
		//子类实现
		return null;
	}

	public int deleteFile(String fileId){
		//子类实现
		return -1;
	}

	public int downloadFile(String fileId,String savePath){
		//子类实现
		return -1;
	}

}
