/*
 * Queries MediaStore for external images, newest first, and groups them by album name into an
 * ordered map. The helper keeps that map and returns it again until a refresh is asked for. Each
 * group holds ImageItems in query order, and each item carries its index within its group. The
 * method is synchronized, so one helper runs only one query at a time.
 */
package com.obnovan.base.utils.pic_select;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 读取设备上的图片（MediaStore），按所在相册（bucket）分组
 */
public class AlbumHelper {

	private final ContentResolver contentResolver;
	private LinkedHashMap<String, ArrayList<ImageItem>> bucketList;

	public AlbumHelper(Context context) {
		// Only the application context's resolver is stored; the passed context itself is not
		// kept.
		this.contentResolver = context.getApplicationContext().getContentResolver();
	}

	/**
	 * 相册名到其图片列表；已读过且refresh为false时返回上次的结果
	 */
	public synchronized LinkedHashMap<String, ArrayList<ImageItem>> getImagesBucketList(boolean refresh) {
		if (bucketList != null && !refresh) {
			return bucketList;
		}
		// The stored map is replaced before querying, so a null cursor leaves an empty map stored,
		// and later calls without refresh return it empty.
		bucketList = new LinkedHashMap<String, ArrayList<ImageItem>>();
		String[] columns = {Media._ID, Media.BUCKET_DISPLAY_NAME, Media.DATA, Media.DATE_MODIFIED};
		Cursor cursor = contentResolver.query(Media.EXTERNAL_CONTENT_URI, columns, null, null,
				Media.DATE_MODIFIED + " DESC");
		if (cursor == null) {
			return bucketList;
		}
		try {
			// Rows come newest first and LinkedHashMap keeps first-insert order, so albums are
			// ordered by their newest image.
			while (cursor.moveToNext()) {
				String bucket = cursor.getString(cursor.getColumnIndex(Media.BUCKET_DISPLAY_NAME));
				ArrayList<ImageItem> images = bucketList.get(bucket);
				if (images == null) {
					images = new ArrayList<ImageItem>();
					bucketList.put(bucket, images);
				}
				ImageItem item = new ImageItem(cursor.getString(cursor.getColumnIndex(Media.DATA)),
						cursor.getString(cursor.getColumnIndex(Media.DATE_MODIFIED)),
						cursor.getString(cursor.getColumnIndex(Media._ID)));
				// Set before add, so the first image in an album gets 0, the next 1, and so on.
				item.setPosition(images.size());
				images.add(item);
			}
		} finally {
			// Closed in finally, so a failing row read still releases the cursor.
			cursor.close();
		}
		return bucketList;
	}
}
