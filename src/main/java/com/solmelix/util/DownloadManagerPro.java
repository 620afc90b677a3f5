/*
 * Reads the progress of one DownloadManager download by its id.
 */
package com.solmelix.util;

import android.app.DownloadManager;
import android.database.Cursor;

public class DownloadManagerPro {
	private DownloadManager downloadManager;

	public DownloadManagerPro(DownloadManager downloadManager) {
		this.downloadManager = downloadManager;
	}

	// {已下载字节, 总字节, 状态}，找不到时均为-1
	public int[] getBytesAndStatus(long downloadId) {
		int[] result = { -1, -1, -1 };
		// The filter limits the query to the one download with this id.
		Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
		if (c == null) {
			return result;
		}
		try {
			// An unknown id gives no row, so the -1 values are returned.
			if (c.moveToFirst()) {
				result[0] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				result[1] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				result[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			}
		} finally {
			// Closed in finally so the cursor is released even if reading a column throws.
			c.close();
		}
		return result;
	}

	public int getStatusById(long downloadId) {
		// Only the status slot, which is -1 when the download is not found.
		return getBytesAndStatus(downloadId)[2];
	}
}
