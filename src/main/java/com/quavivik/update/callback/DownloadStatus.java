package com.quavivik.update.callback;

/**
 * 下载各个阶段的状态
 */
public enum DownloadStatus {

	DOWNLOADING(1001), // 开始下载
	DOWNLOADED(1002), // 下载完成
	DOWNLOAD_FAILED(1003), // 下载失败
	UNZIPPED(1004), // 解压成功
	UNZIP_FAILED(1005), // 解压失败
	VERIFIED(1006), // md5校验通过
	VERIFY_FAILED(1007), // md5校验失败
	FORCE_UPDATE_NEEDED(1008), // 需要强制升级
	ROOLBACK_NEEDED(1009); // 需要立即回滚版本

	/**
	 * Codes run from 1001 to 1009 in declaration order and are all distinct.
	 */
	private int code;

	DownloadStatus(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

}
